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
import com.zalnelix.phone.android.pubblico.views.MultiDirectionSlidingDrawer;

import java.util.ArrayList;

/**
 * Goods grid for one store and optional category, with a sliding drawer for sorting and filtering.
 */
public class DrugShopList extends BaseActivity implements ActivityCallback {
	LinearLayout contentLayout;
	LinearLayout loadingLayout;
	String storeId;
	String categoryId;
	BaseListAdapter2 goodsAdapter = null;
	ArrayList goods = new ArrayList();
	boolean loading = true;
	boolean categoryLoaded = false;
	boolean searching = false;
	GridView goodsGrid = null;
	ArrayList categoryChildren = new ArrayList();
	ArrayList categoryGroups = new ArrayList();
	MultiDirectionSlidingDrawer drawer = null;
	View drawerHandle = null;
	private SimpleExpandableListAdapter categoryAdapter;
	private String categoryName = null;
	Button filterButton = null;
	LinearLayout filterLayout;
	TextView filterText;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.drug_shop_list);
		loadingLayout = (LinearLayout) findViewById(R.id.shop_list_header);
		contentLayout = (LinearLayout) findViewById(R.id.loading_area);
		initBackButton();
		storeId = getIntent().getStringExtra("id");
		categoryId = getIntent().getStringExtra("cid");
		categoryName = getIntent().getStringExtra("cname");
		// With no category name, the generic title is used.
		if (categoryName != null && !"".equals(categoryName)) {
			this.setTitle2(categoryName);
		} else {
			this.setTitle2("商品分类");
		}
		initLogTag();
		showMainLayout();
		this.drawerHandle = findViewById(R.id.filter_bar_handle);
		this.drawer = (MultiDirectionSlidingDrawer) findViewById(R.id.shop_drawer);
		this.drawer.setOnDrawerOpenListener(new DrawerOpenListener(this));
		this.drawer.setOnDrawerCloseListener(new DrawerCloseListener(this));
		Button sortBtn = (Button) findViewById(R.id.drawer_sort_button);
		sortBtn.setOnClickListener(new SortButtonClickListener(this));
		filterLayout = (LinearLayout) findViewById(R.id.filter_area);
		filterText = (TextView) findViewById(R.id.filter_bar_text);

		// The adapter shares the goods list, so loads must change that list in place.
		goodsAdapter = new CategoryGoodsAdapter(this, this, goods);
		goodsAdapter.setImageMode(true);
		goodsGrid = (GridView) findViewById(R.id.goods_grid);
		goodsGrid.setAdapter(this.goodsAdapter);
		// A transparent selector hides the grid's default press highlight.
		goodsGrid.setSelector(android.R.color.transparent);
		goodsGrid.setOnItemClickListener(new GoodsItemClickListener(this));
		goodsGrid.setOnScrollListener(new GoodsScrollListener(this));
		// This is set before either load task starts.
		categoryLoaded = true;

		// A missing or empty "cid" loads the store's goods with an empty category.
		if (categoryId != null && !"".equals(categoryId)) {
			new LoadGoodsTask(this).execute(storeId, categoryId, "true");
		} else {
			new LoadGoodsTask(this).execute(storeId, "", "true");
		}
		// Goods and categories load in parallel, so neither may assume the other has finished.
		new LoadCategoryTask(this).execute();

	}

	/**
	 * Turns the first action-bar button into the filter button, shown with the refresh drawable.
	 */
	private void initLogTag() {
		filterButton = (Button) findViewById(R.id.action_bar_button_1);
		filterButton.setBackgroundResource(R.drawable.refresh_button);
		filterButton.setVisibility(View.VISIBLE);
		filterButton.setOnClickListener(new FilterButtonClickListener(this));
	}

	/**
	 * The adapter reads categoryGroups and categoryChildren directly, so they must be filled
	 * before or alongside this call.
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
		// This runs on every resume, including the first one straight after onCreate.
		new ResumeCategoryTask(this).execute();
	}
}
