/*
 * Shows one hospital's details from a map passed in the starting intent under data. bindViews sets
 * the fixed title and the back button, then writes the name. For each other field it either fills
 * that field's content view or, when the value is an empty string, hides the layout with the
 * matching title id. The feature value has its bracket-and-quote markers removed before the same
 * check is applied.
 */
package com.zalnelix.phone.android.yaodian;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobclick.android.MobclickAgent;

import java.util.HashMap;

import com.zalnelix.phone.android.yaodian.pubblico.util.ActivityStack;

public class HospitalDetail extends Activity{
	/**
	 * Filled in onCreate before bindViews runs, and every field shown is read from it.
	 */
	private HashMap hospitalInfo = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yaodian_hospital_detail);
		
		MobclickAgent.onError(this);
		MobclickAgent.onEvent(this,"HospitalDetail");
		// 加入监视器
		ActivityStack.getInstance().pushActivity(this);
		
		//获取传进来的医院信息
		Intent intent = getIntent();
		// Every key that bindViews reads must hold a String here, because each check casts the
		// value and calls a method on it.
		hospitalInfo = (HashMap)intent.getSerializableExtra("data");
		
		//绑定各个view
		bindViews();
	}
	
	/**
	 * 绑定各种view
	 */
	private void bindViews(){
		//标题
		TextView titleTextView = (TextView)this.findViewById(R.id.title_text);
		titleTextView.setText("医院信息");
		
		//返回按钮
		ImageButton backButton =(ImageButton)this.findViewById(R.id.title_back);
		// The back button only finishes this activity, through the listener below.
		backButton.setOnClickListener(new DetailBackListener(this));
		
		//详情
		TextView nameTextView = (TextView)this.findViewById(R.id.name);
		TextView rankTextView = (TextView)this.findViewById(R.id.rank_content);
		TextView typeTextView = (TextView)this.findViewById(R.id.hospital_type_content);
		TextView careTextView = (TextView)this.findViewById(R.id.hospital_care_content);
		TextView addressTextView = (TextView)this.findViewById(R.id.address_content);
		TextView phoneTextView = (TextView)this.findViewById(R.id.phone_content);
		TextView websiteTextView= (TextView)this.findViewById(R.id.website_content);
		TextView busLineTextView= (TextView)this.findViewById(R.id.bus_line_content);
		TextView equipmentTextView= (TextView)this.findViewById(R.id.equipment_content);
		TextView featureTextView= (TextView)this.findViewById(R.id.feature_content);
		TextView introduceTextView= (TextView)this.findViewById(R.id.introduce_content);
		
		// The name is written without an empty check, so its view is always filled even with an
		// empty string.
		nameTextView.setText((String)hospitalInfo.get("hospital_name"));
		// Pattern repeated for the fields below: an empty value hides the title layout for that
		// field and leaves its content view untouched; otherwise the content view gets the text.
		// Calling toString on a String returns the same string.
		if(((String)hospitalInfo.get("hospital_rank")).toString().equals("")){
			LinearLayout rankTitle = (LinearLayout)this.findViewById(R.id.rank_title);
			rankTitle.setVisibility(View.GONE);
		}else{
			rankTextView.setText((String)hospitalInfo.get("hospital_rank"));
		}
		
		if(((String)hospitalInfo.get("hospital_type")).toString().equals("")){
			LinearLayout typeTitle = (LinearLayout)this.findViewById(R.id.hospital_type_title);
			typeTitle.setVisibility(View.GONE);
		}else{
			typeTextView.setText((String)hospitalInfo.get("hospital_type"));
		}
		
		if(((String)hospitalInfo.get("hospital_care")).toString().equals("")){
			LinearLayout careTitle = (LinearLayout)this.findViewById(R.id.hospital_care_title);
			careTitle.setVisibility(View.GONE);
		}else{
			careTextView.setText((String)hospitalInfo.get("hospital_care"));
		}
		
		if(((String)hospitalInfo.get("hospital_address")).toString().equals("")){
			LinearLayout addressTitle = (LinearLayout)this.findViewById(R.id.address_title);
			addressTitle.setVisibility(View.GONE);
		}else{
			addressTextView.setText((String)hospitalInfo.get("hospital_address"));
		}
		
		if(((String)hospitalInfo.get("hospital_phone")).toString().equals("")){
			LinearLayout phoneTitle = (LinearLayout)this.findViewById(R.id.phone_title);
			phoneTitle.setVisibility(View.GONE);
		}else{
			phoneTextView.setText((String)hospitalInfo.get("hospital_phone"));
		}
		
		if(((String)hospitalInfo.get("hospital_website")).toString().equals("")){
			LinearLayout websiteTitle = (LinearLayout)this.findViewById(R.id.website_title);
			websiteTitle.setVisibility(View.GONE);
		}else{
			websiteTextView.setText((String)hospitalInfo.get("hospital_website"));
		}
		
		if(((String)hospitalInfo.get("hospital_bus_line")).toString().equals("")){
			LinearLayout busLineTitle = (LinearLayout)this.findViewById(R.id.bus_line_title);
			busLineTitle.setVisibility(View.GONE);
		}else{
			busLineTextView.setText((String)hospitalInfo.get("hospital_bus_line"));
		}
		
		if(((String)hospitalInfo.get("hospital_equipment")).toString().equals("")){
			LinearLayout equipmentTitle = (LinearLayout)this.findViewById(R.id.equipment_title);
			equipmentTitle.setVisibility(View.GONE);
		}else{
			equipmentTextView.setText((String)hospitalInfo.get("hospital_equipment"));
		}

		// Every occurrence of [" and "] is removed before both the test and the display. For
		// example, ["open all night"] shows as open all night, and [""] becomes empty, so its
		// title layout is hidden.
		if(((String)hospitalInfo.get("hospital_feature")).replace("[\"", "").replace("\"]", "").equals("")){
			LinearLayout featureTitle = (LinearLayout)this.findViewById(R.id.feature_title);
			featureTitle.setVisibility(View.GONE);
		}else{
			featureTextView.setText(((String)hospitalInfo.get("hospital_feature")).replace("[\"", "").replace("\"]", ""));
		}
		
		if(((String)hospitalInfo.get("hospital_introduce")).toString().equals("")){
			LinearLayout introduceTitle = (LinearLayout)this.findViewById(R.id.introduce_title);
			introduceTitle.setVisibility(View.GONE);
		}else{
			introduceTextView.setText((String)hospitalInfo.get("hospital_introduce"));
		}
	}

	/** Closes the screen. */
	static class DetailBackListener implements View.OnClickListener {
		/**
		 * Kept so the click can finish the screen that owns the button.
		 */
		private final Activity activity;

		DetailBackListener(Activity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// Finishing removes this screen and returns to the one beneath it.
			activity.finish();
		}
	}
}
