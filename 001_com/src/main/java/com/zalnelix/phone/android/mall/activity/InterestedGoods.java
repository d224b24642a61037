/*
 * Pages through goods suggested for an order. The "order_sn" and "type" extras plus goods.size()
 * are formatted into INTERESTED_GOODS_URL. Each LoadInterestedGoodsTask appends one page and sets
 * the footer to more or end. InterestedScrollListener starts the next page only when no load is
 * running, the footer is in its touch state and the list end is visible. The title depends on the
 * type: "commend" or "class".
 */
package com.zalnelix.phone.android.mall.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zalnelix.phone.android.mall.R;
import com.zalnelix.phone.android.mall.business.MallRequests;
import com.zalnelix.phone.android.pubblico.util.UrlFormatter;
import com.zalnelix.phone.android.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.pubblico.adapter.BaseListAdapter2;
import com.zalnelix.phone.android.pubblico.util.StringUtils;
import com.zalnelix.phone.android.pubblico.views.FooterView;

import java.util.ArrayList;
import java.util.HashMap;

public class InterestedGoods extends BaseActivity {
	BaseListAdapter2 adapter;
	ArrayList goods = new ArrayList();
	FooterView footer;
	boolean loading = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shop_list);
		initLogTag();
	}
	private void initLogTag() {
		showMainLayout();
		initBackButton();
		onAttachContext(this);
		ListView listView = (ListView) findViewById(R.id.list_view);
		footer = FooterView.getInstance();
		adapter = new InterestedGoodsAdapter(this ,this, goods);
		listView.setCacheColorHint(0);
		listView.addFooterView(footer.createView(this));
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new InterestedItemClickListener(this));
		listView.setOnScrollListener(new InterestedScrollListener(this));
		// A missing or empty type, or any other value, leaves the title unset.
		if(!StringUtils.isEmpty(getIntent().getStringExtra("type"))){
			if("commend".equals(getIntent().getStringExtra("type"))){
				setTitle2("推荐商品");
			}else if("class".equals(getIntent().getStringExtra("type"))){
				setTitle2("推荐同类商品");
			}
		}
		new LoadInterestedGoodsTask(this).execute();
	}
		

	/**
	 * Placeholders {0}, {1} and {2} are filled by UrlFormatter.format with the order number, the
	 * type and the current goods count.
	 */
	public static final String INTERESTED_GOODS_URL = "http://phone.shop.example/yaodian.php?mod=interested_goods&order_sn={0}&type={1}&start={2}";

	/** The goods with their pictures. */
	static class InterestedGoodsAdapter extends BaseListAdapter2 {
		InterestedGoodsAdapter(InterestedGoods activity, Context context, ArrayList goods) {
			super(activity, context, goods);
			setImageMode(true);
		}

		@Override
		protected View makeView(int position, View convertView, ViewGroup parent) {
			return goodsRow(convertView, parent, (HashMap) items.get(position));
		}
	}

	/** A goods opens its page. */
	static class InterestedItemClickListener implements AdapterView.OnItemClickListener {
		private final InterestedGoods activity;

		InterestedItemClickListener(InterestedGoods activity) {
			this.activity = activity;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Positions past the goods belong to the footer and are ignored.
			if (position < activity.goods.size()) {
				HashMap item = (HashMap) activity.goods.get(position);
				Intent intent = new Intent(activity, DrugShopDetail.class);
				// The casts assume String ids.
				intent.putExtra("id", (String) item.get("store_id"));
				intent.putExtra("goods_id", (String) item.get("goods_id"));
				activity.startActivity(intent);
			}
		}
	}

	/** Scrolled to the end: the next page. */
	static class InterestedScrollListener implements AbsListView.OnScrollListener {
		private final InterestedGoods activity;

		InterestedScrollListener(InterestedGoods activity) {
			this.activity = activity;
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
		}

		@Override
		public void onScroll(AbsListView view, int first, int visible, int total) {
			// Example: not loading, footer in STATE_ON_TOUCH, first 8 + visible 5 >= total 13, so
			// the next page loads.
			if (!activity.loading && activity.footer.getState() == FooterView.STATE_ON_TOUCH && first + visible >= total) {
				new LoadInterestedGoodsTask(activity).execute();
			}
		}
	}

	/** Loads the next page of goods like the order's ("commend") or of its kind ("class"). */
	static class LoadInterestedGoodsTask extends AsyncTask<Void, Void, ArrayList> {
		private final InterestedGoods activity;

		LoadInterestedGoodsTask(InterestedGoods activity) {
			this.activity = activity;
		}

		@Override
		protected void onPreExecute() {
			// Set on the UI thread before the request, so further scroll events are blocked at
			// once.
			activity.loading = true;
			activity.footer.showLoading();
		}

		@Override
		protected ArrayList doInBackground(Void... params) {
			// The start offset is the number of goods held: with 30 loaded, page three starts at
			// 30.
			return MallRequests.listAt(UrlFormatter.format(INTERESTED_GOODS_URL, activity.getIntent().getStringExtra("order_sn"),
					activity.getIntent().getStringExtra("type"), activity.goods.size()));
		}

		@Override
		protected void onPostExecute(ArrayList page) {
			activity.loading = false;
			// On failure the goods stay as they were and the footer is set back to more.
			if (page == null) {
				activity.footer.showMore();
				return;
			}
			activity.goods.addAll(page);
			activity.adapter.notifyDataSetChanged();
			// An empty page marks the end; any non-empty page, whatever its size, allows another
			// request.
			if (page.isEmpty()) {
				activity.footer.showEnd();
			} else {
				activity.footer.showMore();
			}
		}
	}
}
