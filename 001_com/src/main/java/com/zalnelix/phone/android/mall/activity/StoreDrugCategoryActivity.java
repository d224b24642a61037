/*
 * Lists drug classes for a store and opens the goods of the chosen class. onCreate reads the store
 * id and name from the intent, then loadCategories sends a request whose reply
 * CategoryLoadCallback parses into categories. The callback builds a DrugTypeAdapter over that
 * same list. It also sets a click handler that starts DrugShopList with the store id plus the
 * chosen class's id and name.
 */
package com.zalnelix.phone.android.mall.activity;

import com.zalnelix.phone.android.mall.R;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zalnelix.phone.android.pubblico.activity.BaseActivity;

import java.util.ArrayList;

public class StoreDrugCategoryActivity extends BaseActivity {
	LinearLayout topLayout;
	ViewGroup backArea;
	ListView categoryList;
	DrugTypeAdapter categoryAdapter;
	/**
	 * Holds one Map per class parsed from the reply's list; the adapter and the click handler both
	 * read this list by position.
	 */
	ArrayList categories = new ArrayList();
	public static String storeId;
	private View headerView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.drug_type_main);
		initLogTag();
		loadData();
	}

	private void initLogTag() {
		initBackButton();
	    Intent intent=getIntent();
	    // storeId is static and is overwritten each time this screen is created; a class's row
	    // takes the store from this screen's own intent.
	    storeId=intent.getStringExtra("storeId");
	     setTitle2(intent.getStringExtra("StoreName"));
		topLayout = (LinearLayout) findViewById(R.id.topLayout);
		backArea = (ViewGroup) findViewById(R.id.backArea);
		// Tapping the back area finishes the screen.
		backArea.setOnClickListener(new BackClickListener3(this));
		categoryList = (ListView) findViewById(R.id.drugTypeList);
	}
	
	final void loadData() {
		loadCategories();
	}

	/**
	 * The request carries no store id; the store is applied only when a class is opened.
	 */
	private void loadCategories() {
		String url = "http://phone.store.example/yaodian.php?mod=drug_type";
		sendRequest(url, new CategoryLoadCallback(this));
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}


	/** The drug classes: a class's row with its name. */
	static class DrugTypeAdapter extends android.widget.BaseAdapter {
		private final android.content.Context context;
		private final java.util.List types;

		DrugTypeAdapter(android.content.Context context, java.util.List types) {
			this.context = context;
			this.types = types;
		}

		@Override
		public int getCount() {
			return types.size();
		}

		@Override
		public Object getItem(int position) {
			return types.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses the recycled row when given, otherwise inflates the platform's one-line item;
			// a class with no name key shows "null", because String.valueOf turns null into that
			// text.
			View row = convertView != null ? convertView
					: android.view.LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
			((android.widget.TextView) row.findViewById(android.R.id.text1)).setText(String.valueOf(((java.util.Map) types.get(position)).get("name")));
			return row;
		}
	}

	static class BackClickListener3 implements View.OnClickListener {
		private final StoreDrugCategoryActivity activity;

		BackClickListener3(StoreDrugCategoryActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.finish();
		}
	}

	/** The drug classes (mod=drug_type): listed; a class opens the store's goods of that class. */
	static class CategoryLoadCallback extends com.jalbenia.android.frame.http.AjaxCallBack<String> {
		private final StoreDrugCategoryActivity activity;

		CategoryLoadCallback(StoreDrugCategoryActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onSuccess(String reply) {
			// Clearing first makes a repeated reply replace the list rather than append to it.
			activity.categories.clear();
			activity.categories.addAll(com.zalnelix.phone.android.pubblico.util.JsonUtil.getDataList(reply, "list"));
			activity.categoryAdapter = new DrugTypeAdapter(activity, activity.categories);
			activity.categoryList.setAdapter(activity.categoryAdapter);
			activity.categoryList.setOnItemClickListener((parent, view, position, id) -> {
				java.util.Map type = (java.util.Map) activity.categories.get(position);
				// The store id is read again from this activity's intent; cid and cname pass
				// through String.valueOf, so missing keys arrive as "null".
				activity.startActivity(new android.content.Intent(activity, DrugShopList.class).putExtra("id", activity.getIntent().getStringExtra("storeId"))
						.putExtra("cid", String.valueOf(type.get("id"))).putExtra("cname", String.valueOf(type.get("name"))));
			});
		}

		@Override
		public void onFailure(Throwable t, int errorNo, String strMsg) {
			// Any failure only shows a toast, and the list keeps whatever it held before.
			activity.showShortToast("网络错误，请重试");
		}
	}
}
