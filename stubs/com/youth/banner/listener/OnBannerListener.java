// Stand-in for the Banner library (com.youth.banner), not served: the banner click listener; OnBannerClick(position) is called
// with the index of the clicked image.
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
