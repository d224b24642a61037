/*
 * Collects a feedback text, an optional contact phone and up to three images, then sends them to
 * the server. Tapping a grid cell records its index and opens the photo picker. The picked file is
 * uploaded, and the returned image URL is written into that slot of `imageUrls`. The adapter holds
 * the same list by reference, so uploads, deletions and the grid stay in step. Submitting joins
 * the non-empty slots with commas and sends them with the user id, text and phone in one signed
 * GET URL. The screen closes only on a successful response.
 */
package com.zalnelix.phone.android.yaodian.employee.activity;

import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;

import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.drug.widget.GridViewForScrollView;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.common.PhotoPicker;
import com.zalnelix.phone.android.yaodian.pubblico.util.DownloadManager2;
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoaderUtil;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.PrefsUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ProgressDialogUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.StringUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ToastUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.RequestParams;
import com.zalnelix.phone.android.yaodian.store.entity.BusinessPic;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class FeedbackActivity extends BaseActivity {

	/**
	 * `skillEdit` holds the feedback text that the submit button requires, and `contactEdit` holds
	 * the optional phone number.
	 */
	private EditText skillEdit, contactEdit;

	private GridViewForScrollView imageGrid;
	private FeedImageGridAdapter imageAdapter;
	/**
	 * There are three slots, and an empty string marks an empty slot. The activity and the adapter
	 * share this same list instance.
	 */
	private List<String> imageUrls;

	private Context context;
	/**
	 * Set on each cell tap and read later by the upload callback. If another cell is tapped before
	 * an upload finishes, the URL lands in the newer slot.
	 */
	private int clickedPosition;

	/**
	 * Built at field initialisation with this activity; its results come back through
	 * `onActivityResult`.
	 */
	private PhotoPicker imagePicker = new PhotoPicker(this);

	private void initView() {
		imageGrid = (GridViewForScrollView) findViewById(R.id.feedback_image_grid);
		skillEdit = (EditText) findViewById(R.id.write_signature_or_skill);
		contactEdit = (EditText) findViewById(R.id.ed_contact);
		// The contact field is prefilled with the stored login phone.
		contactEdit.setText(PrefsUtils.getString2("pref_user_phone"));

		imageGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
		imageUrls = new ArrayList<String>();
		// The adapter reports a count of 3 and calls `urlList.get(position)` for each cell, so the
		// list must hold three entries before the adapter is attached.
		for (int i = 0; i < 3; i++) {
			imageUrls.add(i, "");
		}
		imageAdapter = new FeedImageGridAdapter(context, imageUrls);
		imageGrid.setAdapter(imageAdapter);
		imageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				LogUtils.e("position===" + position + "==id==" + id);
				// The slot index is stored before picking because the chosen photo only arrives
				// later, in `onActivityResult`.
				clickedPosition = position;
				imagePicker.pickPhoto();
			}
		});

		skillEdit.setFocusable(true);
		skillEdit.setFocusableInTouchMode(true);
		skillEdit.requestFocus();
	}

	private void submitFeedback() {
		ProgressDialogUtils.showLoading(activity);

		// The non-empty slots are joined with a trailing comma. For example, slots ["a", "", "b"]
		// build "a,b,", which the next step trims to "a,b".
		String mergedUrls = "";
		for (String item : imageUrls) {
			{
				if (!StringUtils.isEmpty(item)) {
					mergedUrls += item + ",";
				}
			}
		}
		// With no images the string stays empty and is sent as is; otherwise the final comma is
		// dropped.
		if (!StringUtils.isEmpty(mergedUrls)) {
			mergedUrls = mergedUrls.substring(0, mergedUrls.length() - 1);
		}
		String mobile = contactEdit.getText().toString().trim();
		if (StringUtils.isEmpty(mobile)) {
			mobile = PrefsUtils.getString2("pref_user_phone"); // 如果提交的手机号为空，则使用登录手机号
		}
		// The arguments fill the signed URL in this order: user id, trimmed feedback text, phone,
		// then the joined image URLs.
		final String url = ApiUrls.buildSignedUrl(ApiUrls.feedbackUrl, getUserId2(), skillEdit.getText().toString().trim(),
				mobile, mergedUrls);
		LogUtils.e("===" + url);
		HttpClient2.get2(url, new HttpCallback() {
			@Override
			public void onSuccess(String result) {
				// The loading dialog is dismissed on both outcomes; only success finishes the
				// activity.
				if (JsonResponseParser.isOk(result)) {
					ProgressDialogUtils.dismissLoading();
					ToastUtils.show("提交成功");
					finish();
				} else {
					ProgressDialogUtils.dismissLoading();
					ToastUtils.show("提交失败");
				}
			}

			@Override
			public void onError(Exception ex) {
				ProgressDialogUtils.dismissLoading();
				ToastUtils.show("网络错误，请重试");
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Every result goes to the picker first, which calls back with the chosen file to start
		// the upload. The switch below handles request code 888 separately.
		imagePicker.handleResult(requestCode, resultCode, data, new PhotoPicker.PhotoPickCallback() {
			@Override
			public void onPhotoPicked(File originFile) {
				uploadImage(originFile);
			}
		});

		switch (resultCode) {
		case Activity.RESULT_OK:
			switch (requestCode) {
			case 888:
				// A result for request 888 carries a slot index as the string extra "position";
				// that entry is removed from `imageUrls` and the grid is redrawn.
				String indexStr = data.getStringExtra("position");
				if (StringUtils.isNotEmpty(indexStr)) {
					imageUrls.remove(Integer.parseInt(indexStr));
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							imageAdapter.notifyDataSetChanged();
						}
					});
				}
				break;
			}
		}
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feed_back);
		context = this;
		showBackButton();
		showTitle("意见反馈");
		showRightTextButton("提交", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Validation order: the feedback text is required, and then the phone is checked
				// only if one was typed.
				if (StringUtils.isEmpty(skillEdit.getText().toString())) {
					ToastUtils.show("反馈内容不能为空");
				} else {
					// An empty phone passes here, and `submitFeedback` then falls back to the
					// stored login phone.
					if (!StringUtils.isEmpty(contactEdit.getText().toString()) && !StringUtils.isMobileNumber(contactEdit.getText().toString())) {
						ToastUtils.show("请输入正确的手机号");
					} else {
						submitFeedback();
					}
				}
			}
		});
		// Runs after `context` is assigned, since the adapter is built with that context.
		initView();
	}

	@Override
	protected void onPause() {
		super.onPause();
		AnalyticsTracker.endPageTracking(activity, "意见反馈");
	}

	@Override
	protected void onResume() {
		super.onResume();
		AnalyticsTracker.startPageTracking(activity, "意见反馈");
	}

	private void uploadImage(File file) {
		RequestParams params = new RequestParams();
		// Sends the upload directory from `DownloadManager2` as the "type" form field.
		params.put("type", DownloadManager2.uploadImgDir);
		ProgressDialogUtils.showLoading(activity, "提交中...");
		HttpClient2.upload(ApiUrls.getUploadImageBaseUrl(), file, params, new HttpCallback() {
			@Override
			public void onSuccess(String result) {
				ProgressDialogUtils.dismissLoading();
				String code = JsonResponseParser.getCode(result);
				// Only codes "0", "1" and "6" have handling; any other code dismisses the dialog
				// silently.
				switch (code) {
				case "0":// 成功
					BusinessPic picInfo = JsonResponseParser.parse(result, BusinessPic.class);
					if (picInfo != null) {
						// Writes into the slot tapped most recently, replacing any URL already
						// there.
						imageUrls.set(clickedPosition, picInfo.imgUrl);
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								imageAdapter.notifyDataSetChanged();
							}
						});
					}
					break;
				case "1": // 参数错误
					ToastUtils.show("参数错误");
					break;
				case "6": // 数据库操作失败
					ToastUtils.show("数据库操作失败");
					break;
				}
			}

			@Override
			public void onError(Exception ex) {
				ProgressDialogUtils.dismissLoading();
				ToastUtils.showRes(R.string.network_error);
			}
		});
	}

	/**
	 * Draws a fixed grid of three image cells from a list of URL strings, with a delete button on
	 * filled cells.
	 */
	public class FeedImageGridAdapter extends BaseAdapter {
		private Context context;
		private LayoutInflater layoutInflater;
		private List<String> urlList = new ArrayList<String>();

		public FeedImageGridAdapter(Context context, List<String> urlList) {
			this.context = context;
			// Keeps the caller's list reference, replacing the empty list from the field
			// initialiser, so changes made here are seen by the activity and vice versa.
			this.urlList = urlList;
			this.layoutInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// The count is fixed at three regardless of the list's size.
			return 3;
		}

		@Override
		public Object getItem(int location) {
			return urlList.get(location);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final ViewHolder holder;
			// Views are inflated once and reused through the tagged ViewHolder to avoid repeated
			// `findViewById` calls.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = layoutInflater.inflate(R.layout.circle_write_post_image_grid_layout, null);
				holder.container = convertView.findViewById(R.id.write_post_image_container);
				holder.image = (ImageView) convertView.findViewById(R.id.write_post_image);
				holder.deleteImage = (ImageView) convertView.findViewById(R.id.img_delete_pic);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			ImageLoaderUtil.displayImageNoScale(context, holder.image, urlList.get(position));
			// The delete button appears only for a slot that holds a URL.
			holder.deleteImage.setVisibility(StringUtils.isEmpty(urlList.get(position)) ? View.GONE : View.VISIBLE);
			holder.deleteImage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// The slot is cleared to "" instead of being removed, which keeps three
					// entries for `getCount` and `getView`. The redraw goes through the activity's
					// `imageAdapter` field.
					urlList.set(position, "");
					imageAdapter.notifyDataSetChanged();
				}
			});
			return convertView;
		}

		class ViewHolder {
			View container;
			ImageView image;
			ImageView deleteImage;
		}

		/**
		 * Refills the current list in place, so the list shared with the activity changes as well.
		 */
		public void setData(Collection<String> list) {
			urlList.clear();
			urlList.addAll(list);
			notifyDataSetChanged();
		}
	}
}
