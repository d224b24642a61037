package com.zalnelix.phone.android.yaodian.message.activity;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.airbnb.deeplinkdispatch.DeepLink;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.message.fragment.ConsultFragment;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;


/**
 * Reached directly or through this deep link. It only hosts ConsultFragment in fl_consult.
 */
@DeepLink("exampleapp://app.example/zixun")
public class ConsultActivity extends BaseActivity {

	private ConsultFragment consultFragment;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_consult);
		initView();
	}
	
	private void initView(){
		consultFragment=new ConsultFragment();
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.replace(R.id.fl_consult, consultFragment);
		transaction.commit();
	}
	
	
	/**
	 * Runs on every resume, so the message entry is hidden again after returning from another
	 * screen. The fragment is set in onCreate, so it is never null here.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		consultFragment.hideMessageEntry();
	}
}
