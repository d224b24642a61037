// Stand-in for the Banner library (com.youth.banner), not served: the banner click listener, as the code names it; a(position) is called with
// the index of the clicked image.
package com.youth.banner.d;

public interface b_2 {
    void a(int position);
}
