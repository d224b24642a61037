/*
 * Shows one hospital's details, fetched by the id in the launching intent, and lets the user add
 * or remove that hospital as a favourite. onCreate binds the views and then calls loadHospital.
 * HospitalDetailCallback stores the reply in hospital and calls showHospital, which fills the rows
 * and reads the server's favourite flag into isFav. A tap on the favourite row either toggles at
 * once or first opens the login page, whose successful return repeats the toggle. The favourite
 * callbacks then call setFavorite, which keeps isFav, the icon and the shown count in step with
 * each other.
 */
package com.zalnelix.phone.android.yaodian.drug.activity;

import com.zalnelix.phone.android.yaodian.drug.entity.HospitalInfoData;
import com.zalnelix.phone.android.yaodian.me.activity.LoginActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.ActivityLauncher;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.drug.entity.Hospital;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.common.FavoriteApi;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.util.LoadingDialog;
import com.zalnelix.phone.android.yaodian.pubblico.util.FormatUtils;

/**
 * 医院详情页
 */
public class HospitalDetailActivity extends BaseActivity {

	private HttpUtils httpUtils = new HttpUtils();
	/**
	 * Read once from the "id" extra in onCreate and sent with both the detail request and the
	 * favourite requests.
	 */
	private String hospitalId;
	/**
	 * Null until a detail reply parses. While it is null, showHospital draws nothing and
	 * setFavorite changes only the flag and the icon.
	 */
	Hospital hospital;
	Context context;
	private int[] favIcons = { 2130837939, 2130837939,
			R.drawable.icon_navbar_fav_collected };
	private String[] menuItems = { "分享", "点评", "我要报错" };
	/**
	 * Boxed flag that toggleFavorite reads to choose between adding and removing. showHospital
	 * sets it from the server flag, and setFavorite sets it after each confirmed change.
	 */
	Boolean isFav = false;
	ImageView favIcon;
	TextView favCountView;
	private TextView hospitalNameView;
	private TextView routeView;
	private View routeLayout;
	private View favLayout;

	/**
	 * Must run after setContentView, because findViewById searches the inflated layout. The
	 * information block is made visible here whether or not data ever arrives.
	 */
	private void initViews() {
		favLayout = findViewById(R.id.fav_layout);
		hospitalNameView = (TextView) findViewById(R.id.tv_common_list_one);
		favCountView = (TextView) findViewById(R.id.tv_common_list_two);
		routeView = (TextView) findViewById(R.id.tv_route);
		routeLayout = findViewById(R.id.route_layout);
		findViewById(R.id.information_layout).setVisibility(View.VISIBLE);
		favIcon = (ImageView) findViewById(R.id.img_hospital_fav);
		
	}

	/**
	 * Sends the request opposite to the current isFav: a favourite is removed, anything else is
	 * added. isFav is not changed here; it flips only when the matching callback gets an ok reply,
	 * so a failed request leaves the page as it was. The request carries the inherited userId.
	 */
	final void toggleFavorite() {
		LoadingDialog.showLoading(this);
		if (isFav) {
			FavoriteApi.cancelCollectStore(hospitalId, "hospital", userId,
					new HospitalUnfavoriteCallback(this));
		} else {
			FavoriteApi.collectStore(hospitalId, "hospital", userId,
					new HospitalFavoriteCallback(this));
		}

	}

	/**
	 * Builds the signed detail URL from the hospital id and the user id, then shows the page's
	 * loading state. HospitalDetailCallback hides that state on either outcome. The network-error
	 * view also uses this method as its retry action.
	 */
	final void loadHospital() {
		String url = ApiUrls.buildSignedUrl(ApiUrls.hospitalDetailUrl, hospitalId, userId);
		LogUtils.e("=========" + url);
		showLoading();
		HttpClient2.get2(url, new HospitalDetailCallback(this));

	}

	final void showHospital() {
		if (hospital != null) {
			// A missing route hides the whole route row instead of showing an empty label.
			if(TextUtils.isEmpty(hospital.zenmozou)){
				routeLayout.setVisibility(View.GONE);
			}else{
				routeView.setText("乘车路线 : " +   hospital.zenmozou);
			}
			 
			hospitalNameView.setText(hospital.hospitalName);
			favCountView.setText(formatFavNum(hospital.favNum));

			TextView addressView = (TextView) findViewById(R.id.et_yzm);
			View telLayout = findViewById(R.id.tel_layout);
			TextView telView = (TextView) findViewById(R.id.iv_sharebtn_pyq);

			// This is the only place the favourite row gets a listener, so taps made before the
			// detail arrives do nothing.
			findViewById(R.id.fav_layout).setOnClickListener(
					new HospitalFavoriteClickListener(this));
 
			// An empty address leaves the text the layout gave the view.
			if (!TextUtils.isEmpty(hospital.hospitalAddress)) {
				addressView.setText(hospital.hospitalAddress);
			}

			// The phone row is shown and tappable only when a number exists.
			// HospitalTelClickListener reads the number at tap time.
			if (!TextUtils.isEmpty(hospital.hospitalTel)) {
				telView.setText(hospital.hospitalTel);
				telLayout.setVisibility(View.VISIBLE);
				telLayout.setOnClickListener(new HospitalTelClickListener(this));
			} else {
				telLayout.setVisibility(View.GONE);
			}

			// Only the exact string "1" counts as a favourite. Null or any other value, such as
			// "0" or "true", means not a favourite.
			if (hospital.IsFav != null && hospital.IsFav.equals("1")) {
				isFav = true;
			} else {
				isFav = false;
			}

			if (isFav) {
				favIcon.setImageResource(R.drawable.fav_collect_bg);
				favIcon.setVisibility(View.VISIBLE);
			} else {
				favIcon.setImageResource(R.drawable.bg_fav_normal);
				favIcon.setVisibility(View.VISIBLE);
			}

		}

	}

