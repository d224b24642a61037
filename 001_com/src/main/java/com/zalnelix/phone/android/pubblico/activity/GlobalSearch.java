/*
 * Runs a search screen with a text box, a grid of hot words fetched at start, a list of words
 * under the box (related words while typing, the stored history otherwise) and a list of results
 * grouped by kind. Creation wires the views in initAdapters and then bindViews, and bindViews
 * starts the hot-word request. Each request goes through sendRequest with a callback inner class
 * that writes into the activity's shared fields (historyWords, relatedWords, suggestions, group_s,
 * keyword) and then refreshes the matching view. A search sets keyword, prepends it to a history
 * string kept in preferences and asks for page 0; the result adapter's load-more hook asks for
 * later pages by row count. Tapping a result opens a detail screen chosen by its kind, and phone
 * numbers go to the dialler through a picker when there are several.
 */
package com.zalnelix.phone.android.pubblico.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.zalnelix.phone.android.pull.common.EventHook;
import com.zalnelix.phone.android.pubblico.R;
import com.zalnelix.phone.android.pubblico.adapter.BaseListAdapter;
import com.zalnelix.phone.android.yaodian.pubblico.common.LocationHelper;
import com.zalnelix.phone.android.yaodian.pubblico.util.NetworkUtils;
import com.zalnelix.phone.android.pubblico.util.PrefUtils;
import com.zalnelix.phone.android.pubblico.util.StringUtils;
import com.zalnelix.phone.android.pubblico.util.UrlFormatter;
import com.zalnelix.phone.android.yaodian.pubblico.view.ConfirmDialog;
import android.app.ProgressDialog;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Also serves as the click listener for the buttons registered in bindViews; the static inner
 * classes keep a back reference to it and read its package-private fields and methods directly, so
 * renaming those members touches them too.
 */
