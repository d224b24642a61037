/*
 * Shows two first-aid screens, general knowledge (FirstAidKnowledge) and children's first aid
 * (ChildFAid), as activities inside a TabHost, with custom bottom-bar layouts in place of the tab
 * indicators. onCreate adds both tabs and shows tab 0. initViews finds the bar views, and
 * setupListeners then marks the first tab and attaches the two click listeners that call select.
 * select switches the hosted screen and paints the chosen label red and the other dark gray; the
 * icon set in setupListeners is not changed by it.
 */
package com.zalnelix.phone.android.yaodian.activity;

import android.graphics.Color;
import android.view.View;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.zalnelix.phone.android.yaodian.R;

/**
 * 急救首页
 *
 */
public class FirstAid extends TabActivity {
    /**
     * Host that keeps both tab screens; select switches between them by index.
     */
    TabHost tabHost;
    private LinearLayout firstTabLayout;
    private LinearLayout secondTabLayout;
    ImageView firstTabIcon;
    TextView firstTabLabel;
    ImageView secondTabIcon;
    TextView secondTabLabel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.first_aid);
        // The tabs must exist before a bar click can call select.
        this.setupTabs(); // 设置底部tab
        // Must come before setupListeners, which uses these views.
        this.initViews(); // 获取底部栏组件
        this.setupListeners(); // 设置监听事件
    }

    /**
     * 设置底部栏选中状态和按钮事件
     */
    private void setupListeners() {
        // Starting look of the bar, matching tab 0 chosen in setupTabs.
        firstTabIcon.setBackgroundResource(R.drawable.firstaid_alert2);
        firstTabLabel.setTextColor(this.getResources().getColor(R.color.red));
        firstTabLayout.setOnClickListener(new FirstAidFirstTabClickListener(this));// 急救常识按钮事件
        secondTabLayout.setOnClickListener(new FirstAidSecondTabClickListener(this));// 儿童急救按钮事件
    }

    /**
     * 获取底部栏组件
     */
    private void initViews() {
        firstTabLayout = ((LinearLayout) findViewById(R.id.first_tab_layout));
        firstTabIcon = ((ImageView) findViewById(R.id.first_tab_icon));
        firstTabLabel = ((TextView) findViewById(R.id.first_tab_label));
        secondTabLayout = ((LinearLayout) this.findViewById(R.id.second_tab_layout));
        secondTabIcon = (ImageView) this.findViewById(R.id.second_tab_icon);
        secondTabLabel = (TextView) this.findViewById(R.id.second_tab_label);
    }

    /**
     * 设置底栏tab
     */
    public void setupTabs() {
        // Tabs are added in index order: 0 knowledge, 1 children's first aid; select and the click
        // listeners rely on this order.
        tabHost = getTabHost();
        // 附加第一标签页
        tabHost.addTab(tabHost
                .newTabSpec("").setIndicator("")
                .setContent(createTabIntent(0)));

        // 附加第二标签页
        tabHost.addTab(tabHost
                .newTabSpec("").setIndicator("")
                .setContent(createTabIntent(1)));
        // Knowledge opens first.
        tabHost.setCurrentTab(0);
    }

    /**
     * 初始化底栏tab的intent
     *
     * @param type
     * @return
     */
    public Intent createTabIntent(int type) {
        Intent intent = new Intent();
        // Any type other than 0 or 1 returns an intent with no target class.
        switch (type) {
            case 0:
                intent.setClass(this, FirstAidKnowledge.class);
                break;
            case 1:
                intent.setClass(this, ChildFAid.class);
                break;
            default:
                break;

        }// end switch

        return intent;
    }

	/** Marks the tab of the index (0 first aid knowledge, 1 children's first aid) and shows its screen. */
	final void select(int index) {
		// index must be 0 or 1, the two tabs added in setupTabs.
		tabHost.setCurrentTab(index);
		// Each label checks its own index, so exactly one label is red after a call with 0 or 1.
		firstTabLabel.setTextColor(index == 0 ? getResources().getColor(R.color.red) : Color.DKGRAY);
		secondTabLabel.setTextColor(index == 1 ? getResources().getColor(R.color.red) : Color.DKGRAY);
	}

	static class FirstAidFirstTabClickListener implements View.OnClickListener {
		private final FirstAid activity;

		FirstAidFirstTabClickListener(FirstAid activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// The first bar shows knowledge.
			activity.select(0);
		}
	}

	static class FirstAidSecondTabClickListener implements View.OnClickListener {
		private final FirstAid activity;

		FirstAidSecondTabClickListener(FirstAid activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// The second bar shows children's first aid.
			activity.select(1);
		}
	}
}
