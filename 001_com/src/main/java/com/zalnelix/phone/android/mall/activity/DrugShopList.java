/*
 * Shows a store's goods in a grid, filtered by a category chosen from a sliding drawer and
 * sortable by price. onCreate reads the "id", "cid" and "cname" extras and wires the drawer, grid
 * and buttons. It then starts LoadGoodsTask for the chosen category (or all goods) and
 * LoadCategoryTask for the drawer's tree. A sort, refresh or category pick reruns LoadGoodsTask
 * with "true", which replaces the goods; reaching the grid's end runs it with "false" to append.
 * The loading and searching flags together gate paging.
 */
package com.zalnelix.phone.android.mall.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.SimpleExpandableListAdapter;
import android.widget.TextView;

import com.zalnelix.phone.android.mall.R;
import com.zalnelix.phone.android.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.pubblico.adapter.BaseListAdapter2;
import com.zalnelix.phone.android.pubblico.common.ActivityCallback;
import android.widget.SlidingDrawer;

import java.util.ArrayList;

public class DrugShopList extends BaseActivity implements ActivityCallback {
	LinearLayout contentLayout;
	LinearLayout loadingLayout;
	String storeId;
	String categoryId;
	BaseListAdapter2 goodsAdapter = null;
	ArrayList goods = new ArrayList();
	/**
	 * True while a goods request is out; set in onPreExecute and cleared in onPostExecute. It
	 * blocks scroll paging.
	 */
	boolean loading = true;
	boolean categoryLoaded = false;
	/**
	 * Despite its name, it means the last page came back full (20 or more), so another page may
	 * exist.
	 */
	boolean searching = false;
	GridView goodsGrid = null;
	/**
	 * Parallel to categoryGroups: index i holds the sub-category list of group i. LoadCategoryTask
	 * rebuilds both lists together to keep the indexes aligned.
	 */
	ArrayList categoryChildren = new ArrayList();
	ArrayList categoryGroups = new ArrayList();
	SlidingDrawer drawer = null;
	View drawerHandle = null;
	private SimpleExpandableListAdapter categoryAdapter;
	String categoryName = null;
	Button filterButton = null;
	LinearLayout filterLayout;
	TextView filterText;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.drug_shop_list);
		loadingLayout = (LinearLayout) findViewById(R.id.loading_area);
		contentLayout = (LinearLayout) findViewById(R.id.shop_list_header);
		initBackButton();
		// The store id here is sent with every goods and category request.
		storeId = getIntent().getStringExtra("id");
		categoryId = getIntent().getStringExtra("cid");
		categoryName = getIntent().getStringExtra("cname");
		// A null or empty category name falls back to the generic title.
		if (categoryName != null && !"".equals(categoryName)) {
			this.setTitle2(categoryName);
		} else {
			this.setTitle2("商品分类");
		}
		initLogTag();
		showMainLayout();
		this.drawerHandle = findViewById(R.id.filter_bar_handle);
		this.drawer = (SlidingDrawer) findViewById(R.id.shop_drawer);
		this.drawer.setOnDrawerOpenListener(new DrawerOpenListener(this));
		this.drawer.setOnDrawerCloseListener(new DrawerCloseListener(this));
		Button sortBtn = (Button) findViewById(R.id.drawer_sort_button);
		sortBtn.setOnClickListener(new SortButtonClickListener(this));
		filterLayout = (LinearLayout) findViewById(R.id.filter_area);
		filterText = (TextView) findViewById(R.id.filter_bar_text);

		// The goods list is shared by reference with the adapter, so clear and addAll followed by
		// a notify redraw the grid.
		goodsAdapter = new CategoryGoodsAdapter(this, this, goods);
		goodsAdapter.setImageMode(true);
		goodsGrid = (GridView) findViewById(R.id.goods_grid);
		goodsGrid.setAdapter(this.goodsAdapter);
		goodsGrid.setSelector(android.R.color.transparent);
		goodsGrid.setOnItemClickListener(new GoodsItemClickListener(this));
		goodsGrid.setOnScrollListener(new GoodsScrollListener(this));
		categoryLoaded = true;

		// A null or empty "cid" sends "" as the category, meaning all goods. The third argument
		// "true" starts from offset 0.
		if (categoryId != null && !"".equals(categoryId)) {
			new LoadGoodsTask(this).execute(storeId, categoryId, "true");
		} else {
			new LoadGoodsTask(this).execute(storeId, "", "true");
		}
		// Goods and categories load side by side; neither waits for the other.
		new LoadCategoryTask(this).execute();

	}

	private void initLogTag() {
		filterButton = (Button) findViewById(R.id.action_bar_button_1);
		filterButton.setBackgroundResource(R.drawable.refresh_button);
		filterButton.setVisibility(View.VISIBLE);
		filterButton.setOnClickListener(new FilterButtonClickListener(this));
	}

	/**
	 * Called after each successful category load; it builds a new adapter each time instead of
	 * updating the old one.
	 */
	final void initCategoryView() {
		ExpandableListView expView = (ExpandableListView) findViewById(R.id.category);
		this.categoryAdapter = new CategoryExpandableAdapter( this, this , this.categoryGroups,
				R.layout.category_group,
	      new String[]{"name"},
	      new int[]{R.id.group_text},
	      this.categoryChildren,
	      R.layout.category_item,
	      new String[]{"name"},
	      new int[]{R.id.item_text});
		expView.setAdapter(categoryAdapter);
		expView.setOnGroupClickListener(new CategoryGroupClickListener(this));
		expView.setOnChildClickListener(new CategoryChildClickListener(this));

	}

	@Override
	protected void onResume() {
		super.onResume();
		// onResume also follows onCreate, so this check runs on first display as well.
		new ResumeCategoryTask(this).execute();
	}

	/** Sorting by price ("price") once the sort button is pressed; the server's order before. */
	String sort = "";

	/** The drawer's label while it is open or closed. */
	static class DrawerOpenListener implements SlidingDrawer.OnDrawerOpenListener {
		private final DrugShopList activity;

		DrawerOpenListener(DrugShopList activity) {
			this.activity = activity;
		}

		@Override
		public void onDrawerOpened() {
			activity.filterText.setText("收起分类");
		}
	}

	static class DrawerCloseListener implements SlidingDrawer.OnDrawerCloseListener {
		private final DrugShopList activity;

		DrawerCloseListener(DrugShopList activity) {
			this.activity = activity;
		}

		@Override
		public void onDrawerClosed() {
			// Falls back to the default label when no category name has been picked.
			activity.filterText.setText(activity.categoryName == null || activity.categoryName.length() == 0 ? "全部分类"
					: activity.categoryName);
		}
	}

	/** The sort button: the goods by price, lowest first (again: the server's order). */
	static class SortButtonClickListener implements View.OnClickListener {
		private final DrugShopList activity;

		SortButtonClickListener(DrugShopList activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// Example: "" becomes "price", and the label then shows the text for the default
			// order, so the button names what the next tap will do.
			activity.sort = activity.sort.length() == 0 ? "price" : "";
			((Button) v).setText(activity.sort.length() == 0 ? "按价格排序" : "默认排序");
			// Closes the drawer, then reloads from offset 0 so the new order applies to the whole
			// list.
			activity.drawer.animateClose();
			new LoadGoodsTask(activity).execute(activity.storeId, activity.categoryId, "true");
		}
	}

	/** A goods cell: its picture, name and price. */
	static class CategoryGoodsAdapter extends BaseListAdapter2 {
		CategoryGoodsAdapter(DrugShopList activity, android.content.Context context, java.util.List items) {
			super(activity, context, items);
		}

		@Override
		protected View makeView(int position, View convertView, android.view.ViewGroup parent) {
			return goodsRow(convertView, parent, (java.util.Map) items.get(position));
		}
	}

	/** A goods item opens its page. */
	static class GoodsItemClickListener implements android.widget.AdapterView.OnItemClickListener {
		private final DrugShopList activity;

		GoodsItemClickListener(DrugShopList activity) {
			this.activity = activity;
		}

		@Override
		public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
			// The grid has no footer, so the position indexes goods directly.
			java.util.Map goods = (java.util.Map) activity.goods.get(position);
			// The store id comes from this screen, not from the item.
			activity.startActivity(new android.content.Intent(activity, DrugShopDetail.class).putExtra("id", activity.storeId)
					.putExtra("goods_id", String.valueOf(goods.get("goods_id"))));
		}
	}

	/** The grid's end asks for the next page. */
	static class GoodsScrollListener implements android.widget.AbsListView.OnScrollListener {
		private final DrugShopList activity;

		GoodsScrollListener(DrugShopList activity) {
			this.activity = activity;
		}

		@Override
		public void onScrollStateChanged(android.widget.AbsListView view, int scrollState) {
		}

		@Override
		public void onScroll(android.widget.AbsListView view, int first, int visible, int total) {
			// Example with 20 goods loaded: first 14 plus visible 6 is 20 >= 20, so the next page
			// loads, but only when no request is out and the last page was full.
			if (!activity.loading && activity.searching && total > 0 && first + visible >= total) {
				new LoadGoodsTask(activity).execute(activity.storeId, activity.categoryId, "false");
			}
		}
	}

	/**
	 * A page of the store's goods of the class (mod=drug_shop&type=goods; params: the store, the
	 * class, "true" to start again). While a page comes full, the next may be asked for.
	 */
	static class LoadGoodsTask extends android.os.AsyncTask<String, Void, ArrayList> {
		private final DrugShopList activity;
		/**
		 * Set in doInBackground and read in onPostExecute of the same task.
		 */
		private boolean reset;

		LoadGoodsTask(DrugShopList activity) {
			this.activity = activity;
		}

		@Override
		protected void onPreExecute() {
			// Set on the UI thread before the request starts, so the scroll listener sees it at
			// once.
			activity.loading = true;
			activity.loadingLayout.setVisibility(View.VISIBLE);
		}

		@Override
		protected ArrayList doInBackground(String... params) {
			// Only an exact third parameter "true" resets; a missing or other value appends.
			reset = params.length > 2 && "true".equals(params[2]);
			// The start offset is "0" on reset, otherwise the current count: with 40 goods held,
			// "40". A missing second parameter sends "".
			return com.zalnelix.phone.android.mall.business.MallRequests.drugShopList("goods", "id", params[0], "cid",
					params.length > 1 ? params[1] : "", "sort", activity.sort, "start", reset ? "0" : String.valueOf(activity.goods.size()));
		}

		@Override
		protected void onPostExecute(ArrayList page) {
			activity.loading = false;
			activity.loadingLayout.setVisibility(View.GONE);
			// On failure, loading and the spinner are cleared but goods and searching keep their
			// old values, so a failed reload leaves the old grid.
			if (page == null) {
				activity.showShortToast("网络错误，请重试");
				return;
			}
			// The clear happens only after a successful reply, so the grid never goes blank while
			// waiting.
			if (reset) {
				activity.goods.clear();
			}
			activity.goods.addAll(page);
			// A page of 20 or more allows the next request; a page of 13 ends paging.
			activity.searching = page.size() >= 20;
			activity.goodsAdapter.notifyDataSetChanged();
			// The check is on the whole list, so an empty last page after earlier goods shows no
			// toast.
			if (activity.goods.isEmpty()) {
				activity.showShortToast("该分类暂无商品");
			}
		}
	}

	/** The store's classes with their sub-classes (mod=drug_shop&type=category), into the drawer. */
	static class LoadCategoryTask extends android.os.AsyncTask<Void, Void, ArrayList> {
		private final DrugShopList activity;

		LoadCategoryTask(DrugShopList activity) {
			this.activity = activity;
		}

		@Override
		protected ArrayList doInBackground(Void... params) {
			return com.zalnelix.phone.android.mall.business.MallRequests.drugShopList("category", "id", activity.storeId);
		}

		@Override
		protected void onPostExecute(ArrayList groups) {
			if (groups == null) {
				return;
			}
			// Both lists are emptied together, so repeated loads do not stack groups.
			activity.categoryGroups.clear();
			activity.categoryChildren.clear();
			// A synthetic first group for all goods, with id "" and an empty child list so that
			// group indexes stay aligned.
			java.util.HashMap all = new java.util.HashMap();
			all.put("name", "全部商品");
			all.put("id", "");
			activity.categoryGroups.add(all);
			activity.categoryChildren.add(new ArrayList());
			for (Object o : groups) {
				java.util.HashMap group = (java.util.HashMap) o;
				activity.categoryGroups.add(group);
				// Each group's "children" value is a JSON string that is parsed into its
				// sub-category list.
				activity.categoryChildren.add(com.zalnelix.phone.android.pubblico.util.JsonUtil.parseArray((String) group.get("children")));
			}
			activity.categoryLoaded = true;
			// The drawer view is rebuilt only after both lists are filled.
			activity.initCategoryView();
		}
	}

	/** The refresh button loads the class's goods again. */
	static class FilterButtonClickListener implements View.OnClickListener {
		private final DrugShopList activity;

		FilterButtonClickListener(DrugShopList activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			new LoadGoodsTask(activity).execute(activity.storeId, activity.categoryId, "true");
		}
	}

	/** The classes (groups) and their sub-classes (children) by name. */
	static class CategoryExpandableAdapter extends SimpleExpandableListAdapter {
		CategoryExpandableAdapter(DrugShopList activity, android.content.Context context, java.util.List groups, int groupLayout,
				String[] groupFrom, int[] groupTo, java.util.List children, int childLayout, String[] childFrom, int[] childTo) {
			super(context, groups, groupLayout, groupFrom, groupTo, children, childLayout, childFrom, childTo);
		}
	}

	/** A class without sub-classes is picked; one with them opens. */
	static class CategoryGroupClickListener implements ExpandableListView.OnGroupClickListener {
		private final DrugShopList activity;

		CategoryGroupClickListener(DrugShopList activity) {
			this.activity = activity;
		}

		@Override
		public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
			// A group with sub-categories returns false, so ExpandableListView expands or
			// collapses it. A group without any is picked directly; the all-goods group always is.
			if (!((java.util.List) activity.categoryChildren.get(groupPosition)).isEmpty()) {
				return false;
			}
			// Returning true stops the list from treating the tap any further.
			activity.pick((java.util.Map) activity.categoryGroups.get(groupPosition));
			return true;
		}
	}

	/** A sub-class is picked. */
	static class CategoryChildClickListener implements ExpandableListView.OnChildClickListener {
		private final DrugShopList activity;

		CategoryChildClickListener(DrugShopList activity) {
			this.activity = activity;
		}

		@Override
		public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
			activity.pick((java.util.Map) ((java.util.List) activity.categoryChildren.get(groupPosition)).get(childPosition));
			return true;
		}
	}

	/** The goods of a class: its name as the title, the drawer closed. */
	void pick(java.util.Map category) {
		// String.valueOf keeps the all-goods entry's "" id and turns a missing value into "null".
		categoryId = String.valueOf(category.get("id"));
		categoryName = String.valueOf(category.get("name"));
		setTitle2(categoryName);
		drawer.animateClose();
		// Reloads from offset 0 with the new category and the current sort.
		new LoadGoodsTask(this).execute(storeId, categoryId, "true");
	}

	/** Back on the screen: the classes again when they had not come. */
	static class ResumeCategoryTask extends android.os.AsyncTask<Void, Void, Void> {
		private final DrugShopList activity;

		ResumeCategoryTask(DrugShopList activity) {
			this.activity = activity;
		}

		@Override
		protected Void doInBackground(Void... params) {
			// No background work: the task only moves the check to onPostExecute on the UI thread.
			return null;
		}

		@Override
		protected void onPostExecute(Void nothing) {
			// After any successful category load the list holds at least the all-goods group, so
			// only a failed or pending load triggers another request.
			if (activity.categoryGroups.isEmpty()) {
				new LoadCategoryTask(activity).execute();
			}
		}
	}
}
