/*
 * An ActivityGroup base class that shows child activities as swipeable pages of a ViewPager. A
 * subclass calls setContentView with a layout that holds R.id.viewPager, which sets up the pager,
 * and then calls addTab for each TabItem. addTab starts the tab's activity in the local activity
 * manager and adds its decor view as a page. Selecting a page, by swiping or through
 * setCurrentTab, updates currentIndex and starts that tab's activity again with its intent. Pager
 * scroll events are passed to the overridable hooks onTabScrolled and onTabScrollStateChanged.
 */
package com.zalnelix.phone.android.user.view;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import com.zalnelix.phone.android.user.R;

public class TabPageActivity extends ActivityGroup {
	
    private final String tag = "TabPageActivity";
    /**
     * TAB页的Pager视图
     */
    private ViewPager viewPager = null;
    /**
     * Tab页面列表
     */
    private List pageViews = null;
    /**
     * Tab选项项目列表
     */
    private List tabItems = null;
    /**
     * 当前Tab页的索引
     */
    private int currentIndex = 0;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.i(tag, "onCreate");
        super.onCreate(savedInstanceState);
    }
    
    /**
     * 更改父视图为TAB页视图
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Runs after super.setContentView because findViewById needs the inflated layout. addTab
        // fails with a null pager if setContentView(int) has not been called first.
        initViewPager();
    }
    
    /**
     * 初始化TAB页视图
     */
    private void initViewPager() {
        viewPager = (ViewPager)findViewById(R.id.viewPager);
        pageViews = new ArrayList();
        tabItems = new ArrayList();
        MyPagerAdapter pageAdapter = new MyPagerAdapter(pageViews);
        viewPager.setAdapter(pageAdapter);
        viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
        viewPager.setCurrentItem(0);
    }
    
    /**
     * 添加项目
     * @param tabItem 要添加的Tab项目
     */
	public void addTab(TabItem tabItem) {
		pageViews.add(this.createTabView(tabItem.getTag(),
				tabItem
						.getIntent()
						.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
						.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
						.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
						));
		tabItems.add(tabItem);
		// The pager reads getCount again only after this notification, so without it the new page
		// would not show.
		viewPager.getAdapter().notifyDataSetChanged();
	}
    
    /**
     * 根据Intent创建View
     */
	private View createTabView(String tabTag, Intent intent) {
		// The tag is the id under which the local activity manager keeps the activity. The
		// window's decor view becomes the page view.
		View view = getLocalActivityManager().startActivity(tabTag, intent)
				.getDecorView();
        return view;
    }
    
    /**
     * 重新启动当前Tab页的Activity
     */
    public void refreshCurrentTab()
    {
        startTabActivity(this.currentIndex);
    }
    
    /**
     * 按照索引选择Tab项目，并启动对应的Activity
     * @param index
     */
    protected void selectTab(int index)
    {
        // Called from onPageSelected with the pager's position, which matches an index in
        // tabItems.
        this.currentIndex = index;
        startTabActivity(index);
    }
    
    protected void onTabScrolled(int position, float positionOffset, int positionOffsetPixels)
    {
        // 子类可重写以处理TAB页滑动事件
    }
    
    protected void onTabScrollStateChanged(int state)
    {
        // 子类可重写以处理TAB页面状态改变事件
    }
    
    /**
     * 启动指定索引的Tab对应的Activity
     */
    protected void startTabActivity(int index)
    {
        // An index outside tabItems throws IndexOutOfBoundsException.
        TabItem tabItem = (TabItem)tabItems.get(index);
        getLocalActivityManager().startActivity(tabItem.getTag(), tabItem.getIntent());
    }
    
    /**
     * 设置当前游标
     */
    public void setCurrentTab(int index)
    {
        // ViewPager reports onPageSelected only when the item changes, so selecting the page
        // already shown does not restart its activity.
        viewPager.setCurrentItem(index);
    }
    
    /**
     * 获取当前游标
     */
    public int getCurrentIndex()
    {
        return this.currentIndex;
    }
    
    /**
     * 获取当前显示页面的Activity
     */
    public Activity getCurrentActivity()
    {
        return this.getLocalActivityManager().getActivity(this.getCurrentTab().getTag());
    }
    
    /**
     * 取得当前展现的标签项
     */
    public TabItem getCurrentTab()
    {
        // Throws when no tab has been added yet.
        return (TabItem)this.tabItems.get(this.currentIndex);
    }

	/* (non-Javadoc)
	 * @see android.app.Activity#dispatchKeyEvent(android.view.KeyEvent)
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getKeyCode() == event.KEYCODE_BACK) {
			
		}
		// Every key, back included, goes to the default dispatch.
		return super.dispatchKeyEvent(event);
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onSaveInstanceState(android.os.Bundle)
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// super is not called, so Activity's default saving of view and window state does not
		// happen, and only a log line is written.
		Log.i("testx", "testx");
	}

    /**
     * TAB页适配器
     *
     */
    public static class MyPagerAdapter extends PagerAdapter
    {
        public List views;
        /**
         * 构造
         * @param views 要显示的所有页面
         */
        public MyPagerAdapter(List views)
        {
            super();
            this.views = views;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object)
        {
            // The view is only detached. It stays in views, so instantiateItem can attach the same
            // object again later.
            container.removeView((View)object);
        }

        @Override
        public void finishUpdate(View container)
        {
       
        }

        @Override
        public int getCount()
        {
            return views.size();
        }
    
        @Override
        public Object instantiateItem(ViewGroup container, int position)
        {
            // The page view is both attached and returned as the key, which isViewFromObject
            // compares by identity.
            container.addView((View)views.get(position));
            return views.get(position);
        }
    
        @Override
        public boolean isViewFromObject(View arg0, Object arg1)
        {
            return arg0 == arg1;
        }

        @Override
        public void restoreState(Parcelable arg0, ClassLoader arg1)
        {
        
        }

        @Override
        public Parcelable saveState()
        {
            // Returning null means the pager keeps no adapter state across recreation.
            return null;
        }

        @Override
        public void startUpdate(View arg0)
        {
        
        }
    
    }

    /**
     * 监听改变事件类
     * The owning activity receives all pager events, so subclasses react by overriding its tab
     * hooks.
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener
    {
        @Override
        public void onPageSelected(int position)
        {
            selectTab(position);
        }
    
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
        {
            onTabScrolled(position, positionOffset, positionOffsetPixels);
        }

        @Override
        public void onPageScrollStateChanged(int state)
        {
            onTabScrollStateChanged(state);
        }
    
    }
}
