/*
 * Shows one category of the user's saved records as a paged list and opens a saved record's detail
 * screen when it is tapped. onCreate reads the category label ("desc") from the "data" map in the
 * intent. initLogTag turns that label into a data store, column keys and an adapter. initViews
 * wires the list, its footer and its listeners, and loadData starts the first page.
 * FavoriteListLoaderTask appends each page to items and moves pageIndex on after every full page;
 * a short page turns autoLoad off. FavoriteScrollListener asks for another page only while
 * autoLoad holds and items already has rows.
 */
package com.zalnelix.phone.android.yaodian.activity;


import android.content.Context;
import android.widget.AdapterView;
import android.widget.Toast;
import java.util.List;
import java.util.Map;
import com.zalnelix.phone.android.yaodian.helper.PageEndListener;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.zalnelix.phone.android.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.pubblico.common.ActivityCallback;
import com.zalnelix.phone.android.pubblico.data.LocalDataStore;
import com.zalnelix.phone.android.pubblico.util.LogUtil;
import com.zalnelix.phone.android.pubblico.views.FooterView;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.business.AgentiaBusiness;
import com.zalnelix.phone.android.yaodian.business.CrudeDrugsBusiness;
import com.zalnelix.phone.android.yaodian.business.DaifuDao;
import com.zalnelix.phone.android.yaodian.business.DaifuFavorBusiness;
import com.zalnelix.phone.android.yaodian.business.DetailBusiness;
import com.zalnelix.phone.android.yaodian.business.DietDao;
import com.zalnelix.phone.android.yaodian.business.DrugDao;
import com.zalnelix.phone.android.yaodian.business.DrugTypeBusiness;
import com.zalnelix.phone.android.yaodian.business.DrugUsageBusiness;
import com.zalnelix.phone.android.yaodian.business.FavorManager;
import com.zalnelix.phone.android.yaodian.business.FavoriteLoader;
import com.zalnelix.phone.android.yaodian.business.FirstAidBusiness;
import com.zalnelix.phone.android.yaodian.business.HospitalBusiness;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 医典收藏
 */
public class FavoriteList extends BaseActivity implements ActivityCallback {
    /**
     * 当前页
     */
    int pageIndex = 0;
    /**
     * 是否显示翻页
     */
    boolean autoLoad = true;
    /**
     * SimpleAdapter
     */
    SimpleAdapter adapter = null;

    /**
     * Favorite数据
     */
    LocalDataStore dataStore = null;

    /**
     * 医学常用字段保存表
     */
    ArrayList items = new ArrayList();
    /**
     * The list that shows items through adapter, with loadingFooter added below its rows.
     */
    private ListView listView;
    /**
     * Shared footer whose state (loading, more, end, hidden) tells the user how paging stands;
     * FavoriteListLoaderTask sets it after each page.
     */
    FooterView loadingFooter;
    /**
     * Row keys bound, in order, to the view ids given with the adapter; the category branch in
     * initLogTag chooses them.
     */
    private String[] columnKeys;
    /**
     * Map from the starting intent; its "desc" string picks the category here and again in
     * openDetail, so it must be present and must be a String.
     */
    private HashMap itemData;

