/*
 * Shows one hospital's details from the "id" intent extra: onCreate stores that id, initView looks
 * up the views and attaches click handlers, and then loadHospital requests the signed detail URL.
 * On success the parsed hospital goes into the shared hospital field, and bindHospital fills the
 * text views and calls bindNearby to build the keyword chips. The phone and address handlers read
 * that same field and do nothing until a load has succeeded. Either kind of failure shows a
 * network-error view whose click reruns loadHospital. Page tracking starts in onResume and ends in
 * onPause.
 */
package com.zalnelix.phone.android.yaodian.drug.activity;

import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.drug.entity.CharacterName;
import com.zalnelix.phone.android.yaodian.drug.entity.Hospital;
import com.zalnelix.phone.android.yaodian.drug.entity.HospitalInfoData;
import com.zalnelix.phone.android.yaodian.drug.entity.OfficeList;
import com.zalnelix.phone.android.yaodian.drug.entity.RelatedSearchWord;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.ActivityLauncher;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.view.FlowLayout;

import java.util.List;

public class HospitalDetailActivityNew extends BaseActivity {

	/**
	 * Set only by a successful load and null until then, which is why the phone and map click
	 * handlers check it first.
	 */
	private Hospital hospital;
	/**
	 * Taken from the "id" extra and used twice: to sign the detail request URL and to sign the
	 * intro web page URL.
	 */
	private String hospitalId;
	private TextView nameText, rankText, introText, addressText, phoneText,
			specialText, allText;
	private View nearbyLayout;
	private Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.mContext = this;
		ViewUtils.inject(this);
		setContentView(R.layout.activity_durg_hospitaldetail_new);

		showTitle("医院详情");
		showBackButton();
		Intent intent = getIntent();
		hospitalId = intent.getStringExtra("id");

