package com.zalnelix.phone.android.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SimpleExpandableListAdapter;
import android.widget.TextView;

import com.zalnelix.phone.android.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.pubblico.business.DataManager;
import com.zalnelix.phone.android.yaodian.YaodianManager;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Lets the user pick diseases to follow. Preselected ones arrive as a comma-separated "disease"
 * extra and are shown as removable tags.
 */
public class UserCareDisActivity extends BaseActivity
{
    private Button saveButton;
    TextView countText;
    ExpandableListView expandableList;
    SimpleExpandableListAdapter expandableAdapter;
    AutoCompleteTextView searchEdit;
    private LinearLayout searchLayout;
    LinearLayout tagContainer;
    String disease = "";
    ArrayList selectedDiseases = new ArrayList();
    int selectedCount = 0;
    ArrayList groupList = new ArrayList();
    ArrayList childList = new ArrayList();
    YaodianManager yaodianManager = null;
    String loadingText = "加载数据中...";
    private int tagIndex = 0;
    DataManager dataManager = null;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(2130903297);
        // May be null or empty, in which case parseDiseases adds nothing.
        this.disease = getIntent().getStringExtra("disease");
        this.yaodianManager = YaodianManager.getInstance(this);
        // Must run before initViews, which reads the selected count and builds a tag for each
        // selected disease.
        parseDiseases();
        initViews();
        // Loading starts with "first_common" only after the views and adapter exist.
        new CareFirstLoadTask(this).execute(new String[] { "first_common" });
    }

    private void initViews()
    {
        initBackButton();
        initSearch();
        setTitle2("关注疾病");
        setBottomButton("保存", new CareSaveListener(this));
        this.countText = ((TextView)findViewById(2131231988));
        this.selectedCount = this.selectedDiseases.size();
        // Count against a limit of 10. For example, three selected shows "（3/10）".
        this.countText.setText("（" + this.selectedCount + "/" + 10 + "）");
        this.tagContainer = ((LinearLayout)findViewById(2131231989));
        addSelectedViews();
        initExpandableList();
        initAdapter();
    }

    private void initSearch()
    {
        this.searchLayout = ((LinearLayout)findViewById(2131231194));
        this.searchEdit = ((AutoCompleteTextView)findViewById(2131231197));
        this.searchEdit.setHint("部位、病症、字母...");
        com.zalnelix.phone.android.yaodian.common.ActivityResultHandler.getInstance();
        com.zalnelix.phone.android.yaodian.common.ActivityResultHandler.init(this);
        ImageView clearBtn = (ImageView)findViewById(2131231198);
        ArrayAdapter adapter = new ArrayAdapter(this, 17367050, getDiseaseNames());
        // Suggestions appear from the first typed character.
        this.searchEdit.setThreshold(1);
        this.searchEdit.setAdapter(adapter);
        this.searchEdit.setOnClickListener(new SearchClickListener(this));
        this.searchEdit.setOnItemClickListener(new SearchItemClickListener(this, clearBtn));
        clearBtn.setClickable(true);
        clearBtn.setOnClickListener(new SearchIconClickListener(this, adapter));
    }

    private String[] getDiseaseNames()
    {
        if (this.dataManager == null) {
            // DataManager is created on first use and reused afterwards.
            this.dataManager = (this.dataManager = DataManager.getInstance(this));
        }
        return this.dataManager.getNames("0");
    }

    private void initExpandableList()
    {
        this.expandableList = ((ExpandableListView)findViewById(2131231990));
        this.expandableList.setCacheColorHint(0);
        this.expandableList.setOnGroupClickListener(new GroupClickListener(this));
        this.expandableList.setOnChildClickListener(new ChildClickListener(this));
    }

    private void initAdapter()
    {
        // Group rows bind "name" and "count", child rows bind only "name". The adapter keeps
        // references to groupList and childList, so later changes to them appear after a data-set
        // change notification.
        this.expandableAdapter = new SimpleExpandableListAdapter(this, this.groupList, 2130903393, new String[] { "name", "count" }, new int[] { 2131231339, 2131231342 }, this.childList, 2130903394, new String[] { "name" }, new int[] { 2131231339 });
        this.expandableList.setAdapter(this.expandableAdapter);
    }

    private void addSelectedViews()
    {
        // Nothing to add when no disease was preselected.
        if (this.selectedCount == 0) {
            return;
        }
        LayoutInflater inflater = getLayoutInflater();
        for (int i = 0; i < this.selectedDiseases.size(); i++)
        {
            LinearLayout tagView = (LinearLayout)inflater.inflate(2130903298, null);
            TextView text = (TextView)tagView.findViewById(2131231991);
            text.setText((CharSequence)this.selectedDiseases.get(i));
            // Each tag gets the next tagIndex as its view tag. For example, three preselected tags
            // get 0, 1 and 2, and the next added one gets 3. Here and in onActivityResult the
            // index only grows.
            tagView.setTag(Integer.valueOf(this.tagIndex));
            this.tagIndex += 1;
            ImageView closeButton = (ImageView)tagView.findViewById(2131231992);
            this.tagContainer.addView(tagView);
            closeButton.setOnClickListener(new TagRemoveListener(this, tagView));
        }
    }

    private void parseDiseases()
    {
        if ((this.disease == null) || (this.disease.equals(""))) {
            return;
        }
        // split drops trailing empty entries but keeps inner ones. For example, "a,,b" gives three
        // entries, one of them empty.
        String[] diseases = this.disease.split(",");
        for (int i = 0; i < diseases.length; i++) {
            this.selectedDiseases.add(diseases[i]);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Only request code 10 with RESULT_OK (-1) is handled. The result must carry a "map" extra
        // with a "name" entry.
        if (requestCode == 10) {
            switch (resultCode)
            {
                default:
                    break;
                case -1:
                    HashMap map = (HashMap)data.getSerializableExtra("map");
                    LinearLayout tagView = (LinearLayout)getLayoutInflater().inflate(2130903298, null);
                    TextView text = (TextView)tagView.findViewById(2131231991);
                    text.setText((CharSequence)map.get("name"));
                    this.selectedDiseases.add(map.get("name"));
                    tagView.setTag(Integer.valueOf(this.tagIndex));
                    this.tagIndex += 1;
                    // Keeps the count and its label in step with the tag just added.
                    this.selectedCount += 1;
                    this.countText.setText("（" + this.selectedCount + "/" + 10 + "）");
                    ImageView closeButton = (ImageView)tagView.findViewById(2131231992);
                    this.tagContainer.addView(tagView);
                    closeButton.setOnClickListener(new NewTagRemoveListener(this, tagView));
                    break;
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event)
    {
        // On every touch down, the keyboard is hidden before the event is passed on, so tapping
        // anywhere closes it.
        if (event.getAction() == 0)
        {
            View view = getCurrentFocus();
            if (view != null) {
                hideKeyboard(view);
            }
        }
        return super.dispatchTouchEvent(event);
    }

    protected void hideKeyboard(View view)
    {
        // Skips views that are not attached to a window.
        if ((view == null) || (view.getWindowToken() == null)) {
            return;
        }
        InputMethodManager imm = (InputMethodManager)getSystemService("input_method");
        // Flag 2 is HIDE_NOT_ALWAYS, which leaves a keyboard the user explicitly forced open.
        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 2);
    }
}
