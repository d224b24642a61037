// Stand-in for xUtils 2 (com.lidroid.xutils), not served: the display settings handed to BitmapLoadCallBack (none are set).
package com.lidroid.xutils.bitmap;

public class BitmapDisplayConfig {
}
