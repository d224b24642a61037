package com.zalnelix.phone.android.mall.activity;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zalnelix.phone.android.mall.R;
import com.zalnelix.phone.android.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.pubblico.adapter.BaseListAdapter2;
import com.zalnelix.phone.android.pubblico.views.FooterView;

import java.util.ArrayList;

/**
 * Paged list of doctors with a loading footer row.
 */
public class DrugShopDoctorList extends BaseActivity {
	BaseListAdapter2 adapter = null;
	ArrayList doctors = null;
	boolean hasMore = true;
	LinearLayout headerLayout;
	LinearLayout loadingLayout;
	ListView listView = null;
	FooterView footer = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shop_list);
		headerLayout = (LinearLayout) findViewById(R.id.shop_list_header);
		loadingLayout = (LinearLayout) findViewById(R.id.loading_area);
		// The adapter holds this same list, so loaded doctors must be added to it rather than
		// replacing it.
		doctors = new ArrayList();
		
		initBackButton();
		onAttachContext(this);
		setTitle2("坐堂医生");
		showMainLayout();
		
		footer = FooterView.getInstance();
		adapter = new DoctorListAdapter(this , this , doctors);
		listView = (ListView)findViewById(R.id.list_view);
		// A transparent cache colour stops the list background turning solid while scrolling.
		listView.setCacheColorHint(0);
		// The footer is added before setAdapter, which older Android versions require.
		listView.addFooterView(footer.createView(this),null,true);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new DoctorItemClickListener(this));
		listView.setOnScrollListener(new DoctorScrollListener(this));
		new LoadDoctorListTask(this).execute();
	}
	
}
