/*
 * Lets a store's qualification certificates be listed, added, given new images, deleted and
 * submitted, all through one list `certs` that `CertAdapter` shares by reference. `loadCerts`
 * fills that list from the server for `storeId`, and the list footer appends blank entries until
 * there are 8. Tapping an entry's image launches `photoPicker` and records `currentIndex`; the
 * result arrives in `onActivityResult`, and `uploadImage` writes the returned URL onto that entry
 * with state "3". `submitCerts` validates the list, sends only state "3" entries, then reloads.
 * Deletion goes to the server only for entries that already have a `certId`.
 */
package com.zalnelix.phone.android.yaodian.me.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.me.adapter.CertAdapter;
import com.zalnelix.phone.android.yaodian.me.entity.PostCerts;
import com.zalnelix.phone.android.yaodian.me.entity.VerifyingCerts;
import com.zalnelix.phone.android.yaodian.me.entity.VerifyingCertsData;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.common.PhotoPicker;
import com.zalnelix.phone.android.yaodian.pubblico.util.DownloadManager2;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.NetworkUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ProgressDialogUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ToastUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.RequestParams;
import com.zalnelix.phone.android.yaodian.store.entity.BusinessPic;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class StoreQualificationActivity extends BaseActivity {

	/**
	 * Holds this activity; used for inflating the footer, building the adapter and showing
	 * progress dialogs.
	 */
	private Context context;
	private TextView tvPhone;
	private Button submitButton;
	private ListView certListView;
	private View footerView;
	private CertAdapter certAdapter;

	/**
	 * Built with this activity at field initialization; its pick results come back through
	 * `onActivityResult`, which hands them to `handleResult`.
	 */
	private PhotoPicker photoPicker = new PhotoPicker(this);
	/**
	 * Filled from the "storeId" extra in `onCreate` and used in both the load URL and the submit
	 * URL.
	 */
	private String storeId = "";
	/**
	 * The same list object is handed to `CertAdapter`, so every change here must be followed by
	 * `notifyDataSetChanged` for the rows to update.
	 */
	private List<VerifyingCerts> certs = new ArrayList<VerifyingCerts>();
	/**
	 * Position of the entry whose image was tapped; set when the picker launches and read only
	 * when an upload succeeds, so the new image lands on that row.
	 */
	private int currentIndex;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.activity_qualification);
		storeId = getIntent().getStringExtra("storeId");

		// `initViews` must run first because the load callback uses `certAdapter`, `certListView`
		// and `footerView`.
		initViews();
		loadCerts();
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
	 * Fetches the store's certificates and replaces the list contents. A null or empty server list
	 * leaves the current entries untouched. A failure code of "7" shows the no-data view, and
	 * other failure codes do nothing. A network error shows a retry view that calls this method
	 * again.
	 */
	private void loadCerts() {
		String loadCert = ApiUrls.buildSignedUrl(ApiUrls.verifyingCertsUrl, storeId);
		LogUtils.w("================" + loadCert);
		showLoading();
		HttpClient2.get2(loadCert, new HttpCallback() {

			@Override
			public void onSuccess(String result) {
				hideLoading();
				if (JsonResponseParser.isSuccess(result)) {
					VerifyingCertsData data = JsonResponseParser.parse(result, VerifyingCertsData.class);
					List<VerifyingCerts> verifyingCerts = data.verifyingCerts;
					if (verifyingCerts != null && verifyingCerts.size() > 0) {
						// Clearing and refilling keeps the adapter's list reference valid;
						// assigning a new list would leave the adapter showing the old one.
						certs.clear();
						certs.addAll(data.verifyingCerts);
						for (VerifyingCerts certs : certs) {
							// Only an `img` equal to the empty string is matched, so an entry
							// whose `img` is null keeps its server state.
							if ("".equals(certs.img)) {
								certs.setState("4");
							}
						}
						certAdapter.notifyDataSetChanged();
						// Caps the list at 8, the same limit the footer enforces. If the server
						// returns 8 entries, the footer is removed and nothing more can be added.
						if (data.verifyingCerts.size() >= 8) {
							certListView.removeFooterView(footerView);
						}
					}
				} else {
					String code = JsonResponseParser.getCode(result);
					if ("7".equals(code)) {
						showNoData();
					}
				}
			}

			@Override
			public void onError(Exception e) {
				showNetworkError(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						loadCerts();

					}
				});
			}
		});
	}

	private void initViews() {
		showTitle("资质审核");
		showBackButton();
		tvPhone = (TextView) findViewById(R.id.tv_phone);
		tvPhone.setText(getServicePhone2());
		tvPhone.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		tvPhone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Uri uri = Uri.parse("tel:" + getServicePhone2());
				Intent intent = new Intent(Intent.ACTION_CALL, uri);
				startActivity(intent);

			}
		});
		submitButton = (Button) findViewById(R.id.btn_submit);
		submitButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				submitCerts();
			}
		});
		certListView = (ListView) findViewById(R.id.lv_cert);
		// The footer is added before `setAdapter` further down, which `ListView` required on older
		// platform versions.
		footerView = LayoutInflater.from(context)
				.inflate(R.layout.cert_item_footview, null);
		footerView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// With no entries there is no last slot to derive from, so the tap is ignored.
				if (StoreQualificationActivity.this.certs.isEmpty()) {
					return;
				}
				VerifyingCerts certs = new VerifyingCerts();
				certs.setName("其他相关证书");
				certs.setState("4");
				// The new slot is the last entry's slot parsed as an int plus one; for example, a
				// last slot of "5" gives "6".
				certs.setSlot(String.valueOf(Integer.parseInt(StoreQualificationActivity.this.certs.get(StoreQualificationActivity.this.certs.size() - 1).slot) + 1));
				StoreQualificationActivity.this.certs.add(certs);
				certAdapter.notifyDataSetChanged();
				if (StoreQualificationActivity.this.certs.size() >= 8) {
					certListView.removeFooterView(footerView);
				}
			}
		});
		certListView.addFooterView(footerView);
		certAdapter = new CertAdapter(context, certs);
		certAdapter.setOperation(new CertAdapter.CertOperationListener() {

			@Override
			public void onImageClick(int index, VerifyingCerts certs) {
				// `currentIndex` is assigned right after the picker launches, which is still
				// before the result arrives, because results come back later through
				// `onActivityResult`.
				photoPicker.setCropEnabled(true);
				photoPicker.pickPhoto();
				currentIndex = index;
			}

			@Override
			public void onDeleteClick(int index, VerifyingCerts certs) {
				removeCert(index, certs);
			}
		});
		certListView.setAdapter(certAdapter);
	}

	/**
	 * Checks the network first, then `validateCerts`. Each state "3" entry becomes a (`slot`,
	 * `img`) pair, and the pairs are serialized to JSON as a URL parameter. For example, entries
	 * with states "1", "3", "3" send two pairs. On success the list is reloaded from the server.
	 */
	private void submitCerts() {
		if (!NetworkUtils.isNetworkAvailable(context)) {
			ToastUtils.showRes(R.string.network_error);
			return;
		}
		List<PostCerts> postCerts = new ArrayList<PostCerts>();
		Gson gson = new Gson();
		if (validateCerts()) {
			for (VerifyingCerts certs : certs) {
				if ("3".equals(certs.state)) {
					postCerts.add(new PostCerts(certs.slot, certs.img));
				}
			}

			String submitCerts = ApiUrls.buildSignedUrl(ApiUrls.addVerifyingCertsUrl, storeId, gson.toJson(postCerts).toString());
			LogUtils.w("================" + submitCerts);
			ProgressDialogUtils.showLoading(context);
			HttpClient2.get2(submitCerts, new HttpCallback() {

				@Override
				public void onError(Exception e) {
					ProgressDialogUtils.dismissLoading();
					ToastUtils.show("上传失败");
				}

				@Override
				public void onSuccess(String json) {
					ProgressDialogUtils.dismissLoading();
					if (JsonResponseParser.isSuccess(json)) {
						loadCerts();
						ToastUtils.show("上传成功");
					} else {
						ToastUtils.show("上传失败");
					}
				}
			});
		}
	}

	/**
	 * The first pass stops at the first entry whose `img` is empty or null, or whose state is "2".
	 * So a footer-added entry with no image blocks submission until it gets an image or is
	 * deleted. The second pass requires at least one state "3" entry.
	 */
	private boolean validateCerts() {
		for (VerifyingCerts certs : certs) {
			if (TextUtils.isEmpty(certs.img)) {
				ToastUtils.show("请勿上传空白证书！");
				return false;
			}
			if ("2".equals(certs.state)) {
				ToastUtils.show("请勿上传未审核通过的证书！");
				return false;
			}
		}
		boolean isExistState3 = false;
		for (VerifyingCerts certs : certs) {
			if ("3".equals(certs.state)) {
				isExistState3 = true;
				break;
			}
		}
		if (!isExistState3) {
			ToastUtils.show("您未修改或上传新的证书！");
			return false;
		}
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only a picked file reaches `uploadImage`; any other result is left to `handleResult`.
		photoPicker.handleResult(requestCode, resultCode, data,
				new PhotoPicker.PhotoPickCallback() {

					@Override
					public void onPhotoPicked(File photoFile) {
						uploadImage(photoFile);
					}
				});
	}

	/**
	 * Asks the server to delete `certId` and removes the row locally only after the server reports
	 * success.
	 */
	private void deleteCert(final int index, String certId) {
		if (!NetworkUtils.isNetworkAvailable(context)) {
			ToastUtils.showRes(R.string.network_error);
			return;
		}
		String deleteCert = ApiUrls.buildSignedUrl(ApiUrls.deleteRejectedCertUrl, certId);
		LogUtils.w("================" + deleteCert);
		ProgressDialogUtils.showLoading(context);
		HttpClient2.get2(deleteCert, new HttpCallback() {

			@Override
			public void onError(Exception e) {
				ProgressDialogUtils.dismissLoading();
				ToastUtils.show("删除失败");
			}

			@Override
			public void onSuccess(String json) {
				ProgressDialogUtils.dismissLoading();
				if (JsonResponseParser.isSuccess(json)) {
					certs.remove(index);
					// The footer is removed and then added again, so it reappears if the 8-entry
					// cap had removed it. Removing it first keeps it from being added twice.
					certListView.removeFooterView(footerView);
					certListView.addFooterView(footerView);
					certAdapter.notifyDataSetChanged();
				} else {
					ToastUtils.show("删除失败");
				}
			}
		});
	}

	/**
	 * Uploads the file with `DownloadManager2.imDir` as the "type" parameter. Code "0" with a
	 * parsed body stores `imgUrl` on the entry at `currentIndex` and sets state "3", so
	 * `submitCerts` will include it. Codes "1" and "6" show a toast, and any other code shows
	 * nothing.
	 */
	private void uploadImage(File file) {
		ProgressDialogUtils.showLoading(activity, "提交中...");
		RequestParams params = new RequestParams();
		params.put("type", DownloadManager2.imDir);
		HttpClient2.upload(ApiUrls.getUploadImageBaseUrl(), file,
				params, new HttpCallback() {
					@Override
					public void onSuccess(String json) {
						ProgressDialogUtils.dismissLoading();
						LogUtils.e("result: " + json);
						String code = JsonResponseParser.getCode(json);
						switch (code) {
						case "0":
							BusinessPic business = JsonResponseParser.parse(json,
									BusinessPic.class);
							if (business != null) {
								certs.get(currentIndex).setImg(business.imgUrl);
								certs.get(currentIndex).setState("3");
								certAdapter.notifyDataSetChanged();
								ToastUtils.show("上传图片成功");
							}
							break;
						case "1":
							ToastUtils.show("参数错误");
							break;
						case "6":
							ToastUtils.show("数据库操作失败");
							break;
						}
					}

					@Override
					public void onError(Exception e) {
						ProgressDialogUtils.dismissLoading();
						ToastUtils.showRes(R.string.network_error);
					}
				});
	}

	/**
	 * A non-blank `certId` means the entry exists on the server, so deletion goes through
	 * `deleteCert`. A blank one was added locally through the footer and is dropped straight from
	 * the list.
	 */
	private void removeCert(final int index, VerifyingCerts certs) {
		if (!"".equals(certs.certId.trim())) {
			deleteCert(index, certs.certId);
		} else {
			this.certs.remove(index);
			certListView.removeFooterView(footerView);
			certListView.addFooterView(footerView);
			certAdapter.notifyDataSetChanged();
		}

	}
}
