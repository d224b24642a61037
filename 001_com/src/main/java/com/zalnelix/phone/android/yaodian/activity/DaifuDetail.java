/*
 * Shows one doctor's detail page: seven labeled text rows and, when the network is up, a share bar
 * plus a bottom bar for collect, like and share. The doctor's map comes from one of two places. If
 * the intent's "from" is "favor", the map passed in as "data" is used. Otherwise
 * DaifuDetailLoadTask fetches it by the intent's "id" while a loading dialog shows. Both paths end
 * in showDoctorInfo. onCreate also starts DaifuRecordTask to report the view in the background and
 * sends an EventHook event. Successful login results in onActivityResult go to the DetailAction
 * that showDoctorInfo builds.
 */
package com.zalnelix.phone.android.yaodian.activity;

import android.os.AsyncTask;
import android.widget.Toast;
import com.zalnelix.phone.android.yaodian.helper.LoadTask;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.zalnelix.phone.android.pull.common.EventHook;
import com.zalnelix.phone.android.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.pubblico.business.AppBusiness;
import com.zalnelix.phone.android.pubblico.business.DetailAction;
import com.zalnelix.phone.android.pubblico.business.DetailHtmlRenderer;
import com.zalnelix.phone.android.yaodian.pubblico.util.NetworkUtils;
import com.zalnelix.phone.android.pubblico.util.PrefUtils;
import com.zalnelix.phone.android.pubblico.entity.DetailActionlEntity;
import com.zalnelix.phone.android.pubblico.entity.DetailActionlEntity.DataType;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.YaodianManager;
import com.zalnelix.phone.android.yaodian.business.DaifuFavorBusiness;

import java.text.MessageFormat;
import java.util.HashMap;

/**
 * 大夫详情
 */
public class DaifuDetail extends BaseActivity{

	/**
	 * DaifuDetailLoadTask shows this before the fetch and dismisses it when the result arrives.
	 * onDestroy dismisses it and sets it to null if it is still showing, which is why loaded
	 * checks for null.
	 */
	AlertDialog loadingDialog;
	/**
	 * The doctor's fields keyed by name (id, name, keshi, collect_count and so on). It must be set
	 * before showDoctorInfo runs, because the share link is built from its "id".
	 */
	HashMap doctorData;
	String doctorId;
	private String title;
	/**
	 * The bar view AppBusiness creates for this doctor; it is added to R.id.detail_holder only
	 * when the network is available.
	 */
	private View shareView;
	private DaifuFavorBusiness favorBusiness;
	private DetailAction detailAction;
	
	private AppBusiness shareBar;
	
