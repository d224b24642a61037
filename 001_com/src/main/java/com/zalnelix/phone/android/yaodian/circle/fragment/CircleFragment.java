/*
 * Shows either a first-visit circle picker or a two-tab pager, chosen by the int preference
 * "first_come" (0 means picker). initViews runs from onCreateView and sets which section is
 * visible. onActivityCreated then sets the title and either loads the tag grid or adds the message
 * icon. Pressing the "完成" text stores the chosen group ids under "pref_user_circle_tags", which
 * CircleMainPageFragment reads when it builds its feed URL. It then switches to the pager, at once
 * when logged out, or after submitTags gets an accepted server code when logged in. currentPage
 * follows the selected tab, so refresh() can rebuild the pager on that same page.
 */
package com.zalnelix.phone.android.yaodian.circle.fragment;

import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.circle.activity.CircleMessageActivity;
import com.zalnelix.phone.android.yaodian.circle.adapter.CirclePageAdapter;
import com.zalnelix.phone.android.yaodian.circle.adapter.CircleTagAdapter;
import com.zalnelix.phone.android.yaodian.circle.entity.CircleFatherEntity;
import com.zalnelix.phone.android.yaodian.me.activity.LoginActivity;
import com.zalnelix.phone.android.yaodian.pubblico.util.LoadingDialog;
import com.zalnelix.phone.android.yaodian.pubblico.util.StringUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ToastUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.PrefsUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.fragment.BaseFragment;
import com.zalnelix.phone.android.yaodian.pubblico.view.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

public class CircleFragment extends BaseFragment {

    /**
     * Holds the tag picker grid. It is visible only while "first_come" is 0 and is hidden once the
     * pager is built.
     */
    private ScrollView listScrollView;
    private GridView tagGrid;
    private TextView moreText;
    private CircleTagAdapter tagAdapter;
    /**
     * Null until onActivityCreated assigns it. The tag adapter built in loadTags and the dialog
     * shown in submitTags both read it, so neither can run before that point.
     */
    private Context context;
    private ViewPager pager;
    private PagerSlidingTabStrip tabs;
    /**
     * Assigned in setupPager just before styleTabs reads it, so styleTabs must only run from
     * there.
     */
    private DisplayMetrics displayMetrics;
    private CirclePageAdapter pageAdapter;

    /**
     * Starts at 0 and is updated only by the tab listener in initViews. refresh() passes it to
     * setupPager so a rebuild reopens the last tab.
     */
    private int currentPage = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.e("cir===onCreate");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtils.e("cir===onCreateView");
        // With a null parent the layout root's own XML layout params are not applied.
        View view = inflater.inflate(R.layout.fragment_circle, null);
        initViews(view);

