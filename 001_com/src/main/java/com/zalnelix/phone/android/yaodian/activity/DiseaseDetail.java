/*
 * Shows one disease on two tabs. The first tab is a web page for the disease. The second is a list
 * of doctors who treat it, filtered by a province chooser and a city chooser. The disease map
 * arrives in the intent as "data", and its id feeds the page URL, the doctor query and the region
 * query. Doctor pages load through DiseaseDetailLoadTask, starting at the number of rows already
 * shown. The first successful page also triggers ProvinceLoadTask, which fills the province
 * chooser. Changing province or city calls reload, which bumps loadGeneration so pages for the old
 * filter are dropped. loadFlag keeps the scroll listener from starting a second page while one is
 * loading.
 */
package com.zalnelix.phone.android.yaodian.activity;

import android.content.Intent;
import android.widget.AdapterView;
import com.zalnelix.phone.android.yaodian.helper.LoadTask;
import com.zalnelix.phone.android.yaodian.helper.PageEndListener;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Spinner;

import com.zalnelix.phone.android.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.pubblico.business.AppBusiness;
import com.zalnelix.phone.android.pubblico.business.TabSlide;
import com.zalnelix.phone.android.pubblico.common.ActivityCallback;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.YaodianManager;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * @desctription 疾病信息
 */
public class DiseaseDetail extends BaseActivity implements ActivityCallback {

    public static final String TAG = "DiseaseDetail";
    /**
     * Parallel arrays: index 0 is the web tab and index 1 the doctor-list tab; TabSlide is built
     * with 2 pages to match.
     */
    private int[] tabTitleIds = new int[]{R.string.detail_tab_1,
            R.string.detail_tab_4};
    private int[] tabLayoutIds = new int[]{R.layout.detail_web_tab_layout,
            R.layout.disease_detail_tab_layout};
    HashMap diseaseData;
    private String diseaseName;
    YaodianManager yaodianManager;
    private TabSlide tabSlide;
    private AppBusiness commonBar;
    SimpleAdapter listAdapter = null;
    ArrayList listItems = new ArrayList();
    private ListView listView;
    View footerView = null;
    /**
     * True from a page task's onPreExecute until its loaded runs for the current generation; the
     * scroll listener starts a page only while it is false.
     */
    Boolean loadFlag = false;
    private Spinner provinceSpinner;
    private ArrayAdapter provinceAdapter;
    ArrayList provinceNames = new ArrayList();
    Spinner citySpinner;
    ArrayAdapter cityAdapter;
    ArrayList cityNames = new ArrayList();
    /**
     * Set once the first page of doctors arrives, so the region list is requested only once.
     */
    boolean cityLoaded = false;
    /**
     * Each reload increments it; a page task keeps the value it started with and ignores its
     * result once the value has moved on.
     */
    int loadGeneration = 0;
    /**
     * These must equal the first entries put into provinceNames and cityNames; query sends an
     * empty province or city when they are chosen.
     */
    String nationalLabel = "全国";
    String allLabel = "全部";
    String provinceKey = "province";

    /**
     * Attach ui to activity.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.disease_detail_layout);
        // Must be present, because createWebTab and both load tasks read its "id".
        this.diseaseData = (HashMap) getIntent().getSerializableExtra("data");
        this.diseaseName = getIntent().getStringExtra("name");
        // The pages must exist before initTabViews reads getPages().get(0) and get(1).
        this.tabSlide = new TabSlide(this, 2);
        this.tabSlide.initCursor();
        this.tabSlide.setTabTexts(this.tabTitleIds);
        this.tabSlide.initPager(this.tabLayoutIds);
        this.commonBar = AppBusiness.getInstance(this);
        this.commonBar.setVisible(true);
        initLogTag();
        initTabViews();
        initTitle();
    }

    private void initLocationSpinners(View view) {
        // init province spinner
        this.provinceNames.add("全国");
        this.cityNames.add("全部");
        this.provinceSpinner = ((Spinner) view.findViewById(R.id.disease_provice));
        this.provinceAdapter = new ArrayAdapter(this,
                android.R.layout.simple_spinner_item, this.provinceNames);

        this.provinceAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        this.provinceSpinner.setAdapter(this.provinceAdapter);
        // Position 0 equals each listener's starting shown value, so the chooser's first selection
        // callback does not trigger a reload.
        this.provinceSpinner.setSelection(0);
        this.provinceSpinner
                .setOnItemSelectedListener(new ProvinceSelectedListener(this));

        // init city spinner
        this.citySpinner = ((Spinner) view.findViewById(R.id.disease_city));
        this.cityAdapter = new ArrayAdapter(this,
                android.R.layout.simple_spinner_item, this.cityNames);

        this.cityAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        this.citySpinner.setAdapter(this.cityAdapter);
        this.citySpinner.setSelection(0);
        this.citySpinner
                .setOnItemSelectedListener(new CitySelectedListener(this));
    }

    private void initLogTag() {
        this.yaodianManager = YaodianManager.getInstance(this);

        LinearLayout fav = (LinearLayout) findViewById(R.id.detail_collect_l);
        // The collect bar is hidden on this screen.
        fav.setVisibility(View.GONE);
    }

    private void initTabViews() {
        createWebTab(tabSlide.getPages().get(0), diseaseData);

        View view = this.tabSlide.getPages().get(1);
        initLocationSpinners(view);
        initListTab(view);
    }

    /**
     * 加载WebView tab
     **/
    private View createWebTab(View view, HashMap data) {
        WebView wv1 =
                (WebView) view.findViewById(R.id.detail_web_tab_webview);
        // MessageFormat places the disease id into {0} of the disease_html_url resource.
        Object[] params = {data.get("id")};
        String url = MessageFormat.format(getString(R.string.disease_html_url), params);
        wv1.loadUrl(url);
        return wv1;
    }

