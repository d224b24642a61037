/*
 * Builds one TestListFragmentPage per TestLevelOne entry, passing the same category id and name to
 * every page. Being a state pager adapter, it recreates pages through getItem as they come back
 * into range. As a PageIconProvider it gives the tab strip an empty title and an icon id of -1 for
 * every position.
 */
package com.zalnelix.phone.android.yaodian.drug.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.zalnelix.phone.android.yaodian.drug.entity.TestLevelOne;
import com.zalnelix.phone.android.yaodian.drug.fragment.TestListFragmentPage;
import com.zalnelix.phone.android.yaodian.pubblico.view.PagerSlidingTabStrip;

import java.util.List;

public class TestPageAdapter extends FragmentStatePagerAdapter implements PagerSlidingTabStrip.PageIconProvider {
 
	private List<TestLevelOne> levelOnes;
	private Fragment currentFragment;
	private FragmentManager fragmentManager;
	private String categoryId;
	private String categoryName;
 
	public TestPageAdapter(FragmentManager fm, List<TestLevelOne> list, String id, String name) {
	    super(fm);
	    this.levelOnes = list;
	    this.fragmentManager = fm;
	    this.categoryId = id;
	    this.categoryName = name;
	}
	
 
	@Override
	public int getCount() {
	    return levelOnes.size();
	}
	
	@Override
	public Fragment getItem(int position) {
	    // A new fragment is built on each call; currentFragment only holds the latest one.
	    currentFragment = TestListFragmentPage.newInstance(levelOnes.get(position), categoryId, categoryName);
	    return currentFragment;
	}
	
	@Override
	public int getItemPosition(Object object) {
	    return super.getItemPosition(object);
	}
	
	@Override
	public CharSequence getPageTitle(int position) {
	    return "";
	}
	
	@Override
	public int getPageIconResId(int arg0) {
	    return -1;
	}
	

 
}
