/*
 * Tab screen holding two embedded activities, CrudeDrugs and Agentia, switched by custom tab views
 * rather than by the TabHost indicators. setupTabs adds both tabs by intent and makes the first
 * current; findViews and bindListeners then run, and bindListeners highlights that first tab. A
 * click on either custom tab calls select, which switches the TabHost, gives the chosen label the
 * highlight colour and turns the other dark gray.
 */
package com.zalnelix.phone.android.yaodian.activity;

import android.view.View;

import android.graphics.Color;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

public class Chinese_Medicine extends TabActivity {

	TabHost tabHost;
	
	private LinearLayout yaocaiTab;
	ImageView yaocaiIcon;
	TextView yaocaiLabel;

	private LinearLayout fangjiTab;
	ImageView fangjiIcon;
	TextView fangjiLabel;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2130903390);
        
        setupTabs();
        
        findViews();
        
        bindListeners();
    }

    private void bindListeners() {
    	// The first tab starts out highlighted
    	yaocaiIcon.setBackgroundResource(2130838332);
		yaocaiLabel.setTextColor(this.getResources().getColor(2131165228));
    	
    	yaocaiTab.setOnClickListener(new YaocaiTabClickListener(this));
    	
    	fangjiTab.setOnClickListener(new FangjiTabClickListener(this));
    }

    private void findViews() {
		yaocaiTab = (LinearLayout) findViewById(2131231745);
		yaocaiIcon = (ImageView) findViewById(2131232534);
		yaocaiLabel = (TextView) findViewById(2131232535);
		
		fangjiTab = (LinearLayout) findViewById(2131232536);
		fangjiIcon = (ImageView) findViewById(2131232537);
		fangjiLabel = (TextView) findViewById(2131232538);
	}

	public void setupTabs(){
        tabHost = getTabHost();
        tabHost.addTab(tabHost.newTabSpec("yaocai")
                .setIndicator("yaocai")
                .setContent(createTabIntent(0)));
        
        tabHost.addTab(tabHost.newTabSpec("fangji")
                .setIndicator("fangji")
                .setContent(createTabIntent(1)));

        tabHost.setCurrentTab(0);
    }

    /**
     * Maps a tab index to an activity class by name: 0 is CrudeDrugs and 1 is Agentia. Any other
     * index returns an intent with no component set.
     */
    public Intent createTabIntent(int tabId){
        Intent intent = new Intent();
        switch(tabId)
        {
           case 0: intent.setClassName(this, "com.zalnelix.phone.android.yaodian.activity.CrudeDrugs");
        			break;
           
           case 1: intent.setClassName(this, "com.zalnelix.phone.android.yaodian.activity.Agentia");
           			break;
        }
        return intent;
    }

	/** Marks the tab of the index (0 crude drugs, 1 formulas) and shows its screen. */
	final void select(int index) {
		tabHost.setCurrentTab(index);
		// Both labels are coloured on every call so that exactly one carries the highlight; index
		// 1, for example, turns the first label dark gray and gives the second the highlight
		// colour.
		yaocaiLabel.setTextColor(index == 0 ? getResources().getColor(2131165228) : Color.DKGRAY);
		fangjiLabel.setTextColor(index == 1 ? getResources().getColor(2131165228) : Color.DKGRAY);
	}

	static class YaocaiTabClickListener implements View.OnClickListener {
		private final Chinese_Medicine activity;

		YaocaiTabClickListener(Chinese_Medicine activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.select(0);
		}
	}

	static class FangjiTabClickListener implements View.OnClickListener {
		private final Chinese_Medicine activity;

		FangjiTabClickListener(Chinese_Medicine activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.select(1);
		}
	}
}
