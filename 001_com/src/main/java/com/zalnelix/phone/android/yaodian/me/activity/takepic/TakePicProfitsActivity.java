/*
 * Shows the user's photo-reward summary from one signed request for the current userId: photo
 * count, rejected count, username, avatar, total money and a per-drug allowance list. initView
 * binds an adapter to drugItems once. loadProfits later refills that same list in place and
 * notifies the adapter, so the adapter always reads the shared ArrayList. A network error offers a
 * retry that runs loadProfits again, and the rejected-count text opens the record screen filtered
 * to rejected records.
 */
package com.zalnelix.phone.android.yaodian.me.activity.takepic;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.drug.widget.ListViewForScrollView;
import com.zalnelix.phone.android.yaodian.me.adapter.ProfitsListAdapter;
import com.zalnelix.phone.android.yaodian.me.entity.DrugAllowanceItem;
import com.zalnelix.phone.android.yaodian.me.entity.PhotoAllowanceData;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoaderUtil;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import com.zalnelix.phone.android.yaodian.pubblico.view.CircleImageView;

import java.util.ArrayList;

/**
 * 新-拍照赚钱页面
 */

public class TakePicProfitsActivity extends BaseActivity {
	private Context context;
	private TextView recordText;// 拍药记录
	private TextView photoNumText;// 拍照数量
	private CircleImageView avatarImage;// 头像
	private TextView userNameText;// 用户名
	private ListViewForScrollView profitsList;// 药品奖励列表
	private ProfitsListAdapter profitsAdapter;
	/**
	 * Shared with profitsAdapter by reference; it is cleared and refilled rather than replaced, so
	 * the adapter stays bound to the current data.
	 */
	private ArrayList<DrugAllowanceItem> drugItems = new ArrayList<DrugAllowanceItem>();
	private LinearLayout profitLayout;
	private TextView totalProfitText;

	private void initView() {
		showBackButton();
		showTitle("");
		showRightTextButton("", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(context, TransferAccountActivity.class);
				startActivity(intent);
			}
		});
		photoNumText = (TextView) findViewById(R.id.tv1);
		// tv2 shows the rejected count from the response and also acts as the link to the rejected
		// records.
		recordText = (TextView) findViewById(R.id.tv2);
		recordText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// Setting "from" to "2" makes TakePicRecordActivity use the not-passed URL instead
				// of the full record list.
				intent.putExtra("from", "2");
				intent.setClass(context, TakePicRecordActivity.class);
				startActivity(intent);
			}
		});
		avatarImage = (CircleImageView) findViewById(R.id.sales_icon);
		userNameText = (TextView) findViewById(R.id.tv_user_name);
		profitLayout = (LinearLayout) findViewById(R.id.layout_profit);
		totalProfitText = (TextView) findViewById(R.id.tv_total_profit);
		profitsList = (ListViewForScrollView) findViewById(R.id.profits_list);
		profitsAdapter = new ProfitsListAdapter(context, drugItems);
		profitsList.setAdapter(profitsAdapter);
	}

	private void initPage() {
		initView();
		loadProfits();
	}

	/**
	 * 获取用户所有拍药奖励
	 */
	private void loadProfits() {
		// Each call, including a retry from the error view, shows the loader and rewrites the
		// displayed values; fields that come back empty keep their previous text.
		showLoading();
		String url = ApiUrls.buildSignedUrl(ApiUrls.photoAllowanceUrl, userId);
		LogUtils.w("url: " + url);
		HttpClient2.get2(url, new HttpCallback() {
			@Override
			public void onSuccess(String strBody) {
				hideLoading();
				if (JsonResponseParser.isSuccess(strBody)) {
					PhotoAllowanceData allowanceData = JsonResponseParser
							.parse(strBody, PhotoAllowanceData.class);
					if (allowanceData != null) {
						if (!TextUtils.isEmpty(allowanceData
								.getPhotoAllowance().getPhotoNum())) {
							photoNumText.setText(allowanceData
									.getPhotoAllowance().getPhotoNum()
									+ "");
						}
						if(!TextUtils.isEmpty(allowanceData
								.getPhotoAllowance().getNotbyNum())){
							recordText.setText(allowanceData.getPhotoAllowance().getNotbyNum()
									+ "");
						}
						
						// Unlike the other fields, the username is written without an emptiness
						// check.
						userNameText.setText(allowanceData
								.getPhotoAllowance().getUsername() + "");
						if(!TextUtils.isEmpty(allowanceData.getPhotoAllowance().getPhotoMoney())){
							totalProfitText.setText(""+ allowanceData.getPhotoAllowance().getPhotoMoney());
						}
						if(!TextUtils.isEmpty(allowanceData.getPhotoAllowance().getAvatar())){
							ImageLoaderUtil.displayImageWithFallback(context, avatarImage,allowanceData
									.getPhotoAllowance().getAvatar());
						}
						// A null drug list leaves the previous items on screen, while an empty
						// list clears them.
						if (allowanceData.getPhotoAllowance().getDrugList() != null) {
							drugItems.clear();
							drugItems.addAll(allowanceData.getPhotoAllowance()
									.getDrugList());
							profitsAdapter.notifyDataSetChanged();
						}
					}
				}
			}

			@Override
			public void onError(Exception e) {
				hideLoading();
				// The retry handler runs the same request again with a freshly built URL.
				showNetworkError(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						loadProfits();
					}
				});
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_takepic_profits);
		context = this;
		initPage();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		AnalyticsTracker.pauseTracking(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		AnalyticsTracker.resumeTracking(this);

	}

}
