/*
 * Thin wrappers over Glide that load a URL into an ImageView using the application instance from
 * YDApplication. They differ only in whether they add a placeholder, an error image or a listener.
 * Because the application context is used, requests are not tied to any activity's lifecycle.
 */
package com.zalnelix.phone.android.yaodian.pubblico.util;

import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.request.RequestListener;
import com.zalnelix.phone.android.yaodian.pubblico.common.YDApplication;

public class ImageLoader2 {
	public static void load(ImageView imageView, String url) {
		Glide.with(YDApplication.getInstance()).load(url).into(imageView);
	}
	public static void loadWithPlaceholder(ImageView imageView, String url, int placeholder) {
		// The request is configured step by step on one builder, and into starts the load. Options
		// must therefore be set before into is called.
		DrawableTypeRequest<String> b = Glide.with(YDApplication.getInstance()).load(url);
		b.placeholder(placeholder);
		b.into(imageView);
	}

	public static void loadWithPlaceholderAndError(ImageView imageView, String url, int placeholder, int error) {
		DrawableTypeRequest<String> b = Glide.with(YDApplication.getInstance()).load(url);
		b.placeholder(placeholder);
		b.error(error);
		b.into(imageView);
	}
	public static void loadWithPlaceholderErrorListener(ImageView imageView, String url, int placeholder, int error, RequestListener listener) {
		// Only this variant skips null or empty URLs, leaving the view and any image already in it
		// untouched.
		if (TextUtils.isEmpty(url)) {
			return;
		}
		DrawableTypeRequest<String> b = Glide.with(YDApplication.getInstance()).load(url);
		b.placeholder(placeholder);
		b.error(error);
		// If the listener returns false, Glide still sets the image or error drawable itself.
		b.listener(listener);
		b.into(imageView);
	}

	public static void loadWithListener(ImageView imageView, String url, RequestListener listener) {
		DrawableTypeRequest<String> b = Glide.with(YDApplication.getInstance()).load(url);
		b.listener(listener);
		b.into(imageView);
	}
}
