/*
 * Shows a two-tab screen of the user's reviews, one tab for stores and one for pharmacists, each
 * backed by its own fragment in the fl_content container. onCreate adds the store fragment first
 * and then wires the title radio group. Each tab switch hides the other fragment and either adds
 * or shows the chosen one, all in one transaction. The currentFragment field tracks the tab last
 * made visible and is handed to the analytics tracker on every switch and in onPause and onResume.
 */
package com.zalnelix.phone.android.yaodian.me.activity;

import android.os.Bundle;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.me.fragment.MyPharmacistCommentFragment;
import com.zalnelix.phone.android.yaodian.me.fragment.MyStoreCommentFragment;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;

/**
 * 我的评价
 */
public class StoreAndPharmacistCommentActivity extends BaseActivity {

	/**
	 * Created in showDefaultFragment, so it already exists and is added before any tab switch can
	 * arrive.
	 */
	private MyStoreCommentFragment storeReviewFragment;// 评论药店
	/**
	 * Stays null until the second tab is chosen for the first time; it is then created once and
	 * reused on later switches.
	 */
	private MyPharmacistCommentFragment pharmacistReviewFragment;// 评论药师
	private RadioGroup radioGroup;

	/**
	 * The fragment last made visible; set in showDefaultFragment and on each tab switch, and
	 * passed to the analytics tracker.
	 */
	private Fragment currentFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reset_password);

		showBackButton();
		showTitleGroup("药店点评", "药师点评");
		// Runs before initRadioGroup so the store fragment is in place before the listener that
		// hides and shows it is attached.
		showDefaultFragment();
		initRadioGroup();
	}

	/**
	 * 初始化RadioGroup
	 */
	private void initRadioGroup() {
		radioGroup = (RadioGroup) this.findViewById(R.id.pubblico_group_title);
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				FragmentTransaction fragmentTransaction = getSupportFragmentManager()
						.beginTransaction();
				// Each branch sets the slide animations before hide, add and show, so that they
				// apply to those operations. A fragment is added only the first time it joins the
				// container; later switches only toggle visibility, so each fragment keeps its
				// view and state.
				switch (checkedId) {
				case R.id.pubblico_group_title_radio1:// 评论药店
					if (storeReviewFragment == null) {
						storeReviewFragment = new MyStoreCommentFragment();
					}
					fragmentTransaction.setCustomAnimations(R.anim.slide_in_left,
							R.anim.slide_out_right);
					if (!storeReviewFragment.isAdded()) {
						fragmentTransaction.hide(pharmacistReviewFragment);
						fragmentTransaction.add(R.id.fl_content,
								storeReviewFragment);
						fragmentTransaction.show(storeReviewFragment);
						fragmentTransaction.commit();
					} else {
						fragmentTransaction.hide(pharmacistReviewFragment);
						fragmentTransaction.show(storeReviewFragment);
						fragmentTransaction.commit();

					}
					AnalyticsTracker.onEventNoop(activity, "药店点评点击量","");
					// The outgoing fragment is passed before currentFragment is reassigned, and
					// the incoming one after it.
					AnalyticsTracker.onFragmentResumeNoop(StoreAndPharmacistCommentActivity.this, currentFragment);
					currentFragment = storeReviewFragment;
					AnalyticsTracker.onFragmentEndNoop(StoreAndPharmacistCommentActivity.this, currentFragment);
					break;
				case R.id.pubblico_group_title_radio2:// 评论药师
					if (pharmacistReviewFragment == null) {
						pharmacistReviewFragment = new MyPharmacistCommentFragment();
					}
					fragmentTransaction.setCustomAnimations(R.anim.slide_in_right,
							R.anim.slide_out_left);
					if (!pharmacistReviewFragment.isAdded()) {
						fragmentTransaction.hide(storeReviewFragment);
						fragmentTransaction.add(R.id.fl_content,
								pharmacistReviewFragment);
						fragmentTransaction.show(pharmacistReviewFragment);
						fragmentTransaction.commit();
					} else {
						fragmentTransaction.hide(storeReviewFragment);
						fragmentTransaction.show(pharmacistReviewFragment);
						fragmentTransaction.commit();
					}
					AnalyticsTracker.onEventNoop(activity, "药师点评点击量","");
					AnalyticsTracker.onFragmentResumeNoop(StoreAndPharmacistCommentActivity.this, currentFragment);
					currentFragment = pharmacistReviewFragment;
					AnalyticsTracker.onFragmentEndNoop(StoreAndPharmacistCommentActivity.this, currentFragment);
					break;
				}
			}
		});
	}

	/**
	 * 显示默认的fragment
	 */
	private void showDefaultFragment() {
		FragmentTransaction fragmentTransaction = getSupportFragmentManager()
				.beginTransaction();
		// A new store fragment is built and added on every onCreate, and is also stored as
		// currentFragment below.
		storeReviewFragment = new MyStoreCommentFragment();
		fragmentTransaction.add(R.id.fl_content, storeReviewFragment);
		fragmentTransaction.show(storeReviewFragment);
		currentFragment = storeReviewFragment;
		fragmentTransaction.commit();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Reports the visible fragment when the activity leaves the foreground.
		AnalyticsTracker.onFragmentEndNoop(this, currentFragment);
	}

	@Override
	protected void onResume() {
		super.onResume();
		AnalyticsTracker.onFragmentPauseNoop(this, currentFragment);
	}	
}
