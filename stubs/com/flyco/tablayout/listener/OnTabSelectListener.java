// Stand-in for FlycoTabLayout (com.flyco.tablayout), not served: the tab select listener; onTabSelect(position) when
// another tab is clicked, onTabReselect(position) when the current tab is clicked again.
package com.flyco.tablayout.listener;

public interface OnTabSelectListener {
    void onTabSelect(int position);

    void onTabReselect(int position);
}
