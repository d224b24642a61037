/*
 * Lets the user choose up to ten diseases to follow and hands the chosen names back to the screen
 * that opened this one. The comma-separated "disease" extra seeds selectedDiseases and gives one
 * tag row per name. New names come from the search box's suggestions, from the grouped list that
 * CareFirstLoadTask loads, or from a result with request code 10. Each added name becomes a tag
 * whose close button drops it; selectedDiseases, selectedCount, tagContainer and countText are
 * changed together. Saving returns the names joined by commas and closes the screen.
 */
package com.zalnelix.phone.android.user.activity;

import com.zalnelix.phone.android.yaodian.R;
import android.content.Context;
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

public class UserCareDisActivity extends BaseActivity
{
    private Button saveButton;
    TextView countText;
    ExpandableListView expandableList;
    SimpleExpandableListAdapter expandableAdapter;
    AutoCompleteTextView searchEdit;
    private LinearLayout searchLayout;
    LinearLayout tagContainer;
    /**
     * The "disease" extra; null when the caller passes none.
     */
    String disease = "";
    /**
     * The names in the order chosen; this is what saving sends back.
     */
    ArrayList selectedDiseases = new ArrayList();
    /**
     * Kept in step with selectedDiseases and shown as "（n/10）".
     */
    int selectedCount = 0;
    /**
     * groupList holds one map per group with "name" and "count"; childList holds, at the same
     * index, that group's list of child maps, and the expandable adapter relies on the two lining
     * up.
     */
    ArrayList groupList = new ArrayList();
    ArrayList childList = new ArrayList();
    YaodianManager yaodianManager = null;
    String loadingText = "加载数据中...";
    /**
     * A rising number stored as each tag view's tag; it is never reused after a removal.
     */
    private int tagIndex = 0;
    DataManager dataManager = null;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(2130903297);
        this.disease = getIntent().getStringExtra("disease");
        this.yaodianManager = YaodianManager.getInstance(this);
        // Parsing comes before initViews, because initViews reads the count and builds a tag for
        // each seeded name.
        parseDiseases();
        initViews();
        // Loads the "first_common" groups.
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
        // Three seeded names show "（3/10）".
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
        // (the older ActivityResultHandler's registration: this screen takes its results itself, onActivityResult)
        ImageView clearBtn = (ImageView)findViewById(2131231198);
        // The suggestions are the names DataManager returns, fixed when the box is set up.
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
        // Group rows bind "name" and "count", child rows only "name"; the adapter reads groupList
        // and childList directly, so the load task refills those same lists and notifies.
        this.expandableAdapter = new SimpleExpandableListAdapter(this, this.groupList, 2130903393, new String[] { "name", "count" }, new int[] { 2131231339, 2131231342 }, this.childList, R.layout.legacy_name_count_item, new String[] { "name" }, new int[] { 2131231339 });
        this.expandableList.setAdapter(this.expandableAdapter);
    }

    private void addSelectedViews()
    {
        // Nothing was seeded, so there are no tags to build.
        if (this.selectedCount == 0) {
            return;
        }
        LayoutInflater inflater = getLayoutInflater();
        for (int i = 0; i < this.selectedDiseases.size(); i++)
        {
            LinearLayout tagView = (LinearLayout)inflater.inflate(2130903298, null);
            TextView text = (TextView)tagView.findViewById(2131231991);
            text.setText((CharSequence)this.selectedDiseases.get(i));
            tagView.setTag(Integer.valueOf(this.tagIndex));
            this.tagIndex += 1;
            ImageView closeButton = (ImageView)tagView.findViewById(2131231992);
            this.tagContainer.addView(tagView);
            // Each seeded tag's close button removes that tag and its name.
            closeButton.setOnClickListener(new TagRemoveListener(this, tagView));
        }
    }

    private void parseDiseases()
    {
        // A null or empty extra leaves the selection empty.
        if ((this.disease == null) || (this.disease.equals(""))) {
            return;
        }
        // "a,b" gives two names; split drops trailing empty pieces.
        String[] diseases = this.disease.split(",");
        for (int i = 0; i < diseases.length; i++) {
            this.selectedDiseases.add(diseases[i]);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Only request code 10 with RESULT_OK is handled. The result must carry a "map" extra
        // with a "name" entry.
        if (requestCode == 10) {
            switch (resultCode)
            {
                default:
                    break;
                case RESULT_OK:
                    // The returned map's "name" becomes a new tag and is added to
                    // selectedDiseases.
                    HashMap map = (HashMap)data.getSerializableExtra("map");
                    LinearLayout tagView = (LinearLayout)getLayoutInflater().inflate(2130903298, null);
                    TextView text = (TextView)tagView.findViewById(2131231991);
                    text.setText((CharSequence)map.get("name"));
                    this.selectedDiseases.add(map.get("name"));
                    tagView.setTag(Integer.valueOf(this.tagIndex));
                    this.tagIndex += 1;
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
        // Any touch-down on the screen closes the keyboard first and is then dispatched as usual.
        if (event.getAction() == MotionEvent.ACTION_DOWN)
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
        // A view that is not attached to a window has no token, so there is nothing to hide from.
        if ((view == null) || (view.getWindowToken() == null)) {
            return;
        }
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        // HIDE_NOT_ALWAYS leaves a keyboard the user explicitly forced open.
        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /** The chosen diseases, joined by commas. */
    String joinSelected() {
        // The separator goes only between names, and null or empty entries are skipped: ["a", "",
        // "b"] gives "a,b".
        StringBuilder joined = new StringBuilder();
        for (Object name : selectedDiseases) {
            if (name != null && String.valueOf(name).length() > 0) {
                joined.append(joined.length() == 0 ? "" : ",").append(name);
            }
        }
        return joined.toString();
    }

    /** Adds a disease as a tag, at most 10 and each once; false when it is not added. */
    boolean addDisease(String name) {
        // Empty names and names already chosen are refused without a notice.
        if (name == null || name.length() == 0 || selectedDiseases.contains(name)) {
            return false;
        }
        // The eleventh name is refused with a notice.
        if (selectedCount >= 10) {
            showShortToast("最多关注10种疾病");
            return false;
        }
        LinearLayout tagView = (LinearLayout) getLayoutInflater().inflate(2130903298, null);
        ((TextView) tagView.findViewById(2131231991)).setText(name);
        selectedDiseases.add(name);
        tagView.setTag(Integer.valueOf(tagIndex));
        tagIndex += 1;
        selectedCount += 1;
        countText.setText("（" + selectedCount + "/" + 10 + "）");
        ((ImageView) tagView.findViewById(2131231992)).setOnClickListener(new NewTagRemoveListener(this, tagView));
        tagContainer.addView(tagView);
        return true;
    }

    /**
     * Reads the name back from the tag's own text and removes it by value, so if a name were
     * listed twice only its first entry would go.
     */
    void removeTag(View tagView) {
        CharSequence name = ((TextView) tagView.findViewById(2131231991)).getText();
        selectedDiseases.remove(String.valueOf(name));
        tagContainer.removeView(tagView);
        // The count is recomputed from the list rather than decremented, so it matches after any
        // removal.
        selectedCount = selectedDiseases.size();
        countText.setText("（" + selectedCount + "/" + 10 + "）");
    }

    /**
     * The disease groups of a kind ("first_common": the common diseases by department), each with
     * its count and its diseases, from the older host.
     */
    static class CareFirstLoadTask extends android.os.AsyncTask<String, Void, ArrayList> {
        private final UserCareDisActivity activity;

        CareFirstLoadTask(UserCareDisActivity activity) {
            this.activity = activity;
        }

        @Override
        protected void onPreExecute() {
            // The progress indicator shows before the work and is hidden in onPostExecute on both
            // outcomes.
            activity.showProgress();
        }

        @Override
        protected ArrayList doInBackground(String... kind) {
            // Asks for the groups of the given kind.
            return activity.yaodianManager.getList("care_disease_list", "type", kind[0]);
        }

        @Override
        protected void onPostExecute(ArrayList groups) {
            activity.hideProgress();
            if (groups == null) {
                activity.showShortToast("网络错误，请重试");
                return;
            }
            // Both lists are cleared and rebuilt together, so group i always lines up with
            // childList's entry i.
            activity.groupList.clear();
            activity.childList.clear();
            for (Object o : groups) {
                HashMap group = (HashMap) o;
                ArrayList children = new ArrayList();
                // Children may be maps, whose "name" is taken, or plain values, taken as they are;
                // a missing or non-list entry gives an empty group.
                Object list = group.get("children");
                if (list instanceof java.util.List) {
                    for (Object c : (java.util.List) list) {
                        HashMap child = new HashMap();
                        child.put("name", c instanceof java.util.Map ? ((java.util.Map) c).get("name") : c);
                        children.add(child);
                    }
                }
                HashMap row = new HashMap();
                row.put("name", group.get("name"));
                // The count text is the number of children in parentheses: a group of 4 diseases
                // shows "(4)".
                row.put("count", "(" + children.size() + ")");
                activity.groupList.add(row);
                activity.childList.add(children);
            }
            activity.expandableAdapter.notifyDataSetChanged();
        }
    }

    /** Saving hands the chosen diseases back ("caredis") to the screen that opened this one. */
    static class CareSaveListener implements View.OnClickListener {
        private final UserCareDisActivity activity;

        CareSaveListener(UserCareDisActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // The same joined string goes out under both "caredis" and "disease".
            activity.setResult(RESULT_OK, new Intent().putExtra("caredis", activity.joinSelected()).putExtra("disease", activity.joinSelected()));
            activity.finish();
        }
    }

    /** A tap on the box shows the names that match what is typed. */
    static class SearchClickListener implements View.OnClickListener {
        private final UserCareDisActivity activity;

        SearchClickListener(UserCareDisActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // With nothing typed there is nothing to match, so the drop-down stays shut.
            if (activity.searchEdit.getText().length() > 0) {
                activity.searchEdit.showDropDown();
            }
        }
    }

    /** A name picked from the box is followed; the box is emptied. */
    static class SearchItemClickListener implements android.widget.AdapterView.OnItemClickListener {
        private final UserCareDisActivity activity;
        private final ImageView clearButton;

        SearchItemClickListener(UserCareDisActivity activity, ImageView clearButton) {
            this.activity = activity;
            this.clearButton = clearButton;
        }

        @Override
        public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
            // addDisease refuses duplicates and an eleventh name, but the box is emptied either
            // way.
            activity.addDisease(String.valueOf(parent.getItemAtPosition(position)));
            activity.searchEdit.setText("");
            activity.hideKeyboard(activity.searchEdit);
        }
    }

    /** The box's clear button empties it. */
    static class SearchIconClickListener implements View.OnClickListener {
        private final UserCareDisActivity activity;
        private final ArrayAdapter adapter;

        SearchIconClickListener(UserCareDisActivity activity, ArrayAdapter adapter) {
            this.activity = activity;
            this.adapter = adapter;
        }

        @Override
        public void onClick(View v) {
            activity.searchEdit.setText("");
            // Filtering with null brings back the full set of suggestions.
            adapter.getFilter().filter(null);
        }
    }

    /** A group opens or closes. */
    static class GroupClickListener implements ExpandableListView.OnGroupClickListener {
        private final UserCareDisActivity activity;

        GroupClickListener(UserCareDisActivity activity) {
            this.activity = activity;
        }

        @Override
        public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
            // Returning false leaves expanding and collapsing to the list.
            return false;
        }
    }

    /** A disease of a group is followed. */
    static class ChildClickListener implements ExpandableListView.OnChildClickListener {
        private final UserCareDisActivity activity;

        ChildClickListener(UserCareDisActivity activity) {
            this.activity = activity;
        }

        @Override
        public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
            // childList is indexed by group and then by child, the same way as the adapter.
            HashMap child = (HashMap) ((ArrayList) activity.childList.get(groupPosition)).get(childPosition);
            activity.addDisease(String.valueOf(child.get("name")));
            // Returning true marks the click as handled.
            return true;
        }
    }

    /** A followed disease's close button drops it. */
    static class TagRemoveListener implements View.OnClickListener {
        private final UserCareDisActivity activity;
        private final View tagView;

        TagRemoveListener(UserCareDisActivity activity, View tagView) {
            this.activity = activity;
            this.tagView = tagView;
        }

        @Override
        public void onClick(View v) {
            activity.removeTag(tagView);
        }
    }

    /** The close button of a disease added here drops it. */
    static class NewTagRemoveListener extends TagRemoveListener {
        /**
         * The same removal, used for tags added after the screen opened.
         */
        NewTagRemoveListener(UserCareDisActivity activity, View tagView) {
            super(activity, tagView);
        }
    }
}
