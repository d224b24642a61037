/*
 * Overrides SimpleAdapter's image binding. Values starting with "http" go to the shared
 * ImageLoader, and all other values use SimpleAdapter's own handling.
 */
package com.zalnelix.phone.android.pull.util;

import android.content.Context;
import android.widget.ImageView;
import android.widget.SimpleAdapter;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;
import java.util.Map;

/**
 * A SimpleAdapter whose image fields may hold a picture's address: such a picture is loaded in the background
 * (Universal Image Loader, set up by the application).
 */
public class AsyncImageLoaderAdapter extends SimpleAdapter {

	public AsyncImageLoaderAdapter(Context context, List<? extends Map<String, ?>> data, int resource, String[] from, int[] to) {
		super(context, data, resource, from, to);
	}

	@Override
	public void setViewImage(ImageView v, String value) {
		// If the loader has not been initialised, an http value is skipped and the ImageView keeps
		// whatever it showed before.
		if (value != null && value.startsWith("http") && ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().displayImage(value, v);
		} else if (value != null && !value.startsWith("http")) {
			// Values without "http" go to SimpleAdapter's handling, such as a resource id; a null
			// value changes nothing.
			super.setViewImage(v, value);
		}
	}
}
