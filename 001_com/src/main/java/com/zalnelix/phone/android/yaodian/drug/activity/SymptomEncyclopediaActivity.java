/*
 * Shows symptom names from a local database in a letter-indexed list, with a side bar that jumps
 * to the position stored for a letter and a search box that shows a second list of matching names.
 * onCreate runs initView and then loadData, and loadData starts SymptomIndexTask. That task reads
 * the letter map off the UI thread, then builds the main list from getAllNames together with that
 * map. Each edit of the search box either hides the results panel or runs a fresh searchNames
 * query. A tap in either list goes through openSymptomDetail, which asks the server about the
 * symptom before opening its screen.
 */
package com.zalnelix.phone.android.yaodian.drug.activity;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.database.SymptomNameDatabase;
import com.zalnelix.phone.android.yaodian.drug.adapter.DbAdapter;
import com.zalnelix.phone.android.yaodian.drug.entity.IsWeiHuData;
import com.zalnelix.phone.android.yaodian.drug.widget.SideBar;
import com.zalnelix.phone.android.yaodian.drug.widget.SideBar.OnTouchingLetterChangedListener;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.ActivityLauncher;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.ProgressDialogUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.StringUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ToastUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;

import java.util.HashMap;
import java.util.Map;

public class SymptomEncyclopediaActivity extends BaseActivity {

	private SideBar SideBar;
	private TextView dialogView;
	private ListView listView = null;
	private DbAdapter adapter;
	/**
	 * Maps a side-bar letter to a list position. It stays empty until SymptomIndexTask replaces
	 * it, so side-bar touches before loading finishes do nothing.
	 */
	private Map<String, Integer> letterPositions = new HashMap<String, Integer>();
	/**
	 * Created in loadData and replaced again on every search in showSearchResults.
	 */
	private SymptomNameDatabase symptomNameDatabase;
	private EditText searchEditText;
	private DbAdapter searchAdapter;
	private ListView searchList;
	private View searchLayoutParent;
	/**
	 * Set to this in onCreate before initView and loadData, because the database, the adapters and
	 * the network callbacks all use it.
	 */
	private Context context;

