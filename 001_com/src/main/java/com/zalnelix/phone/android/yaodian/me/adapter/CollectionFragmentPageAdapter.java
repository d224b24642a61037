/*
 * Supplies the pages of a tabbed collection pager, one page per title, and picks each page's class
 * by matching its title string. The titles also fix the page count and serve as the tab labels.
 */
package com.zalnelix.phone.android.yaodian.me.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.zalnelix.phone.android.yaodian.me.fragment.ArticleCollectionPage;
import com.zalnelix.phone.android.yaodian.me.fragment.DrugCollectionPage;
import com.zalnelix.phone.android.yaodian.me.fragment.StoreCollectionPage;

public class CollectionFragmentPageAdapter extends FragmentStatePagerAdapter {
	
    private String[] titles;
    private Fragment currentFragment;
    private FragmentManager fragmentManager;
    
    public CollectionFragmentPageAdapter(FragmentManager fm, String[] titles) {
        super(fm);
        this.titles = titles;
        this.fragmentManager = fm;
    }

	@Override
	public int getCount() {
		return titles.length;
	}

	@Override
	public Fragment getItem(int position) {
		// Titles are compared with exact equals, so the strings passed in must match these
		// literals. A three-entry array holding all three yields the store, drug and article pages
		// in array order.
		if (titles[position].equals("药店收藏")) {
			currentFragment = new StoreCollectionPage();
		} else if (titles[position].equals("药品收藏")) {
			currentFragment = new DrugCollectionPage();
		} else if (titles[position].equals("文章收藏")) {
			currentFragment = new ArticleCollectionPage();
		}
        return currentFragment;
	}
	
	/**
	 * Delegating keeps FragmentStatePagerAdapter's default, which treats pages as unchanged, so
	 * notifyDataSetChanged does not rebuild pages already made.
	 */
	@Override
	public int getItemPosition(Object object) {
		return super.getItemPosition(object);
	}
	
	@Override
	public CharSequence getPageTitle(int position) {
		return titles[position];
	}
}