    /**
     * Makes a fresh load task for each loadData call; its callback writes into this activity's
     * fields.
     */
    private FavoriteLoader dataLoader = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The three calls below must keep this order: initLogTag creates listView, adapter,
        // dataStore and dataLoader, initViews uses listView and adapter, and loadData needs
        // dataLoader and dataStore.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.favorite_list);
        // If the intent has no "data" extra this is null, and the next call fails when it reads
        // "desc".
        itemData = (HashMap) (getIntent().getSerializableExtra("data"));
        initLogTag();
        initViews();
        loadData();
    }

    /**
     * 初始化
     */
    private void initLogTag() {
        //ListView相关
        loadingFooter = FooterView.getInstance();
        // Found here and not in initViews because this method runs first and onRestart calls it
        // again.
        listView = (ListView) findViewById(R.id.list);
        listView.setVisibility(View.VISIBLE);
        // Category label, one of the Chinese names matched below; a label with no branch leaves
        // dataStore, columnKeys and adapter as they were.
        String desc = ((String) itemData.get("desc")).toString();
        // A new loader on each call, so a restart also replaces the loader.
        dataLoader = new FavoriteListLoaderTask(this, desc);
        // Each branch pairs one category's store with its row keys; on favor_list_item the three
        // keys fill title, desc1 and desc2, so for Western drugs "name" becomes the title and
        // "usageclass" and "usagejs" the two lines.
        if ("西药".equals(desc)) {
            dataStore = DrugUsageBusiness.getInstance(this);
            columnKeys = new String[]{"name", "usageclass", "usagejs"};
            adapter = new FavoriteFirstAdapter(this, this, items, R.layout.favor_list_item, columnKeys, new int[]{R.id.title, R.id.desc1, R.id.desc2});
        } else if ("中药材".equals(desc)) {
            dataStore = CrudeDrugsBusiness.getInstance(this);
            columnKeys = new String[]{"name", "yc_othername", "yc_efficacy"};
            adapter = new FavoriteSecondAdapter(this, this, items, R.layout.favor_list_item, columnKeys, new int[]{R.id.title, R.id.desc1, R.id.desc2});
        } else if ("中成药".equals(desc)) {
            dataStore = AgentiaBusiness.getInstance(this);
            columnKeys = new String[]{"name", "yc_properties", "yc_efficacy"};
            adapter = new FavoriteThirdAdapter(this, this, items, R.layout.favor_list_item, columnKeys, new int[]{R.id.title, R.id.desc1, R.id.desc2});
        } else if ("药品分类".equals(desc)) {
            dataStore = DrugTypeBusiness.getInstance(this);
            columnKeys = new String[]{"name", "types", "usage_desc"};
            adapter = new FavoriteFourthAdapter(this, this, items, R.layout.favor_list_item, columnKeys, new int[]{R.id.title, R.id.desc1, R.id.desc2});
        } else if ("急救".equals(desc)) {
            dataStore = FirstAidBusiness.getInstance(this);
            columnKeys = new String[]{"title", "main_elements", "strip_usagejs"};
            adapter = new FavoriteFifthAdapter(this, this, items, R.layout.favor_list_item, columnKeys, new int[]{R.id.title, R.id.desc1, R.id.desc2});
        } else if ("症状".equals(desc)) {
            dataStore = DaifuDao.getInstance(this);
            columnKeys = new String[]{"zz_name", "type", "gaishu"};
            adapter = new FavoriteSixthAdapter(this, this, items, R.layout.favor_list_item, columnKeys, new int[]{R.id.title, R.id.desc1, R.id.desc2});
        } else if ("养生".equals(desc)) {
            dataStore = FavorManager.getInstance(this);
            columnKeys = new String[]{"title", "desc1", "desc2"};
            adapter = new FavoriteSeventhAdapter(this, this, items, R.layout.favor_list_item, columnKeys, new int[]{R.id.title, R.id.desc1, R.id.desc2});
        } else if ("大夫".equals(desc)) {
            // Doctors use their own row layout with four keys: name, zhicheng, keshi and
            // shanchang, shown in four text views.
            dataStore = DaifuFavorBusiness.getInstance(this);
            columnKeys = new String[]{"name", "zhicheng", "keshi", "shanchang"};
            adapter = new SimpleAdapter(this, items, R.layout.doctor_favor_item, columnKeys, new int[]{R.id.el_content_1, R.id.el_content_2, R.id.el_content_3, R.id.el_content_4});
        } else if ("养生食谱".equals(desc)) {
            dataStore = DietDao.getInstance(this);
            columnKeys = new String[]{"name", "show1", "show2"};
            adapter = new FavoriteEighthAdapter(this, this, items, R.layout.favor_list_item, columnKeys, new int[]{R.id.title, R.id.desc1, R.id.desc2});
        } else if ("健康食物".equals(desc)) {
            dataStore = DrugDao.getInstance(this);
            columnKeys = new String[]{"name", "flavour", "effict"};
            adapter = new FavoriteNinthAdapter(this, this, items, R.layout.favor_list_item, columnKeys, new int[]{R.id.title, R.id.desc1, R.id.desc2});
        } else if ("体检".equals(desc)) {
            // Check-up entries use the health content layout, with title, title1 and title2 going
            // into its three text views.
            dataStore = DetailBusiness.getInstance(this);
            columnKeys = new String[]{"title", "title1", "title2"};
            adapter = new SimpleAdapter(this, items, R.layout.health_content_item, columnKeys, new int[]{R.id.qihou_title, R.id.qihou,
                    R.id.address});
        } else if ("医院".equals(desc)) {
            // Hospitals show only the name column, bound to the single view id in mTextIds.
            dataStore = HospitalBusiness.getInstance(this);
            columnKeys = new String[]{"name"};
            int[] mTextIds = new int[]{2131231339};
            adapter = new SimpleAdapter(this, items, R.layout.favor_data_display_topcontent_item, columnKeys, mTextIds);
        }
    }

    /**
     * 设置主页界面
     */
    private void initViews() {
        // The title is cleared; each row names its own record.
        this.setTitle2("");
        ImageButton backBtn = (ImageButton) findViewById(R.id.btn_back);
        backBtn.setVisibility(View.VISIBLE);
        // Back closes this screen.
        backBtn.setOnClickListener(new FavoriteBackClickListener(this));
        // The footer is added before setAdapter because older ListView versions reject footers
        // added after an adapter is set; it carries null data, which the item click listener
        // relies on.
        listView.addFooterView(loadingFooter.createView(this), null, true);
        listView.setAdapter(adapter);
        // Taps go to openDetail through FavoriteItemClickListener.
        listView.setOnItemClickListener(new FavoriteItemClickListener(this));
        // Scrolling to the end asks for the next page through FavoriteScrollListener.
        listView.setOnScrollListener(new FavoriteScrollListener(this));
    }

    // 工具方法，隐藏或显示视图项。
    @Override
    public void setViewVisibility(View view, int visible) {
        // Null is ignored, so callers may pass a view that may be missing.
        if (view != null) {
            view.setVisibility(visible);
        }
    }

    /**
     * 加载收藏数据
     */
    final void loadData() {
        // The footer shows loading until FavoriteListLoaderTask.loaded replaces it with more, end
        // or hidden.
        loadingFooter.showLoading();
        // The page number and store go to the task as arguments, so the task loads the page that
        // pageIndex names when this call is made.
        dataLoader.createTask().execute(pageIndex, dataStore);
    }

    /**
     * 单击每个收藏项到详情
     *
     * @param item
     */
    void openDetail(HashMap item) {

        // The same label that chose the adapter now chooses the detail screen, so a row map always
        // goes to the screen of its own category.
        String desc = ((String) itemData.get("desc")).toString();
        // Categories without a branch, such as the drug type list, leave this null and the tap
        // opens nothing.
        Intent intent = null;
        if ("西药".equals(desc)) {
            // 跳转到西药详情
            ArrayList element = (ArrayList) item.get("factoryinfo");
            intent = new Intent(FavoriteList.this, MedicalDetail.class);
            // Every branch sends the whole row as "data", its id as text, and "from" set to
            // "list".
            intent.putExtra("data", item);
            intent.putExtra("id", String.valueOf(item.get("id")));
            intent.putExtra("from", "list");
            intent.putExtra("factoryinfo", element);
            intent.putExtra("name", String.valueOf(item.get("name")));
            LogUtil.debug(item.toString());
        } else if ("中药材".equals(desc)) {
            intent = new Intent(FavoriteList.this, CrudeDrugsDetail.class);
            intent.putExtra("data", item);
            intent.putExtra("id", String.valueOf(item.get("id")));
            intent.putExtra("name", String.valueOf(item.get("name")));
            intent.putExtra("from", "list");
        } else if ("中成药".equals(desc)) {
            intent = new Intent(FavoriteList.this, AgentiaDetail.class);
            intent.putExtra("data", item);
            intent.putExtra("id", String.valueOf(item.get("id")));
            intent.putExtra("name", String.valueOf(item.get("name")));
            intent.putExtra("from", "list");
        } else if ("急救".equals(desc)) {
            intent = new Intent(FavoriteList.this, FirstAidDetail.class);
            intent.putExtra("data", item);
            intent.putExtra("from", "list");
            intent.putExtra("id", String.valueOf(item.get("id")));
            intent.putExtra("aflag", "2");
            // String.valueOf gives the text "null" when the row has no "name"; FirstAidDetail does
            // not use that text as a title.
            intent.putExtra("name", String.valueOf(item.get("name")));
        } else if ("症状".equals(desc)) {
            intent = new Intent(FavoriteList.this, SymptomDetail.class);
            intent.putExtra("data", item);
            intent.putExtra("id", String.valueOf(item.get("id")));
            // Symptom rows keep their name under "zz_name", the same key the list shows as the
            // title.
            intent.putExtra("name", String.valueOf(item.get("zz_name")));
            intent.putExtra("from", "list");
        } else if ("养生".equals(desc)) {
            intent = new Intent(FavoriteList.this, YangShengDetail.class);
            intent.putExtra("data", item);
            intent.putExtra("id", String.valueOf(item.get("id")));
            intent.putExtra("from", "list");
        } else if ("大夫".equals(desc)) {
            intent = new Intent(FavoriteList.this, DaifuDetail.class);
            intent.putExtra("data", item);
            intent.putExtra("id", String.valueOf(item.get("id")));
            intent.putExtra("name", String.valueOf(item.get("name")));
            intent.putExtra("from", "list");
        } else if ("医院".equals(desc)) {
            intent = new Intent(FavoriteList.this, HdfHospitalDetail.class);
            intent.putExtra("data", item);
            intent.putExtra("id", String.valueOf(item.get("id")));
            intent.putExtra("name", String.valueOf(item.get("name")));
            intent.putExtra("from", "list");
        } else if ("健康食物".equals(desc)) {
            intent = new Intent(FavoriteList.this, HealthDetail.class);
            intent.putExtra("name", String.valueOf(item.get("name")));
            LogUtil.debug("favorite " + item.toString());
            intent.putExtra("data", item);
            intent.putExtra("id", String.valueOf(item.get("id")));
            intent.putExtra("from", "list");
        } else if ("养生食谱".equals(desc)) {
            intent = new Intent(FavoriteList.this, com.zalnelix.phone.android.yaodian.HealthEncyDetail.class);
            intent.putExtra("data", item);
            intent.putExtra("id", String.valueOf(item.get("id")));
            intent.putExtra("from", "list");
        } else if ("体检".equals(desc)) {
            intent = new Intent(FavoriteList.this, MedicalcheckDetail.class);
            intent.putExtra("data", item);
            intent.putExtra("id", String.valueOf(item.get("id")));
            // Adding "" makes the extra a String even when the row has no type, giving "null".
            intent.putExtra("type", item.get("type") + "");
            intent.putExtra("from", "list");
        }

        // Only a matched category starts a screen.
        if (intent != null) {
            this.startActivity(intent); // 跳转到详情界面
        }
    }

    @Override
    protected void onRestart() {
        // Builds a new loader, store and adapter over the same items list, so rows loaded before
        // the restart are still shown; pageIndex and autoLoad are not reset.
        this.initLogTag(); // 重新初始化列表组件及适配器
        // The new adapter must be attached, because the list still holds the old one that
        // initLogTag replaced.
        listView.setAdapter(adapter);
        super.onRestart();
    }

    /** A page of the kept records of the category. */
    static class FavoriteListLoaderTask extends FavoriteLoader {
        /**
         * Screen whose items, adapter, pageIndex, autoLoad and footer each result updates.
         */
        private final FavoriteList activity;

        FavoriteListLoaderTask(FavoriteList activity, String desc) {
            this.activity = activity;
        }

        @Override
        protected void loaded(ArrayList page) {
            activity.items.addAll(page);
            activity.adapter.notifyDataSetChanged();
            // A last page of exactly PAGE_SIZE rows still counts as full, so one more load runs,
            // comes back empty, and only then shows the end.
            if (page.size() < LocalDataStore.PAGE_SIZE) {
                activity.autoLoad = false;
                // Checked after addAll, so the toast shows only when nothing at all has been
                // loaded.
                if (activity.items.isEmpty()) {
                    activity.loadingFooter.hide();
                    Toast.makeText(activity, "还没有收藏", Toast.LENGTH_SHORT).show();
                } else {
                    activity.loadingFooter.showEnd();
                }
            } else {
                activity.pageIndex++;
                activity.loadingFooter.showMore();
            }
        }
    }

    /** The rows of a category: title and two lines. */
    static class FavoriteRowsAdapter extends SimpleAdapter {
        /**
         * Plain SimpleAdapter binding: each key in from fills the view with the same index in to.
         */
        FavoriteRowsAdapter(FavoriteList activity, Context context, List<? extends Map<String, ?>> data, int resource, String[] from,
                int[] to) {
            super(context, data, resource, from, to);
        }
    }

    /**
     * This and the numbered subclasses below add no behaviour of their own to FavoriteRowsAdapter;
     * each category's branch simply names a different one.
     */
    static class FavoriteFirstAdapter extends FavoriteRowsAdapter {
        FavoriteFirstAdapter(FavoriteList activity, Context context, List<? extends Map<String, ?>> data, int resource, String[] from, int[] to) {
            super(activity, context, data, resource, from, to);
        }
    }

    static class FavoriteSecondAdapter extends FavoriteRowsAdapter {
        FavoriteSecondAdapter(FavoriteList activity, Context context, List<? extends Map<String, ?>> data, int resource, String[] from, int[] to) {
            super(activity, context, data, resource, from, to);
        }
    }

    static class FavoriteThirdAdapter extends FavoriteRowsAdapter {
        FavoriteThirdAdapter(FavoriteList activity, Context context, List<? extends Map<String, ?>> data, int resource, String[] from, int[] to) {
            super(activity, context, data, resource, from, to);
        }
    }

    static class FavoriteFourthAdapter extends FavoriteRowsAdapter {
        FavoriteFourthAdapter(FavoriteList activity, Context context, List<? extends Map<String, ?>> data, int resource, String[] from, int[] to) {
            super(activity, context, data, resource, from, to);
        }
    }

    static class FavoriteFifthAdapter extends FavoriteRowsAdapter {
        FavoriteFifthAdapter(FavoriteList activity, Context context, List<? extends Map<String, ?>> data, int resource, String[] from, int[] to) {
            super(activity, context, data, resource, from, to);
        }
    }

    static class FavoriteSixthAdapter extends FavoriteRowsAdapter {
        FavoriteSixthAdapter(FavoriteList activity, Context context, List<? extends Map<String, ?>> data, int resource, String[] from, int[] to) {
            super(activity, context, data, resource, from, to);
        }
    }

    static class FavoriteSeventhAdapter extends FavoriteRowsAdapter {
        FavoriteSeventhAdapter(FavoriteList activity, Context context, List<? extends Map<String, ?>> data, int resource, String[] from, int[] to) {
            super(activity, context, data, resource, from, to);
        }
    }

    static class FavoriteEighthAdapter extends FavoriteRowsAdapter {
        FavoriteEighthAdapter(FavoriteList activity, Context context, List<? extends Map<String, ?>> data, int resource, String[] from, int[] to) {
            super(activity, context, data, resource, from, to);
        }
    }

    static class FavoriteNinthAdapter extends FavoriteRowsAdapter {
        FavoriteNinthAdapter(FavoriteList activity, Context context, List<? extends Map<String, ?>> data, int resource, String[] from, int[] to) {
            super(activity, context, data, resource, from, to);
        }
    }

    static class FavoriteBackClickListener implements View.OnClickListener {
        private final FavoriteList activity;

        FavoriteBackClickListener(FavoriteList activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // Ends the screen the same way as the system back key.
            activity.finish();
        }
    }

    /** A kept record opens its detail. */
    static class FavoriteItemClickListener implements AdapterView.OnItemClickListener {
        private final FavoriteList activity;

        FavoriteItemClickListener(FavoriteList activity) {
            this.activity = activity;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The footer's position returns the null data it was added with, so the instanceof
            // check skips footer taps.
            Object row = parent.getItemAtPosition(position);
            if (row instanceof HashMap) {
                activity.openDetail((HashMap) row);
            }
        }
    }

    static class FavoriteScrollListener extends PageEndListener {
        private final FavoriteList activity;

        FavoriteScrollListener(FavoriteList activity) {
            this.activity = activity;
        }

        @Override
        protected void loadNextPage() {
            // No load once a short page has ended paging, and none while items is empty, which
            // also covers a first load that found nothing.
            if (activity.autoLoad && !activity.items.isEmpty()) {
                activity.loadData();
            }
        }
    }
}