        return view;
    }

    private void initViews(View view) {
        pager = (ViewPager) view.findViewById(R.id.circle_pager_info);
        tabs = (PagerSlidingTabStrip) view.findViewById(R.id.circle_tabs);
        listScrollView = (ScrollView) view.findViewById(R.id.circle_list_scrollview);
        tagGrid = (GridView) view.findViewById(R.id.circle_tag_grid);
        moreText = (TextView) view.findViewById(R.id.pubblico_layout_right_text_more);
        // The title bar's right-hand text acts as the picker's confirm button.
        moreText.setText("完成");
        moreText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is set to 1 once a selection is made, before it is sent. An empty
                // selection leaves it as it was. submitTags puts it back to 0 only on codes "1"
                // or "6" or on a network failure.
                // tagAdapter is assigned only in the success callback of loadTags.
                String groupIds = tagAdapter.getGroupIdList();
                // A null or empty id string shows a prompt to pick one circle, and nothing is
                // stored or sent.
                if (!StringUtils.isNotEmpty(groupIds)) {
                    ToastUtils.show("请选择一个圈子");
                } else {
                    PrefsUtils.putInt2("first_come", 1);
                    // The feed page sends this stored id string as its tag parameter on every
                    // load.
                    PrefsUtils.putString2("pref_user_circle_tags", groupIds);
                    LogUtils.e("cir===groupIds:=" + groupIds);
                    // A logged-out user's choice is kept only in preferences, and the screen runs
                    // the same switch to the pager that submitTags runs on success.
                    if (isLoggedIn()) {
                        submitTags(groupIds);
                    } else {
                        setTitleText("圈子");
                        moreText.setVisibility(View.GONE);
                        listScrollView.setVisibility(View.GONE);
                        setupPager(0);
                        // The listener checks login state at click time rather than at setup, so a
                        // later login or logout is respected.
                        setRightIcon(R.drawable.circle_message, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!isLoggedIn()) {
                                    Intent intent = new Intent();
                                    intent.setClass(getActivity(), LoginActivity.class);
                                    startActivity(intent);
                                } else {
                                    Intent intent = new Intent(getActivity(), CircleMessageActivity.class);
                                    startActivity(intent);
                                }
                            }
                        });
                    }
                }
            }
        });

        // Reads the same preference that onActivityCreated checks afterwards, so the visible
        // section matches the title as long as the value does not change in between.
        if (PrefsUtils.getInt2("first_come") == 0) {
            listScrollView.setVisibility(View.VISIBLE);
        } else {
            listScrollView.setVisibility(View.GONE);
            setupPager(0);
        }
        tabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Kept so refresh() can rebuild on the tab the user last selected.
                currentPage = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Each call makes a new adapter with two fixed titles on the child fragment manager. The
     * position argument chooses the first page shown, where 0 is "主页" and 1 is "圈子".
     */
    private void setupPager(int position) {
        List<String> list = new ArrayList<String>();
        list.add("主页");
        list.add("圈子");

        // Must be set before styleTabs, which converts its dp and sp sizes with these metrics.
        displayMetrics = getResources().getDisplayMetrics();

        pageAdapter = new CirclePageAdapter(getChildFragmentManager(), list);
        pager.setAdapter(pageAdapter);
        pager.setCurrentItem(position);
        tabs.setViewPager(pager);
        styleTabs();
        tabs.setFadeEnabled(true);
    }

    private void styleTabs() {
        tabs.setShouldExpand(true);
        tabs.setDividerColor(Color.parseColor("#cccccc"));

        // applyDimension converts dp or sp to pixels and the cast truncates. At density 3.0 this 0
        // dp underline gives 0 px and the 1 dp indicator gives 3 px. At scaledDensity 3.0 the 14
        // sp text gives 42 px.
        tabs.setUnderlineHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, displayMetrics));
        tabs.setIndicatorHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, displayMetrics));
        tabs.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, displayMetrics));
        tabs.setIndicatorColorResource(R.color.pubblico_main_color);
        tabs.setSelectedTextColorResource(R.color.pubblico_main_color);
        tabs.setTextColorResource(R.color.pubblico_title_color_333333);
        tabs.setTabBackground(0);
        tabs.setTabPaddingLeftRight(16);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LogUtils.e("cir===onActivityCreated");
        // Assigned here, after the view exists, so the callbacks in loadTags and submitTags have a
        // context to use.
        context = getActivity();
        // When the flag is 0 the picker title is shown and its tags are fetched. Otherwise the
        // pager built in initViews gets the "圈子" title and the message icon.
        if (PrefsUtils.getInt2("first_come") == 0) {
            setTitleText("圈子推荐");
            loadTags();
        } else {
            setTitleText("圈子");
            setRightIcon(R.drawable.circle_message, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!isLoggedIn()) {
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), LoginActivity.class);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(getActivity(), CircleMessageActivity.class);
                        startActivity(intent);
                    }
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.e("cir===onResume");
    }

    /** The tab shown again (the older main screen): its pages anew on the one last shown; the picker stays. */
    public void refresh() {
        // While the picker is still showing (flag 0) no pager is built.
        if (PrefsUtils.getInt2("first_come") != 0) {
            setupPager(currentPage);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LogUtils.e("cir===onViewCreated");
    }

    /**
     * Shows the loading state and fetches the tag list. On a success response it fills the grid.
     * On a failed response or a network error it shows an error view whose retry calls loadTags
     * again.
     */
    private void loadTags() {
        showLoading();
        String url = ApiUrls.buildSignedUrl(ApiUrls.CIRCLE_TAG_LIST);
        LogUtils.e("url:==" + url);
        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String str) {
                hideLoading();
                if (JsonResponseParser.isSuccess(str)) {
                    CircleFatherEntity fatherEntity = JsonResponseParser.parse(str, CircleFatherEntity.class);
                    tagAdapter = new CircleTagAdapter(context, fatherEntity.getGroupList());
                    tagGrid.setAdapter(tagAdapter);
                    // Scrolls back to the top so the newly filled grid starts at its first row.
                    listScrollView.scrollTo(0, 0);
                    // The confirm text is made visible only once there is a list to choose from.
                    moreText.setVisibility(View.VISIBLE);
                } else {
                    showDataError(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadTags();
                        }
                    });
                }
            }

            @Override
            public void onError(Exception e) {
                hideLoading();
                showNetworkError(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadTags();
                    }
                });
            }
        });
    }

    /**
     * Sends the user id and the chosen group ids. Success, or code "2", swaps the picker for the
     * pager. Codes "1" and "6" show a resubmit toast. Any other code only closes the dialog, and
     * the picker stays on screen.
     */
    private void submitTags(String groupIds) {
        LoadingDialog.showLoading(context);
        // userId is not declared in this class and comes from the base class.
        String url = ApiUrls.buildSignedUrl(ApiUrls.CIRCLE_SAVE_TAGS, userId, groupIds);
        LogUtils.e("url==" + url);
        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String str) {
                LoadingDialog.dismissLoading();
                // Code "2" is handled exactly like success.
                if (JsonResponseParser.isSuccess(str) || "2".equals(JsonResponseParser.getCode(str))) {
                    setTitleText("圈子");
                    moreText.setVisibility(View.GONE);
                    listScrollView.setVisibility(View.GONE);
                    setupPager(0);
                    setRightIcon(R.drawable.circle_message, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!isLoggedIn()) {
                                Intent intent = new Intent();
                                intent.setClass(getActivity(), LoginActivity.class);
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent(getActivity(), CircleMessageActivity.class);
                                startActivity(intent);
                            }
                        }
                    });
                }
                else if ("1".equals(JsonResponseParser.getCode(str)) || "6".equals(JsonResponseParser.getCode(str))) {
                    // Only the stored flag changes: the picker stays on screen, so the user can
                    // press confirm again, and the next creation of this fragment shows the
                    // picker.
                    PrefsUtils.putInt2("first_come", 0);
                    ToastUtils.show("数据错误，请重新提交");
                }
            }

            @Override
            public void onError(Exception e) {
                LoadingDialog.dismissLoading();
                ToastUtils.show("网络错误，请检查网络连接");
                // As with codes "1" and "6", the picker stays and the flag sends the next visit
                // back to it.
                PrefsUtils.putInt2("first_come", 0);
            }
        });
    }
}
