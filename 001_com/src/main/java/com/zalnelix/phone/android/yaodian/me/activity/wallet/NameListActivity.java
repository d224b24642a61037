/*
 * Shows the recommended-people list as four tabs (all, certified, in review, failed). Each tab is
 * a NameListFragment in a ViewPager, and a RadioGroup is kept in step with the pager in both
 * directions. onCreate sets up the title bar with a filter button, finds the views, builds the
 * pages and requests the counts. Each count request, whether it succeeds or fails, ends in
 * updateTabTitles, which writes the counts onto the radio buttons and 500 ms later posts a
 * UserType with an empty type on the default EventBus. The filter picker posts a UserType carrying
 * the chosen type code on the same bus.
 */
package com.zalnelix.phone.android.yaodian.me.activity.wallet;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.IdRes;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.me.entity.Recommend;
import com.zalnelix.phone.android.yaodian.me.entity.UserType;
import com.zalnelix.phone.android.yaodian.me.fragment.NameListFragment;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.adapter.TabFragmentAdapter;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.NetworkUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import com.zalnelix.phone.android.yaodian.pubblico.view.pickerview.OptionsPickerView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐名单
 */
public class NameListActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_name_list);

        showBackButton();
        showTitle("推荐名单");
        // The right-hand "筛选" button opens the user-type picker in showFilterPicker.
        showRightTextButton("筛选", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showFilterPicker();
            }
        });

        initView();
        initPages();
        // Requests the counts once for the first tab, after initView and initPages have created
        // the views that updateTabTitles writes to.
        loadList(0);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsTracker.endPageTracking(this, "推荐名单页");
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsTracker.startPageTracking(this, "推荐名单页");
    }

    private RadioButton allRadio;
    private RadioButton authenticatedRadio;
    private RadioButton inReviewRadio;
    private RadioButton failRadio;
    private RadioGroup radioGroup;
    private ViewPager viewPager;
    private SlidingTabLayout tabLayout;
    private TabFragmentAdapter pagerAdapter;
    /**
     * Starts at 0, so the first page change always reloads the counts.
     */
    private long lastPageChangeTime = 0;// 上次切换页面时间

    private void initView() {
        allRadio = (RadioButton) findViewById(R.id.rb_all);
        authenticatedRadio = (RadioButton) findViewById(R.id.rb_authenticated);
        inReviewRadio = (RadioButton) findViewById(R.id.rb_in_review);
        failRadio = (RadioButton) findViewById(R.id.rb_fail);
        radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        viewPager = (ViewPager) findViewById(R.id.vp_name_list);
        tabLayout = (SlidingTabLayout) findViewById(R.id.tl_name_list);
    }

    /**
     * Holds the last successful count reply; only updateTabTitles reads it, and only when
     * isSuccess is true.
     */
    private Recommend recommend;

    private void loadList(final int position) {
        // Without a network the request is skipped and the counts are reset to zero.
        // updateTabTitles already schedules one empty-type post and this code schedules a second,
        // so offline two such events go out.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            updateTabTitles(false, position);

            // 延迟发送
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    postUserType();
                }
            }, 500);
            return;
        }
        // Nothing in the request depends on position; the trailing parameters are fixed strings.
        String url = ApiUrls.buildSignedUrl(ApiUrls.certAreaRecommendListUrl, userId,
                "", "", "0", "10");
        LogUtils.e("url=" + url);
        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String responseInfo) {
                LogUtils.e("responseInfo=" + responseInfo);
                String code = JsonResponseParser.getCode(responseInfo);
                switch (code) {
                    case "0":
                        recommend = JsonResponseParser.parse(responseInfo, Recommend.class);
                        // position is passed on, but updateTabTitles does not read it.
                        updateTabTitles(true, position);
                        break;
                    default:
                        updateTabTitles(false, position);
                        break;
                }
            }

            @Override
            public void onError(Exception e) {
                updateTabTitles(false, position);
                e.printStackTrace();
            }
        });
    }

    private List<String> titles = new ArrayList<>();
    private List<Fragment> fragments = new ArrayList<>();

    private void initPages() {
        // Initial titles show zero counts; their order matches the radio buttons and the pager
        // positions 0 to 3.
        titles.add("全部(0)");
        titles.add("已认证(0)");
        titles.add("审核中(0)");
        titles.add("认证失败(0)");

        // Picker options in display order; showFilterPicker maps them to codes by name, not by
        // index.
        userTypeNames.add("全部");
        userTypeNames.add("执业医师");
        userTypeNames.add("执业药师");
        userTypeNames.add("店员");
        userTypeNames.add("个人");

        // Page 0 gets an empty argument, and pages 1 to 3 get "0", "1" and "2", that is i - 1.
        for (int i = 0; i < titles.size(); i++) {
            if (i == 0) {
                fragments.add(new NameListFragment().newInstance(""));
            } else {
                fragments.add(new NameListFragment().newInstance("" + (i - 1)));
            }
        }
        pagerAdapter = new TabFragmentAdapter(getSupportFragmentManager(), fragments, null, titles);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the radio group in step with a swipe.
                switch (position) {
                    case 0:
                        radioGroup.check(R.id.rb_all);
                        break;
                    case 1:
                        radioGroup.check(R.id.rb_authenticated);
                        break;
                    case 2:
                        radioGroup.check(R.id.rb_in_review);
                        break;
                    case 3:
                        radioGroup.check(R.id.rb_fail);
                        break;
                }

                // lastPageChangeTime is updated only when a reload happens. So a change 300 ms
                // after a reload is ignored, and one 600 ms after it reloads.
                if ((System.currentTimeMillis() - lastPageChangeTime) > 500) {
                    loadList(position);
                    LogUtils.e("position=" + position);
                    lastPageChangeTime = System.currentTimeMillis();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // Moves to the matching page without animation, which in turn fires onPageSelected
                // above.
                switch (checkedId) {
                    case R.id.rb_all:
                        viewPager.setCurrentItem(0, false);
                        break;
                    case R.id.rb_authenticated:
                        viewPager.setCurrentItem(1, false);
                        break;
                    case R.id.rb_in_review:
                        viewPager.setCurrentItem(2, false);
                        break;
                    case R.id.rb_fail:
                        viewPager.setCurrentItem(3, false);
                        break;
                }
            }
        });
    }

    /**
     * 更新标题
     */
    private void updateTabTitles(boolean isSuccess, int position) {
        // Empties titles, the list handed to the pager adapter, while the counts go to the radio
        // buttons. Either way the empty-type event is posted 500 ms later through a Handler on the
        // calling thread.
        titles.clear();
        if (isSuccess) {
            allRadio.setText("全部(" + recommend.totalNum1 + ")");
            authenticatedRadio.setText("已认证(" + recommend.totalNum2 + ")");
            inReviewRadio.setText("审核中(" + recommend.totalNum3 + ")");
            failRadio.setText("认证失败(" + recommend.totalNum4 + ")");
        } else {
            allRadio.setText("全部(0)");
            authenticatedRadio.setText("已认证(0)");
            inReviewRadio.setText("审核中(0)");
            failRadio.setText("认证失败(0)");
        }

        // 延迟发送
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                postUserType();
            }
        }, 500);
    }

    /**
     * 发送用户类型
     */
    private void postUserType() {
        // An empty userType is the same value the filter sends for "全部".
        UserType type = new UserType();
        type.userType = "";
        EventBus.getDefault().post(type);
    }

    private ArrayList<String> userTypeNames = new ArrayList<>();
    /**
     * Null until the first pick; after that every option sets it, because each entry of
     * userTypeNames has a matching branch below.
     */
    private String selectedUserType;// 选择的类型

    /**
     * 显示筛选的选择器
     */
    private void showFilterPicker() {
        OptionsPickerView pickerView = new OptionsPickerView(activity);
        pickerView.setPicker(userTypeNames);
        pickerView.setTitle("筛选");
        // The wheel wraps around and starts on option 0, "全部".
        pickerView.setCyclic(true);
        pickerView.setCancelable(false);
        pickerView.setSelectOptions(0);
        pickerView.setOnOptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int option3) {
                // Maps by name, not by position: 执业药师 is "1" and 执业医师 is "2" even though 执业医师 is
                // listed first, so picking index 1 sends "2". 店员 is "3", 个人 is "4" and 全部 is "".
                if ("全部".equals(userTypeNames.get(options1))) {
                    selectedUserType = "";
                }
                if ("执业药师".equals(userTypeNames.get(options1))) {
                    selectedUserType = "1";
                }
                if ("执业医师".equals(userTypeNames.get(options1))) {
                    selectedUserType = "2";
                }
                if ("店员".equals(userTypeNames.get(options1))) {
                    selectedUserType = "3";
                }
                if ("个人".equals(userTypeNames.get(options1))) {
                    selectedUserType = "4";
                }
                LogUtils.e("userType=" + selectedUserType);

                // Posts a new UserType with the chosen code on the default EventBus for any
                // subscriber.
                UserType userType = new UserType();
                userType.userType = selectedUserType;
                EventBus.getDefault().post(userType);
            }
        });
        pickerView.show();
    }

}
