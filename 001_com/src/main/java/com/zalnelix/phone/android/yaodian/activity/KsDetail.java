/*
 * Shows one department on a two-page tab slider: the first page loads the department's web page
 * into a WebView, and the second lists its doctors a page at a time. onCreate reads the "data" map
 * and "name" from the intent, builds the tabs, then binds the pages. The doctor list starts its
 * first load as soon as it is bound, and each later load starts from the current row count. The
 * loading flag and the footer's visibility together decide whether the scroll listener asks for
 * another page: it does so only while no page is running and the footer still shows.
 */
package com.zalnelix.phone.android.yaodian.activity;

import com.zalnelix.phone.android.yaodian.helper.PagedRowsTask;
import com.zalnelix.phone.android.yaodian.helper.RowOpener;
import com.zalnelix.phone.android.yaodian.helper.PageEndListener;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.zalnelix.phone.android.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.pubblico.business.TabSlide;
import com.zalnelix.phone.android.pubblico.common.ActivityCallback;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.YaodianManager;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;

public class KsDetail extends BaseActivity implements ActivityCallback {
    private String deptName;
    /**
     * The department row from the intent; its "id" picks both the web page shown on the first tab
     * and the doctors asked for on the second.
     */
    HashMap dataMap;
    YaodianManager dataHelper;
    private ListView listView;

    private int[] tabTitleIds = {R.string.main_index, R.string.yd_ksdetail_doctor};
    // layouts of the tab pages
    private int[] tabIconIds = {2130903330, 2130903074};
    
    private TabSlide tabSlide = null;

    SimpleAdapter adapter = null;

    ArrayList items = new ArrayList();
    View footerView = null;

    /**
     * True from the moment a doctor page's query is built until that page is loaded, so scrolling
     * cannot start a second request for the same rows in the meantime.
     */
    Boolean loading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yd_ksdetail);

        dataMap = (HashMap) getIntent().getSerializableExtra("data");
        deptName = getIntent().getStringExtra("name");
        
        tabSlide = new TabSlide(this, tabTitleIds.length);
    	tabSlide.initCursor();
    	tabSlide.setTabTexts(tabTitleIds);
    	tabSlide.initPager(tabIconIds);
    	onStateChanged(false,false,false,false);
    	
        initLogTag();
        // bindPages reads the pages the pager built, so it has to run after initPager above.
        bindPages();
        setupData();

    }

    private void initLogTag() {
        dataHelper = YaodianManager.getInstance(this);
    }

    private void bindPages() {
    	View detailPage = tabSlide.getPages().get(0);
        View doctorPage = tabSlide.getPages().get(1);

        loadDetailPage(detailPage, dataMap);
        initListView(doctorPage);
    }

    private View loadDetailPage(View view, HashMap data) {
        WebView detailView = (WebView)view.findViewById(R.id.ksdetail_browser);
        detailView.loadUrl(MessageFormat.format(getString(R.string.yd_ks_detail_url), data.get("id")));

        return detailView;
    }



    private void initListView(View container) {
        listView = (ListView)container.findViewById(2131230922);
        listView.setCacheColorHint(0);
        // The footer is added before setAdapter, which ListView on older Android versions
        // requires; it stays visible until an empty page comes back.
        footerView = LayoutInflater.from(this).inflate(R.layout.footer, null);
        listView.addFooterView(footerView);
        listView.setOnItemClickListener(new KsDetailItemClickListener(this));
        listView.setOnScrollListener(new KsDetailScrollListener(this));

        String from[] = {"name", "i_zhicheng", "hospital", "i_shanchang"};
        int to[] = { R.id.dlist_name, R.id.dlist_zhicheng, R.id.dlist_hospital, R.id.dlist_shanchang};
        // The adapter wraps the items list itself, so rows that the load task appends show once
        // the adapter is notified.
        adapter = new SimpleAdapter(this, items, R.layout.doctor_list_item, from, to);
        listView.setAdapter(adapter);

        new KsDetailLoadTask(this).execute();
    }


    private void setupData() {
        // A missing or empty name falls back to the fixed department-detail title.
        if(deptName != null && deptName.length() > 0) {
            setTitle2(deptName);
        } else {
            setTitle2("科室详情");
        }
        onAttachContext(this);
        initBackButton();
    }

	/** The department's doctors (ks_doctors), a page at a time. */
	static class KsDetailLoadTask extends PagedRowsTask {
		private final KsDetail activity;

		KsDetailLoadTask(KsDetail activity) {
			super(activity, "ks_doctors", activity.items, activity.adapter, null);
			this.activity = activity;
		}

		@Override
		protected Object[] query(Object[] args) {
			activity.loading = true;
			// "start" is the number of rows already held, so with 20 doctors listed the next
			// request asks from 20 onward; with no department row the "dept" value is empty.
			return new Object[] { "dept", activity.dataMap == null ? "" : activity.dataMap.get("id"), "start", items.size() };
		}

		@Override
		protected void loaded(ArrayList result) {
			activity.loading = false;
			super.loaded(result);
			// A null result is a failed load and leaves the footer up, so scrolling can retry;
			// only an empty page marks the end and hides the footer, which stops further loads.
			if (result != null && result.isEmpty()) {
				activity.footerView.setVisibility(View.GONE);
			}
		}
	}

	/** A doctor opens its page. */
	static class KsDetailItemClickListener extends RowOpener {
		KsDetailItemClickListener(KsDetail activity) {
			super(activity, DaifuDetail.class, "id", "id", "name", "name", "from", "=list");
		}
	}

	static class KsDetailScrollListener extends PageEndListener {
		private final KsDetail activity;

		KsDetailScrollListener(KsDetail activity) {
			this.activity = activity;
		}

		@Override
		protected void loadNextPage() {
			// Both checks are needed: the flag blocks overlapping requests while a page is in
			// flight, and the hidden footer blocks requests past the end.
			if (!activity.loading && activity.footerView.getVisibility() == View.VISIBLE) {
				new KsDetailLoadTask(activity).execute();
			}
		}
	}
}