    /**
     * 加载List tab
     **/
    private void initListTab(View view) {
        this.listView = ((ListView) view.findViewById(R.id.list_tab_list));
        this.listView.setCacheColorHint(0);

        this.footerView =
                LayoutInflater.from(this).inflate(R.layout.footer, null);
        // The footer shows while a page loads; loaded hides it and reload shows it again.
        this.listView.addFooterView(this.footerView);
        this.listView.setOnItemClickListener(new DiseaseListItemClickListener(
                DiseaseDetail.this));
        this.listView.setOnScrollListener(new DiseaseListScrollListener(this));

        // Each doctor map's name, i_zhicheng, hospital and i_shanchang fill the four text views of
        // disease_doctor_item in that order.
        String[] arrayOfString =
                new String[]{"name", "i_zhicheng", "hospital", "i_shanchang"};
        int[] arrayOfInt = new int[]{
                R.id.disease_doctor, R.id.disease_job, R.id.disease_hospital,
                R.id.disease_skill};
        this.listAdapter =
                new SimpleAdapter(this, this.listItems, R.layout.disease_doctor_item, arrayOfString, arrayOfInt);
        this.listView.setAdapter(this.listAdapter);
        // The first page runs with both choosers on their catch-all entries, so province and city
        // go out empty.
        new DiseaseDetailLoadTask(DiseaseDetail.this).execute(new Void[0]);
    }

    /**
     * 加载标题
     **/
    private void initTitle() {
        // Falls back to a fixed title when the intent has no "name" or an empty one.
        if (null != this.diseaseName && this.diseaseName.length() > 0) {
            setTitle2(this.diseaseName);
        } else {
            setTitle2("疾病信息");
        }
        onAttachContext(this);
        initBackButton();
    }

	/** Loads the next page of doctors for the disease in the chosen province and city. */
	static class DiseaseDetailLoadTask extends LoadTask.Rows {
		private final DiseaseDetail activity;

		private final int generation;

		DiseaseDetailLoadTask(DiseaseDetail activity) {
			super(activity, "disease_doctors");
			this.activity = activity;
			// Captured at construction, so a task made after reload carries the new value.
			this.generation = activity.loadGeneration;
		}

		@Override
		protected void onPreExecute() {
			activity.loadFlag = Boolean.TRUE;
		}

		@Override
		protected Object[] query(Object[] args) {
			// If a chooser does not exist yet, an empty string is sent; otherwise the selected
			// item's text is the filter.
			String province = activity.provinceSpinner == null ? "" : String.valueOf(activity.provinceSpinner.getSelectedItem());
			String city = activity.citySpinner == null ? "" : String.valueOf(activity.citySpinner.getSelectedItem());
			// Example: province on 全国, city on 全部 and 20 rows shown send province "", city "" and
			// start 20.
			return new Object[] { "id", activity.diseaseData.get("id"), "province", activity.nationalLabel.equals(province) ? "" : province,
					"city", activity.allLabel.equals(city) ? "" : city, "start", activity.listItems.size() };
		}

		@Override
		protected void loaded(ArrayList result) {
			// A result for a filter that has since been replaced is dropped without touching the
			// list, the flag or the footer.
			if (generation != activity.loadGeneration) {
				return;
			}
			activity.loadFlag = Boolean.FALSE;
			activity.footerView.setVisibility(View.GONE);
			// On a null result the footer hides, no rows are added and the region load is not
			// started.
			if (result == null) {
				return;
			}
			activity.listItems.addAll(result);
			activity.listAdapter.notifyDataSetChanged();
			// The region list is requested only after the first successful page, and only once.
			if (!activity.cityLoaded) {
				activity.cityLoaded = true;
				new ProvinceLoadTask(activity).execute();
			}
		}
	}

