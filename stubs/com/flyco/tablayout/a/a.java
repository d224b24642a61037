// Stand-in for FlycoTabLayout (com.flyco.tablayout), not served: the tab select listener as the code names it;
// a(position) when another tab is clicked, b(position) when the current tab is clicked again.
package com.flyco.tablayout.a;

public interface a {
    void a(int position);

    void b(int position);
}
