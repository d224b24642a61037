/*
 * Shows one shop doctor's details. onCreate sets the layout and calls initLogTag, which styles the
 * title, reads the shop and doctor ids from the sid and did extras and starts
 * DrugStoreSymptomClickListener with execute. showDoctorInfo reads doctorInfo, so it needs that
 * map filled first; it loads the avatar through the shared image loader and writes one text block
 * of name, phone, title and info.
 */
package com.zalnelix.phone.android.shop.activity;

import com.zalnelix.phone.android.yaodian.R;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalnelix.phone.android.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.pubblico.common.ImageLoader;
import com.zalnelix.phone.android.pubblico.util.LogUtil;

import java.util.HashMap;

public class ShopDrugShopDoctor extends BaseActivity {
    HashMap doctorInfo = new HashMap();
    String shopId;
    String doctorId;
    LinearLayout progressLayout;
    private ImageLoader imageLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shop_doctor_detail);
        initLogTag();
    }

    private void initLogTag() {
        RelativeLayout titleLayout = (RelativeLayout) findViewById(R.id.main_title_layout);
        titleLayout.setBackgroundResource(R.drawable.main_title_frame_mall);
        initBackButton();
        showMainLayout();

        setTitle2("坐堂医生");

        // Created before the task starts, because showDoctorInfo uses this loader for the avatar.
        imageLoader = new ImageLoader();
        Intent intent = getIntent();
        shopId = intent.getStringExtra("sid");
        doctorId = intent.getStringExtra("did");
        progressLayout = (LinearLayout) findViewById(R.id.no_data_progress_layout);

        DrugStoreSymptomClickListener drugShopDetail = new DrugStoreSymptomClickListener(this);
        drugShopDetail.execute(new Void[0]);

    }

    final void showDoctorInfo() {
        ImageView doctor_photo_back = (ImageView) findViewById(R.id.shop_doctor_photo_back);
        ImageView doctor_photo_photo = (ImageView) findViewById(R.id.shop_doctor_photo_photo);

        // The photo back view gets its own click listener; the avatar goes into the photo view
        // through the loader callback.
        doctor_photo_back.setOnClickListener(new DoctorClickListener(this));

        String url = (String) doctorInfo.get("avatar");
        LogUtil.debug("imgurl" + url);
        imageLoader.loadImage(url, new DrugStoreSymptomItemClickListener(this, doctor_photo_photo));
        TextView doctor_info = (TextView) findViewById(R.id.shop_doctor_info_text);
        // Missing keys print as null after their labels through string concatenation, e.g. no
        // phone gives a phone line ending in null.
        String infoStr = "名称：" + (String) doctorInfo.get("name") + "\n" + "电话："
                + (String) doctorInfo.get("phone") + "\t职称：" + (String) doctorInfo.get("zhicheng") + "\n"
                + (String) doctorInfo.get("info");
        doctor_info.setText(infoStr);
    }

}
