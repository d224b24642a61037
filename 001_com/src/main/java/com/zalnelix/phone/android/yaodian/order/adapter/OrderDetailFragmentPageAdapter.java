/*
 * Supplies the pages of an order's detail pager, one page per title, each built from the OrderData
 * given to the constructor. The titles decide the page count, each page's type and each tab label.
 */
package com.zalnelix.phone.android.yaodian.order.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.zalnelix.phone.android.yaodian.order.entity.OrderData;
import com.zalnelix.phone.android.yaodian.order.fragment.OrderDetailPage;
import com.zalnelix.phone.android.yaodian.order.fragment.OrderDetailStatusPage;

public class OrderDetailFragmentPageAdapter extends FragmentStatePagerAdapter {
	
    private String[] titles;
    private OrderData orderData;
    private Fragment currentFragment;
    private FragmentManager fragmentManager;
    
    public OrderDetailFragmentPageAdapter(FragmentManager fm, String[] titles, OrderData orderData) {
        super(fm);
        this.titles = titles;
        this.fragmentManager = fm;
        this.orderData = orderData;
    }

	@Override
	public int getCount() {
		return titles.length;
	}

	@Override
	public Fragment getItem(int position) {
		// Titles are matched by exact string equality. Each match builds a new page through its
		// factory method and passes in the orderData given at construction.
		if (titles[position].equals("订单状态")) {
			currentFragment = OrderDetailStatusPage.newInstance(orderData);
		} else if (titles[position].equals("订单详情")) {
			currentFragment = OrderDetailPage.newInstance(orderData);
		}
        return currentFragment;
	}

	@Override
	public int getItemPosition(Object object) {
		return super.getItemPosition(object);
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return titles[position];
	}
}
