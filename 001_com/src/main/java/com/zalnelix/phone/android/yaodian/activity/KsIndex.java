/*
 * Shows a three-tab screen: a department tree (groups loaded once from ks_menu), recommended
 * doctors, and recommended departments. The last two are each filtered by a province picker and a
 * city picker and loaded a page at a time. The tab headers, the ViewPager and the page change
 * listener share currentPage and the cursor image, which slides from slot to slot on each page
 * change. Each filtered list keeps its own region picks, picker lists, footer, busy flag and
 * generation counter. Picking a region bumps the counter, clears the list and starts a fresh load,
 * so a page still in flight for the old region is dropped when it arrives. Province names fill in
 * lazily: a list query fetches them while only the default entry is present.
 */
package com.zalnelix.phone.android.yaodian.activity;

import android.widget.AdapterView;
import android.widget.Toast;
import com.zalnelix.phone.android.yaodian.helper.LoadTask;
import com.zalnelix.phone.android.yaodian.helper.PagedRowsTask;
import com.zalnelix.phone.android.yaodian.helper.RowOpener;
import com.zalnelix.phone.android.yaodian.helper.PageEndListener;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ArrayAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.SimpleExpandableListAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.zalnelix.phone.android.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.pubblico.common.ActivityCallback;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.YaodianManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class KsIndex extends BaseActivity implements ActivityCallback {
    String firstName;
    String secondName;

    private Spinner provinceSpinner;
    Spinner citySpinner;
    private ArrayAdapter provinceAdapter;
    ArrayAdapter cityAdapter;
    private ListView listView;

    SimpleAdapter adapter = null;

    ArrayList items = new ArrayList();
    View footerView = null;

       
    private String[] tabNames = {
    		"常见疾病",
    		"推荐大夫",
    		"推荐科室",
    	};
    
    /**
     * The three tab pages in pager order: department tree, recommended doctors, recommended
     * departments. bindPages and the tab listeners index into this list by those positions.
     */
    private List pages;
    private TextView tabFirst;
    private TextView tabSecond;
    private TextView tabThird;
    private TextView tabFourth;
    
    
    Boolean loaded = false;
    /**
     * True while a recommended-doctors page is on its way: it is set when the query is built and
     * cleared in done, and KsIndexScrollListener starts no page while it holds. loadedDept below
     * plays the same part for the departments list.
     */
    Boolean loadedCity = false;
    Boolean loadedDept = false;

    String loadingText = "加载数据中...";

    /**
     * Picker entries for the doctors tab. Each list keeps its default ("全国" or "全部") at index 0,
     * and region tasks rebuild the rest behind it.
     */
    ArrayList provinceNames = new ArrayList();
    ArrayList cityNames = new ArrayList();


    HashMap dataMap;

    boolean secondLoaded = false;
    
    private Spinner secondProvinceSpinner;
    Spinner secondCitySpinner;
    private ArrayAdapter secondProvinceAdapter;
    ArrayAdapter secondCityAdapter;

    /**
     * The current picks for the doctors list; the default words are sent to the server as empty
     * strings, which means no filter.
     */
    String defaultProvince = "全国";
    String defaultCity = "全部";
    String provinceKey = "province";
    /**
     * Picker entries for the departments tab, kept the same way as provinceNames and cityNames.
     */
    ArrayList provinces = new ArrayList();
    ArrayList cities = new ArrayList();

    boolean thirdLoaded = false;
    /**
     * The current picks for the departments list, sent the same way as defaultProvince and
     * defaultCity.
     */
    String thirdDefaultProvince = "全国";
    String thirdDefaultCity = "全部";
    String thirdProvinceKey = "province";
    
    
    YaodianManager dataHelper;

    ViewPager pager;
    ImageView cursor;

    /**
     * The cursor bitmap's width and the left margin that centres it in a quarter of the screen;
     * MyOnPageChangeListener derives its slot positions from both.
     */
    int cursorWidth;
    int cursorOffset = 0;
    /**
     * The page the cursor sits on, which MyOnPageChangeListener reads to pick where an animation
     * starts.
     */
    int currentPage = 0;
    
    ExpandableListView expandableList;
    SimpleExpandableListAdapter expandableAdapter;
    /**
     * Parallel lists: deptChildren at index i holds the departments of group i, as
     * SimpleExpandableListAdapter expects.
     */
    ArrayList deptGroups = new ArrayList();
    ArrayList deptChildren = new ArrayList();
    
    private ListView listView2;

    SimpleAdapter adapter2 = null;

    ArrayList items2 = new ArrayList();
    /** Bumped when a region is picked; pages asked for an earlier region are dropped. */
    int itemsGeneration, items2Generation;
    View footerView2 = null;
    View footerView3 = null;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yd_ksdetail);

        firstName = getIntent().getStringExtra("first_name");
        secondName = getIntent().getStringExtra("second_name");

        dataMap = (HashMap) getIntent().getSerializableExtra("data");

        // The cursor is measured first because the page change listener built in initViewPager
        // reads cursorOffset and cursorWidth in its constructor; the pages must exist before
        // bindPages runs.
        initCursor();
        initTabs();
        initViewPager();

        initLogTag();
        bindPages();
        setupDeptData();

    }
    
    private void initProvinceSpinner(View parent) {
        // Each picker starts with its default entry, so the adapter has a row before any region
        // list arrives.
        provinces.add("全国");
        cities.add("全部");

        onStateChanged(false, false, false, false);

        provinceSpinner = (Spinner)parent.findViewById(R.id.ksindex_province_spin);
        provinceAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, provinces);
        provinceAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        provinceSpinner.setAdapter(provinceAdapter);
        // setSelection(0) leads to one initial onItemSelected call, which RegionListener ignores.
        provinceSpinner.setSelection(0);
        provinceSpinner.setOnItemSelectedListener(new KsIndexProvinceSelectListener(this));

        citySpinner = (Spinner)parent.findViewById(R.id.ksindex_city_spin);
        cityAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, cities);
        cityAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        citySpinner.setAdapter(cityAdapter);
        citySpinner.setSelection(0);
        citySpinner.setOnItemSelectedListener(new KsIndexCitySelectListener(this));
    }

    private void initSecondSpinner(View parent) {
        provinceNames.add("全国");
        cityNames.add("全部");

        // Pages 1 and 2 inflate the same layout, so the same ids are looked up inside each page's
        // own view rather than in the activity.
        secondProvinceSpinner = (Spinner)parent.findViewById(R.id.ksindex_province_spin);
        secondProvinceAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, provinceNames);
        secondProvinceAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        secondProvinceSpinner.setAdapter(secondProvinceAdapter);
        secondProvinceSpinner.setSelection(0);
        secondProvinceSpinner.setOnItemSelectedListener(new KsIndexSecondProvinceListener(this));

        secondCitySpinner = (Spinner)parent.findViewById(R.id.ksindex_city_spin);
        secondCityAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, cityNames);
        secondCityAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        secondCitySpinner.setAdapter(secondCityAdapter);
        secondCitySpinner.setSelection(0);
        secondCitySpinner.setOnItemSelectedListener(new KsIndexSecondCityListener(this));
    }

    private void initLogTag() {
        dataHelper = YaodianManager.getInstance(this);
    }

    private void bindPages() {
        initExpandableList((View)pages.get(0));
        // On each region page the pickers are set up before the list, because the list's first
        // query reads their name lists and adapters.
        initSecondSpinner((View)pages.get(1));
        initDeptList((View)pages.get(1));
        initProvinceSpinner((View)pages.get(2));
        initThirdList((View)pages.get(2));
    }



    private void initExpandableList(View container) {
        expandableList = (ExpandableListView)container.findViewById(R.id.dlist_list);
        expandableList.setCacheColorHint(0);
        footerView = LayoutInflater.from(this).inflate(R.layout.footer, null);
        expandableList.addFooterView(footerView);
        expandableList.setOnGroupClickListener(new KsIndexGroupClickListener(this));
        expandableList.setOnChildClickListener(new KsIndexChildClickListener(this));

        // The adapter keeps these two list objects, so KsIndexFirstLoadTask fills them in place
        // rather than replacing them.
        expandableAdapter = new SimpleExpandableListAdapter(
            this,
            deptGroups,
            R.layout.simple_expandable_list_item,
            new String[] {"name"},
            new int[] { R.id.browser_knownledge_title },
            deptChildren,
            R.layout.browser_knownledge_child,
            new String[] {"name"},
            new int[] { R.id.browser_knownledge_title }
        );
        expandableList.setAdapter(expandableAdapter);

        // The field starts as an empty list, so the tree loads once when the screen is created.
        if(deptGroups == null || deptGroups.size() == 0) {
            new KsIndexFirstLoadTask(this).execute("first");
        }
    }


    
    private void initDeptList(View container) {
        listView = (ListView)container.findViewById(R.id.dlist_list);
        listView.setCacheColorHint(0);
        footerView2 = LayoutInflater.from(this).inflate(R.layout.footer, null);
        listView.addFooterView(footerView2);
        listView.setOnItemClickListener(new KsIndexItemClickListener(this));
        listView.setOnScrollListener(new KsIndexScrollListener(this));

        String from[] = {"name", "i_zhicheng", "hospital", "i_shanchang"};
        int to[] = { R.id.dlist_name, R.id.dlist_zhicheng, R.id.dlist_hospital, R.id.dlist_shanchang};
        adapter = new SimpleAdapter(this, items, R.layout.doctor_list_item, from, to);
        listView.setAdapter(adapter);

        new KsIndexDeptLoadTask(this).execute();
    }

    private void initThirdList(View container) {
        listView2 = (ListView)container.findViewById(R.id.dlist_list);
        listView2.setCacheColorHint(0);
        footerView3 = LayoutInflater.from(this).inflate(R.layout.footer, null);
        listView2.addFooterView(footerView3);
        listView2.setOnItemClickListener(new KsIndexThirdItemClickListener(this));
        listView2.setOnScrollListener(new KsIndexThirdScrollListener(this));

        String from[] = {"name", "hospital","city", "tel"};
        // Department rows reuse the doctor row layout: name, hospital, city and phone fill its
        // name, title, hospital and specialty slots.
        int to[] = { R.id.dlist_name, R.id.dlist_zhicheng, R.id.dlist_hospital, R.id.dlist_shanchang};
        adapter2 = new SimpleAdapter(this, items2, R.layout.doctor_list_item, from, to);
        listView2.setAdapter(adapter2);

        new KsIndexThirdLoadTask(this).execute();
    }

    private void setupDeptData() {
        setTitle2("科室详情");
        onAttachContext(this);
    }
    


    private void initTabs() {
        tabFirst = (TextView)findViewById(R.id.ksindex_tab_1);
        tabSecond = (TextView)findViewById(R.id.ksindex_tab_2);
        tabThird = (TextView)findViewById(R.id.ksindex_tab_3);
        tabFourth = (TextView) findViewById(R.id.ksindex_tab_4);
        // Only three pages exist, so the fourth header is kept invisible while still holding its
        // space in the row.
        tabFourth.setVisibility(View.INVISIBLE);
        
        tabFirst.setOnClickListener(new KsIndexTabClickListener(this, 0));
        tabSecond.setOnClickListener(new KsIndexTabClickListener(this, 1));
        tabThird.setOnClickListener(new KsIndexTabClickListener(this, 2));
  
        tabFirst.setText(tabNames[0]);
        tabSecond.setText(tabNames[1]);
        tabThird.setText(tabNames[2]);
    }

    private void initViewPager() {
        pager = (ViewPager)findViewById(R.id.dlist_pager);
        pages = new ArrayList();
        
    	LayoutInflater inflater = getLayoutInflater();
        pages.add(inflater.inflate(R.layout.browser_knownledge, null));
        pages.add(inflater.inflate(R.layout.doctor_list, null));
        pages.add(inflater.inflate(R.layout.doctor_list, null));
        
        pager.setAdapter(new MyPagerAdapter(pages));
        pager.setCurrentItem(0);
        pager.setOnPageChangeListener(new MyOnPageChangeListener());
    }


    private void initCursor() {
        cursor = (ImageView)findViewById(R.id.ksindex_cursor);

        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.cursor);
        cursorWidth = bitmap.getWidth();

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        int screenWidth = displayMetrics.widthPixels;
        // Centres the cursor in a quarter-width slot: a 720-pixel screen and a 60-pixel cursor
        // give (180 - 60) / 2 = 60 pixels of offset.
        cursorOffset = (screenWidth / 4 - cursorWidth) / 2;
        
        Matrix matrix = new Matrix();
        matrix.postTranslate(cursorOffset, 0);
        cursor.setImageMatrix(matrix);
    }

	/** The department tree (ks_menu): groups and their departments. */
	static class KsIndexFirstLoadTask extends LoadTask.Rows {
		private final KsIndex activity;

		KsIndexFirstLoadTask(KsIndex activity) {
			super(activity, "ks_menu");
			this.activity = activity;
		}

		@Override
		protected Object[] query(Object[] args) {
			return new Object[0];
		}

		@Override
		protected void loaded(ArrayList result) {
			// The footer hides whether or not the load worked, since the tree is fetched in one
			// piece and never pages.
			activity.loaded = true;
			activity.footerView.setVisibility(View.GONE);
			// A null result is a failed request: a toast is shown and the tree stays as it was.
			if (result == null) {
				Toast.makeText(activity, "网络不给力，请稍后再试", Toast.LENGTH_SHORT).show();
				return;
			}
			// Both lists are cleared together so that group and child indexes stay aligned.
			activity.deptGroups.clear();
			activity.deptChildren.clear();
			for (Object group : result) {
				activity.deptGroups.add(group);
				Object children = ((HashMap) group).get("children");
				// A group without a "children" list gets an empty one, keeping one child list per
				// group.
				activity.deptChildren.add(children instanceof ArrayList ? children : new ArrayList());
			}
			activity.expandableAdapter.notifyDataSetChanged();
		}
	}

	/** The regions (ks_regions): the provinces, or a province's cities, for a pair of pickers. */
	static class KsIndexRegionTask extends LoadTask.Rows {
		private final ArrayList names;
		private final ArrayAdapter adapter;
		private final String first;

		KsIndexRegionTask(KsIndex activity, ArrayList names, ArrayAdapter adapter, String first) {
			super(activity, "ks_regions");
			this.names = names;
			this.adapter = adapter;
			this.first = first;
		}

		@Override
		protected void loaded(ArrayList result) {
			// On failure the picker keeps its current entries.
			if (result == null) {
				return;
			}
			// Rebuilds the list with the given default first, then each row's "name" in server
			// order, and tells the spinner to redraw.
			names.clear();
			names.add(first);
			for (Object row : result) {
				names.add(String.valueOf(((HashMap) row).get("name")));
			}
			adapter.notifyDataSetChanged();
		}
	}

	/** The recommended doctors (ks_doctors) of the picked region. */
	static class KsIndexDeptLoadTask extends PagedRowsTask {
		private final KsIndex activity;

		private final int generation;

		KsIndexDeptLoadTask(KsIndex activity) {
			super(activity, "ks_doctors", activity.items, activity.adapter, null);
			this.activity = activity;
			// The counter's value at creation marks which region pick this page belongs to.
			this.generation = activity.itemsGeneration;
		}

		@Override
		protected void loaded(ArrayList result) {
			// Drops pages that belong to an earlier region. For example, if a province is picked
			// while page 2 is in flight, the counter goes from 3 to 4, and the old task, still
			// holding 3, adds nothing to the cleared list.
			if (generation == activity.itemsGeneration) {
				super.loaded(result);
			}
		}

		@Override
		protected Object[] query(Object[] args) {
			activity.loadedCity = true;
			// If only the default entry is present, the provinces are not loaded yet, so they are
			// fetched alongside this page; after a failed fetch, the next page tries again.
			if (activity.provinceNames.size() <= 1) {
				new KsIndexRegionTask(activity, activity.provinceNames, activity.secondProvinceAdapter, "全国").execute();
			}
			// "start" is the count of rows held, so paging continues where the list ends; clearing
			// the list after a new pick restarts it at 0.
			return new Object[] { "province", activity.defaultProvince.equals("全国") ? "" : activity.defaultProvince, "city",
					activity.defaultCity.equals("全部") ? "" : activity.defaultCity, "start", items.size() };
		}

		@Override
		protected void done(ArrayList page) {
			activity.secondLoaded = true;
			activity.loadedCity = false;
			// An empty page marks the end: the footer is hidden, which stops KsIndexScrollListener
			// from asking again.
			if (page.isEmpty()) {
				activity.footerView2.setVisibility(View.GONE);
			}
		}
	}

	/** The recommended departments (ks_departments) of the picked region. */
	static class KsIndexThirdLoadTask extends PagedRowsTask {
		private final KsIndex activity;

		private final int generation;

		KsIndexThirdLoadTask(KsIndex activity) {
			super(activity, "ks_departments", activity.items2, activity.adapter2, null);
			this.activity = activity;
			this.generation = activity.items2Generation;
		}

		@Override
		protected void loaded(ArrayList result) {
			if (generation == activity.items2Generation) {
				super.loaded(result);
			}
		}

		@Override
		protected Object[] query(Object[] args) {
			activity.loadedDept = true;
			// This is the same lazy province fetch as in the doctors task, for the departments
			// tab's pickers.
			if (activity.provinces.size() <= 1) {
				new KsIndexRegionTask(activity, activity.provinces, activity.provinceAdapter, "全国").execute();
			}
			return new Object[] { "province", activity.thirdDefaultProvince.equals("全国") ? "" : activity.thirdDefaultProvince,
					"city", activity.thirdDefaultCity.equals("全部") ? "" : activity.thirdDefaultCity, "start", items.size() };
		}

		@Override
		protected void done(ArrayList page) {
			activity.thirdLoaded = true;
			activity.loadedDept = false;
			if (page.isEmpty()) {
				activity.footerView3.setVisibility(View.GONE);
			}
		}
	}

	/** A picked province (or city) of a page shows that region's list anew. */
	abstract static class RegionListener implements AdapterView.OnItemSelectedListener {
		final KsIndex activity;
		/**
		 * Spinner reports its starting selection once after the listener is set; this flag
		 * swallows that call so the lists do not reload at start.
		 */
		private boolean first = true;

		RegionListener(KsIndex activity) {
			this.activity = activity;
		}

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			if (first) {
				first = false;
				return;
			}
			picked(String.valueOf(parent.getItemAtPosition(position)));
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}

		abstract void picked(String name);
	}

	static class KsIndexProvinceSelectListener extends RegionListener {
		KsIndexProvinceSelectListener(KsIndex activity) {
			super(activity);
		}

		@Override
		void picked(String name) {
			// A new province resets the city to its default and the city picker to that single
			// entry, then fetches the province's cities unless the whole country was picked.
			activity.thirdDefaultProvince = name;
			activity.thirdDefaultCity = "全部";
			activity.cities.clear();
			activity.cities.add("全部");
			activity.cityAdapter.notifyDataSetChanged();
			if (!"全国".equals(name)) {
				new KsIndexRegionTask(activity, activity.cities, activity.cityAdapter, "全部").execute(activity.thirdProvinceKey, name);
			}
			// Bumping the counter before clearing makes any page still loading for the old region
			// be discarded; showing the footer again lets scrolling load pages after an earlier
			// end.
			activity.items2Generation++;
			activity.items2.clear();
			activity.footerView3.setVisibility(View.VISIBLE);
			new KsIndexThirdLoadTask(activity).execute();
		}
	}

	static class KsIndexCitySelectListener extends RegionListener {
		KsIndexCitySelectListener(KsIndex activity) {
			super(activity);
		}

		@Override
		void picked(String name) {
			// A city change keeps the province and only restarts the list.
			activity.thirdDefaultCity = name;
			activity.items2Generation++;
			activity.items2.clear();
			activity.footerView3.setVisibility(View.VISIBLE);
			new KsIndexThirdLoadTask(activity).execute();
		}
	}

	static class KsIndexSecondProvinceListener extends RegionListener {
		KsIndexSecondProvinceListener(KsIndex activity) {
			super(activity);
		}

		@Override
		void picked(String name) {
			// Same steps as KsIndexProvinceSelectListener, on the doctors tab's fields and footer.
			activity.defaultProvince = name;
			activity.defaultCity = "全部";
			activity.cityNames.clear();
			activity.cityNames.add("全部");
			activity.secondCityAdapter.notifyDataSetChanged();
			if (!"全国".equals(name)) {
				new KsIndexRegionTask(activity, activity.cityNames, activity.secondCityAdapter, "全部").execute(activity.provinceKey, name);
			}
			activity.itemsGeneration++;
			activity.items.clear();
			activity.footerView2.setVisibility(View.VISIBLE);
			new KsIndexDeptLoadTask(activity).execute();
		}
	}

	static class KsIndexSecondCityListener extends RegionListener {
		KsIndexSecondCityListener(KsIndex activity) {
			super(activity);
		}

		@Override
		void picked(String name) {
			activity.defaultCity = name;
			activity.itemsGeneration++;
			activity.items.clear();
			activity.footerView2.setVisibility(View.VISIBLE);
			new KsIndexDeptLoadTask(activity).execute();
		}
	}

	/** A group opens or closes. */
	static class KsIndexGroupClickListener implements ExpandableListView.OnGroupClickListener {
		KsIndexGroupClickListener(KsIndex activity) {
		}

		@Override
		public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
			// Returning false leaves expanding and collapsing to ExpandableListView itself.
			return false;
		}
	}

	/** A department opens its page. */
	static class KsIndexChildClickListener implements ExpandableListView.OnChildClickListener {
		private final KsIndex activity;

		KsIndexChildClickListener(KsIndex activity) {
			this.activity = activity;
		}

		@Override
		public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
			// The child row is taken from the adapter by its group and child positions and passed
			// to KsDetail; returning true marks the click as handled.
			HashMap child = (HashMap) parent.getExpandableListAdapter().getChild(groupPosition, childPosition);
			new RowOpener(activity, KsDetail.class, "data", "*", "name", "name").open(child);
			return true;
		}
	}

	static class KsIndexItemClickListener extends RowOpener {
		KsIndexItemClickListener(KsIndex activity) {
			super(activity, DaifuDetail.class, "id", "id", "name", "name", "from", "=list");
		}
	}

	static class KsIndexThirdItemClickListener extends RowOpener {
		KsIndexThirdItemClickListener(KsIndex activity) {
			super(activity, KsDetail.class, "data", "*", "name", "name");
		}
	}

	static class KsIndexScrollListener extends PageEndListener {
		private final KsIndex activity;

		KsIndexScrollListener(KsIndex activity) {
			this.activity = activity;
		}

		@Override
		protected void loadNextPage() {
			if (!activity.loadedCity && activity.footerView2.getVisibility() == View.VISIBLE) {
				new KsIndexDeptLoadTask(activity).execute();
			}
		}
	}

	static class KsIndexThirdScrollListener extends PageEndListener {
		private final KsIndex activity;

		KsIndexThirdScrollListener(KsIndex activity) {
			this.activity = activity;
		}

		@Override
		protected void loadNextPage() {
			if (!activity.loadedDept && activity.footerView3.getVisibility() == View.VISIBLE) {
				new KsIndexThirdLoadTask(activity).execute();
			}
		}
	}

	/** A tab header shows its page. */
	static class KsIndexTabClickListener implements View.OnClickListener {
		private final KsIndex activity;
		private final int index;

		KsIndexTabClickListener(KsIndex activity, int index) {
			this.activity = activity;
			this.index = index;
		}

		@Override
		public void onClick(View v) {
			activity.pager.setCurrentItem(index);
		}
	}

	/**
	 * Serves the fixed list of page views. Each view is its own key object, so isViewFromObject
	 * compares identity and instantiateItem adds the stored view to the pager.
	 */
	@SuppressWarnings("rawtypes")
	public static class MyPagerAdapter extends PagerAdapter {
		//views用来存放页面 
		public List views; 
		public MyPagerAdapter(List<View> views) { 
			this.views = views; 
		} 

		@Override 
		public void destroyItem(View container, int position, Object object) { 
			((ViewPager)container).removeView((View)views.get(position)); 
		} 

		@Override 
		public void finishUpdate(View container) { 

		} 

		@Override 
		public int getCount() { 
			return views.size(); 
		} 

		@Override 
		public Object instantiateItem(View container, int position) { 
			((ViewPager)container).addView((View)views.get(position), 0); 
			return views.get(position); 
		} 

		@Override 
		public boolean isViewFromObject(View container, Object object) { 
			return container==object; 
		} 

		@Override 
		public void restoreState(Parcelable arg0, ClassLoader arg1) { 

		} 

		@Override 
		public Parcelable saveState() { 
			return null; 
		} 

		@Override 
		public void startUpdate(View container) { 

		} 

	}

	/**
	 * Slides the tab cursor from the old page's slot to the new one. currentPage holds the page it
	 * starts from.
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		int one;
		int two;
    
		public MyOnPageChangeListener() {
			super();
		
			// one is the width of a slot and two is two slots: with the 60-pixel offset and cursor
			// above, one = 60 * 2 + 60 = 180 and two = 360.
			one = cursorOffset * 2 + cursorWidth;
			two = one * 2;
		}

		@Override
		public void onPageSelected(int position) {
			Animation animation = null;
			// Each slide starts at the old page's slot and ends at the new page's slot.
			switch (position) {
				case 0:
					if(currentPage ==  1) {
						animation = new TranslateAnimation(one, 0, 0, 0);
					} else if(currentPage ==  2) {
						animation = new TranslateAnimation(two, 0, 0, 0);
					}
					break;

				case 1:
					if(currentPage ==  0) {
						animation = new TranslateAnimation(cursorOffset, one, 0, 0);
					} else if(currentPage ==  2) {
						animation = new TranslateAnimation(two, one, 0, 0);
					}
					break;

				case 2:
					if(currentPage ==  0) {
						animation = new TranslateAnimation(cursorOffset, two, 0, 0);
					} else if(currentPage ==  1) {
						animation = new TranslateAnimation(one, two, 0, 0);
					}
					break;
			}

			// currentPage is updated here so that the next change starts from this page.
			currentPage = position;
			// setFillAfter keeps the cursor at the end slot once the 300 ms slide finishes.
			animation.setFillAfter(true);
			animation.setDuration(300);
			cursor.startAnimation(animation);
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}
	}
}
