package com.zalnelix.phone.android.yaodian.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SimpleExpandableListAdapter;
import android.widget.TabHost;
import android.widget.TabWidget;

import com.zalnelix.phone.android.pubblico.activity.BaseTabActivity;
import com.zalnelix.phone.android.pubblico.business.DataManager;
import com.zalnelix.phone.android.yaodian.pubblico.util.NetworkUtils;
import android.widget.Toast;
import com.zalnelix.phone.android.pubblico.views.UpdateBar;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.YaodianManager;
import com.zalnelix.phone.android.yaodian.helper.ActivityResultHandler;

import java.util.ArrayList;

/**
 * 急救常识主界面
 *
 */

public class FirstAidKnowledge extends BaseTabActivity {
    /**
     * 急救常识Tag
     */
    private final String firstAidTag = "FirstAid";
    String selectedTab = null;

    /**
     * 创建导航栏
     */
    TabHost tabHost = null;

    /**
     * tab选项卡
     */
    TabWidget tabWidget = null;
    LinearLayout touchLayout;
    /**
     * 标题
     */
    private String[] tabTitles = new String[]{""};
    String tabKeys[] = new String[]{"firstaid"};
    boolean[] tabLoaded = new boolean[]{false};
    int[] tabIcons = new int[]{R.drawable.knowledge_selected};
    int[] tabIconsSelected = new int[]{R.drawable.knowledge_selected};

    LinearLayout bottomLayout = null;

    DataManager suggestionProvider = null;

    SimpleExpandableListAdapter expandableAdapter = null;
    int selectedIndex = 0;
    ArrayList groupList = new ArrayList();
    ArrayList childList = new ArrayList();

    YaodianManager favoriteManager = YaodianManager.getInstance(this);

    UpdateBar updateBar = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.drug_main);
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        initTabs();
        setupPlaceholder();
        initViews();

        Intent intent = this.getIntent();
        int selected = intent.getIntExtra("selected", 0);
        selectedTab = tabTitles[selected];
        this.tabLoaded[selected] = true;
        this.getTabHost().setCurrentTab(selected);
        if (selected == 0) {
            tabLoaded[0] = true;
            new KnowledgeLoadTask(this).execute();
        }
        if (!NetworkUtils.isNetworkAvailable(this)) {
            Toast.makeText(FirstAidKnowledge.this, R.string.net_error, 0).show();
        }
    }

    private void setupPlaceholder() {

    }

    private void initViews() {
        ActivityResultHandler.getInstance();
        ActivityResultHandler.init(this);
        loadData();

        this.setHeaderTitle("");
        updateBar = (UpdateBar) this.findViewById(R.id.update_drug_bar);
        bottomLayout = (LinearLayout) this.findViewById(R.id.drug_main_bottom);

        touchLayout = ((LinearLayout) findViewById(R.id.search_layout));
        touchLayout.setOnTouchListener(new KnowledgeTouchListener(this));
        showBackButton();

        // 搜索
        final AutoCompleteTextView domainInput = (AutoCompleteTextView) this.findViewById(R.id.domain_inputer);
        final ImageView resultSearch = (ImageView) this.findViewById(R.id.result_search);

        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, loadSuggestions());

        domainInput.setThreshold(1);

        domainInput.setAdapter(adapter);
        domainInput.setHint(R.string.drugsearch_hint);

        domainInput.setOnClickListener(new KnowledgeSearchClickListener(this, domainInput));

        domainInput.setOnItemClickListener(new KnowledgeSearchItemClickListener(this, resultSearch));

        resultSearch.setClickable(true);
        resultSearch.setOnClickListener(new KnowledgeSearchIconClickListener(this, domainInput, adapter));

        ExpandableListView drugListView = (ExpandableListView) findViewById(R.id.symptoms_list);
        drugListView.setCacheColorHint(0);

        drugListView.setOnGroupClickListener(new KnowledgeGroupClickListener(this));

        drugListView.setOnChildClickListener(new KnowledgeChildClickListener(this));
        drugListView.setOnTouchListener(new KnowledgeListTouchListener(this, drugListView));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if ((requestCode == 1000) && (resultCode == RESULT_OK)) {
            ActivityResultHandler.getInstance().handleResult(data);
        }

    }

    private void initTabs() {
        tabHost = getTabHost();
        tabWidget = getTabWidget();
        tabWidget.setVisibility(View.GONE);
        int[] intentIds = new int[]{R.id.tab_knowledge_intent};
        LayoutInflater inflater = LayoutInflater.from(this);
        inflater.inflate(R.layout.tab_content_view, tabHost.getTabContentView(), true);
        for (int i = 0; i < tabKeys.length; i++) {
            tabHost.addTab(tabHost.newTabSpec(tabKeys[i])
                    .setIndicator("")
                    .setContent(intentIds[i]));
            addTab((ViewGroup) tabWidget.getChildAt(i), tabTitles[i], tabIcons[i]);
        }
        setTabStripColors(tabWidget);
        updateTabIcons(tabHost, tabWidget, tabIcons, tabIconsSelected);
        tabHost.setOnTabChangedListener(new KnowledgeTabChangeListener(this));
    }

    private void setViewVisibility(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    private String[] loadSuggestions() {
        if (suggestionProvider == null) {
            suggestionProvider = DataManager.getInstance(this);
        }

        String[] suggestions = suggestionProvider.getNames("0");
        return suggestions;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        FirstAidKnowledge.this.finish();
    }

    // 点击空白区域，关闭键盘
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN && getCurrentFocus() != null) {
            hideKeyboard(getCurrentFocus());
        }
        return super.dispatchTouchEvent(ev);
    }

    protected void hideKeyboard(View v) {
        if ((v != null) && (v.getWindowToken() != null)) {
            InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
