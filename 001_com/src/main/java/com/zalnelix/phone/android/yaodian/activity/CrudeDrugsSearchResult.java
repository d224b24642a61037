package com.zalnelix.phone.android.yaodian.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.zalnelix.phone.android.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.pubblico.views.FooterView;
import com.zalnelix.phone.android.pubblico.views.UpdateBar;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.YaodianManager;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Result list for one search. The parameters arrive as the serializable "data" extra.
 */
public class CrudeDrugsSearchResult extends BaseActivity {

	SimpleAdapter resultAdapter = null;
	ArrayList results = new ArrayList();
	LinearLayout loadingLayout = null;
	LinearLayout touchLayout = null;
	ListView resultList = null;
	boolean hasMore = true;

	HashMap searchParams;
	YaodianManager appState = null;
	FooterView loadMoreHelper;
	UpdateBar updateBar = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cdrugs_searchresult);
		Intent intent = this.getIntent();
		searchParams = (HashMap) intent.getSerializableExtra("data");
		loadMoreHelper = FooterView.getInstance();
			// The "data" map must contain "type" and "name". A type other than the four search
			// keys gets the generic search prefix.
			if(((String)searchParams.get("type")).equals("type")){
				setTitle("类别 ："+(String)searchParams.get("name"));
			}else if(((String)searchParams.get("type")).equals("cure")){
				setTitle("功效 ："+(String)searchParams.get("name"));
			}else if(((String)searchParams.get("type")).equals("location")){
				setTitle("产地 ："+(String)searchParams.get("name"));
			}else if(((String)searchParams.get("type")).equals("spellchinese")){
				setTitle("拼音 ："+(String)searchParams.get("name"));
			}else{
				setTitle("搜索 ："+(String)searchParams.get("name"));
			}
		initBackButton();
		showMainLayout();
		initLogTag();
		new ResultLoadTask(this).execute();
	}

	private void initLogTag() {
        updateBar = (UpdateBar) findViewById(R.id.market_header_updatebar);
		resultList = (ListView) findViewById(R.id.cdrugs_resultlist);
		loadingLayout = (LinearLayout) findViewById(R.id.loadProgressBar);
        touchLayout = (LinearLayout)findViewById(R.id.cdruglistlayout);
        touchLayout.setOnTouchListener(new ResultTouchListener(this));
		resultList.setCacheColorHint(0);
	    setTitle(getTitle());
        onAttachContext(this);
        initBackButton();

		appState = YaodianManager.getInstance(this);
		// The footer is added before setAdapter, which older ListView versions require.
		resultList.addFooterView(loadMoreHelper.createView(this), null, true);
		resultList
				.setOnItemClickListener(new ResultItemClickListener(this));

		resultList.setOnScrollListener(new ResultScrollListener(this));

		resultList.setOnTouchListener(new ResultListTouchListener(this));

		// Result maps should use these keys. A missing key leaves its text view empty.
		final String[] from = new String[] { "name", "yc_othername",
				"yc_efficacy" };
		final int[] to = new int[] { R.id.result_list_item_1,
				R.id.result_list_item_3, R.id.result_list_item_4 };
		resultAdapter = new SimpleAdapter(this, results,
				R.layout.cdrugs_doctor_item, from, to);
		resultList.setAdapter(resultAdapter);
	}

}
