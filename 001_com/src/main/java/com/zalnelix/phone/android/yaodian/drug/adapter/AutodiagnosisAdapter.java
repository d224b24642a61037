/*
 * Serves a ViewPager a fixed list of fragments, one page per list entry, with tab titles read from
 * a parallel string array at the same position.
 */
package com.zalnelix.phone.android.yaodian.drug.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class AutodiagnosisAdapter extends FragmentPagerAdapter {

	private List<Fragment> fragments;
	private String[] titles;
	
	public AutodiagnosisAdapter(FragmentManager fm,List<Fragment> fragments,String[] titles) {
	    super(fm);
	    this.fragments  = fragments;
	    this.titles = titles;
	}
	
	@Override
	public Fragment getItem(int position) {
	    return fragments.get(position);
	}
	
	@Override
	public int getCount() {
	    return  fragments.size();
	}
	
	@Override
	public CharSequence getPageTitle(int position) {
	    String title;
	    try {
	        // A position past the end of titles falls back to the first title; with three
	        // fragments and two titles, page 2 shows titles[0].
	        title=  titles[position];
	    } catch (ArrayIndexOutOfBoundsException e){
	        e.printStackTrace();
	        title =  titles[0];
	    }
	    return title;
	}
}