public class GlobalSearch extends BaseActivity implements
        android.view.View.OnClickListener {

    // *********成员变量***********
    WordsAdapter hotAdapter;
    /**
     * Shows suggestions; it is built in bindViews, so anything that touches it must run after
     * onCreate.
     */
    BaseListAdapter suggestAdapter;

    EditText searchInput = null;
    /**
     * Last searched word; setKeyword leaves it unchanged on null, and loadSearchResults and
     * showSoftInput require it to be non-blank.
     */
    String keyword;
    Button searchButton;
    /**
     * Words from the related-word reply, replaced in full on each reply.
     */
    ArrayList relatedWords = new ArrayList();
    /**
     * Flat result list shared with suggestAdapter: header maps carrying "_header" and "cat", each
     * followed by that kind's row maps.
     */
    ArrayList suggestions = new ArrayList();
    ViewGroup searchContainer;
    ListView hotList;
    View loadingView;
    ListView suggestList;
    View resultPanel;
    AnimationSet showAnim;
    AnimationSet hideAnim;
    View noResultView;
    /**
     * Filled by HotwordCallback from the "word" field of each hot-word entry; buildHistoryGrid
     * shows its first 16 entries.
     */
    Vector historyWords = new Vector();// 历史关键字
    View clearView;
    ProgressDialog progressDialog19;
    /**
     * Kind filter sent with the search: null searches all kinds; a header tap sets it to that
     * header's kind tag, and search, the search button and the clear button reset it to null.
     */
    String group_s = null;
    HashMap paramMap = new HashMap();

    View.OnClickListener itemClickListener = new ResultItemClickListener(
            this);

    View.OnTouchListener touchListener = new PressTouchListener(this);

    View.OnClickListener hotClickListener = new WordClickListener(this);

    // ********成员方法*******************************
    private void bindViews() {
        // Reads hotList and hotAdapter, which initAdapters sets, so initLayout must call that
        // first.
        noResultView = findViewById(R.id.res_result);
        noResultView.setOnClickListener(this);

        Button btn_bottom_result = (Button) findViewById(R.id.but_bottom_result);
        btn_bottom_result.setOnClickListener(this);
        hotList.setOnItemClickListener(new HotItemClickListener(
                this));
        // The adapter is attached before searchInput is looked up below; ListView.setAdapter asks
        // for the count at once, which is why WordsAdapter checks searchInput for null.
        hotList.setAdapter(hotAdapter);
        resultPanel = findViewById(R.id.res_rezlut);
        resultPanel.setOnClickListener(this);
        progressDialog19 = new ProgressDialog(this);
        progressDialog19.setMessage("搜索结果中...");
        suggestList = (ListView) findViewById(R.id.list_res_rezlut);
        // The activity is passed both as owner and as context; rows are built by
        // ResultAdapter.getView itself, and the listener set next handles row taps and load-more.
        suggestAdapter = new ResultAdapter(this, false,
                this, suggestions, 0, suggestList);
        suggestAdapter.setListener(new ResultCallback(this));
        suggestAdapter.init();
        suggestList.setAdapter(suggestAdapter);

        loadingView = findViewById(R.id.loading_res_rezlut);
        clearView = findViewById(R.id.but_clear_text);
        clearView.setOnClickListener(new ClearClickListener(this));
        searchButton = (Button) findViewById(R.id.but_cancel_text);
        searchButton.setOnClickListener(this);

        // 输入框
        searchInput = (EditText) findViewById(R.id.edit_text);
        // 搜索panel

        searchContainer = (ViewGroup) findViewById(R.id.search_panel);
        // The flipper holds the hot-word grid and must exist before loadHotWords, whose callback
        // clears and refills it.
        flipper = new ViewFlipper(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        searchContainer.addView(flipper, params);
        // 加载所有热词
        loadHotWords();
        // Added after clearView and searchButton are found, since the watcher changes both.
        searchInput.addTextChangedListener(searchWatcher);
        searchInput.setLongClickable(false);
        searchInput.setOnClickListener(new KeywordClickListener(this));
        // Enter in the box searches through KeyEnterListener.
        searchInput.setOnKeyListener(new KeyEnterListener(this));
        findViewById(R.id.but_respond_id).setOnClickListener(this);
    }

    private View.OnTouchListener keyTouchListener = new FlipTouchListener(this);

    private View.OnTouchListener listTouchListener = new ListTouchListener(this);

    ViewFlipper flipper = null;

    private void initAdapters() {
        hotList = (ListView) findViewById(R.id.hotList);
        hotAdapter = new WordsAdapter(
                this);

    }

    View.OnClickListener moreClickListener = new MoreClickListener(
            this);

    /**
     * 加载焦点时显示搜索列表
     */
    protected void refreshResults() {
        // Called after a result reply: redraws the list, makes loadingView visible and scrolls
        // back to the first row.
        suggestAdapter.notifyDataSetChanged();
        loadingView.setVisibility(View.VISIBLE);
        View topChild = suggestList.getChildAt(0);
        int offset = 0;
        if (topChild != null) {
            offset = topChild.getTop();
        }
        // Position 0 with no offset, so a fresh first page starts at the top.
        suggestList.setSelectionFromTop(0, 0);
        // Closes the words panel if it is open, so the results are not covered.
        if (resultPanel.getVisibility() == View.VISIBLE) {
            hideResultPanel();
        }
    }

    /**
     * 不获得焦点时隐藏搜索列表
     */
    protected void hideSearchList() {
        loadingView.setVisibility(View.GONE);
    }

    private View.OnClickListener dismissClickListener = new DismissClickListener(
            this);

    /**
     * 显示搜索panel
     */
    protected void showSearchPanel() {
        searchContainer.setAnimation(showAnim);
        searchContainer.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏搜索面板
     */
    protected void hideSearchPanel() {
        searchContainer.setAnimation(hideAnim);
        searchContainer.setVisibility(View.GONE);
    }

    TextWatcher searchWatcher = new KeywordWatcher(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initLayout, because every lookup there goes through
        // findViewById.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_global_search);
        initLayout();
    }

    private void initLayout() {
        // Order matters: bindViews reads hotList and hotAdapter, which are set here.
        initAdapters();
        bindViews();
    }

    @SuppressWarnings("deprecation")
    protected View createCategoryView(String cat) {
        // Builds a header for one kind; the tag keeps the kind code so CategoryClickListener can
        // copy it into group_s.
        View rootView = getLayoutInflater().inflate(
                R.layout.activity_category_view, null);
        rootView.setTag(cat);
        rootView.setOnClickListener(new CategoryClickListener(this));
        TextView nameView = (TextView) rootView
                .findViewById(R.id.txt_category_name);
        // Codes "1" to "14" each get a label; any other code, e.g. "15", yields a blank View with
        // no tag and no listener.
        String mark = null;
        if ("1".equals(cat)) {
            mark = "相关药店";
        } else if ("2".equals(cat)) {
            mark = "相关药品";
        } else if ("3".equals(cat)) {
            mark = "相关疾病";
        } else if ("4".equals(cat)) {
            mark = "相关症状";
        } else if ("5".equals(cat)) {
            mark = "相关资讯";
        } else if ("6".equals(cat)) {
            mark = "相关药材";
        } else if ("7".equals(cat)) {
            mark = "相关方剂";
        } else if ("8".equals(cat)) {
            mark = "相关急救";
        } else if ("9".equals(cat)) {
            mark = "相关大夫";
        } else if ("10".equals(cat)) {
            mark = "相关养生食谱";
        } else if ("11".equals(cat)) {
            mark = "相关健康食谱";
        } else if ("12".equals(cat)) {
            mark = "相关医院";
        } else if ("13".equals(cat)) {
            mark = "相关百科";
        } else if ("14".equals(cat)) {
            mark = "相关测试工具";
        } else {
            rootView = new View(this);
        }
        if (mark != null) {
            nameView.setText(mark);
        }
        return rootView;
    }

    /**
     * 构建历史关键字grid
     */
    final void buildHistoryGrid() {
        // Builds one 4 by 4 page and adds it to the flipper; callers clear the flipper first, as
        // HotwordCallback does, or pages pile up.
        LinearLayout viewPart = new LinearLayout(this);
        viewPart.setOrientation(LinearLayout.VERTICAL);
        // num counts the 16 cells in row order, so word k sits in row k/4, column k%4; e.g. the
        // sixth word (k=5) is in row 1, column 1, both counted from 0.
        int num = 0;
        for (int r = 1; r <= 4; r++) {
            // 每隔4条换行
            LinearLayout h = new LinearLayout(this);
            h.setOrientation(LinearLayout.HORIZONTAL);
            h.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams hearderLinearParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            hearderLinearParams.bottomMargin = getResources()
                    .getDimensionPixelSize(R.dimen.margin_small);
            for (int c = 1; c <= 4; c++) {
                // 添加列
                TextView view = new TextView(this);
                // Cells past the end of the list are INVISIBLE rather than GONE, so they still
                // take their share of width and the filled cells keep their size; with 6 words,
                // the last two cells of row 2 and all of rows 3 and 4 are blank.
                if (num < historyWords.size()) {
                    CharSequence strx = (CharSequence) historyWords.get(num);
                    view.setText(strx);
                    view.setVisibility(View.VISIBLE);
                } else {
                    view.setText("");
                    view.setVisibility(View.INVISIBLE);
                }
                view.setTextSize(16f);
                view.setTextColor(Color.BLACK);
                view.setGravity(Gravity.CENTER);
                view.setBackgroundResource(R.drawable.bar_button_bg);
                view.setEllipsize(TextUtils.TruncateAt.MARQUEE); // 跑马灯
                view.setSingleLine(true);
                // -1 repeats the marquee without limit.
                view.setMarqueeRepeatLimit(-1);
                // The listener reads the cell's text at tap time and searches it.
                view.setOnClickListener(new WordItemClickListener(this,
                        view));

                // A base width of 70 px plus weight 1 shares the row's spare width among the four
                // cells; only the first three get a right margin, so the row ends without a
                // trailing gap.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(70,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                if (c != 4) {
                    lp.rightMargin = getResources().getDimensionPixelSize(
                            R.dimen.margin_small);
                }
                // add view to parent
                lp.weight = 1f;
                h.addView(view, lp);

                num++;
            }
            viewPart.addView(h, hearderLinearParams);
        }
        flipper.addView(viewPart);
    }

    /**
     * 加载搜索结果
     */
    protected synchronized void loadSearchResults(int start) {
        // start is the number of result rows already held, 0 for a new search; a blank keyword or
        // no network ends with a toast and no request.
        if (StringUtils.isNotEmpty(keyword, true)) {
            if (!NetworkUtils.isNetworkAvailable(activity)) {
                showShortToast("网络异常");
                return;
            }
            // Four query variants: latitude and longitude go out blank when no cached location
            // exists, and the kind filter is added only when group_s is set.
            String url;
            if (LocationHelper.getCachedLocation() == null)
                if (group_s != null) {
                    url = UrlFormatter
                            .format("http://phone.service.example/yaodian.php?mod=new_global_search_result&lat={0}&lng={1}&keyword={2}&start={3}&group_s={4}",
                                    "", "", keyword, start + "", group_s);
                } else {
                    url = UrlFormatter
                            .format("http://phone.service.example/yaodian.php?mod=new_global_search_result&lat={0}&lng={1}&keyword={2}&start={3}",
                                    "", "", keyword, start + "");
                }
            else if (group_s != null) {
                url = UrlFormatter
                        .format("http://phone.service.example/yaodian.php?mod=new_global_search_result&lat={0}&lng={1}&keyword={2}&start={3}&group_s={4}",
                                LocationHelper.getCachedLocation().getLatitude() + "",
                                LocationHelper.getCachedLocation().getLongitude() + "",
                                keyword, start + "", group_s);
            } else {
                url = UrlFormatter
                        .format("http://phone.service.example/yaodian.php?mod=new_global_search_result&lat={0}&lng={1}&keyword={2}&start={3}",
                                LocationHelper.getCachedLocation().getLatitude() + "",
                                LocationHelper.getCachedLocation().getLongitude() + "",
                                keyword, start + "");
            }
            // The callback needs start to decide between clearing the list and adding headers (0)
            // or appending a further page.
            sendRequest(url, new SearchResponseCallback(this, start));
        } else {
            showShortToast("请输入搜索关键字");
        }
    }

    /**
     * 加载所有的热词
     */
    private void loadHotWords() {
        // Sent once, from bindViews; the reply fills historyWords and rebuilds the grid.
        sendRequest("http://phone.service.example/yaodian.php?mod=global_search_hotword",
                new HotwordCallback(this));
    }

    /***
     * 加载回显词
     */
    final void loadRelatedWords() {
        // Uses the box's current text rather than keyword, since it runs while typing and before
        // any search; the reply replaces relatedWords.
        sendRequest(
                UrlFormatter
                        .format("http://phone.service.example/yaodian.php?mod=global_search_relate_word&keyword={0}",
                                searchInput.getText().toString()),
                new RelateWordCallback(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.but_bottom_result:
            
            // The footer button opens a dialog whose confirm button dials the service number and
            // whose cancel button just closes it.
            ConfirmDialog loadingDialog = new ConfirmDialog(activity, R.layout.dialog_global_search);
            View customDialogView = loadingDialog.findViewById(R.id.txt_dialog_cancel);
            View customDialogConfirmView = loadingDialog.findViewById(R.id.txt_dialog_conform);
            customDialogView.setOnClickListener(new CallDialogCancelListener(this,loadingDialog));
            customDialogConfirmView.setOnClickListener(new CallDialogConfirmListener(this,loadingDialog));
            loadingDialog.show();
            break;
        case R.id.but_cancel_text:// 搜索关键字
            // The label comes from KeywordWatcher: "搜索" while the box has non-blank text, "取消"
            // otherwise, so the same button either searches or leaves the screen.
            if ("搜索".equals(searchButton.getText())) {
                // A search from the button drops any kind filter and asks for the first page;
                // unlike search(), it leaves the keyboard open.
                group_s = null;
                setKeyword(searchInput.getText().toString());
                saveSearchHistory(searchInput.getText().toString());
                loadSearchResults(0);
                hideResultPanel();
            } else if ("取消".equals(searchButton.getText())) {
                finish();
            }
            break;
        case R.id.res_rezlut: // 结果界面
            hideResultPanel();
            break;
        case R.id.but_respond_id: // 反馈
            // Feedback sends the user id, the typed message and the current keyword; a blank
            // message only shows a toast.
            EditText editText = (EditText) findViewById(R.id.answer_id);
            String content = editText.getEditableText().toString();
            if(!StringUtils.isNotEmpty(content, true)){
                showShortToast("留言不能为空");
            }else{
                String sBackUrl = UrlFormatter
                        .format("http://phone.service.example/yaodian.php?mod=user_fbmessage&uid={0}&fb_content={1}&other_info={2}",
                                userId, content,keyword);
                sendRequest(sBackUrl, new FeedbackCallback(this));
                break;
            }

        }
    }

    /**
     * 存入历史搜索 同一名词不能重复
     */
    private void saveSearchHistory(String text) {
        // History is one preference string with entries joined by "&,&", newest first, holding up
        // to five entries; blank input stores nothing.
        if (StringUtils.isNotEmpty(text, true)) {
            String sHistory = PrefUtils.getString(this,"pref_global_search_history","");
            if (StringUtils.isNotEmpty(sHistory, true)) {
                String karr[] = sHistory.split("&,&");
                if (karr != null) {
                    // A word already stored is left where it is; the method returns without moving
                    // it to the front.
                    if (Arrays.asList(karr).contains(text)) {
                        return;
                    }
                    // Fewer than five entries: the new word is prepended, e.g. "b&,&a" plus "c"
                    // becomes "c&,&b&,&a".
                    if (karr.length < 5) {
                        text += "&,&" + sHistory;
                    } else if (karr.length == 5) {
                        text += "&,&" + sHistory;
                        karr = text.split("&,&");
                        StringBuffer fba = new StringBuffer();
                        for (int j = 0; j < 5; j++) {
                            fba.append("&,&" + karr[j]);
                        }
                        // Each entry was appended with a three-character separator in front, so
                        // deleting the first three characters removes the one before the first
                        // entry.
                        fba.delete(0, 3);
                        // 删除不该要的,&
                        PrefUtils.put((Context) this,
                                "pref_global_search_history",
                                (Object) fba.toString());
                        return;
                    }
                }
            }
            // Reached with no stored history, storing the word alone, or after the under-five
            // prepend.
            PrefUtils.put((Context) this, "pref_global_search_history", (Object) text);
        }
    }

    final void setKeyword(String k) {
        if (k != null) {
            this.keyword = k;
        }

        // The clear button is shown here by hand, because the watcher that normally shows it is
        // detached during the setText below.
        clearView.setVisibility(View.VISIBLE);
        // Detaching the watcher while the text is set keeps the fill from sending a related-word
        // request or relabelling the button; it is reattached right after.
        searchInput.removeTextChangedListener(searchWatcher);
        searchInput.setText(k);
        searchInput.addTextChangedListener(searchWatcher);
    }

    
    
    protected void hideSoftInput() {
        // Hides the keyboard through the decor view's window token, so it works whichever view has
        // focus; skipped when the input method manager reports it is not active.
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager.isActive()) {
            inputMethodManager.hideSoftInputFromWindow(GlobalSearch.this
                    .getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    protected void showSoftInput() {
        // Toggles rather than shows, so calling it while the keyboard is up hides it; does nothing
        // without a non-blank keyword.
        if (StringUtils.isNotEmpty(keyword, true)) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.toggleSoftInput(0,
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    final String formatDistance(final String distance) {
        // distance is read as kilometres in text; blank gives an empty string, and non-numeric
        // text makes Float.valueOf throw NumberFormatException.
        if (StringUtils.isEmpty(distance)) {
            return "";
        }
        Float dis = Float.valueOf(distance);
        // Rounds half up to two decimals before choosing the unit, e.g. "0.25" stays 0.25 and
        // shows as 250 metres, while "3.456" rounds to 3.46 and is cut to 3 kilometres.
        BigDecimal big = new BigDecimal(dis);
        dis = big.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
        // The rounding comes first, so "0.996" becomes 1.00 and shows as 1 kilometre rather than
        // 996 metres; the int casts drop fractions rather than rounding them.
        if (dis < 1) {
            dis = dis * 1000;
            return ((int) (float) dis) + "米";
        }
        return (int) (float) dis + "公里";
    }

    /***
     * 拆分号码
     * 
     * @param phone
     */
    final String[] splitNumbers(final String phone) {
        String[] phones = null;
        if (StringUtils.isNotEmpty(phone, true)) {
            // Separator precedence: a comma wins, then "、", else ";"; e.g. "111;222,333" splits on
            // the comma into "111;222" and "333".
            String spiter = ";";
            if (phone.contains(",")) {
                spiter = ",";
            } else if (phone.contains("、")) {
                spiter = "、";
            }
            phones = phone.split(spiter);
            // split does not return null, so non-blank input returns the split pieces; blank input
            // returns null.
            if (phones != null) {
                return phones;
            }
        }
        return phones;
    }

    void dialNumbers(final String phone, final String eventId) {
        if (StringUtils.isNotEmpty(phone, true)) {
            String phones[] = splitNumbers(phone);
            if (phones != null) {
                // One number dials straight away; several open the picker popup.
                if (phones.length == 1) {
                    callNumber(phones[0], eventId);
                } else {
                    showPhonePicker(phones, eventId);
                }
            }
        }
    }

    /**
     * 显示电话选择器
     * 
     * @param phones
     * @param eventId
     */
    private void showPhonePicker(final String[] phones, final String eventId) {
        LayoutInflater inflater = LayoutInflater
                .from(getApplicationContext());
        View chipChooseView = inflater.inflate(R.layout.dialog_phone_picker,
                null);
        // A full-screen popup shown from the bottom of the window; it is focusable so its rows
        // take taps.
        PopupWindow mPopupWindow = new PopupWindow(chipChooseView,
                ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
        mPopupWindow.setAnimationStyle(com.zalnelix.phone.android.pubblico.R.style.AnimationFade);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        View parent = getWindow().getDecorView();
        mPopupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        // A tap on the popup's root, outside the number rows, dismisses it.
        chipChooseView.setOnClickListener(new PhonePopupDismissListener(this,
                mPopupWindow));
        LinearLayout container = (LinearLayout) chipChooseView
                .findViewById(R.id.phone_picker_container);
        int index = 0;
        // Walks the children in order, making each visible and giving each TextView the next
        // number until the numbers run out; with three numbers and five TextViews, the last two
        // are left as the layout has them, and numbers beyond the TextView count are not shown.
        for (int i = 0; i < container.getChildCount(); i++) {
            View child = container.getChildAt(i);
            child.setVisibility(View.VISIBLE);
            if (child instanceof TextView) {
                String phone = phones[index];
                child.setOnClickListener(new PhoneChoiceClickListener(this,mPopupWindow,phone,eventId));
                ((TextView) child).setText(phone);
                if (++index >= phones.length) {
                    break;
                }
            }
        }
    }

    void callNumber(final String phone, final String eventId) {
        if (StringUtils.isNotEmpty(phone, true)) {
            // Reports the event id, the user id and the number before dialling.
            EventHook.getInstance(this).sendEventMsg(eventId,
                    this.getUserId2(), phone);
            // Removes each bracketed segment, e.g. "123-456(ext)" becomes "123-456".
            String phonenumber = phone.replaceAll(
                    "[\\(][^\\(\\)]+[\\)]", "");
            // ACTION_DIAL opens the dialler with the number filled in; it does not place the call.
            Intent intent = new Intent(Intent.ACTION_DIAL,
                    Uri.parse("tel:" + phonenumber));
            startActivity(intent);
        }
    }

    final void toggleResultPanel() {
        // Refreshes the words list before showing it, then hides the "loading_more" view inside
        // the panel.
        hotAdapter.notifyDataSetChanged();
        // 收起loading
        View vLoading = resultPanel.findViewById(R.id.loading_more);
        vLoading.setVisibility(View.GONE);
        // If the panel is already visible this hides the search panel and leaves the result panel
        // as it is; otherwise it slides the panel from one height above into place over 600 ms.
        if (resultPanel.getVisibility() == View.VISIBLE) {
            hideSearchPanel();
        } else {
            Animation slide = new TranslateAnimation(
                    TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                    TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                    TranslateAnimation.RELATIVE_TO_SELF, -1.0f,
                    TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
            slide.setDuration(600L);
            slide.setAnimationListener(new FooterShowAnimationListener(this));
            resultPanel.setVisibility(View.VISIBLE);
            resultPanel.startAnimation(slide);
        }
    }

    final void hideResultPanel() {
        // A panel already GONE is left alone, so repeated calls after the slide has ended do
        // nothing.
        if (resultPanel.getVisibility() != View.GONE) {
            // The reverse of the slide-in: moves up by its own height over 600 ms.
            // FooterHideAnimationListener takes care of what follows.
            Animation slide = new TranslateAnimation(
                    TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                    TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                    TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                    TranslateAnimation.RELATIVE_TO_SELF, -1.0f);
            slide.setDuration(600L);
            resultPanel.startAnimation(slide);
            slide.setAnimationListener(new FooterHideAnimationListener(this));
        }
    }

    /**
     * 当activity将要onPause时，dimiss加载对话框
     * 防止出现android.view.WindowLeaked的exception
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (progressDialog19 != null && progressDialog19.isShowing()) {
            progressDialog19.dismiss();
        }
    }

    final void showNoResult() {
        TextView nr = (TextView) findViewById(R.id.no_result);
        // Puts the keyword in quotes inside the message.
        nr.setText("抱歉，未找到\"" + keyword + "\"相关结果");
        noResultView.setVisibility(View.VISIBLE);
        // Closes the words panel so the no-result view is not covered.
        if (resultPanel.getVisibility() == View.VISIBLE) {
            hideResultPanel();
        }
    }

    final void hideNoResult() {
        noResultView.setVisibility(View.GONE);
    }

    /**
     * //定义script的正则表达式 String regex_script = "<script[^>]*?>[\\s\\S]*?<\\/script>";
     * //定义style的正则表达式 String regex_style = "<style[^>]*?>[\\s\\S]*?<\\/style>";
     * //定义HTML标签的正则表达式 String regex_html = "<[^>]+>";
     * //定义空格回车换行符 String regex_space = "\\s*|\t|\r|\n";
	 */

    final String stripHtml(String htmlStr) {
        // Null or blank input returns an empty string.
        if (null == htmlStr || "".equals(htmlStr.trim())) {
            return "";
        }
        // 过滤script标签
        Pattern p_script = Pattern.compile(
                "<script[^>]*?>[\\s\\S]*?<\\/script>",
                Pattern.CASE_INSENSITIVE);
        Matcher m_script = p_script.matcher(htmlStr);
        // Script and style blocks go first, with their content, because the later tag pass would
        // remove only their tags and leave the code as text.
        htmlStr = m_script.replaceAll("");
        // 过滤style标签
        Pattern p_style = Pattern.compile(
                "<style[^>]*?>[\\s\\S]*?<\\/style>", Pattern.CASE_INSENSITIVE);
        Matcher m_style = p_style.matcher(htmlStr);
        htmlStr = m_style.replaceAll("");
        // 过滤html标签
        Pattern p_html = Pattern.compile("<[^>]+>", Pattern.CASE_INSENSITIVE);
        Matcher m_html = p_html.matcher(htmlStr);
        htmlStr = m_html.replaceAll("");
        // 过滤空格回车标签
        Pattern p_space = Pattern.compile("\\s*|\t|\r|\n");
        Matcher m_space = p_space.matcher(htmlStr);
        htmlStr = m_space.replaceAll(""); // 过滤
        return htmlStr.trim();
    }


    /** The search history kept on the phone, latest first. */
    ArrayList searchHistory() {
        ArrayList words = new ArrayList();
        // Read from preferences on every call, so the words list sees new entries at once; an
        // empty preference splits into one empty string, which the length check drops.
        for (String word : PrefUtils.getString(this, "pref_global_search_history", "").split("&,&")) {
            if (word.length() > 0) {
                words.add(word);
            }
        }
        return words;
    }

    /** Searches a word: it becomes the keyword, goes into the history and its results are asked for. */
    void search(String word) {
        // The order matters: setKeyword must run before loadSearchResults, which reads keyword.
        group_s = null;
        setKeyword(word);
        saveSearchHistory(word);
        hideSoftInput();
        loadSearchResults(0);
        hideResultPanel();
    }

    /** Opens a result's page by its kind. */
    void openResult(HashMap item) {
        // cat is put on each row by SearchResponseCallback; String.valueOf turns a missing value
        // into the text "null", which falls to the toast branch.
        String cat = String.valueOf(item.get("cat"));
        String id = String.valueOf(item.get("id"));
        String name = String.valueOf(item.get("name"));
        Intent intent = new Intent();
        // Each supported kind opens its screen by class name, and startActivity fails if a named
        // class is not a declared activity; kinds 3, 6, 7, 8, 10, 11, 13 and 14 just toast the
        // name.
        if ("1".equals(cat)) {
            intent.setClassName(this, "com.zalnelix.phone.android.mall.activity.MallDetailInfo").putExtra("store_id_i", id)
                    .putExtra("store_name_s", name);
        } else if ("2".equals(cat)) {
            intent.setClassName(this, "com.zalnelix.phone.android.mall.activity.DrugDetailInfo").putExtra("drug_id", id)
                    .putExtra("drug_title", name);
        } else if ("4".equals(cat)) {
            intent.setClassName(this, "com.zalnelix.phone.android.yaodian.activity.SymptomDetail").putExtra("name", name)
                    .putExtra("from", "search").putExtra("", id);
        } else if ("5".equals(cat)) {
            intent.setClassName(this, "com.zalnelix.phone.android.info.activity.InfoDetail").putExtra("id", id);
        } else if ("9".equals(cat)) {
            intent.setClassName(this, "com.zalnelix.phone.android.yaodian.activity.DaifuDetail").putExtra("id", id).putExtra("name", name);
        } else if ("12".equals(cat)) {
            // Hospitals get the whole result map as the "data" extra rather than separate fields.
            intent.setClassName(this, "com.zalnelix.phone.android.yaodian.HospitalDetail").putExtra("data", item);
        } else {
            showShortToast(name);
            return;
        }
        startActivity(intent);
    }

    /** The words under the box: the related words while something is typed, else the history. */
    static class WordsAdapter extends android.widget.BaseAdapter {
        private final GlobalSearch activity;

        WordsAdapter(GlobalSearch activity) {
            this.activity = activity;
        }

        private java.util.List words() {
            // Chosen anew on every call from the box's current text; searchInput is still null
            // when bindViews attaches the adapter, so the history is used then.
            return activity.searchInput != null && activity.searchInput.getText().length() > 0 ? activity.relatedWords
                    : activity.searchHistory();
        }

        @Override
        public int getCount() {
            return words().size();
        }

        @Override
        public Object getItem(int position) {
            return words().get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses convertView when given; rows are the platform's one-line list item.
            View row = convertView != null ? convertView
                    : LayoutInflater.from(activity).inflate(android.R.layout.simple_list_item_1, parent, false);
            ((TextView) row.findViewById(android.R.id.text1)).setText(String.valueOf(getItem(position)));
            return row;
        }
    }

    /** A word under the box is searched. */
    static class HotItemClickListener implements android.widget.AdapterView.OnItemClickListener {
        private final GlobalSearch activity;

        HotItemClickListener(GlobalSearch activity) {
            this.activity = activity;
        }

        @Override
        public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
            // Reads the word through the list's adapter, so it follows the same related-or-history
            // choice as the display.
            activity.search(String.valueOf(parent.getItemAtPosition(position)));
        }
    }

    /** A hot word of the grid is searched. */
    static class WordItemClickListener implements View.OnClickListener {
        private final GlobalSearch activity;
        private final TextView word;

        WordItemClickListener(GlobalSearch activity, TextView word) {
            this.activity = activity;
            this.word = word;
        }

        @Override
        public void onClick(View v) {
            activity.search(word.getText().toString());
        }
    }

    /** A word view is searched (its text). */
    static class WordClickListener implements View.OnClickListener {
        private final GlobalSearch activity;

        WordClickListener(GlobalSearch activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // Taps on views that are not TextViews are ignored.
            if (v instanceof TextView) {
                activity.search(((TextView) v).getText().toString());
            }
        }
    }

    /**
     * The results: each kind under its header (tapped: all of that kind), then its rows (name and
     * address or summary).
     */
    static class ResultAdapter extends BaseListAdapter {
        private final GlobalSearch owner;

        ResultAdapter(GlobalSearch owner, boolean paged, Context context, java.util.List items, int layout, ListView list) {
            super(owner, paged, context, items, layout, list);
            this.owner = owner;
        }

        @Override
        public int getViewTypeCount() {
            // Two view types, 0 for headers and 1 for rows, matching getItemViewType so the list
            // recycles rows only into rows.
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            return ((HashMap) items.get(position)).containsKey("_header") ? 0 : 1;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            HashMap item = (HashMap) items.get(position);
            if (item.containsKey("_header")) {
                // Headers are rebuilt on every call and convertView is ignored for them.
                View header = owner.createCategoryView(String.valueOf(item.get("cat")));
                header.setLayoutParams(new ListView.LayoutParams(ListView.LayoutParams.MATCH_PARENT, ListView.LayoutParams.WRAP_CONTENT));
                return header;
            }
            // convertView can be reused here because getItemViewType keeps it to row views.
            View row = convertView != null ? convertView
                    : LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
            bindView(position, row, item);
            return row;
        }

        @Override
        protected void bindView(int position, View row, Object item) {
            HashMap result = (HashMap) item;
            ((TextView) row.findViewById(android.R.id.text1)).setText(String.valueOf(result.get("name")));
            String distance = (String) result.get("distance");
            // A non-empty distance is shown formatted; otherwise the address, or the summary when
            // the address is missing, with HTML and whitespace removed; both missing gives an
            // empty string.
            String desc = distance != null && distance.length() > 0 ? owner.formatDistance(distance)
                    : owner.stripHtml((String) (result.get("address") != null ? result.get("address") : result.get("summary")));
            ((TextView) row.findViewById(android.R.id.text2)).setText(desc);
        }
    }

    /** A result row opens its page. */
    static class ResultCallback implements BaseListAdapter.Listener {
        private final GlobalSearch activity;

        ResultCallback(GlobalSearch activity) {
            this.activity = activity;
        }

        @Override
        public void onItemClick(int position, Object item) {
            HashMap result = (HashMap) item;
            // Header taps are ignored here; headers have their own listener from
            // createCategoryView.
            if (!result.containsKey("_header")) {
                activity.openResult(result);
            }
        }

        @Override
        public void onLoadMore() {
            // Counts rows only, so the next page starts after the rows already held; e.g. two
            // headers and 10 rows ask for start 10.
            int count = 0;
            for (Object o : activity.suggestions) {
                if (!((HashMap) o).containsKey("_header")) {
                    count++;
                }
            }
            activity.loadSearchResults(count);
        }
    }

    /** A tagged result opens its page. */
    static class ResultItemClickListener implements View.OnClickListener {
        private final GlobalSearch activity;

        ResultItemClickListener(GlobalSearch activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // Only views tagged with a result map open anything.
            if (v.getTag() instanceof HashMap) {
                activity.openResult((HashMap) v.getTag());
            }
        }
    }

    /** A kind's header: all the results of that kind. */
    static class CategoryClickListener implements View.OnClickListener {
        private final GlobalSearch activity;

        CategoryClickListener(GlobalSearch activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // The tag is the kind code set by createCategoryView; page 0 then clears the list and
            // rebuilds it from the filtered reply.
            activity.group_s = String.valueOf(v.getTag());
            activity.loadSearchResults(0);
        }
    }

    /**
     * Behaves exactly as CategoryClickListener.
     */
    static class MoreClickListener extends CategoryClickListener {
        MoreClickListener(GlobalSearch activity) {
            super(activity);
        }
    }

    /**
     * The results of a search (each kind with its rows; one kind's when asked for by its header):
     * shown, or the no-result note with its message form.
     */
    static class SearchResponseCallback extends com.jalbenia.android.frame.http.AjaxCallBack<String> {
        private final GlobalSearch activity;
        private final int start;

        SearchResponseCallback(GlobalSearch activity, int start) {
            this.activity = activity;
            this.start = start;
        }

        @Override
        public void onStart() {
            // Only a first page shows the progress dialog; load-more pages do not, and a finishing
            // activity skips it so no dialog is shown for a closing screen.
            if (start == 0 && !activity.isFinishing()) {
                activity.progressDialog19.show();
            }
        }

        @Override
        public void onSuccess(String reply) {
            activity.progressDialog19.dismiss();
            // A first page replaces the list; later pages append to it.
            if (start == 0) {
                activity.suggestions.clear();
            }
            int found = 0;
            for (Object o : com.zalnelix.phone.android.pubblico.util.JsonUtil.getDataList(reply, "list")) {
                HashMap group = (HashMap) o;
                ArrayList rows = com.zalnelix.phone.android.pubblico.util.JsonUtil.parseArray((String) group.get("list"));
                // Kinds with no rows get no header.
                if (rows.isEmpty()) {
                    continue;
                }
                // Headers are added only on a first page; later pages append their rows after the
                // last rows without new headers.
                if (start == 0) {
                    HashMap header = new HashMap();
                    header.put("_header", "1");
                    header.put("cat", group.get("cat"));
                    activity.suggestions.add(header);
                }
                for (Object r : rows) {
                    ((HashMap) r).put("cat", group.get("cat"));
                }
                activity.suggestions.addAll(rows);
                found += rows.size();
            }
            // The flag is true only when this reply had rows and a kind filter is set, so paging
            // goes on only within one kind.
            activity.suggestAdapter.onLoadComplete(found > 0 && activity.group_s != null);
            // Tests the whole list, so an empty later page keeps what was already shown.
            if (activity.suggestions.isEmpty()) {
                activity.loadingView.setVisibility(View.GONE);
                activity.showNoResult();
            } else {
                activity.hideNoResult();
                activity.hideSearchPanel();
                activity.refreshResults();
            }
        }

        @Override
        public void onFailure(Throwable t, int errorNo, String strMsg) {
            activity.progressDialog19.dismiss();
            // Ends the adapter's load with the no-argument form and keeps the current list.
            activity.suggestAdapter.onLoadComplete();
            activity.showShortToast("网络错误，请重试");
        }
    }

    /** The hot words: the grid under the box. */
    static class HotwordCallback extends com.jalbenia.android.frame.http.AjaxCallBack<String> {
        private final GlobalSearch activity;

        HotwordCallback(GlobalSearch activity) {
            this.activity = activity;
        }

        @Override
        public void onSuccess(String reply) {
            // Replaces the words, then clears the flipper before adding the new grid so pages do
            // not pile up.
            activity.historyWords.clear();
            for (Object o : com.zalnelix.phone.android.pubblico.util.JsonUtil.getDataList(reply, "list")) {
                activity.historyWords.add(((HashMap) o).get("word"));
            }
            activity.flipper.removeAllViews();
            activity.buildHistoryGrid();
            activity.showSearchPanel();
        }
    }

    /** The words that go with what is typed: shown under the box. */
    static class RelateWordCallback extends com.jalbenia.android.frame.http.AjaxCallBack<String> {
        private final GlobalSearch activity;

        RelateWordCallback(GlobalSearch activity) {
            this.activity = activity;
        }

        @Override
        public void onSuccess(String reply) {
            activity.relatedWords.clear();
            for (Object o : com.zalnelix.phone.android.pubblico.util.JsonUtil.getDataList(reply, "list")) {
                activity.relatedWords.add(((HashMap) o).get("word"));
            }
            // Opens the words panel if text is still typed and the panel is closed; otherwise just
            // refreshes the list, which shows the history if the box was emptied meanwhile.
            if (activity.searchInput.getText().length() > 0 && activity.resultPanel.getVisibility() != View.VISIBLE) {
                activity.toggleResultPanel();
            } else {
                activity.hotAdapter.notifyDataSetChanged();
            }
        }
    }

    /** Typing: the clear button and "搜索" while there is text, the words that go with it. */
    static class KeywordWatcher implements TextWatcher {
        private final GlobalSearch activity;

        KeywordWatcher(GlobalSearch activity) {
            this.activity = activity;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(android.text.Editable s) {
            // Whitespace-only text counts as empty.
            boolean typed = s.toString().trim().length() > 0;
            activity.clearView.setVisibility(typed ? View.VISIBLE : View.GONE);
            activity.searchButton.setText(typed ? "搜索" : "取消");
            if (typed) {
                // Each change that leaves text sends a new related-word request.
                activity.loadRelatedWords();
            } else {
                activity.hotAdapter.notifyDataSetChanged();
            }
        }
    }

    /** A tap on the box shows the history (or the related words) under it. */
    static class KeywordClickListener implements View.OnClickListener {
        private final GlobalSearch activity;

        KeywordClickListener(GlobalSearch activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // Opens the panel only when it is closed and the list has something to show.
            if (activity.resultPanel.getVisibility() != View.VISIBLE && activity.hotAdapter.getCount() > 0) {
                activity.toggleResultPanel();
            }
        }
    }

    /** Enter searches what is typed. */
    static class KeyEnterListener implements View.OnKeyListener {
        private final GlobalSearch activity;

        KeyEnterListener(GlobalSearch activity) {
            this.activity = activity;
        }

        @Override
        public boolean onKey(View v, int keyCode, android.view.KeyEvent event) {
            // Both Enter key events are consumed; only the down event searches, and blank text
            // searches nothing.
            if (keyCode == android.view.KeyEvent.KEYCODE_ENTER && event.getAction() == android.view.KeyEvent.ACTION_DOWN) {
                String word = activity.searchInput.getText().toString().trim();
                if (word.length() > 0) {
                    activity.search(word);
                }
                return true;
            }
            return false;
        }
    }

    /** The clear button empties the box and goes back to the hot words. */
    static class ClearClickListener implements View.OnClickListener {
        private final GlobalSearch activity;

        ClearClickListener(GlobalSearch activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // Setting empty text fires KeywordWatcher, which hides the clear button and relabels
            // the button "取消".
            activity.searchInput.setText("");
            // Drops the kind filter so the next search covers all kinds.
            activity.group_s = null;
            activity.loadingView.setVisibility(View.GONE);
            activity.hideNoResult();
            activity.showSearchPanel();
        }
    }

    /** Touches on the lists close the keyboard. */
    static class ListTouchListener implements View.OnTouchListener {
        private final GlobalSearch activity;

        ListTouchListener(GlobalSearch activity) {
            this.activity = activity;
        }

        @Override
        public boolean onTouch(View v, android.view.MotionEvent event) {
            activity.hideSoftInput();
            // Returns false so the touch still reaches the view's own handling.
            return false;
        }
    }

    /**
     * Behaves exactly as ListTouchListener.
     */
    static class PressTouchListener extends ListTouchListener {
        PressTouchListener(GlobalSearch activity) {
            super(activity);
        }
    }

    /**
     * Behaves exactly as ListTouchListener.
     */
    static class FlipTouchListener extends ListTouchListener {
        FlipTouchListener(GlobalSearch activity) {
            super(activity);
        }
    }

    /** A tap outside the words closes them. */
    static class DismissClickListener implements View.OnClickListener {
        private final GlobalSearch activity;

        DismissClickListener(GlobalSearch activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.hideResultPanel();
        }
    }

    /** The no-result note's call: the service line in the dialler. */
    static class CallDialogConfirmListener implements View.OnClickListener {
        private final GlobalSearch activity;
        private final ConfirmDialog dialog;

        CallDialogConfirmListener(GlobalSearch activity, ConfirmDialog dialog) {
            this.activity = activity;
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            // Closes the dialog before opening the dialler.
            dialog.dismiss();
            // The number comes from a string resource and passes through callNumber's event report
            // and bracket removal.
            activity.callNumber(activity.getString(com.zalnelix.phone.android.yaodian.R.string.legacy_service_phone), "search_call_service");
        }
    }

    static class CallDialogCancelListener implements View.OnClickListener {
        private final ConfirmDialog dialog;

        CallDialogCancelListener(GlobalSearch activity, ConfirmDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            dialog.dismiss();
        }
    }

    /** The message about a search that found nothing has been sent. */
    static class FeedbackCallback extends com.jalbenia.android.frame.http.AjaxCallBack<String> {
        private final GlobalSearch activity;

        FeedbackCallback(GlobalSearch activity) {
            this.activity = activity;
        }

        @Override
        public void onSuccess(String reply) {
            // Only a reply that JsonUtil.isOk accepts clears the message box; otherwise the typed
            // text stays for a retry.
            if (com.zalnelix.phone.android.pubblico.util.JsonUtil.isOk(reply)) {
                ((EditText) activity.findViewById(R.id.answer_id)).setText("");
                activity.showShortToast("留言成功，谢谢您的反馈");
            } else {
                activity.showShortToast("留言失败，请重试");
            }
        }

        @Override
        public void onFailure(Throwable t, int errorNo, String strMsg) {
            activity.showShortToast("网络错误，请重试");
        }
    }

    static class PhonePopupDismissListener implements View.OnClickListener {
        private final PopupWindow popup;

        PhonePopupDismissListener(GlobalSearch activity, PopupWindow popup) {
            this.popup = popup;
        }

        @Override
        public void onClick(View v) {
            popup.dismiss();
        }
    }

    /** A number picked is dialled. */
    static class PhoneChoiceClickListener implements View.OnClickListener {
        private final GlobalSearch activity;
        private final PopupWindow popup;
        private final String phone;
        private final String eventId;

        PhoneChoiceClickListener(GlobalSearch activity, PopupWindow popup, String phone, String eventId) {
            this.activity = activity;
            this.popup = popup;
            this.phone = phone;
            this.eventId = eventId;
        }

        @Override
        public void onClick(View v) {
            // Closes the popup first, then dials the chosen number with the event id passed from
            // dialNumbers.
            popup.dismiss();
            activity.callNumber(phone, eventId);
        }
    }

    /**
     * Takes no action on any animation event; toggleResultPanel makes the panel visible before the
     * slide starts.
     */
    static class FooterShowAnimationListener implements Animation.AnimationListener {
        FooterShowAnimationListener(GlobalSearch activity) {
        }

        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }

    /** The words panel is gone once it has slid away. */
    static class FooterHideAnimationListener implements Animation.AnimationListener {
        private final GlobalSearch activity;

        FooterHideAnimationListener(GlobalSearch activity) {
            this.activity = activity;
        }

        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // GONE is set at the end so the panel stays drawn during the slide; after that,
            // hideResultPanel's GONE check skips further calls.
            activity.resultPanel.setVisibility(View.GONE);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }
}
