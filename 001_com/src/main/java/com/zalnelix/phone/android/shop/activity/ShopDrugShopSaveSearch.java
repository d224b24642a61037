/*
 * Pages through the user's kept goods or kept stores, chosen by the "flag" extra.
 * SavedItemsLoadTask fetches a page from an offset equal to the rows already held, renames their
 * keys and appends them to items, which SavedItemsAdapter draws. Scrolling to the end or tapping
 * the footer asks for the next page. The shared loading and noMore flags allow one request at a
 * time and stop paging after a page of fewer than ten rows. Tapping a row opens the mall goods
 * page or the store page.
 */
package com.zalnelix.phone.android.shop.activity;

import com.zalnelix.phone.android.yaodian.R;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zalnelix.phone.android.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.pubblico.adapter.BaseListAdapter2;
import com.zalnelix.phone.android.pubblico.views.FooterView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 药店收藏
 */
public class ShopDrugShopSaveSearch extends BaseActivity implements AdapterView.OnItemClickListener{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shop_drug_noresult);
		initLogTag();
	}
	
	private void initLogTag(){
		listView = (ListView) findViewById(R.id.listView);
		flag = getIntent().getStringExtra("flag");
		container = (LinearLayout)findViewById(R.id.noresult);
		// The footer must exist before SavedItemsLoadTask is built, since its constructor calls
		// footerView.showLoading().
		footerView = new FooterView();
		showMainLayout();
		initBackButton();
		onAttachContext(this);
		adapter = new SavedItemsAdapter(this, this, items);
		listView.addFooterView(footerView.createView(this));
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		listView.setOnScrollListener(new OrderListAdapterImpl(this));
		new SavedItemsLoadTask(
				this).execute();
	}

	private ListView listView;
	LinearLayout container;
	FooterView footerView;
	ArrayList items = new ArrayList();
	BaseListAdapter2 adapter;
	/**
	 * Expected to be "goods" or "store"; a missing extra makes it null, and any value but "goods"
	 * loads stores (type "mall") yet opens nothing on tap.
	 */
	String flag = "";
	/**
	 * Set true by the load task's constructor and false in onPostExecute, so only one page request
	 * runs at a time.
	 */
	boolean loading=false;
	boolean noMore=false;

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
		// Positions at or past items.size() belong to the footer; tapping it loads the next page
		// unless one is already loading.
		if (position >= items.size()) {
			if (!loading) {
				new SavedItemsLoadTask(this).execute();
			}
		} else {
			HashMap map = (HashMap) items.get(position);
			Intent next = null;
			if ("goods".equals(flag)) {
				// the mall copy of the goods page (the shop copy stays out: README)
				next = new Intent(ShopDrugShopSaveSearch.this,
						com.zalnelix.phone.android.mall.activity.DrugShopDetail.class);
				next.putExtra("id", (String) map.get("store_id"));
				next.putExtra("goods_id",(String)map.get("goods_id"));
			} else if ("store".equals(flag)) {
				// the older store page (there is no ShopDrugShop)
				next = new Intent(ShopDrugShopSaveSearch.this,
						com.zalnelix.phone.android.mall.activity.MallDetailInfo.class);
				next.putExtra("id", (String) map.get("store_id"));
				next.putExtra("store_id_i", (String) map.get("store_id"));
				next.putExtra("store_name_s", (String) map.get("store_name"));
				next.putExtra("from","detail");
			}
			if (next != null) {
				startActivity(next);
			}
		}
	}

	/**
	 * The next page of the goods or stores the user keeps (the user centre's favourites of the
	 * kind: goods, or stores as "mall"), with their older names.
	 */
	static class SavedItemsLoadTask extends android.os.AsyncTask<Void, Void, ArrayList> {
		private final ShopDrugShopSaveSearch activity;

		SavedItemsLoadTask(ShopDrugShopSaveSearch activity) {
			this.activity = activity;
			// Marked here, on the thread that creates the task, so a scroll event arriving before
			// doInBackground runs cannot start a second task.
			activity.loading = true;
			activity.footerView.showLoading();
		}

		@Override
		protected ArrayList doInBackground(Void... params) {
			boolean goods = "goods".equals(activity.flag);
			// start is the count already loaded: with 20 rows held, the request asks for rows from
			// 20 onward.
			String reply = com.zalnelix.phone.android.pull.util.GlobalUtil.getInstance().httpGet(
					com.zalnelix.phone.android.pubblico.util.UrlFormatter.format(
							"http://api.example/yaodian.php?mod=get_user_collect_list&uid={0}&type={1}&start={2}", activity.getUserId2(),
							goods ? "goods" : "mall", String.valueOf(activity.items.size())));
			if (reply == null) {
				return null;
			}
			ArrayList rows = com.zalnelix.phone.android.pubblico.util.JsonUtil.getDataList(reply, "list");
			// Rows get the keys the adapter and click handler read, goods_id/goods_name or
			// store_id/store_name, copied from id, cnName and storename.
			for (Object o : rows) {
				HashMap row = (HashMap) o;
				if (goods) {
					row.put("goods_id", row.get("id"));
					row.put("goods_name", row.get("cnName"));
				} else {
					row.put("store_id", row.get("id"));
					row.put("store_name", row.get("storename"));
				}
			}
			return rows;
		}

		@Override
		protected void onPostExecute(ArrayList rows) {
			activity.loading = false;
			// A null reply means the request failed: the footer hides and noMore stays false, so a
			// later scroll can try again.
			if (rows == null) {
				activity.footerView.hide();
				activity.showShortToast("网络错误，请重试");
				return;
			}
			activity.items.addAll(rows);
			activity.adapter.notifyDataSetChanged();
			// A full page of ten hints at more; a short one, say 7 rows, ends paging.
			if (rows.size() >= 10) {
				activity.footerView.showMore();
			} else {
				activity.noMore = true;
				activity.footerView.hide();
			}
			activity.container.setVisibility(activity.items.isEmpty() ? View.VISIBLE : View.GONE);
		}
	}

	/** A kept goods (its row) or store (its name and address). */
	static class SavedItemsAdapter extends BaseListAdapter2 {
		private final ShopDrugShopSaveSearch owner;

		SavedItemsAdapter(ShopDrugShopSaveSearch activity, android.content.Context context, java.util.List items) {
			super(activity, context, items);
			this.owner = activity;
		}

		@Override
		protected View makeView(int position, View convertView, android.view.ViewGroup parent) {
			// Goods rows come from the inherited goodsRow; store rows inflate a fresh two-line
			// item each time, showing store_name and address, and convertView is never reused.
			HashMap item = (HashMap) items.get(position);
			if ("goods".equals(owner.flag)) {
				return goodsRow(null, parent, item);
			}
			View row = android.view.LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
			((android.widget.TextView) row.findViewById(android.R.id.text1)).setText(text(item, "store_name"));
			((android.widget.TextView) row.findViewById(android.R.id.text2)).setText(text(item, "address"));
			return row;
		}
	}

	/** The list's end asks for the next page. */
	static class OrderListAdapterImpl implements AbsListView.OnScrollListener {
		private final ShopDrugShopSaveSearch activity;

		OrderListAdapterImpl(ShopDrugShopSaveSearch activity) {
			this.activity = activity;
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
		}

		@Override
		public void onScroll(AbsListView view, int first, int visible, int total) {
			// Loads only when idle, not at the end, holding whole pages of ten, and the last row
			// is visible; total counts the footer, so 20 items, first 9 and 12 visible give 21 >=
			// 21 and a request from 20.
			if (!activity.loading && !activity.noMore && activity.items.size() >= 10 && activity.items.size() % 10 == 0 && first + visible >= total) {
				new SavedItemsLoadTask(activity).execute();
			}
		}
	}
}
