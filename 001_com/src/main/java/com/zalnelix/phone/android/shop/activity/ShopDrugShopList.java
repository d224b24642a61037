/*
 * Shows the goods of one category as a grid, with a sliding drawer of categories beside it.
 * onCreate reads the category id, first-level name and sub-category id from the intent, sets the
 * title and wires the drawer, drawer button, grid adapter and listeners. It then starts
 * GoodsLoadTask for the goods and CategoryLoadTask. goodsList backs the grid, with hasMore,
 * firstLoad and isRefreshing as its load state. groupData and childData back the drawer's
 * two-level list, which initLogTag builds with BrowseScrollListener as the adapter, so that method
 * needs those lists filled first.
 */
package com.zalnelix.phone.android.shop.activity;

import com.zalnelix.phone.android.yaodian.R;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.SimpleExpandableListAdapter;
import android.widget.TextView;

import com.zalnelix.phone.android.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.pubblico.adapter.BaseListAdapter2;
import com.zalnelix.phone.android.pubblico.common.ActivityCallback;
import com.zalnelix.phone.android.pubblico.views.MultiDirectionSlidingDrawer;

import java.util.ArrayList;

/**
 * 商品分类下的商品列表
 */
public class ShopDrugShopList extends BaseActivity implements ActivityCallback {
    BaseListAdapter2 adapter = null;
    // 商品列表数据
    ArrayList goodsList = new ArrayList();
    boolean hasMore = true;
    boolean firstLoad = false;
    boolean isRefreshing = false;
    // 正在加载
    LinearLayout progressLayout;
    // 没有数据
    LinearLayout emptyLayout;
    // 商品列表(GridView对象)
    GridView goodsGrid = null;
    // 商品分类ID
    String categoryId;
    // 商品子分类ID
    String subCategoryId;
    private SimpleExpandableListAdapter expandableAdapter;
    /**
     * Holds one inner list per group, in the same order as groupData, as
     * SimpleExpandableListAdapter expects.
     */
    ArrayList childData = new ArrayList();
    ArrayList groupData = new ArrayList();

    // 商品分类侧拉抽屉
    MultiDirectionSlidingDrawer drawer = null;
    View drawerHandle = null;
    // 商品一级分类名称
    private String categoryName = null;
    LinearLayout countLayout;
    TextView countText;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.shop_screen_selection);
        progressLayout = (LinearLayout) findViewById(R.id.no_data_progress_layout);
        emptyLayout = (LinearLayout) findViewById(R.id.no_data_layout);
        initBackButton();
        Intent intent = getIntent();
        categoryId = intent.getStringExtra("id");// 分类ID
        categoryName = intent.getStringExtra("cname");// 一级分类
        subCategoryId = intent.getStringExtra("cid");// 二级分类
        // A null or empty first-level name falls back to the generic category title.
        if (categoryName != null && !"".equals(categoryName)) {
            setTitle2(categoryName);
        } else {
            setTitle2("商品分类");
        }
        showMainLayout();

        // 商品分类侧拉抽屉
        drawerHandle = findViewById(R.id.default_drawer_handle);
        drawer = (MultiDirectionSlidingDrawer) findViewById(R.id.default_drawer);
        drawer.setOnDrawerOpenListener(new DrawerOpenListener(this));
        drawer.setOnDrawerCloseListener(new DrawerCloseListener(this));
        // 拉抽屉（商品分类）按钮
        Button btnDrawerButton = (Button) findViewById(R.id.goods_list_drawer_button);
        btnDrawerButton.setOnClickListener(new DrawerButtonClickListener(this));
        countLayout = (LinearLayout) findViewById(R.id.goods_list_count_layout);
        countText = (TextView) findViewById(R.id.goods_list_count_text);

        // 商品列表
        adapter = new GoodsGridAdapter(this, this, goodsList);
        // Grid mode is set on the adapter before the adapter is attached to the GridView.
        adapter.setGridMode(true);
        goodsGrid = (GridView) findViewById(R.id.drug_grid_view);
        goodsGrid.setAdapter(adapter);
        // A transparent selector hides the pressed highlight on grid cells.
        goodsGrid.setSelector(android.R.color.transparent);
        goodsGrid.setOnItemClickListener(new GoodsGridItemClickListener(this));
        goodsGrid.setOnScrollListener(new GoodsGridScrollListener(this));
        // 加载数据
        firstLoad = true;
        // Both branches start the same task with the category id, the sub-category id and "true";
        // a missing or empty sub id is sent as "", e.g. cid null gives {id, "", "true"}.
        if (subCategoryId != null && !"".equals(subCategoryId)) {
            GoodsLoadTask asyncTask = new GoodsLoadTask(this);
            asyncTask.execute(new String[] { categoryId, subCategoryId, "true" });
        } else {
            GoodsLoadTask asyncTask = new GoodsLoadTask(this);
            asyncTask.execute(new String[] { categoryId, "", "true" });
        }
        // 载入分类数据
        CategoryLoadTask categoryLoadTask = new CategoryLoadTask(this);
        categoryLoadTask.execute(new Void[0]);
    }

    /**
     * 初始化分类列表
     */
    final void initLogTag() {
        // Every group and child map needs a name key: group names go to
        // goods_category_second_text, and child names go to goods_category_text1.
        ExpandableListView firstCateList = (ExpandableListView) findViewById(R.id.first_category_list);
        expandableAdapter = new BrowseScrollListener(this, this, groupData, R.layout.shop_screen_category_item,
                new String[] { "name" }, new int[] { R.id.goods_category_second_text }, childData,
                R.layout.shop_screen_type_item, new String[] { "name" }, new int[] { R.id.goods_category_text1 });
        firstCateList.setAdapter(expandableAdapter);
        // Group taps go to BrowseLoadTask and child taps to FavTouchListener, both built with this
        // activity.
        firstCateList.setOnGroupClickListener(new BrowseLoadTask(this));
        firstCateList.setOnChildClickListener(new FavTouchListener(this));
    }
}
