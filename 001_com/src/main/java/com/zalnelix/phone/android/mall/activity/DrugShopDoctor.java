/*
 * Shows one store doctor's details. onCreate sets the layout, and initLogTag reads the "sid" and
 * "did" extras and starts LoadDoctorTask, which fetches a map off the UI thread. When the map is
 * non-empty, onPostExecute stores it in doctorInfo and then calls showDoctorInfo. showDoctorInfo
 * fills the text and starts the avatar load, which AvatarLoadCallback finishes. doctorInfo is the
 * state everything shares: the task writes it, and showDoctorInfo and AvatarClickListener read it.
 */
package com.zalnelix.phone.android.mall.activity;

import android.os.Bundle;
import android.text.Html;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalnelix.phone.android.mall.R;
import com.zalnelix.phone.android.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.pubblico.common.ImageLoader;
import com.zalnelix.phone.android.pubblico.util.LogUtil;

import java.util.HashMap;

public class DrugShopDoctor extends BaseActivity {
	/**
	 * Replaced as a whole by the loaded map in LoadDoctorTask.onPostExecute, never filled in
	 * place.
	 */
	HashMap doctorInfo = new HashMap();
	String shopId;
	String doctorId;
	private ImageLoader imageLoader;
	LinearLayout infoLayout;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.drug_shop_doctor);
		initLogTag();
	}
	private void initLogTag() {
		RelativeLayout title = (RelativeLayout)findViewById(R.id.drug_shop_title_container);
		title.setBackgroundResource(R.drawable.drug_shop_title);
		initBackButton();
		showMainLayout();
		setTitle2("坐堂医生");
		imageLoader = new ImageLoader();
		// Both ids must be set before the task starts, because doInBackground reads these fields;
		// a missing extra gives null.
		shopId = getIntent().getStringExtra("sid");
		doctorId = getIntent().getStringExtra("did");
		
		infoLayout = (LinearLayout)findViewById(R.id.shop_list_header);
		// Runs last, after the fields it reads are set.
		new LoadDoctorTask(this).execute();	
	}
	
	final void showDoctorInfo(){
		ImageView avatarImageBg = (ImageView)findViewById(R.id.avatar_imagebg);
		ImageView avatarImage  = (ImageView)findViewById(R.id.avatar_image);
		// The tap listener is set only here, so the dialler is reachable only after a doctor has
		// been shown.
		avatarImageBg.setOnClickListener(new AvatarClickListener(this));
		// The cast assumes the server sends "avatar" as a String.
		String imgurl = (String)doctorInfo.get("avatar");
		LogUtil.debug("imgurl"+imgurl);
		imageLoader.loadImage(imgurl  ,new AvatarLoadCallback(this , avatarImage));
		TextView docInfo = (TextView)findViewById(R.id.info);
		// Html.fromHtml turns each <br> into a line break. A missing key shows as "null" through
		// string concatenation, and "info" is added as raw markup.
		docInfo.setText(Html.fromHtml("名称："+(String)doctorInfo.get("name")+"<br>"+
				"电话：" + (String)doctorInfo.get("phone") + "<br>" +
				"职称：" + (String)doctorInfo.get("zhicheng") + "<br>" +
				(String)doctorInfo.get("info")
				));
	}


	/** The store's pharmacist (mod=drug_shop&type=doctor): shown, or a note when the server has none. */
	static class LoadDoctorTask extends android.os.AsyncTask<Void, Void, java.util.HashMap> {
		private final DrugShopDoctor activity;

		LoadDoctorTask(DrugShopDoctor activity) {
			this.activity = activity;
		}

		@Override
		protected java.util.HashMap doInBackground(Void... params) {
			return com.zalnelix.phone.android.mall.business.MallRequests.drugShop("doctor", "sid", activity.shopId, "did", activity.doctorId);
		}

		@Override
		protected void onPostExecute(java.util.HashMap doctor) {
			// A failed request (null) and an empty answer are treated alike: a toast, with the
			// screen left unfilled.
			if (doctor == null || doctor.isEmpty()) {
				activity.showShortToast("暂无医生信息");
				return;
			}
			// Must come before showDoctorInfo, which reads doctorInfo.
			activity.doctorInfo = doctor;
			activity.showDoctorInfo();
		}
	}

	/** The avatar, once loaded. */
	static class AvatarLoadCallback implements ImageLoader.ImageCallback {
		private final ImageView image;

		AvatarLoadCallback(DrugShopDoctor activity, ImageView image) {
			this.image = image;
		}

		@Override
		public void imageLoaded(android.graphics.Bitmap bitmap, String url) {
			// A null bitmap leaves the view with whatever image it already had.
			if (bitmap != null) {
				image.setImageBitmap(bitmap);
			}
		}
	}

	/** A tap on the avatar calls the pharmacist (the dialler with the number). */
	static class AvatarClickListener implements android.view.View.OnClickListener {
		private final DrugShopDoctor activity;

		AvatarClickListener(DrugShopDoctor activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(android.view.View v) {
			Object phone = activity.doctorInfo.get("phone");
			// The phone value goes through String.valueOf, so a non-String value still works; an
			// empty number does nothing. ACTION_DIAL only opens the dialler with the number filled
			// in.
			if (phone != null && String.valueOf(phone).length() > 0) {
				activity.startActivity(new android.content.Intent(android.content.Intent.ACTION_DIAL, android.net.Uri.parse("tel:" + phone)));
			}
		}
	}
}
