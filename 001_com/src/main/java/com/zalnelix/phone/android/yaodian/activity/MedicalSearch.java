/*
 * Runs the drug search screen: a single hidden tab holding an autocomplete search box, a
 * five-button distance picker and a result list, with a location lookup started on open. Pressing
 * the search button, choosing a suggestion or returning from a barcode scan all end in
 * SearchClickListener4, which sends the trimmed keyword, the picked index, the cached city and the
 * coordinates to MedicalList. The nested listeners hold a reference to the activity and change its
 * shared state, mainly selectedIndex, which ButtonSwitchListener writes and the search reads. The
 * location callback only closes the progress dialog; the search reads LocationHelper's cached
 * location itself when it runs.
 */
package com.zalnelix.phone.android.yaodian.activity;

import android.widget.AdapterView;
import com.baidu.location.BDLocation;
import com.zalnelix.phone.android.yaodian.helper.KeyboardHider;
import com.zalnelix.phone.android.yaodian.helper.RowOpener;
import com.zalnelix.phone.android.yaodian.helper.SuggestionShower;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.Toast;

import com.zalnelix.phone.android.pubblico.activity.BaseTabActivity;
import com.zalnelix.phone.android.pubblico.business.DataManager;
import com.zalnelix.phone.android.yaodian.pubblico.common.LocationHelper;
import com.zalnelix.phone.android.pubblico.util.LogUtil;
import com.zalnelix.phone.android.yaodian.pubblico.util.NetworkUtils;
import com.zalnelix.phone.android.pubblico.util.StringUtils;
import com.zalnelix.phone.android.pubblico.views.UpdateBar;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.plugin.barcode.CaptureActivity;

import java.util.ArrayList;

public class MedicalSearch extends BaseTabActivity {

    PopupWindow popupWindow;

    LinearLayout searchLayout;
    String currentTabName = null;
    TabHost tabHost = null;
    TabWidget tabWidget = null;

    private String[] tabTitles = new String[] { "药品搜索" };
    String[] tabTags = new String[] { "medical" };
    int[] tabIcons = new int[] { R.drawable.icon_search};

    int[] tabIconsSelected = new int[] { R.drawable.icon_search};
    DataManager suggestionProvider = null;

    LinearLayout resultLayout = null;

    private final int pageSize = 10;

