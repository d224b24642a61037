/*
 * Lets the user search a store's drug catalogue and tick drugs to hand back to the calling screen.
 * onCreate reads how many drugs the caller already holds, then wires the search field and the
 * confirm button and binds ChooseDrugAdapter to drugList. Pressing Enter builds a signed URL from
 * the keyword and the stored store id and type. SearchCallback then refills drugList in place and
 * notifies the adapter. Confirm collects the checked entries, checks them against the limit of 10
 * together with addedNum, and returns them as the activity result.
 */
package com.zalnelix.phone.android.yaodian.message.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Selection;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.drug.entity.DrugList;
import com.zalnelix.phone.android.yaodian.message.adapter.ChooseDrugAdapter;
import com.zalnelix.phone.android.yaodian.message.entity.ChooseDrugData;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.util.StringUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ToastUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.NetworkUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.PrefsUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;

import java.util.ArrayList;
import java.util.List;

public class ChooseDrugActivity extends BaseActivity {

	private EditText searchEdit;
	private ListView listView;
	/**
	 * Passed to ChooseDrugAdapter once in setupAdapter and afterwards only refilled in place with
	 * clear and addAll, followed by notifyDataSetChanged.
	 */
	List<DrugList> drugList=new ArrayList<DrugList>();
	ChooseDrugAdapter adapter;
	private Context context;
	private Button confirmButton;
	private HttpHandler httpHandler;
	/**
	 * Drugs the caller already has, taken from the "size" extra and 0 when it is absent;
	 * confirmSelection adds it to the new selection before comparing with 10.
	 */
	private int addedNum=0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_drug);
		context=this;
		addedNum=getIntent().getIntExtra("size", 0);
		LogUtils.w("addedNum======"+addedNum);
		// initView must run first, because setupAdapter uses the listView it finds.
		initView();
		setupAdapter();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (httpHandler != null) {
			httpHandler.cancel();
		}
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

	protected void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm.isActive()) {
			imm.hideSoftInputFromWindow(getWindow().getDecorView()
					.getWindowToken(), 0);
		}
	}

	private void initView() {
		showBackButton();
		searchEdit = (EditText) findViewById(R.id.et_search);
		// Enter key starts the search
		searchEdit.setOnKeyListener(new View.OnKeyListener() {
			
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Only the key-down half of Enter starts a search, so one press does not run it
				// twice; other keys return false and reach the EditText as usual.
				if ((keyCode == KeyEvent.KEYCODE_ENTER)
						& (event.getAction() == KeyEvent.ACTION_DOWN)) {
					// True consumes the key event; on empty input onSearchSubmit returns false and
					// the Enter key is passed on.
					return onSearchSubmit();
				}
				return false;
			}
		});
		listView = (ListView)findViewById(R.id.list);  
		confirmButton = (Button) findViewById(R.id.bt_confirm);
		confirmButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				confirmSelection();
			}
		});
		resultLayout=findViewById(R.id.result_layout);
	}	
	
	/**
	 * Result container; it becomes visible only once a search returns at least one drug, and it
	 * stays visible after that.
	 */
	View resultLayout;
	
	private void confirmSelection() {
		// Each ticked drug gets a drug number of "1" before it is added, so the caller receives a
		// quantity of one per drug.
		ArrayList<DrugList> drugList2=new ArrayList<DrugList>();
		for (DrugList drugList : drugList) {
			if (drugList.isCheck) {
				drugList.setDrugNum("1");
				drugList2.add(drugList);
			}
		}

		// the already added items count towards the limit of 10
		if (drugList2.size()==0) {
			ToastUtils.show("您还没有选择药品");
		}else if (drugList2.size()+addedNum>10) {
			ToastUtils.show("用药单最多只能添加10件商品");
		}else{
			Intent intent=new Intent();
			// The declared ArrayList type selects the Serializable putExtra overload; the caller
			// reads the list back under "choosedDrug".
			intent.putExtra("choosedDrug", drugList2);
			setResult(RESULT_OK, intent);
			finish();
		}
	}

	private void setupAdapter() {
		adapter=new ChooseDrugAdapter(context, drugList);
		listView.setAdapter(adapter);
	}
	
	private boolean onSearchSubmit() {
		LogUtils.e("KEYCODE_ENTER=======");
		String keywords = searchEdit.getText().toString();
		// StringUtils.isValidString decides what counts as empty input; a rejected keyword shows a
		// toast and leaves the key event unconsumed.
		if (!StringUtils.isValidString(keywords, true)) {
			ToastUtils.show("搜索内容不能为空");
			return false;
		} else {
			hideKeyboard();
			// Puts the cursor at the end of the current text once the keyboard is hidden.
			Selection.setSelection(searchEdit.getText(), searchEdit.getText().toString().length());
			searchDrug(keywords);
		}
		return true;
	}

	void searchDrug(String keyword) {
		// Without a network the method returns before showLoading, so there is no loading state to
		// undo.
		if (!NetworkUtils.isNetworkAvailable(context)) {
			ToastUtils.showRes(R.string.network_error);
			return;
		}
		// Store id and type are read from preferences on every search, so the next search uses the
		// current store.
		String storeId = PrefsUtils.getString2("pref_user_storeid");
		String storeType = PrefsUtils.getString2("pref_user_storetype");
		String url = ApiUrls.buildSignedUrl(ApiUrls.storeDrugListUrl,
				keyword, storeId, storeType);
		LogUtils.w("============搜索药品的url"+url);
		showLoading();
		// The keyword is kept in the callback so that a retry from the error view repeats the same
		// search.
		HttpClient2.get2(url, new SearchCallback(this, keyword));
	}

	/**
	 * A static nested class that holds the activity explicitly. RetryListener reads its activity
	 * and keyword fields. The top-level SearchCallback in this package is a separate type.
	 */
	static class SearchCallback extends HttpCallback {

		final ChooseDrugActivity activity;
		final String keyword;

		SearchCallback(ChooseDrugActivity activity, String keyword) {
			this.activity = activity;
			this.keyword = keyword;
		}

		@Override
		public void onSuccess(String t) {
			activity.hideLoading();

			if (JsonResponseParser.isOk(t)) {
				ChooseDrugData searchResult = JsonResponseParser.parse(t,
						ChooseDrugData.class);
			
				// A successful reply with a null or empty list leaves the previous results and
				// their visibility unchanged.
				if (searchResult.drugList!=null&&searchResult.drugList.size()>0) {
					activity.resultLayout.setVisibility(View.VISIBLE);
					activity.drugList.clear();
					activity.drugList.addAll(searchResult.drugList);
					activity.adapter.notifyDataSetChanged();
				}
			} else {
				// Every failure code, "7" included, ends in showNoData.
				if(JsonResponseParser.getCode(t).equals("7")){
					activity.showNoData();
				}else {
					activity.showNoData();
				}
			}
		}

		@Override
		public void onError(Exception error) {
			activity.hideLoading();
			// The retry view gets a RetryListener, which calls searchDrug again with this
			// callback's keyword.
			activity.showNetworkError(new RetryListener(this));
		}

	}
}
