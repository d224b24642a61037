/*
 * Shows the review result for one drug's uploaded photos and lets the user replace photos.
 * onCreate sets the layout and context, then initView binds the views and an adapter over the
 * shared photoItems list. loadDrugPhotos then fetches the result for the "drug_id" extra; its
 * callback refills that list in a fixed type order, refreshes the grid and fills in the notice
 * texts. Photos picked through the adapter come back through onActivityResult, where they are
 * compressed into the cache directory and stored in the adapter's current slot.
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
import com.zalnelix.phone.android.yaodian.drug.widget.GridViewForScrollView;
import com.zalnelix.phone.android.yaodian.me.adapter.DrugPicGridAdapter;
import com.zalnelix.phone.android.yaodian.me.entity.DrugPhotosItem;
import com.zalnelix.phone.android.yaodian.me.entity.DrugphotosData;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.common.ImageCompressor;
import com.zalnelix.phone.android.yaodian.pubblico.common.PhotoPicker;
import com.zalnelix.phone.android.yaodian.pubblico.util.DateUtils2;
import com.zalnelix.phone.android.yaodian.pubblico.util.FormatUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.StorageUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;

import java.io.File;
import java.util.ArrayList;
import java.util.Random;

public class CheckPicResultActivity extends BaseActivity {
	private Context context;

	private String drugName;
	
	private GridViewForScrollView picGrid;
	private DrugPicGridAdapter picAdapter;
	private TextView notice1Text, notice2Text, notice3Text, notice4Text,
		notice5Text, notice6Text, notice7Text;
	private LinearLayout noticeNoLayout, noticeYesLayout;
	
	/**
	 * The adapter holds this same list instance. Change it in place and then call
	 * notifyDataSetChanged; assigning a new list would leave the grid showing the old one.
	 */
	private ArrayList<DrugPhotosItem> photoItems = new ArrayList<DrugPhotosItem>();
	
	private void initView() {
		drugName = getIntent().getStringExtra("drug_name");
		showBackButton();
		if (!TextUtils.isEmpty(drugName)) {
			showTitle(drugName);
		}
		
		noticeNoLayout = (LinearLayout)findViewById(R.id.layout_notice_n);
		noticeYesLayout = (LinearLayout)findViewById(R.id.layout_notice_y);
		
		notice1Text = (TextView)findViewById(R.id.tv_notice1);
		notice2Text = (TextView)findViewById(R.id.tv_notice2);
		notice3Text = (TextView)findViewById(R.id.tv_notice3);
		notice4Text = (TextView)findViewById(R.id.tv_notice4);
		notice5Text = (TextView)findViewById(R.id.tv_notice5);
		notice6Text = (TextView)findViewById(R.id.tv_notice6);
		notice7Text = (TextView)findViewById(R.id.tv_notice7);
		// The underlined seventh notice works as a link to TakePicProfitsActivity.
		FormatUtils.underlineText(notice7Text);
		notice7Text.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, TakePicProfitsActivity.class);
				startActivity(intent);
			}
		});
		
		picGrid = (GridViewForScrollView)findViewById(R.id.grid_pic);
		// The adapter receives the context set in onCreate, so initView must run after context =
		// this.
		picAdapter = new DrugPicGridAdapter(context, photoItems);
		picGrid.setAdapter(picAdapter);
	}
	
	private void initAndLoad() {
		initView();
		// The load runs after initView because its callback uses picAdapter and the notice views
		// that initView binds.
		loadDrugPhotos();
	}
	
	private void loadDrugPhotos() {
        String drugId = getIntent().getStringExtra("drug_id");
		// The request URL is built from checkFailUrl, the inherited userId and the drug id passed
		// in the intent.
		String apiUrl = ApiUrls.buildSignedUrl(ApiUrls.checkFailUrl, userId, drugId);
		LogUtils.w("url: " + apiUrl);
		showLoading();
		HttpClient2.get2(apiUrl, new HttpCallback() {
			@Override
			public void onSuccess(String json) {
				// The loading indicator is hidden on both success and error. On error the grid
				// keeps whatever it already showed.
				hideLoading();
				if (JsonResponseParser.isSuccess(json)) {
					DrugphotosData data = JsonResponseParser.parse(json, DrugphotosData.class);
					if (data != null) {
						if (data.getDrugphotosDetail() != null) {
							photoItems.clear();
							// Clearing and then adding keeps the list instance the adapter reads
							// from.
							photoItems.addAll(sortPhotosByType(data.getDrugphotosDetail()));
							picAdapter.notifyDataSetChanged();
						}
						// Notices are filled whenever the response parses, even when the photo
						// detail list is absent.
						showCheckResult(data);
					}
				}
			}
			@Override
			public void onError(Exception e) {
				hideLoading();
			}
		});
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, Intent data) {
		if (RESULT_OK != resultCode) {
			return;
		}
		// Request code 100 ends this screen and reports RESULT_OK to its caller. Every other code
		// is passed to the adapter's imageCrop picker.
		if (requestCode == 100) {
			setResult(RESULT_OK);
			CheckPicResultActivity.this.finish();
			return;
		} else {
			picAdapter.imageCrop.handleResult(requestCode, resultCode, data, new PhotoPicker.CropCallback() {
				@Override
				public void onResult(ArrayList<String> dataList) {
					// Every returned path is written to the same picAdapter.mPosition slot, so
					// when several paths come back, only the last compressed file stays in that
					// slot.
					for (int i = 0; i < dataList.size(); i++) {
						LogUtils.e("haha==" + dataList.get(i).replace("file://", ""));
						File destFile = ImageCompressor.compress(
								dataList.get(i).replace("file://", ""),
								StorageUtils.getTempCacheDir() + DateUtils2.nowFileStamp()
										+ new Random().nextInt() + ".jpg", 1080);
						LogUtils.w("file:" + destFile.getPath());
						LogUtils.w("position: " + picAdapter.mPosition);
						picAdapter.setImageView(picAdapter.mPosition, destFile.getPath());
						picAdapter.notifyDataSetChanged();
					}
				}
			});

		}
		// Only non-100 codes reach this call, because the 100 branch returns earlier.
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_drug_pic_detail);
		context = this;
		initAndLoad();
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
	
	/**
	 * The three checks run in order, and each match overrides the layout visibility set by earlier
	 * ones. Example: money "5" and fail count "2" leave the no-layout visible with notice1 showing
	 * the fail count. If a pending count is also present, notice1 shows the pending count instead.
	 */
	private void showCheckResult(DrugphotosData data) {
		if (!TextUtils.isEmpty(data.checkSuccessMoney.money)) {
			noticeNoLayout.setVisibility(View.GONE);
			noticeYesLayout.setVisibility(View.VISIBLE);
			notice4Text.setText(data.checkSuccessMoney.money + "元");
			notice5Text.setText("立即去上传其他药品");
			notice5Text.setTextColor(context.getResources().getColor(R.color.pubblico_main_color));
			FormatUtils.underlineText(notice5Text);
			// Starts a fresh instance of this activity without any extras and finishes the current
			// one.
			notice5Text.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, CheckPicResultActivity.class);
					startActivity(intent);
					CheckPicResultActivity.this.finish();
				}
			});
		}
		if (!TextUtils.isEmpty(data.checkFailNum.num)) {
			noticeNoLayout.setVisibility(View.VISIBLE);
			noticeYesLayout.setVisibility(View.GONE);
			notice1Text.setVisibility(View.VISIBLE);
			notice2Text.setVisibility(View.VISIBLE);
			notice1Text.setText("未审核通过图片数：" + data.checkFailNum.num + "张");
			notice2Text.setText("您可选择重新上传赚取现金");
		}
		if (!TextUtils.isEmpty(data.pendNum.num)) {
			noticeNoLayout.setVisibility(View.VISIBLE);
			noticeYesLayout.setVisibility(View.GONE);
			notice1Text.setVisibility(View.VISIBLE);
			notice2Text.setVisibility(View.VISIBLE);
			notice1Text.setText("待审核通过图片数：" + data.pendNum.num + "张");
			notice2Text.setText("您可选择重新上传赚取现金");
		}
	}
	
	//按特定规则对photosList重新排序
	private ArrayList<DrugPhotosItem> sortPhotosByType(ArrayList<DrugPhotosItem> photosList) {
		// Each photo goes into a fixed slot by type: face, back, "irections", obverse, pack, top,
		// left and right map to slots 0 to 7. A later photo of the same type replaces an earlier
		// one, and unmatched types are dropped. A type with no photo leaves a null slot, so the
		// result always has eight entries.
		ArrayList<DrugPhotosItem> sortedList = new ArrayList<DrugPhotosItem>();
		DrugPhotosItem[] photos = new DrugPhotosItem[8];
		for (DrugPhotosItem photo : photosList) {
			if (photo.getType().equals("face")) {
				photos[0] = photo;
			} else if (photo.getType().equals("back")) {
				photos[1] = photo;
			} else if (photo.getType().equals("irections")) {
				photos[2] = photo;
			} else if (photo.getType().equals("obverse")) {
				photos[3] = photo;
			} else if (photo.getType().equals("pack")) {
				photos[4] = photo;
			} else if (photo.getType().equals("top")) {
				photos[5] = photo;
			} else if (photo.getType().equals("left")) {
				photos[6] = photo;
			} else if (photo.getType().equals("right")) {
				photos[7] = photo;
			}
		}
		// All eight slots are copied in order, nulls included, so grid position matches photo
		// type.
		for (int i = 0; i < photos.length; i++) {
			sortedList.add(photos[i]);
		}
		for (DrugPhotosItem drugPhotosItem : sortedList) {
			LogUtils.w("排序后type: " + drugPhotosItem.getType());
		}
		return sortedList;
	}
}
