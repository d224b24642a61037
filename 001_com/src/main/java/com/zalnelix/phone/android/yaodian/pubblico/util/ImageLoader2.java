package com.zalnelix.phone.android.yaodian.pubblico.util;

import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.c_2;
import com.bumptech.glide.p.f_2;
import com.zalnelix.phone.android.yaodian.pubblico.common.YDApplication;

/**
 * Every load uses YDApplication.getInstance() as its context, not the context of the ImageView.
 */
public class ImageLoader2 {
	public static void load(ImageView imageView, String url) {
		Glide.c(YDApplication.getInstance()).a(url).a(imageView);
	}
	public static void loadWithPlaceholder(ImageView imageView, String url, int placeholder) {
		c_2 b = Glide.c(YDApplication.getInstance()).a(url);
		b.a_8(placeholder);
		b.a(imageView);
	}

	public static void loadWithPlaceholderAndError(ImageView imageView, String url, int placeholder, int error) {
		c_2 b = Glide.c(YDApplication.getInstance()).a(url);
		b.b_5(placeholder);
		b.a_8(error);
		b.a(imageView);
	}
	public static void loadWithPlaceholderErrorListener(ImageView imageView, String url, int placeholder, int error, f_2 listener) {
		// Only this method skips null or empty urls; the view is left as it is, with neither
		// placeholder nor error image set.
		if (TextUtils.isEmpty(url)) {
			return;
		}
		c_2 b = Glide.c(YDApplication.getInstance()).a(url);
		b.b_5(placeholder);
		b.a_8(error);
		b.a_9(listener);
		b.a(imageView);
	}

	public static void loadWithListener(ImageView imageView, String url, f_2 listener) {
		c_2 b = Glide.c(YDApplication.getInstance()).a(url);
		b.a_9(listener);
		b.a(imageView);
	}
}
