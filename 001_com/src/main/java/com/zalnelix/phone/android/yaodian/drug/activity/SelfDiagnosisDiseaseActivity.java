/*
 * Hosts the self-diagnosis screen: two tabs, a body diagram and a text list, in a ViewPager linked
 * to a SlidingTabLayout, plus a header showing saved user info. onCreate checks preferences for
 * saved user info. If none is stored, it starts AddDiagnosisUserActivity with request 1001 and
 * builds the page only when that returns OK, finishing otherwise. The public userInfoView, gender
 * and birthday are filled from preferences and refreshed when the edit screen (request 1002)
 * returns OK. userManager is cleared on both OK results and on back.
 */
package com.zalnelix.phone.android.yaodian.drug.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.airbnb.deeplinkdispatch.DeepLink;
import com.flyco.tablayout.SlidingTabLayout;
import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.drug.adapter.TabPagerAdapter;
import com.zalnelix.phone.android.yaodian.drug.fragment.SelfDiagnosisBodyFragment;
import com.zalnelix.phone.android.yaodian.drug.fragment.SelfDiagnosisTextFragment;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.util.FormatUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.PrefsUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.StringUtils;
import com.zalnelix.phone.android.yaodian.drug.manager.SelfDiagnosisManager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * When the screen is opened through this route with the is_deep_link_flag extra set, onCreate
 * records a click event.
 */
@DeepLink("pharmacyapp://pharmacy.example/selfDiagnosis")
public class SelfDiagnosisDiseaseActivity extends BaseActivity {
    private SlidingTabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * onCreate sets this to 1 when the fragmentId extra is 1; any other value keeps the first tab.
     */
    private int selectedPage = 0;
    public TextView userInfoView;
    private TabPagerAdapter pagerAdapter;
    private List<String> selectedDepartments = new ArrayList<String>();
    /**
     * These stay empty strings until initView or an OK 1002 result fills them from preferences.
     */
    public String gender = "";
    public String birthday = "";

    private SelfDiagnosisManager userManager = SelfDiagnosisManager.getInstance();

    /**
     * Index 0 labels the body fragment and index 1 the text fragment, matching the order in
     * initView.
     */
    private String[] pageTitles = { "人体图", "文字列表" };
    private List<Fragment> fragments = new ArrayList<Fragment>();

    private void initView() {
        tabLayout = (SlidingTabLayout) findViewById(R.id.tl_autodiagnosis);
        viewPager = (ViewPager) findViewById(R.id.pager_list);
        View editLayout = findViewById(R.id.layout_edit);
        userInfoView = (TextView) findViewById(R.id.tv_user_info);
        userInfoView.setText(PrefsUtils.getString2("SelfCheckUserInfo"));
        gender = PrefsUtils.getString2("SelfCheckUserInfoGender");
        birthday = FormatUtils.getTimeAgo(PrefsUtils.getString2("SelfCheckUserInfoBirthday"));
        editLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent();
                intent.setClass(SelfDiagnosisDiseaseActivity.this, AddDiagnosisUserActivity.class);
                startActivityForResult(intent, 1002);

            }
        });


        // Fragments are added in the same order as pageTitles, so each tab label matches its page.
        fragments.add(new SelfDiagnosisBodyFragment());
        fragments.add(new SelfDiagnosisTextFragment());
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), fragments, pageTitles);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setViewPager(viewPager);
        LogUtils.w("=====position." + selectedPage);
        // Applied after the adapter and tab link exist, so the page chosen in onCreate is shown.
        viewPager.setCurrentItem(selectedPage);
    }

    private void setupPage() {
        showTitle("疾病自诊");
        // The back action clears userManager before finishing, so its state does not carry into
        // the next visit.
        setBackListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                userManager.clear();
                finish();
            }
        });
        initView();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1001: first user info entry, 1002: user info edited
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            // Clears state for the newly entered user before the page is built for the first time.
            userManager.clear();
            setupPage();
        }
        // Any non-OK result for the first-entry request closes the screen, since there is no user
        // info to show.
        if (requestCode == 1001 && resultCode != RESULT_OK) {
            finish();
        }

        // Refreshes the header and fields in place; the fragments are not rebuilt.
        if (requestCode == 1002 && resultCode == RESULT_OK) {
            userManager.clear();
            userInfoView.setText(PrefsUtils.getString2("SelfCheckUserInfo"));
            gender =  PrefsUtils.getString2("SelfCheckUserInfoGender");
            birthday = FormatUtils.getTimeAgo(PrefsUtils.getString2("SelfCheckUserInfoBirthday"));

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selfdiagnosis_new);
        boolean isDeepLink = getIntent().getBooleanExtra("is_deep_link_flag", false);
        if (isDeepLink) {
            MobclickAgent.onEvent(context, "clickSelfDiagnose");
        }
        int fragmentId = getIntent().getIntExtra("fragmentId", -1);
        // Must be set before setupPage, because initView reads it for the starting page.
        if (fragmentId == 1) selectedPage = 1;
        // No saved user info yet: ask for it before showing the page
        if (StringUtils.isEmpty(PrefsUtils.getString2("SelfCheckUserInfo"))) {
            Intent intent=new Intent(context, AddDiagnosisUserActivity.class);
            // Page setup waits for the 1001 result in onActivityResult; until then the views have
            // no adapter or listeners.
            startActivityForResult(intent,1001);

        }else {
            setupPage();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("疾病自诊页面");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Pairs with onPageEnd in onPause under the same page name, so each visible period is
        // tracked.
        MobclickAgent.onPageStart("疾病自诊页面");
    }
}