	private void initView() {
		SideBar = (SideBar) findViewById(R.id.sidrbar);
		dialogView = (TextView) findViewById(R.id.dialog);
		SideBar.setTextView(dialogView);
		listView = (ListView) findViewById(R.id.list1);
		searchEditText = (EditText) findViewById(R.id.et_search);
		searchEditText.addTextChangedListener(textWatcher);
		searchEditText.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {

				// on Enter key press
				if (((keyCode == KeyEvent.KEYCODE_ENTER)
						& (event.getAction() == KeyEvent.ACTION_DOWN))) {
					LogUtils.w("KEYCODE_ENTER=======");
					// On Enter key-down with text that StringUtils.isValidString accepts, the
					// keyboard is hidden, the cursor moves to the end and true consumes the key.
					// The search itself already runs from textWatcher. For blank text a toast is
					// shown and false lets the key pass on.
					if (StringUtils.isValidString(
							searchEditText.getText().toString(), true)) {
						hideKeyboard();
						Selection.setSelection(searchEditText
								.getText(), searchEditText.getText().toString()
								.length());
						return true;
					} else {
						ToastUtils.show("搜索内容不能为空");
						hideKeyboard();
					}

				}
				return false;

			}
		});
		searchEditText.setHint("输入症状");
		searchLayoutParent = findViewById(R.id.search_layout_parent);
		searchList = (ListView) findViewById(R.id.list_search);
	}

	/**
	 * Created as a field initializer, so it already exists when initView attaches it.
	 * afterTextChanged works on the trimmed text: all-whitespace hides the results, and " 头 "
	 * searches for "头".
	 */
	private TextWatcher textWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			if ("".equals(searchEditText.getText().toString().trim())) {
				LogUtils.w("afterTextChanged=====0");
				hideSearchResults();
			} else {
				LogUtils.w("afterTextChanged=====>0");
				LogUtils.w("keyword"
						+ searchEditText.getText().toString().trim());
				showSearchResults(searchEditText.getText().toString().trim());
			}

		}
	};

	private void loadData() {
		// The listener reads the letterPositions field on each touch, so it picks up the map
		// assigned later in onPostExecute.
		SideBar.setOnTouchingLetterChangedListener(new OnTouchingLetterChangedListener() {
			@Override
			public void onTouchingLetterChanged(String s) {
				// The side-bar letter is looked up in letterPositions (the capitals of
				// getLetterCounts). A letter with no entry, such as "#", is ignored.
				Integer position = letterPositions.get(s);
				if (position != null) {
					listView.setSelection(position);
				}
			}
		});
		symptomNameDatabase = new SymptomNameDatabase(context);
		new SymptomIndexTask().execute();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.drug_activity_symptom_encyclopedia);

		context = this;
		showTitle(getResources().getString(R.string.drug_block6));
		showBackButton();

		initView();
		loadData();

	}

	/**
	 * Loads the letter map in the background and then builds the main list. A new instance is
	 * created for each retry because an AsyncTask can only be executed once.
	 */
	class SymptomIndexTask extends AsyncTask<Void, Void, Map> {
		@Override
		protected Map doInBackground(Void... params) {

			symptomNameDatabase.getDatabase();
			return symptomNameDatabase.getLetterCounts();

		}

		@Override
		protected void onPreExecute() {
			// The list and side bar stay hidden while the index loads.
			showLoading();
			listView.setVisibility(View.GONE);
			SideBar.setVisibility(View.GONE);
		}

		@Override
		protected void onPostExecute(Map result) {
			super.onPostExecute(result);
			hideLoading();

			// A null or empty map is treated as a load failure. The error view's retry starts a
			// fresh task.
			if (result == null || result.size() == 0) {
				SideBar.setVisibility(View.GONE);
				showNetworkError(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						new SymptomIndexTask().execute();
					}
				});
				return;
			}
			letterPositions = result;
			// The adapter gets both the full name cursor and the letter map.
			Cursor cursor = symptomNameDatabase.getAllNames();
			adapter = new DbAdapter(context, cursor, letterPositions);
			listView.setAdapter(adapter);
			listView.setVisibility(View.VISIBLE);
			adapter.setClickListener(new DbAdapter.OnCursorClickListener() {

				@Override
				public void onCursorClick(Cursor cursor) {
					// Column 0 is passed as the symptom id and column 1 as its name.
					openSymptomDetail(cursor.getString(0), cursor.getString(1));
				}
			});
			SideBar.setVisibility(View.VISIBLE);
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
		// Hides the keyboard through the decor view's window token, so it works whichever view has
		// focus.
		if (imm.isActive()) {
			View v = getWindow().getDecorView();
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0); // 隐藏键盘
		}
	}

	public void hideSearchResults() {

		searchLayoutParent.setVisibility(View.GONE);
	}

	/**
	 * Builds a signed URL from the symptom id and "2", then shows a progress dialog until the
	 * reply. If the reply is not ok, the dialog closes and nothing opens. A failed request shows a
	 * toast.
	 */
	private void openSymptomDetail(String symptomId, final String symptomName) {
		final String url = ApiUrls.buildSignedUrl(ApiUrls.checkWeihuUrl,
				symptomId, "2");
		LogUtils.w("=========" + url);
		ProgressDialogUtils.showLoading(context);
		HttpClient2.get2(url, new HttpCallback() {

			@Override
			public void onSuccess(String content) {
				ProgressDialogUtils.dismissLoading();
				 if(JsonResponseParser.isOk(content)){

     				AnalyticsTracker.onEventNoop(context, "症状点击量", symptomName);
     				IsWeiHuData isWeiHu = JsonResponseParser.parse(content,
     						IsWeiHuData.class);

     				// The detail screen's flag is true only when isWeiHu equals "1".
     				if("1".equals(isWeiHu.weiHuInfo.isWeiHu)){
     					ActivityLauncher.openSymptom(context, symptomId, symptomName,true);
     				}else{
     					ActivityLauncher.openSymptom(context, symptomId, symptomName,false);
     				}
                 }
			}

			@Override
			public void onError(Exception e) {
				ProgressDialogUtils.dismissLoading();
				ToastUtils.show("请检查网络是否连接正常！");

			}
		});
	}

	/**
	 * 显示搜索结果
	 */
	public synchronized void showSearchResults(String keyword) {

		// Each call records the keyword, makes the panel visible, opens a new SymptomNameDatabase
		// and sets a new adapter, so every text change gives a fresh result list.
		AnalyticsTracker.onEventNoop(context, "症状搜索框点击量", keyword);
 		searchLayoutParent.setVisibility(View.VISIBLE);
		symptomNameDatabase = new SymptomNameDatabase(context);
		Cursor cursor = symptomNameDatabase.searchNames(keyword);
		searchAdapter = new DbAdapter(context, cursor);
		searchList.setAdapter(searchAdapter);

		searchAdapter.setClickListener(new DbAdapter.OnCursorClickListener() {

			@Override
			public void onCursorClick(Cursor cursor) {
				openSymptomDetail(cursor.getString(0), cursor.getString(1));
			}
		});
	}

}