    ArrayList resultList = null;
    SimpleAdapter resultAdapter = null;
    /**
     * Index of the distance button last chosen, 0 to 4; it starts at 0 to match the button marked
     * selected in initSearchButtons and is sent to MedicalList as the "dis" extra.
     */
    int selectedIndex = 0;
    UpdateBar updateBar = null;
    ListView resultListView = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.medical_search);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // Tabs are built before the views and before setCurrentTab below, because the tab content
        // is inflated inside initTabs.
        initTabs();
        initViews();
        // 得到要显示的活动 tab
        int index = getIntent().getIntExtra("selected", 0);
        // The "selected" extra indexes tabTitles, which has one entry, so only 0 is in range; the
        // title, not the tag, is stored here, while TabChangeListener3 later stores the tag.
        currentTabName = tabTitles[index];
        getTabHost().setCurrentTab(index);
        // Locating starts on every create, so a fresh position is usually cached before the first
        // search reads it.
        startLocating();

        if (!NetworkUtils.isNetworkAvailable(this)) {
            Toast.makeText(MedicalSearch.this, R.string.alarm_net_useless, Toast.LENGTH_SHORT).show();
        }
        initSearchButtons();
    }

    private void initSearchButtons() {
        final String[] array = getResources().getStringArray(R.array.medical_search_types);
        final Button searchTypeButton = (Button) findViewById(R.id.search_type);
        RelativeLayout mainList = (RelativeLayout) findViewById(R.id.layout_searchtype);
        Button b1 = (Button) findViewById(R.id.search_type1);
        Button b2 = (Button) findViewById(R.id.search_type2);
        Button b3 = (Button) findViewById(R.id.search_type3);
        Button b4 = (Button) findViewById(R.id.search_type4);
        Button b5 = (Button) findViewById(R.id.search_type5);
        final Button[] groupButton = new Button[] { b1, b2, b3, b4, b5 };
        ButtonSwitchListener switchListener = new ButtonSwitchListener(MedicalSearch.this, mainList, searchTypeButton,
                array, groupButton);
        b1.setOnClickListener(switchListener);
        b2.setOnClickListener(switchListener);
        b3.setOnClickListener(switchListener);
        b4.setOnClickListener(switchListener);
        b5.setOnClickListener(switchListener);
        searchTypeButton.setOnClickListener(switchListener);
        // The picker button shows the name of the current index, which is 0 on a fresh screen.
        searchTypeButton.setText(array[selectedIndex] + "");
        setButtonsSelected(0, groupButton);
    }

    void hideLayout(RelativeLayout mainList) {
        // The push-out animation is started on a view that is then set GONE at once.
        Animation animation = AnimationUtils.loadAnimation(MedicalSearch.this, R.anim.push_top_out);
        mainList.startAnimation(animation);
        mainList.setVisibility(View.GONE);
    }

    void showLayout(RelativeLayout mainList) {
        Animation animation = AnimationUtils.loadAnimation(MedicalSearch.this, R.anim.push_top_in);
        // The view is made visible before the push-in animation starts, so the animation has
        // something to draw.
        mainList.setVisibility(View.VISIBLE);
        mainList.startAnimation(animation);
    }

    void setButtonsSelected(int selected, final Button[] groupButton) {
        // Walks exactly five buttons, so groupButton must hold at least five; the chosen one gets
        // the right_btn_b background and every other one right_btn_a.
        for (int i = 0; i < 5; i++) {
            if (i == selected) {
                groupButton[i].setBackgroundDrawable(this.getResources().getDrawable(R.drawable.right_btn_b));
            } else {
                groupButton[i].setBackgroundDrawable(this.getResources().getDrawable(R.drawable.right_btn_a));
            }
        }
    }

    private void initViews() {
        showBackButton();
        this.setTitle("药品搜索");
        searchLayout = (LinearLayout) findViewById(R.id.search_layout);
        resultLayout = (LinearLayout) findViewById(R.id.result_layout);
        final AutoCompleteTextView searchInput = (AutoCompleteTextView) findViewById(R.id.search_input);
        searchInput.setHint(R.string.medical_hint);
        final ImageView searchButton = (ImageView) findViewById(R.id.search_button);
        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line,
                getSuggestionWords());
        // Suggestions appear from the first typed character.
        searchInput.setThreshold(1);
        searchInput.setAdapter(adapter);
        // Called after the adapter is attached.
        loadData();
        // 清空文本
        final ImageView clearImageView = (ImageView) findViewById(R.id.clear);
        clearImageView.setVisibility(View.VISIBLE);
        clearImageView.setOnClickListener(new ClearTextListener(MedicalSearch.this, clearImageView));

        searchInput.setOnClickListener(new ShowDropdownListener(MedicalSearch.this, searchInput));
        // 自动完成词的点击事件
        searchInput.setOnItemClickListener(new SuggestionClickListener2(MedicalSearch.this, searchButton));

        // 查询按钮的点击事件
        searchButton.setClickable(true);
        searchButton.setOnClickListener(new SearchClickListener4(MedicalSearch.this, searchInput, adapter));
        final ListView listView = (ListView) findViewById(R.id.result_list);

        listView.setOnItemClickListener(new ResultItemClickListener2(MedicalSearch.this));
        // A cache colour hint of 0 makes the list draw its scroll cache transparently over its
        // background.
        listView.setCacheColorHint(0);
    }

    /**
     * Returns the cached city with its suffix trimmed by LocationHelper, or "" when nothing is
     * cached or the city is the placeholder 未知; SearchClickListener4 sends the result as the
     * "city" extra.
     */
    final String getLocationCity() {
        String city = "";
        if (LocationHelper.getCachedLocation() != null && !"未知".equals(LocationHelper.getCachedLocation().getCity())) {
            city = LocationHelper.trimCitySuffix(LocationHelper.getCachedLocation().getCity());
        }
        LogUtil.debug("");
        return city;
    }

    private void initTabs() {
        tabHost = getTabHost();
        tabWidget = getTabWidget();
        // The tab strip stays hidden, so the screen shows one page with no visible tabs.
        tabWidget.setVisibility(View.GONE);
        final int[] tabIds = new int[] { R.id.medicalLayout };
        // The tab layouts are inflated into the tab content view first, because
        // setContent(tabIds[i]) looks the id up there when the tab is added.
        LayoutInflater.from(this).inflate(R.layout.tab_indicate, tabHost.getTabContentView(), true);
        for (int i = 0; i < tabTags.length; i++) {
            // tabTags, tabTitles, tabIcons and tabIds are parallel arrays, one entry per tab; the
            // indicator is blank because addTab fills the tab's view itself.
            tabHost.addTab(tabHost.newTabSpec(tabTags[i]).setIndicator("").setContent(tabIds[i]));
            addTab((ViewGroup) tabWidget.getChildAt(i), tabTitles[i], tabIcons[i]);
        }
        this.setTabStripColors(tabWidget);
        this.updateTabIcons(tabHost, tabWidget, tabIcons, tabIconsSelected);
        tabHost.setOnTabChangedListener(new TabChangeListener3(MedicalSearch.this));
    }

    public void initUpdateBar() {
        this.updateBar = (UpdateBar) findViewById(R.id.update_div);
        resultListView.setOnTouchListener(new ListTouchListener3(MedicalSearch.this));
    }

    private String[] getSuggestionWords() {
        // The DataManager is fetched once and kept, so later calls reuse the same provider.
        if (this.suggestionProvider == null) {
            this.suggestionProvider = DataManager.getInstance(this);
        }
        return this.suggestionProvider.getNames("0");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both OK and cancelled results are handled, so what decides is whether the returned
        // intent carries data.
        if (resultCode == Activity.RESULT_OK || resultCode == Activity.RESULT_CANCELED) {
            switch (requestCode) {
            case 10:
                if (data != null) {
                    String resultString = data.getStringExtra("name");
                    // The rescan answer restarts CaptureActivity with the same request code 10, so
                    // its result comes back here again.
                    if ("重扫".equals(resultString)) {
                        Intent intent = new Intent(activity, CaptureActivity.class);
                        activity.startActivityForResult(intent, 10);
                    } else {
                        LogUtil.info("条形码查询结果：" + resultString);
                        final AutoCompleteTextView searchInput = (AutoCompleteTextView) findViewById(R.id.search_input);
                        final ImageView searchButton = (ImageView) findViewById(R.id.search_button);
                        // The scanned text goes into the box and the click runs
                        // SearchClickListener4, exactly as if the user had typed it and pressed
                        // search.
                        searchInput.setText(resultString);
                        searchButton.performClick();
                    }
                }
                break;
            }
        }
    }

    /**
     * 正在定位时界面展示
     */
    private void startLocating() {
        ProgressDialog mDialog = new ProgressDialog(this);
        mDialog.setMessage("正在定位...");
        // Cancelable, so the user can close the dialog with back if no location callback ever
        // arrives, for example when setCallback throws.
        mDialog.setCancelable(true);

        mDialog.show();
        try {
            // The callback is set after the dialog is shown, so either callback outcome has an
            // open dialog to dismiss.
            LocationHelper.getInstance(activity).setCallback(new LocationCallback(MedicalSearch.this, mDialog));
        } catch (Exception e) {
            LogUtil.error("药品搜索定位异常");
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only the press-down starts a hide, once per gesture; the event is still passed on
        // unchanged, so taps reach their views.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (getCurrentFocus() != null) {
                hideSoftInput(getCurrentFocus());
            }
        }
        return super.dispatchTouchEvent(event);
    }

    protected void hideSoftInput(View v) {
        if (v == null || v.getWindowToken() == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /** The distance picker: its button opens the choices; a choice becomes the distance searched. */
    static class ButtonSwitchListener implements View.OnClickListener {
        private final MedicalSearch activity;
        private final RelativeLayout choices;
        private final Button typeButton;
        private final String[] names;
        private final Button[] buttons;

        ButtonSwitchListener(MedicalSearch activity, RelativeLayout choices, Button typeButton, String[] names, Button[] buttons) {
            this.activity = activity;
            this.choices = choices;
            this.typeButton = typeButton;
            this.names = names;
            this.buttons = buttons;
        }

        @Override
        public void onClick(View v) {
            if (v == typeButton) {
                if (choices.getVisibility() == View.VISIBLE) {
                    activity.hideLayout(choices);
                } else {
                    activity.showLayout(choices);
                }
                return;
            }
            // A button not found in the array changes nothing, but the choices are still hidden
            // below.
            for (int i = 0; i < buttons.length; i++) {
                if (buttons[i] == v) {
                    activity.selectedIndex = i;
                    // The index is clamped to the last name, so a string array shorter than five
                    // still gives text: with 3 names, button i=4 shows names[2].
                    typeButton.setText(names[Math.min(i, names.length - 1)]);
                    activity.setButtonsSelected(i, buttons);
                }
            }
            // Picking any choice also closes the list of choices.
            activity.hideLayout(choices);
        }
    }

    /** Empties the search box. */
    static class ClearTextListener implements View.OnClickListener {
        private final MedicalSearch activity;

        ClearTextListener(MedicalSearch activity, ImageView clear) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            ((AutoCompleteTextView) activity.findViewById(R.id.search_input)).setText("");
        }
    }

    static class ShowDropdownListener extends SuggestionShower {
        ShowDropdownListener(MedicalSearch activity, AutoCompleteTextView input) {
            super(input);
        }
    }

    static class SuggestionClickListener2 implements AdapterView.OnItemClickListener {
        private final View searchButton;

        SuggestionClickListener2(MedicalSearch activity, View searchButton) {
            this.searchButton = searchButton;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // AutoCompleteTextView has already put the picked word in the box, so this click
            // searches for that word immediately.
            searchButton.performClick();
        }
    }

    /** Searches the drugs of the words within the distance picked (MedicalList). */
    static class SearchClickListener4 implements View.OnClickListener {
        private final MedicalSearch activity;
        private final AutoCompleteTextView input;

        SearchClickListener4(MedicalSearch activity, AutoCompleteTextView input, ArrayAdapter<String> adapter) {
            this.activity = activity;
            this.input = input;
        }

        @Override
        public void onClick(View v) {
            String word = input.getText().toString().trim();
            // Whitespace-only input trims to empty, so it only shows the toast and no search
            // starts.
            if (word.length() == 0) {
                Toast.makeText(activity, "请输入药品名称", Toast.LENGTH_SHORT).show();
                return;
            }
            Intent intent = new Intent(activity, MedicalList.class);
            intent.putExtra("keyword", word);
            // The index is sent as text, for example "2" for the third button.
            intent.putExtra("dis", String.valueOf(activity.selectedIndex));
            intent.putExtra("city", activity.getLocationCity());
            // Latitude and longitude are added only when a location is cached; the city is always
            // sent, as "" when unknown.
            if (LocationHelper.getCachedLocation() != null) {
                intent.putExtra("lat", String.valueOf(LocationHelper.getCachedLocation().getLatitude()));
                intent.putExtra("lng", String.valueOf(LocationHelper.getCachedLocation().getLongitude()));
            }
            activity.startActivity(intent);
        }
    }

    static class ResultItemClickListener2 extends RowOpener {
        ResultItemClickListener2(MedicalSearch activity) {
            super(activity, MedicalDetail.class, "id", "id", "ypid", "ypid", "name", "name", "from", "=list");
        }
    }

    static class TabChangeListener3 implements TabHost.OnTabChangeListener {
        private final MedicalSearch activity;

        TabChangeListener3(MedicalSearch activity) {
            this.activity = activity;
        }

        @Override
        public void onTabChanged(String tabId) {
            // Holds the tag of the new tab, such as "medical", instead of the title set in
            // onCreate.
            activity.currentTabName = tabId;
        }
    }

    static class ListTouchListener3 extends KeyboardHider {
        ListTouchListener3(MedicalSearch activity) {
            super(activity);
        }
    }

    /** The place is found (or not): the note goes. */
    static class LocationCallback implements LocationHelper.LocationCallback {
        private final ProgressDialog dialog;

        LocationCallback(MedicalSearch activity, ProgressDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onFailure() {
            dialog.dismiss();
        }

        @Override
        public void onSuccess(BDLocation location) {
            dialog.dismiss();
        }
    }
}
