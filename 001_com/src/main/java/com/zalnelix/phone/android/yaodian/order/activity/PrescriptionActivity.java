/*
 * Shows a prescription passed in the launching intent as the serializable "PrescriptionInfo"
 * extra. If preImage is set, the screen shows a grid of those images, and tapping one opens an
 * image viewer at that position. Otherwise it hides the grid and fills text fields with the
 * patient, hospital and doctor details. onCreate binds the views before calling showPrescription
 * because both branches touch bound views.
 */
package com.zalnelix.phone.android.yaodian.order.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.order.adapter.PrescriptionImageAdapter;
import com.zalnelix.phone.android.yaodian.order.entity.OrderDetail;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.ActivityLauncher;

import java.util.ArrayList;

public class PrescriptionActivity extends BaseActivity {
	@BindView(R.id.tv_name)
	TextView mNameTv;
	@BindView(R.id.tv_age)
	TextView mAgeTv;
	@BindView(R.id.tv_sex)
	TextView mSexTv;
	@BindView(R.id.tv_hospital)
	TextView mHospitalTv;
	@BindView(R.id.tv_subject)
	TextView mSubjectTv;
	@BindView(R.id.tv_doctor)
	TextView mDoctorTv;
	@BindView(R.id.tv_date)
	TextView mDateTv;
	@BindView(R.id.tv_id_number)
	TextView mIdNumberTv;
	@BindView(R.id.gv_prescription)
	GridView mPrescriptionGv;
	@BindView(R.id.ll_prescription)
	View mPrescriptionV;

	private PrescriptionImageAdapter imageAdapter;
	/**
	 * Holds the URLs split from preImage; the same list goes to the adapter and to the viewer, so
	 * a tapped grid position indexes it directly.
	 */
	private ArrayList<String> imageUrls = new ArrayList<String>();

	// 有处方图片时显示图片，否则显示处方文字信息
	private void showPrescription() {
		OrderDetail.PrescriptionInfo info = (OrderDetail.PrescriptionInfo) getIntent().getSerializableExtra("PrescriptionInfo");
		if (!TextUtils.isEmpty(info.preImage)) {
			mPrescriptionGv.setVisibility(View.VISIBLE);
			mPrescriptionV.setVisibility(View.GONE);

			// preImage is comma-separated, so "a.jpg,b.jpg" gives two entries. Empty pieces
			// between commas are kept, but trailing empty pieces are dropped by split.
			String preImages[] = info.preImage.split(",");
			// Cleared before refilling so a repeated call does not pile up URLs.
			imageUrls.clear();
			for (int i = 0; i < preImages.length; i++) {
				imageUrls.add(preImages[i]);
			}

			imageAdapter = new PrescriptionImageAdapter(context, imageUrls);
			mPrescriptionGv.setAdapter(imageAdapter);
			mPrescriptionGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// A failure while opening the viewer is printed and otherwise ignored.
					try {
						ActivityLauncher.showImages(context, position, imageUrls);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		} else {
			mPrescriptionGv.setVisibility(View.GONE);
			mPrescriptionV.setVisibility(View.VISIBLE);

			mNameTv.setText(info.realname);
			mAgeTv.setText(info.age);
			// Only "1" shows male; any other value, null included, shows female.
			mSexTv.setText("1".equals(info.sex) ? "男" : "女");
			mHospitalTv.setText(info.hospital);
			mSubjectTv.setText(info.department);
			mDoctorTv.setText(info.doctor);
			mDateTv.setText(info.preDate);
			// A missing id number shows "无" (none) instead of an empty field.
			if (!TextUtils.isEmpty(info.idCode)) {
				mIdNumberTv.setText(info.idCode);
			} else {
				mIdNumberTv.setText("无");
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_prescription);
		ButterKnife.bind(this);
		showBackButton();
		showTitle("处方详情");
		showPrescription();
	}
}
