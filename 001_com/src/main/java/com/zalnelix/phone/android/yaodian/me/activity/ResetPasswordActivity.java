/*
 * Lets the user recover a password either by phone or by email, as two fragments in one container
 * switched by radio tabs in the title. onCreate shows the phone fragment first and only then
 * attaches the tab listener, because the listener hides currentFragment and needs it to be set.
 * The email fragment is created the first time its tab is chosen, unless one was restored. The
 * fragment on screen is passed to the analytics calls on resume and on pause.
 */
package com.zalnelix.phone.android.yaodian.me.activity;

import android.os.Bundle;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.me.fragment.ResetByEmailFragment;
import com.zalnelix.phone.android.yaodian.me.fragment.ResetByPhoneFragment;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseFragmentActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;

/**
 * 找回密码Activity<br>
 * 包括手机找回、邮箱找回
 */
public class ResetPasswordActivity extends BaseFragmentActivity {

    private RadioGroup radioGroup;
    ResetByPhoneFragment phoneFragment;
    ResetByEmailFragment emailFragment;

    Fragment currentFragment;

    /**
     * 设置radioGroup
     */
    private void initRadioGroup() {
        radioGroup = (RadioGroup) findViewById(R.id.pubblico_group_title);
        radioGroup.setOnCheckedChangeListener(new ResetPasswordTabListener(this));
    }

    /**
     * 显示手机找回的fragment
     */
    private void showPhoneFragment() {

        // Reuses the fragments the fragment manager restored and adds a phone fragment only when
        // none exists; runs from onCreate, the phone tab is the default.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // After the activity is recreated, the manager already holds the fragments, so they are
        // picked up here instead of being added to the container a second time.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ResetByPhoneFragment) {
                phoneFragment = (ResetByPhoneFragment) fragment;
            } else if (fragment instanceof ResetByEmailFragment) {
                emailFragment = (ResetByEmailFragment) fragment;
            }
        }
        if (phoneFragment == null) {
            phoneFragment = new ResetByPhoneFragment();
            transaction.add(R.id.fragmentcontent, phoneFragment);
        }
        // A restored email fragment is hidden so that only the phone page shows under the default
        // tab.
        if (emailFragment != null) {
            transaction.hide(emailFragment);
        }
        transaction.show(phoneFragment);
        currentFragment = phoneFragment;
        transaction.commit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_fragment);

        initBackButton();
        showTitleGroup("手机找回", "邮箱找回");

        showPhoneFragment();
        // Must follow showPhoneFragment, because the listener hides currentFragment, which stays
        // null until then.
        initRadioGroup();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // currentFragment is updated by the tab listener, so these calls name the page that is on
        // screen.
        AnalyticsTracker.onFragmentStartNoop(this, currentFragment);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsTracker.onFragmentEndNoop(this, currentFragment);
    }

    /** The two title tabs: the phone page, or the email page (made on its first choice). */
    static class ResetPasswordTabListener implements RadioGroup.OnCheckedChangeListener {
        private final ResetPasswordActivity screen;

        ResetPasswordTabListener(ResetPasswordActivity screen) {
            this.screen = screen;
        }

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            FragmentTransaction transaction = screen.getSupportFragmentManager().beginTransaction();
            // Hides the page shown before and shows the next one in one transaction.
            transaction.hide(screen.currentFragment);
            // Only the second tab's id selects email; any other id returns to the phone fragment,
            // which showPhoneFragment has already created or found.
            if (checkedId == R.id.pubblico_group_title_radio2) {
                if (screen.emailFragment == null) {
                    screen.emailFragment = new ResetByEmailFragment();
                    transaction.add(R.id.fragmentcontent, screen.emailFragment);
                }
                screen.currentFragment = screen.emailFragment;
            } else {
                screen.currentFragment = screen.phoneFragment;
            }
            transaction.show(screen.currentFragment);
            transaction.commit();
        }
    }
}
