/*
 * Switches one container between a disease-encyclopedia fragment and a symptom-encyclopedia
 * fragment with a radio group in the title bar. onCreate builds the title group, then
 * showDefaultFragment reuses fragments the fragment manager already holds or adds the disease
 * fragment. Only after that does initTabs attach the tab listener. A tab's fragment is added the
 * first time it is chosen and afterwards only hidden or shown, so each fragment keeps its state.
 * currentFragment tracks the visible fragment for the analytics calls in the tab listener, onPause
 * and onResume.
 */
package com.zalnelix.phone.android.yaodian.drug.activity;

import android.os.Bundle;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.drug.fragment.SymptomEncyclopediaFragment;
import com.zalnelix.phone.android.yaodian.drug.fragment.SymptomEncyclopediaFragment2;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;

/**
 *  功能：疾病百科和症状百科
 */
public class DesaseAndSymptomEncyclopediaActivity extends BaseActivity {

    private RadioGroup groupTitle;
    private SymptomEncyclopediaFragment diseaseFragment;
    private SymptomEncyclopediaFragment2 symptomFragment;
    /**
     * Always refers to the fragment last shown; showDefaultFragment sets it to the disease
     * fragment and each tab change reassigns it.
     */
    private Fragment currentFragment;

    private void initTabs() {
        groupTitle = (RadioGroup) findViewById(R.id.pubblico_group_title);
        groupTitle.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // A new transaction is started for each tab change, and each branch commits it
                // exactly once.
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                switch (checkedId) {
                    case R.id.pubblico_group_title_radio1:
                        if (diseaseFragment == null) {
                            diseaseFragment = new SymptomEncyclopediaFragment();
                        }
                        // Animations are set before add, hide and show so they apply to those
                        // operations; the second tab uses the mirrored slide pair.
                        transaction.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right);

                        // The first time, the fragment is added to the container; later it is only
                        // shown, so its view and state are kept rather than rebuilt.
                        if (diseaseFragment.isAdded() == false) {
                            transaction.hide(symptomFragment);
                            transaction.add(R.id.fl_content, diseaseFragment);
                            transaction.show(diseaseFragment);
                            transaction.commit();
                        } else {
                            transaction.hide(symptomFragment);
                            transaction.show(diseaseFragment);
                            transaction.commit();
                        }
                        // The tracker is called with the outgoing fragment before currentFragment
                        // is reassigned, then with the incoming one.
                        AnalyticsTracker.onFragmentResumeNoop(DesaseAndSymptomEncyclopediaActivity.this, currentFragment);
                        currentFragment = diseaseFragment;
                        AnalyticsTracker.onFragmentEndNoop(DesaseAndSymptomEncyclopediaActivity.this, currentFragment);
                       AnalyticsTracker.onEventNoop(activity, "工具类别点击量", "疾病百科");
                        break;
                    case R.id.pubblico_group_title_radio2:
                        if (symptomFragment == null) {
                            symptomFragment = new SymptomEncyclopediaFragment2();
                        }
                        transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);

                        if (symptomFragment.isAdded() == false) {
                            transaction.hide(diseaseFragment);
                            transaction.add(R.id.fl_content, symptomFragment);
                            transaction.show(symptomFragment);
                            transaction.commit();
                        } else {
                            transaction.hide(diseaseFragment);
                            transaction.show(symptomFragment);
                            transaction.commit();
                        }
                        AnalyticsTracker.onFragmentResumeNoop(DesaseAndSymptomEncyclopediaActivity.this, currentFragment);
                        currentFragment = symptomFragment;
                        AnalyticsTracker.onFragmentEndNoop(DesaseAndSymptomEncyclopediaActivity.this, currentFragment);
                        AnalyticsTracker.onEventNoop(activity, "工具类别点击量", "症状百科");
                        break;

                }
            }
        });


    }

    /**
     * Creates the disease fragment up front so it is non-null before any tab change.
     * symptomFragment stays null until the second tab is first selected, unless it was restored.
     */
    private void showDefaultFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // After recreation the fragment manager can already hold fragments restored from saved
        // state; picking them up by type avoids adding a second copy to the container.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof SymptomEncyclopediaFragment2) {
                symptomFragment = (SymptomEncyclopediaFragment2) fragment;
            } else if (fragment instanceof SymptomEncyclopediaFragment) {
                diseaseFragment = (SymptomEncyclopediaFragment) fragment;
            }
        }
        if (diseaseFragment == null) {
            diseaseFragment = new SymptomEncyclopediaFragment();
            transaction.add(R.id.fl_content, diseaseFragment);
        }
        // A restored symptom fragment is hidden so that only the disease tab shows at start.
        if (symptomFragment != null) {
            transaction.hide(symptomFragment);
        }
        transaction.show(diseaseFragment);
        currentFragment = diseaseFragment;
        transaction.commit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.drug_activity_symptom_and_desase);
        showBackButton();
        showTitleGroup("疾病百科", "症状百科");
        // Must run before initTabs so diseaseFragment and currentFragment are set before the tab
        // listener can fire.
        showDefaultFragment();
        initTabs();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Reports the visible fragment when the activity pauses, matching the call made for it in
        // onResume.
        AnalyticsTracker.onFragmentEndNoop(this, currentFragment);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsTracker.onFragmentPauseNoop(this, currentFragment);
    }
}