	/** The provinces (and their cities) that have doctors for the disease, for the two choosers. */
	static class ProvinceLoadTask extends LoadTask.Rows {
		private final DiseaseDetail activity;

		ProvinceLoadTask(DiseaseDetail activity) {
			super(activity, "disease_doctor_regions");
			this.activity = activity;
		}

		@Override
		protected Object[] query(Object[] args) {
			return new Object[] { "id", activity.diseaseData.get("id") };
		}

		@Override
		protected void loaded(ArrayList result) {
			if (result == null) {
				return;
			}
			// Kept in the same order as provinceNames after its first entry, so chooser position p
			// maps to regions.get(p - 1).
			activity.regions = result;
			for (Object region : result) {
				activity.provinceNames.add(((HashMap) region).get("name"));
			}
			activity.provinceAdapter.notifyDataSetChanged();
		}
	}

	/** Regions with their cities ("children"), as the choosers offer them. */
	ArrayList regions = new ArrayList();

	/** The list loads again for the chosen region. */
	final void reload() {
		// Bumped first so any page still loading is dropped when it returns; the emptied list
		// restarts at start 0.
		loadGeneration++;
		listItems.clear();
		listAdapter.notifyDataSetChanged();
		footerView.setVisibility(View.VISIBLE);
		new DiseaseDetailLoadTask(this).execute();
	}

	/** A province: its cities to choose from, and its doctors. */
	static class ProvinceSelectedListener implements AdapterView.OnItemSelectedListener {
		private final DiseaseDetail activity;
		private int shown;

		ProvinceSelectedListener(DiseaseDetail activity) {
			this.activity = activity;
		}

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			// shown starts at 0, so the chooser's initial callback and a repeat of the same choice
			// do nothing.
			if (position == shown) {
				return;
			}
			shown = position;
			activity.cityNames.clear();
			activity.cityNames.add(activity.allLabel);
			// Position 0 (the catch-all province) has no cities, and the bound check skips
			// positions past the loaded regions; position 2 reads the "children" of
			// regions.get(1).
			if (position > 0 && position - 1 < activity.regions.size()) {
				Object cities = ((HashMap) activity.regions.get(position - 1)).get("children");
				// A missing or non-list "children" value leaves only the catch-all city.
				if (cities instanceof ArrayList) {
					for (Object city : (ArrayList) cities) {
						activity.cityNames.add(((HashMap) city).get("name"));
					}
				}
			}
			activity.cityAdapter.notifyDataSetChanged();
			// If the city chooser was on another entry, its listener fires for 0 and reloads
			// again, and that bump makes this reload's page stale.
			activity.citySpinner.setSelection(0);
			activity.reload();
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	}

	/** A city: its doctors. */
	static class CitySelectedListener implements AdapterView.OnItemSelectedListener {
		private final DiseaseDetail activity;
		private int shown;

		CitySelectedListener(DiseaseDetail activity) {
			this.activity = activity;
		}

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			// Only a change of position reloads; the starting value 0 matches the initial
			// selection.
			if (position != shown) {
				shown = position;
				activity.reload();
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	}

	/** A doctor opens their detail. */
	static class DiseaseListItemClickListener implements AdapterView.OnItemClickListener {
		private final DiseaseDetail activity;

		DiseaseListItemClickListener(DiseaseDetail activity) {
			this.activity = activity;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Positions at or past the item count belong to the footer row and are ignored.
			if (position < activity.listItems.size()) {
				HashMap doctor = (HashMap) activity.listItems.get(position);
				Intent intent = new Intent(activity, DaifuDetail.class);
				intent.putExtra("id", (String) doctor.get("id"));
				intent.putExtra("name", (String) doctor.get("name"));
				// "from" is not "favor", so DaifuDetail loads the doctor by id.
				intent.putExtra("from", "list");
				activity.startActivity(intent);
			}
		}
	}

	static class DiseaseListScrollListener extends PageEndListener {
		private final DiseaseDetail activity;

		DiseaseListScrollListener(DiseaseDetail activity) {
			this.activity = activity;
		}

		@Override
		protected void loadNextPage() {
			// Skipped while a page is loading; otherwise the footer shows and the next page starts
			// at the current row count.
			if (!activity.loadFlag.booleanValue()) {
				activity.footerView.setVisibility(View.VISIBLE);
				new DiseaseDetailLoadTask(activity).execute();
			}
		}
	}
}
