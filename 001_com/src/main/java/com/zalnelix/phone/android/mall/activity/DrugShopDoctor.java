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

/**
 * Shows one doctor's avatar and details, fetched with the "sid" and "did" extras.
 */
public class DrugShopDoctor extends BaseActivity {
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
		// Both ids are read before the load task starts below, which needs them.
		shopId = getIntent().getStringExtra("sid");
		doctorId = getIntent().getStringExtra("did");
		
		infoLayout = (LinearLayout)findViewById(R.id.shop_list_header);
		new LoadDoctorTask(this).execute();	
	}
	
	final void showDoctorInfo(){
		ImageView avatarImageBg = (ImageView)findViewById(R.id.avatar_imagebg);
		ImageView avatarImage  = (ImageView)findViewById(R.id.avatar_image);
		avatarImageBg.setOnClickListener(new AvatarClickListener(this));
		String imgurl = (String)doctorInfo.get("avatar");
		// The avatar loads asynchronously and the callback fills avatarImage.
		LogUtil.debug("imgurl"+imgurl);
		imageLoader.loadImage(imgurl  ,new AvatarLoadCallback(this , avatarImage));
		TextView docInfo = (TextView)findViewById(R.id.info);
		// Values are joined into HTML as they are. A missing key prints "null", and markup inside
		// "info" is rendered.
		docInfo.setText(Html.fromHtml("名称："+(String)doctorInfo.get("name")+"<br>"+
				"电话：" + (String)doctorInfo.get("phone") + "<br>" +
				"职称：" + (String)doctorInfo.get("zhicheng") + "<br>" +
				(String)doctorInfo.get("info")
				));
	}

}