	YaodianManager yaodianManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detail_item);
		this.setTitle2("大夫详情");
		yaodianManager = YaodianManager.getInstance(this);
		favorBusiness = new DaifuFavorBusiness(this);
		// setCancelable(true) lets the user dismiss the dialog; nothing here stops the load task
		// when that happens.
		loadingDialog = new AlertDialog.Builder(this).setTitle("提示").setMessage("加载详细信息...")
		.setCancelable(true).create();
		shareBar = AppBusiness.getInstance(this);

		if(title != null && title.length() > 0) {
			this.setTitle2(title);
		}
		// The favor path uses the map carried in the intent and makes no fetch; any other "from"
		// value, or none, loads the doctor by the "id" extra.
		if(getIntent().getStringExtra("from") != null && getIntent().getStringExtra("from").length() > 0
				&& getIntent().getStringExtra("from").equals("favor")) {// 来自于我的收藏
			doctorData = (HashMap)getIntent().getSerializableExtra("data");
			if(favorBusiness.isFavorite((String)doctorData.get("id"))) {
			}
			shareView = shareBar.createBar(getString(R.string.app_name), "daifu", (String)doctorData.get("id"));
			showDoctorInfo(doctorData);
		} else {
			doctorId = getIntent().getStringExtra("id");
			shareView = shareBar.createBar(getString(R.string.app_name), "daifu", doctorId);
			if(favorBusiness.isFavorite(doctorId)) {
			}			
			
			// Runs asynchronously; showDoctorInfo is called from its loaded callback once the
			// result arrives.
			new DaifuDetailLoadTask(this).execute();
		}
		this.onAttachContext(this);
		initBackButton();
		shareBar.refresh();
		// The order is user id, doctor id, the kind "doctor", then the intent's "name", which
		// DaifuRecordTask passes to recordView as given.
		String[] params = new String[]{userId, doctorId, "doctor", getIntent().getStringExtra("name")};
		new DaifuRecordTask(this).execute(params);
		
		EventHook.getInstance(this).sendEventMsg("医院搜索-按科室-推荐大夫名称记录",
				PrefUtils.getString(this, "pref_user_login_userid", ""), title);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}
	
	/**
	 * Show doctor information
	 * @param map doctor data
	 */
	private void showDoctorInfo(HashMap map) {
		// Each call fills one title/value pair of detail_item by its three view ids; rows go in
		// fixed order from name to introduction.
		DetailHtmlRenderer.renderRow(R.id.detail_text_title_1, R.id.detail_text_value_1, R.id.detail_row_1, "医生名字"
				, (String)map.get("name"), DaifuDetail.this);
		
		DetailHtmlRenderer.renderRow(R.id.detail_text_title_2, R.id.detail_text_value_2, R.id.detail_row_2, "所在科室"
				, (String)map.get("keshi"), DaifuDetail.this);
		
		DetailHtmlRenderer.renderRow(R.id.detail_text_title_3, R.id.detail_text_value_3, R.id.detail_row_3, "医生职称"
				, ((String)map.get("zhicheng")), DaifuDetail.this);
		
		DetailHtmlRenderer.renderRow(R.id.detail_text_title_4, R.id.detail_text_value_4, R.id.detail_row_4, "医生擅长"
				, ((String)map.get("shanchang")), DaifuDetail.this);
		
		DetailHtmlRenderer.renderRow(R.id.detail_text_title_5, R.id.detail_text_value_5, R.id.detail_row_5, "医院地址"
				, (String)map.get("yydizhi"), DaifuDetail.this);
		
		DetailHtmlRenderer.renderRow(R.id.detail_text_title_6, R.id.detail_text_value_6, R.id.detail_row_6, "行车路线"
				, (String)map.get("yyzenmezou"), DaifuDetail.this);
		
		DetailHtmlRenderer.renderRow(R.id.detail_text_title_7, R.id.detail_text_value_7, R.id.detail_row_7, "医生简介"
				, (String)map.get("jianjie"), DaifuDetail.this);

		// Without a network the share bar, bottom action bar and collect area stay hidden and only
		// the text rows show.
		if(NetworkUtils.isNetworkAvailable(this)) {
			//有网络收藏栏可见
			shareBar.setVisible(true);
			
			ViewGroup shareHolder =  (ViewGroup)findViewById(R.id.detail_holder);
			shareHolder.addView(shareView);
			shareHolder.invalidate();
			HashMap data = new HashMap();
			data.put("indexid", "daifu");
			data.put("itemid", map.get("id"));
			data.put("data", "");
			data.put("action", "share");
			data.putAll(buildUserParams());// 收藏、喜欢操作添加用户信息
			detailAction = new DetailAction(this);
			detailAction.showBottomBar();
			// Only the exact string "1" counts as collected or liked; any other value or a missing
			// key gives false.
			detailAction.setCollected("1".equals(map.get("is_collect")));
			detailAction.setLiked("1".equals(map.get("is_like")));
			DetailActionlEntity entity = new DetailActionlEntity();
			entity.setId((String) map.get("id"));
			entity.setType(DataType.DOCTOR);
			// collect_count and like_count must be numeric strings, since Integer.parseInt throws
			// on null or non-numeric text; "12" gives 12.
			entity.setCollectCount(Integer.parseInt((String) map.get("collect_count")));
			entity.setLikeCount(Integer.parseInt((String) map.get("like_count")));
			entity.setShareTitle("全国的好医生竟然都能查到！");
			entity.setShareContent("在#掌上药店#发现附近的" + ((String) map.get("keshi")) + "里有位名气挺大的" + ((String) map.get("name")) + "医生!");
			// MessageFormat puts the id into {0} of daifu_share_url; the id is read from
			// doctorData, not map, so doctorData must already hold this doctor.
			entity.setShareUrl(MessageFormat.format(getString(R.string.daifu_share_url), doctorData.get("id")));// 大夫分享链接
			entity.setShareImage("");
			detailAction.setEntity(entity);

			// Copies the share data and changes only the action to "look" before handing it to the
			// share bar.
			HashMap likeData = new HashMap();
			likeData.putAll(data);
			likeData.put("action", "look");
			shareBar.setActionData(likeData);
			shareBar.setShareTitle((String)map.get("name"));			
			
			findViewById(R.id.detail_collect_l).setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only successful results reach the DetailAction, which is created only in the network
		// branch of showDoctorInfo.
		if (resultCode == Activity.RESULT_OK) {
			this.detailAction.handleLoginResult(requestCode);
		}
	}

	/** Loads the doctor by id, then shows them. */
	static class DaifuDetailLoadTask extends LoadTask.Record {
		private final DaifuDetail activity;

		DaifuDetailLoadTask(DaifuDetail activity) {
			super(activity, "doctor_detail");
			this.activity = activity;
		}

		@Override
		protected void onPreExecute() {
			activity.loadingDialog.show();
		}

		@Override
		protected Object[] query(Object[] args) {
			// Key then value: the doctor id that onCreate set from the intent before starting this
			// task.
			return new Object[] { "id", activity.doctorId };
		}

		@Override
		protected void loaded(HashMap result) {
			if (activity.loadingDialog != null) {
				activity.loadingDialog.dismiss();
			}
			// On a null result a network-error toast shows and the rows stay empty.
			if (result == null) {
				Toast.makeText(activity, R.string.network_error, Toast.LENGTH_SHORT).show();
				return;
			}
			// Stored before rendering, because showDoctorInfo builds the share link from
			// doctorData.
			activity.doctorData = result;
			activity.showDoctorInfo(result);
		}
	}

	/** The user's view of the doctor (user, doctor id, kind, name), reported in the background. */
	static class DaifuRecordTask extends AsyncTask<String, Void, Void> {
		private final DaifuDetail activity;

		DaifuRecordTask(DaifuDetail activity) {
			this.activity = activity;
		}

		@Override
		protected Void doInBackground(String... params) {
			// Runs off the UI thread; params follow the array built in onCreate: user id, doctor
			// id, kind, name.
			activity.shareBar.recordView(params[0], params[1], params[2], params[3]);
			return null;
		}
	}
}
