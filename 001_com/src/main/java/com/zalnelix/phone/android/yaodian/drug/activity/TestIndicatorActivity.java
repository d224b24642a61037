/*
 * Hosts a two-tab screen that switches between an online test fragment and an indicator
 * description fragment inside fl_content. onCreate first reads the saved self-check user info; if
 * it is empty it launches AddDiagnosisUserActivity with request code 1001 and waits for the
 * result, otherwise it builds the screen at once. setupViews sets the layout and title group,
 * restores or adds the default fragment, then wires the radio group. Tab changes hide one fragment
 * and show the other, adding each one lazily the first time it is shown, and keep currentFragment
 * pointing at the visible one.
 */
package com.zalnelix.phone.android.yaodian.drug.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.airbnb.deeplinkdispatch.DeepLink;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.drug.fragment.IndicatorDescriptionFragment;
import com.zalnelix.phone.android.yaodian.drug.fragment.TestOnlineFragment;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.util.PrefsUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.StringUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * Registers this activity as a deeplinkdispatch target; onCreate reads the is_deep_link_flag extra
 * to count launches that arrive this way.
 */
@DeepLink("drugstore://health.example/physicalExam")
public class TestIndicatorActivity extends BaseActivity {
    /**
     * The fragment now visible; set on restore, on first add and on every tab switch.
     */
    private Fragment currentFragment;
    private TestOnlineFragment firstFragment;
    private IndicatorDescriptionFragment secondFragment;
    private RadioGroup radioGroup;

    private void setupTabs() {
        radioGroup = (RadioGroup) findViewById(R.id.pubblico_group_title);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each checked change gets its own transaction, and each branch commits it exactly
                // once.
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                switch (checkedId) {
                    case R.id.pubblico_group_title_radio1:
                        // 选项卡切换统计
                        // 在线检测
                        if (null == firstFragment) {
                            firstFragment = new TestOnlineFragment();
                        }
                        // The first tab slides in from the left and the second from the right, so
                        // the motion follows the tab order.
                        transaction.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right);

                        // Hide and show are used instead of replace, so both fragments and their
                        // state stay alive after the first add.
                        if (!firstFragment.isAdded()) {
                            transaction.hide(secondFragment);
                            transaction.add(R.id.fl_content, firstFragment);
                            transaction.show(firstFragment);
                            transaction.commit();
                        } else {
                            transaction.hide(secondFragment);
                            transaction.show(firstFragment);
                            transaction.commit();
                        }
                        // Reports the outgoing fragment before currentFragment is reassigned, then
                        // reports the incoming one.
                        AnalyticsTracker.onFragmentResumeNoop(TestIndicatorActivity.this, currentFragment);
                        currentFragment = firstFragment;
                        AnalyticsTracker.onFragmentEndNoop(TestIndicatorActivity.this, currentFragment);
                        break;
                    case R.id.pubblico_group_title_radio2:
                        // 指标说明
                        if (null == secondFragment) {
                            secondFragment = new IndicatorDescriptionFragment();
                        }
                        transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);

                        if (!secondFragment.isAdded()) {
                            transaction.hide(firstFragment);
                            transaction.add(R.id.fl_content, secondFragment);
                            transaction.show(secondFragment);
                            transaction.commit();
                        } else {
                            transaction.hide(firstFragment);
                            transaction.show(secondFragment);
                            transaction.commit();
                        }
                        AnalyticsTracker.onFragmentResumeNoop(TestIndicatorActivity.this, currentFragment);
                        currentFragment = secondFragment;
                        AnalyticsTracker.onFragmentEndNoop(TestIndicatorActivity.this, currentFragment);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    private void setupViews() {
        // 设置内容视图
        setContentView(R.layout.drug_activity_symptom_and_desase);
        // 头部
        showBackButton();
        showTitleGroup("在线检测", "指标说明");

        // The default fragment is placed before the listener is wired, so the first tab has
        // content without any checked-change event.
        showDefaultFragment();

        setupTabs();
    }

    /**
     * 显示默认的碎片
     */
    private void showDefaultFragment() {
        // 恢复已存在的碎片
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            // After the activity is recreated, the FragmentManager already holds the old
            // fragments; binding them here avoids adding a second copy on top.
            if (fragment instanceof TestOnlineFragment) {
                firstFragment = (TestOnlineFragment) fragment;
            } else if (fragment instanceof IndicatorDescriptionFragment) {
                secondFragment = (IndicatorDescriptionFragment) fragment;
            }
        }
        if (firstFragment != null) {
            // Example: if the user was on the description tab, secondFragment is restored and not
            // hidden, so it becomes current; otherwise the first tab does.
            currentFragment = (secondFragment != null && !secondFragment.isHidden()) ? secondFragment : firstFragment;
            return;
        }
        // Fresh start with nothing restored: add and show the online test fragment.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        firstFragment = new TestOnlineFragment();
        transaction.add(R.id.fl_content, firstFragment);
        transaction.show(firstFragment);
        currentFragment = firstFragment;
        transaction.commit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 从push或者外部应用跳转进来
        if (getIntent().getBooleanExtra("is_deep_link_flag", false)) {
            MobclickAgent.onEvent(this, "clickTestTarget");
        }

        // Without stored user info, the screen is only built after the user-info activity reports
        // success in onActivityResult.
        if (StringUtils.isEmpty(PrefsUtils.getString2("SelfCheckUserInfo"))) {
            // 添加用户信息
            startActivityForResult(new Intent(activity, AddDiagnosisUserActivity.class), 1001);
        } else {
            // 直接初始化界面
            setupViews();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Matches the request code used in onCreate.
            case 1001:
                if (resultCode == RESULT_OK) {
                    /* 即刻开始去测试 */
                    setupViews();
                } else {
                    // The views were never set up on this path, so leaving is the only option when
                    // the user backs out.
                    finish();
                }
                break;

            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPageEnd under the same page name in onPause.
        MobclickAgent.onPageStart("化验指标"); //统计页面
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("化验指标"); //统计页面
    }
}
