/*
 * Shows a store's recommended drugs in either a grid or a list, both backed by one items list.
 * initLogTag builds two adapters over the same items, hides the list, shows the grid, wires the
 * switch button and starts LoadRecommendTask. That task fetches once for the "id" extra, appends
 * the result and notifies both adapters. A single RecommendItemClickListener serves both views and
 * opens DrugShopDetail with the item's own store and goods ids. There is no paging: one request
 * per screen.
 */
package com.zalnelix.phone.android.mall.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zalnelix.phone.android.mall.R;
import com.zalnelix.phone.android.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.pubblico.adapter.BaseListAdapter2;
import com.zalnelix.phone.android.pubblico.views.FooterView;

import java.util.ArrayList;

public class DrugShopRecommendMore extends BaseActivity {
	BaseListAdapter2 listAdapter;
	BaseListAdapter2 gridAdapter;
	/**
	 * Both adapters read this same object, so one addAll feeds both views.
	 */
	ArrayList items = new ArrayList();
	String queryId;
	LinearLayout headerLayout;
	FooterView footer;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shop_list);
		initLogTag();
	}
	private void initLogTag() {
		setTitle2("推荐药品");
		showMainLayout();
		initBackButton();
		footer = FooterView.getInstance();
		headerLayout = (LinearLayout) findViewById(R.id.shop_list_header);
		listAdapter = new RecommendListAdapter(this , this , items);
		gridAdapter = new RecommendGridAdapter(this , this , items);
		ListView listView = (ListView) findViewById(R.id.list_view);
		// One listener for both views; it checks the position, because only the list has a footer.
		OnItemClickListener itemClickListener = new RecommendItemClickListener(this , listView);
		// Only the list gets the footer. Its position equals items.size(), which the click guard
		// skips.
		listView.addFooterView(footer.createView(this));
		listView.setAdapter(listAdapter);
		listView.setOnItemClickListener(itemClickListener);
		// The grid is shown first; the button switches between the two views.
		listView.setVisibility(View.GONE);
		GridView gridView = (GridView)findViewById(R.id.grid_view);
		gridView.setAdapter(gridAdapter);
		gridView.setVisibility(View.VISIBLE);
		gridView.setOnItemClickListener(itemClickListener);
		ImageView gListBtn = (ImageView)findViewById(R.id.action_bar_button_image);
		gListBtn.setVisibility(View.VISIBLE);
		gListBtn.setImageResource(R.drawable.grid_list_btn);
		gListBtn.setOnClickListener(new RecommendImageClickListener(this , listView , gridView , gListBtn));
		queryId = getIntent().getStringExtra("id");
		// Runs after queryId is set, because doInBackground reads it.
		new LoadRecommendTask(this).execute();
	}

	/** A goods row (list view). */
	static class RecommendListAdapter extends BaseListAdapter2 {
		RecommendListAdapter(DrugShopRecommendMore activity, android.content.Context context, java.util.List items) {
			super(activity, context, items);
			// Set in the constructor, so RecommendGridAdapter gets image mode through super.
			setImageMode(true);
		}

		@Override
		protected android.view.View makeView(int position, android.view.View convertView, android.view.ViewGroup parent) {
			return goodsRow(convertView, parent, (java.util.Map) items.get(position));
		}
	}

	/** A goods cell (grid view): the same row, laid out in the grid. */
	static class RecommendGridAdapter extends RecommendListAdapter {
		/**
		 * Inherits makeView and image mode; the grid lays out the same row as a cell.
		 */
		RecommendGridAdapter(DrugShopRecommendMore activity, android.content.Context context, java.util.List items) {
			super(activity, context, items);
		}
	}

	/** A goods item opens its page. */
	static class RecommendItemClickListener implements android.widget.AdapterView.OnItemClickListener {
		private final DrugShopRecommendMore activity;

		RecommendItemClickListener(DrugShopRecommendMore activity, ListView list) {
			this.activity = activity;
		}

		@Override
		public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
			// A tap on the list's footer lands here and is ignored.
			if (position >= activity.items.size()) {
				return;
			}
			java.util.Map goods = (java.util.Map) activity.items.get(position);
			// The store id comes from each item, since recommendations can belong to any store. A
			// missing value becomes "null" through String.valueOf.
			activity.startActivity(new android.content.Intent(activity, DrugShopDetail.class).putExtra("id", String.valueOf(goods.get("store_id")))
					.putExtra("goods_id", String.valueOf(goods.get("goods_id"))));
		}
	}

	/** The button switches between the grid and the list. */
	static class RecommendImageClickListener implements View.OnClickListener {
		private final ListView list;
		private final GridView grid;

		RecommendImageClickListener(DrugShopRecommendMore activity, ListView list, GridView grid, ImageView button) {
			this.list = list;
			this.grid = grid;
		}

		@Override
		public void onClick(View v) {
			// Example: grid visible gives showList true, so the grid goes GONE and the list
			// VISIBLE; the next tap reverses this.
			boolean showList = grid.getVisibility() == View.VISIBLE;
			grid.setVisibility(showList ? View.GONE : View.VISIBLE);
			list.setVisibility(showList ? View.VISIBLE : View.GONE);
		}
	}

	/** The store's 推荐药品 (mod=drug_shop&type=recommend). */
	static class LoadRecommendTask extends android.os.AsyncTask<Void, Void, ArrayList> {
		private final DrugShopRecommendMore activity;

		LoadRecommendTask(DrugShopRecommendMore activity) {
			this.activity = activity;
		}

		@Override
		protected ArrayList doInBackground(Void... params) {
			return com.zalnelix.phone.android.mall.business.MallRequests.drugShopList("recommend", "id", activity.queryId);
		}

		@Override
		protected void onPostExecute(ArrayList page) {
			// The footer is hidden whatever the result, since no more pages follow.
			activity.footer.hide();
			if (page == null) {
				activity.showShortToast("网络错误，请重试");
				return;
			}
			// Appended to the list, which is empty at this point because this is the screen's only
			// load.
			activity.items.addAll(page);
			// Both adapters are notified, so the hidden view is current when it is switched in.
			activity.listAdapter.notifyDataSetChanged();
			activity.gridAdapter.notifyDataSetChanged();
			// An empty but successful reply gets its own toast, separate from the network-error
			// toast.
			if (page.isEmpty()) {
				activity.showShortToast("暂无推荐药品");
			}
		}
	}
}
