/*
 * Hosts three child activities in one tab host and drives it from three custom header layouts
 * instead of the standard tab indicators. onCreate loads the layout, registers the tabs, looks up
 * the header views and then attaches the click handlers. That order matters because the handlers
 * use views that initViews finds. Each handler paints its own label red and its icon selected,
 * resets the other two, and then switches the tab host by tag.
 */
package com.zalnelix.phone.android.yaodian.activity;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.zalnelix.phone.android.yaodian.R;

public class HealthMaintenance extends TabActivity{

	TabHost tabHost;
	private LinearLayout yangshengTab;
	private LinearLayout shipinTab;
	private LinearLayout baikeTab;
	ImageView yangshengIcon;
	ImageView shipinIcon;
	ImageView baikeIcon;
	TextView yangshengLabel;
	TextView shipinLabel;
	TextView baikeLabel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_health_maintenance);
		initTabHost();
    	initViews();
		initTabStyles();
	}
	
	/**
	 * Paints the first tab as selected at startup, to match setCurrentTab(0) in initTabHost. Each
	 * handler below does a full three-way reset on every click, so exactly one label is red and
	 * one icon uses its _sel drawable.
	 */
	private void initTabStyles(){
		yangshengLabel.setTextColor(getResources().getColor(R.color.red));
		yangshengIcon.setBackgroundResource(R.drawable.ic_tab_sp_sel);
		
		yangshengTab.setOnClickListener(new View.OnClickListener(){
	        @Override
	        public void onClick(View v) {
	        	yangshengLabel.setTextColor(getResources().getColor(R.color.red));
	        	shipinLabel.setTextColor(getResources().getColor(R.color.black));
	        	baikeLabel.setTextColor(getResources().getColor(R.color.black));

	        	yangshengIcon.setBackgroundResource(R.drawable.ic_tab_sp_sel);
	        	shipinIcon.setBackgroundResource(R.drawable.ic_tab_shipin);
	        	baikeIcon.setBackgroundResource(R.drawable.ic_tab_baike);
	        	
	            // The tags "yangsheng", "shipin" and "baike" must match the strings passed to
	            // newTabSpec in initTabHost, or setCurrentTabByTag finds no tab.
	            tabHost.setCurrentTabByTag("yangsheng");
	        }
	    });
		
		shipinTab.setOnClickListener(new View.OnClickListener(){
	        @Override
	        public void onClick(View v) {
	        	yangshengLabel.setTextColor(getResources().getColor(R.color.black));
	        	shipinLabel.setTextColor(getResources().getColor(R.color.red));
	        	baikeLabel.setTextColor(getResources().getColor(R.color.black));
	        	
	        	yangshengIcon.setBackgroundResource(R.drawable.ic_tab_sp);
	        	shipinIcon.setBackgroundResource(R.drawable.ic_tab_shipin_sel);
	        	baikeIcon.setBackgroundResource(R.drawable.ic_tab_baike);
	        	
	            tabHost.setCurrentTabByTag("shipin");
	        }
	    });
		
		baikeTab.setOnClickListener(new View.OnClickListener(){
	        @Override
	        public void onClick(View v) {
	        	yangshengLabel.setTextColor(getResources().getColor(R.color.black));
	        	shipinLabel.setTextColor(getResources().getColor(R.color.black));
	        	baikeLabel.setTextColor(getResources().getColor(R.color.red));
	        	
	        	yangshengIcon.setBackgroundResource(R.drawable.ic_tab_sp);
	        	shipinIcon.setBackgroundResource(R.drawable.ic_tab_shipin);
	        	baikeIcon.setBackgroundResource(R.drawable.ic_tab_baike_sel);
	        	
	            tabHost.setCurrentTabByTag("baike");
	        }
	    });
	}
	
	private void initViews() {
		// The header layouts are tab_first, tab_second and tab_third, in the same order as tabs 0,
		// 1 and 2.
		yangshengTab = (LinearLayout)findViewById(R.id.tab_first);
		yangshengLabel = (TextView)findViewById(R.id.yangsheng_label);
		yangshengIcon = (ImageView)findViewById(R.id.yangsheng_icon);
		
		shipinLabel = (TextView)findViewById(R.id.shipin_label);
		shipinIcon = (ImageView)findViewById(R.id.shipin_icon);
		shipinTab = (LinearLayout)findViewById(R.id.tab_second);
		
		baikeLabel = (TextView)findViewById(R.id.baike_label);
		baikeIcon = (ImageView)findViewById(R.id.baike_icon);
		baikeTab = (LinearLayout)findViewById(R.id.tab_third);
		
	}
	
	/**
	 * getTabHost needs the content view that holds the tab host, so this runs after
	 * setContentView. Tabs are added in order 0, 1, 2. Each tab's content is an Intent, so the tab
	 * host starts that activity inside the tab.
	 */
	public void initTabHost() {
		tabHost = getTabHost();
		
		tabHost.addTab(tabHost.newTabSpec("yangsheng").setIndicator("yangsheng")
				.setContent(createTabIntent(0)));
		
		tabHost.addTab(tabHost.newTabSpec("shipin").setIndicator("shipin")
				.setContent(createTabIntent(1)));
		
		tabHost.addTab(tabHost.newTabSpec("baike").setIndicator("baike")
				.setContent(createTabIntent(2)));
		
		tabHost.setCurrentTab(0);
	}

	/**
	 * Maps a position to a child activity by class name: 0 is YangSheng_ShiPu, 1 is Health_Food
	 * and 2 is Health_Ency. Any other position returns an Intent with no component set.
	 */
	public Intent createTabIntent(int position) {
		Intent intent = new Intent();
		
		switch (position) {
		case 0:
			intent.setClassName(this, "com.zalnelix.phone.android.yaodian.activity.YangSheng_ShiPu");
			break;
		case 1:
			intent.setClassName(this, "com.zalnelix.phone.android.yaodian.activity.Health_Food");
			break;
		case 2:
			intent.setClassName(this, "com.zalnelix.phone.android.yaodian.activity.Health_Ency");
			break;
		}
		
		return intent;
	}
	
}
