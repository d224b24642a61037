/*
 * Hosts one OldConsultFragment, created and put into fl_consult by a single replace transaction in
 * onCreate.
 */
package com.zalnelix.phone.android.yaodian.message.activity;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.airbnb.deeplinkdispatch.DeepLink;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.message.fragment.OldConsultFragment;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;


/**
 * Reached directly or through this deep link. It only hosts the consult home (OldConsultFragment) in
 * fl_consult.
 */
@DeepLink("exampleapp://app.example/zixun")
public class ConsultActivity extends BaseActivity {

	private OldConsultFragment consultFragment;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_consult);
		initView();
	}
	
	private void initView(){
		consultFragment=new OldConsultFragment();
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		// replace rather than add, so whatever fragment was already in fl_consult is removed and
		// the new one is the only fragment left there.
		transaction.replace(R.id.fl_consult, consultFragment);
		transaction.commit();
	}
}
