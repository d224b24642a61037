/*
 * Hosts two hospital fragments in the R.id.fl_content container and switches between them from a
 * two-button radio group in the title bar. onCreate adds a list fragment as the default and then
 * wires the radio group. Each later switch hides one fragment and shows the other instead of
 * replacing it, adding a fragment to the container only the first time it is picked.
 * currentFragment records which fragment is visible, so analytics end and start calls bracket each
 * switch, and onPause and onResume pass the lifecycle on to that fragment's tracking.
 */
package com.zalnelix.phone.android.yaodian.drug.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.drug.fragment.HospitalListFragment;
import com.zalnelix.phone.android.yaodian.drug.fragment.HospitalRankFragment;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseFragmentActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;

/**
 * 附近医院界面
 *
 */

public class NearbyHospitalActivityNew extends BaseFragmentActivity {
    /**
     * The fragment now visible, reported to AnalyticsTracker on each switch, pause and resume.
     */
    private Fragment currentFragment;
    private RadioGroup titleGroup;
    private HospitalListFragment listFragment;
    /**
     * Holds the HospitalRankFragment shown for the second radio button, whatever the field name
     * says; it is created lazily on first selection.
     */
    private HospitalRankFragment mapFragment;

    /**
     * 顶部title初始化
     */
    private void initTitleGroup() {
        titleGroup = (RadioGroup) findViewById(R.id.pubblico_group_title);

        // Fragments are kept alive and toggled with hide and show, so each keeps its state and is
        // added to the container only once.
        titleGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup arg0, int arg1) {
                FragmentTransaction t = getSupportFragmentManager().beginTransaction();
                switch (arg1) {
                    case R.id.pubblico_group_title_radio1:
                        // Normally already set by showDefaultFragment, which runs before this
                        // listener is attached.
                        if(listFragment == null) {
                            listFragment = new HospitalListFragment();
                        }
                        //设置进入与退出动画
                       t.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right);

                        if (!listFragment.isAdded()) {
                            t.hide(mapFragment); //隐藏
                            t.add(R.id.fl_content, listFragment);
                            t.show(listFragment); //显示
                            t.commit();
                        } else {
                            t.hide(mapFragment).show(listFragment).commit();
                        }

                        // End tracking for the outgoing fragment before currentFragment changes,
                        // then start tracking for the newly shown one.
                        AnalyticsTracker.onFragmentEndNoop(NearbyHospitalActivityNew.this, currentFragment);
                        currentFragment = listFragment;
                        AnalyticsTracker.onFragmentStartNoop(NearbyHospitalActivityNew.this, currentFragment);
                        break;
                    case R.id.pubblico_group_title_radio2:
                        if(mapFragment == null) {
                            mapFragment = new HospitalRankFragment();
                        }
                        //设置进入与退出动画
                        t.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);

                        // On the first visit to the second tab the fragment is added to the
                        // container; later visits only toggle visibility.
                        if (!mapFragment.isAdded()) {
                            t.hide(listFragment);  //隐藏
                            t.add(R.id.fl_content, mapFragment);
                            t.show(mapFragment); //显示
                            t.commit();
                        } else {
                            t.hide(listFragment).show(mapFragment).commit();
                        }
                        AnalyticsTracker.onFragmentEndNoop(NearbyHospitalActivityNew.this, currentFragment);
                        currentFragment = mapFragment;
                        AnalyticsTracker.onFragmentStartNoop(NearbyHospitalActivityNew.this, currentFragment);
                        break;
                    default:
                        break;

                }
            }

        });

    }

    /**
     * 默认子页面
     */
    private void showDefaultFragment() {
        FragmentTransaction t = getSupportFragmentManager().beginTransaction();
        // Both fields point at the same new list fragment, so the first switch away from it has an
        // outgoing fragment to end tracking for.
        currentFragment = listFragment = new HospitalListFragment();
        t.add(R.id.fl_content, listFragment);
        t.show(listFragment);
        t.commit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.drug_activity_symptom_and_desase);
        // 更新标题
        initBackButton();
        showTitleGroup("", "");
        //地图模式
        showRightImageButton(R.drawable.icon_hospital_local, new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent =new Intent();
                intent.setClass(activity,HospitalMapModelActivity.class);
                startActivity(intent);
            }
        });

        // Must run before initTitleGroup, because the listener relies on listFragment and
        // currentFragment already being set.
        showDefaultFragment();
        initTitleGroup();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Report the pause to analytics for whichever fragment is currently shown.
        AnalyticsTracker.onFragmentPauseNoop(this, currentFragment);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsTracker.onFragmentResumeNoop(this, currentFragment);

    }
}