	/**
	 * Puts the count label in front of FormatUtils.formatCount's rendering of the raw string. Used
	 * both on first display and after each toggle.
	 */
	public String formatFavNum(String favNum) {
		return "收藏数 " + FormatUtils.formatCount(favNum);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 1001 is the login request that HospitalFavoriteClickListener starts. getUserId2 runs
		// before toggleFavorite, which sends userId, so the retried toggle follows the login. A
		// cancelled login changes nothing.
		if (requestCode == 1001 && resultCode == RESULT_OK) {
			getUserId2();
			toggleFavorite();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		context = this;
		ViewUtils.inject(this);
		setContentView(R.layout.activity_hospital_detail);
		showTitle("医院详情");

		showBackButton();

		// If the extra is absent, hospitalId stays null and is passed to buildSignedUrl unchanged.
		hospitalId = getIntent().getStringExtra("id");
		initViews();
		// initViews must come before loadHospital, because the reply's handler writes into the
		// views that initViews looks up.
		loadHospital();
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

	// The request and click classes below stand for the lost ones of the same names.

	/** The hospital's detail: kept and shown. */
	static class HospitalDetailCallback extends HttpCallback {
		final HospitalDetailActivity activity;

		HospitalDetailCallback(HospitalDetailActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onSuccess(String response) {
			// Loading is hidden before the reply is checked, so neither outcome leaves it showing.
			activity.hideLoading();
			if (JsonResponseParser.isOk(response)) {
				HospitalInfoData data = JsonResponseParser.parse(response, HospitalInfoData.class);
				// If parsing yields nothing, hospital is cleared to null and showHospital then
				// draws nothing.
				activity.hospital = data == null ? null : data.hospitalInfo;
				activity.showHospital();
			} else {
				activity.showNoData();
			}
		}

		@Override
		public void onError(Exception ex) {
			activity.hideLoading();
			// The retry repeats the whole detail request, including showing the loading state.
			activity.showNetworkError(new View.OnClickListener() {
				public void onClick(View v) {
					activity.loadHospital();
				}
			});
		}
	}

	/** Marks the hospital a favourite once the reply says so: the icon and the count follow. */
	static class HospitalFavoriteCallback extends HttpCallback {
		final HospitalDetailActivity activity;

		HospitalFavoriteCallback(HospitalDetailActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onSuccess(String response) {
			// Dismisses the dialog that toggleFavorite opened, on every outcome. A reply that is
			// not ok changes nothing.
			LoadingDialog.dismissLoading();
			if (JsonResponseParser.isOk(response)) {
				activity.setFavorite(true);
			}
		}

		@Override
		public void onError(Exception ex) {
			LoadingDialog.dismissLoading();
		}
	}

	/** Takes the hospital out of the favourites once the reply says so. */
	static class HospitalUnfavoriteCallback extends HttpCallback {
		final HospitalDetailActivity activity;

		HospitalUnfavoriteCallback(HospitalDetailActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onSuccess(String response) {
			LoadingDialog.dismissLoading();
			if (JsonResponseParser.isOk(response)) {
				activity.setFavorite(false);
			}
		}

		@Override
		public void onError(Exception ex) {
			LoadingDialog.dismissLoading();
		}
	}

	/** The favourite state shown: icon, flag and the count one up or down. */
	void setFavorite(boolean favorite) {
		isFav = favorite;
		favIcon.setImageResource(favorite ? R.drawable.fav_collect_bg : R.drawable.bg_fav_normal);
		if (hospital != null) {
			// A missing or non-numeric count is taken as 0 before the step. For example, "12"
			// becoming a favourite gives 13, while "1.2k" being removed gives 0 + -1 = -1.
			int count = (hospital.favNum != null && hospital.favNum.matches("\\d+") ? Integer.parseInt(hospital.favNum) : 0)
					+ (favorite ? 1 : -1);
			// Clamped so the count never goes below 0: the -1 from that example is stored and
			// shown as "0".
			hospital.favNum = String.valueOf(Math.max(count, 0));
			favCountView.setText(formatFavNum(hospital.favNum));
		}
	}

	/** The favourite row: logged out, the login page first (request 1001 toggles on return). */
	static class HospitalFavoriteClickListener implements View.OnClickListener {
		final HospitalDetailActivity activity;

		HospitalFavoriteClickListener(HospitalDetailActivity activity) {
			this.activity = activity;
		}

		public void onClick(View v) {
			// When the login check fails, the toggle waits for onActivityResult.
			if (activity.isLoggedIn()) {
				activity.toggleFavorite();
			} else {
				activity.startActivityForResult(new Intent(activity, LoginActivity.class), 1001);
			}
		}
	}

	/** The phone row dials the hospital. */
	static class HospitalTelClickListener implements View.OnClickListener {
		final HospitalDetailActivity activity;

		HospitalTelClickListener(HospitalDetailActivity activity) {
			this.activity = activity;
		}

		public void onClick(View v) {
			// The number comes from the hospital currently shown. This listener is attached only
			// when that number is non-empty.
			ActivityLauncher.dialPhone(activity, activity.hospital.hospitalTel);
		}
	}
}