		// initView must run before loadHospital, because the success callback writes into the
		// TextViews and nearbyLayout that initView looks up.
		initView();
		loadHospital();

	}

	@Override
	protected void onPause() {
		super.onPause();
		AnalyticsTracker.endPageTracking(this, "医院详情页");
	}

	@Override
	protected void onResume() {
		super.onResume();
		AnalyticsTracker.startPageTracking(this, "医院详情页");
	}
	
	private void initView() {
		//找到医院详情按钮并设置监听事件
		findViewById(R.id.layout_info_title).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The page title is whatever nameText holds at click time, so before a
						// load finishes it is the layout's placeholder text.
						ActivityLauncher.openWebNoShare(mContext, nameText.getText().toString(), ApiUrls.buildSignedUrl(ApiUrls.newHospitalIntroPageUrl, hospitalId));
					}
				});

		
		//获取医院详情中的展示控件
		nameText = (TextView) findViewById(R.id.tv_name);
		rankText = (TextView) findViewById(R.id.tv_rank);
		introText = (TextView) findViewById(R.id.tv_intro);
		View phone_rect = findViewById(R.id.phone_rect);
		View address_rect = findViewById(R.id.address_rect);

		//拨打电话监听
		phone_rect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (hospital == null) {
					return;
				}
				ActivityLauncher.dialPhone(mContext, hospital.hospitalTel);
			}
		});
		
		//地图监听
		address_rect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (hospital == null) {
					return;
				}
				// The entity keeps coordinates as strings, so they are parsed to doubles here just
				// before navigation.
				ActivityLauncher.openStorMapNavigation(mContext, Double.valueOf(Double.parseDouble(hospital.lat)), Double.valueOf(Double.parseDouble(hospital.lng)), hospital.hospitalAddress);
			}
		});

		addressText = (TextView) findViewById(R.id.tv_address);
		phoneText = (TextView) findViewById(R.id.tv_phone);

		allText = (TextView) findViewById(R.id.tv_all);
		specialText = (TextView) findViewById(R.id.tv_special);
		//展开和折叠
		findViewById(R.id.layout_all).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Each tap on layout_all flips the department list between shown and
						// hidden.
						if (allText.getVisibility() == View.GONE) {
							allText.setVisibility(View.VISIBLE);
						} else {
							allText.setVisibility(View.GONE);
						}
					}
				});

		nearbyLayout = findViewById(R.id.layout_hospital_nearby);

	}

	private void bindHospital() {
		
		nameText.setText(hospital.hospitalName);
		introText.setText(hospital.intro);
		// level "1", "2" or "3" picks a grade prefix through r, and any other value leaves the
		// prefix empty. For example, level "2" gives r = 1 and the second-grade label before
		// level2, while level "5" gives r = -1 and a rank text equal to level2 alone.
		String hosLevel1 = "";
		String level = hospital.level;
		int r;
		switch (level) {
		case "1":
			r = 0;
			break;
		case "2":
			r = 1;
			break;
		case "3":
			r = 2;
			break;
		default:
			r = -1;
			break;
		}
		switch (r) {
		case 0:
			hosLevel1 = "一级";
			break;
		case 1:
			hosLevel1 = "二级";
			break;
		case 2:
			hosLevel1 = "三级";
			break;
		}
		String hosLevel2 = hosLevel1 + hospital.level2;
		rankText.setText(hosLevel2);
		addressText.setText(hospital.hospitalAddress);

		// The telephone field can hold several comma-separated numbers. Only the first is
		// displayed, while the dial handler passes the whole string.
		String[] hoslTel = hospital.hospitalTel.split(",");
		phoneText.setText(hoslTel[0]);

		List<CharacterName> cList = hospital.characterList;
		// When the list is null or empty, the view keeps its layout text. Otherwise each name is
		// followed by a full-width comma, so names A and B build "A，B，".
		if (cList != null && cList.size() > 0) {
			String cName = "";
			for (int i = 0; i < hospital.characterList.size(); i++) {
				cName += hospital.characterList.get(i).character + "，";
			}
			// The separator is one character, so dropping the last character removes exactly the
			// trailing comma: "A，B，" becomes "A，B".
			cName = cName.substring(0, cName.length() - 1);
			specialText.setText(cName);
		}
		List<OfficeList> oList = hospital.officeList;
		if (oList != null && oList.size() > 0) {
			String oName = "";
			for (int j = 0; j < hospital.officeList.size(); j++) {
				oName += hospital.officeList.get(j).office + "，";
			}
			oName = oName.substring(0, oName.length() - 1);
			allText.setText(oName);
		}
		
		// Runs after the text fields are filled, from the same successful load.
		bindNearby();
	}

	/**
	 * 绑定附近查看
	 */
	private void bindNearby() {
		List<RelatedSearchWord> relatedList = hospital.searchWordList;
		// With no related words the whole nearby section is hidden rather than left empty.
		if (relatedList != null && relatedList.size() > 0) {
			nearbyLayout.setVisibility(View.VISIBLE);
			FlowLayout nearbyHospital = (FlowLayout)findViewById(R.id.nearby_hospital);
			// Clearing first keeps a retried load from adding a second set of chips.
			nearbyHospital.removeAllViews();
			LayoutInflater inflater = LayoutInflater.from(activity);
			for (final RelatedSearchWord searchWord : hospital.searchWordList) {
				TextView view = (TextView) inflater.inflate(
						R.layout.tv_item_hospital_nearby, nearbyHospital, false);
				view.setText(searchWord.keyWord);
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Each chip opens a search of type "all" for its own keyword, which is
						// captured through the final loop variable.
						Intent intent = new Intent(activity,
								MultiSearchActivity.class);
						intent.putExtra("type", "all");
						intent.putExtra("keyword", searchWord.keyWord);
						startActivity(intent);
					}
				});
				nearbyHospital.addView(view);
			}
		} else {
			nearbyLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * 加载医院详情接口
	 */
	private void loadHospital() {
		String url = ApiUrls.buildSignedUrl(ApiUrls.hospitalDetailUrl,
				hospitalId);
		LogUtils.e("=========" + url);
		showLoading();
		HttpClient2.get2(url, new HttpCallback() {
			@Override
			public void onSuccess(String response) {
				// Hiding the loader happens only on the success path; onError goes straight to the
				// error view.
				hideLoading();
				// A body that isOk rejects gets the same retry view as a transport error. A body
				// that passes but has no hospitalInfo leaves the screen unbound and shows no
				// error.
				if (JsonResponseParser.isOk(response)) {
					HospitalInfoData data = JsonResponseParser.parse(response,
							HospitalInfoData.class);
					if (data != null && data.hospitalInfo != null) {
						hospital = data.hospitalInfo;
						bindHospital();
					}
				} else {
					showNetworkError(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							loadHospital();
						}
					});
				}
			}

			@Override
			public void onError(Exception e) {
				showNetworkError(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						loadHospital();
					}
				});
			}
		});
	}

}
