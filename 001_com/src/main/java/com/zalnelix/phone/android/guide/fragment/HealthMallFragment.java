/*
 * Shows the mall's web pages inside the fragment. Each onResume looks up the WebView again,
 * reconfigures it and loads the start page, so coming back to the page starts over. While the page
 * is visible and attached, the host activity's left title button goes back through the web
 * history. When there is no page to go back to, that button finishes the activity.
 */
package com.zalnelix.phone.android.guide.fragment;

import android.webkit.WebViewClient;

import com.zalnelix.phone.android.yaodian.R;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.zalnelix.phone.android.pubblico.util.LogUtil;
import com.zalnelix.phone.android.pubblico.activity.BaseFragmentActivity;
import com.zalnelix.phone.android.pubblico.fragment.BaseFragment;

/**
 * 商城
 */
public class HealthMallFragment extends BaseFragment {
	private View rootView;
	WebView webView;
	public static String pageUrl = "";
	public static String pageTitle = "";
	private static HealthMallFragment instance = null;
	BaseFragmentActivity activity;

	public static HealthMallFragment getInstance() {
		if (instance == null) {
			instance = new HealthMallFragment();
		}
		return instance;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(2130903352, null);
		return rootView;
	}

	@Override
	public void onResume() {
		initWebView();
		configureWebView();
		super.onResume();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	private void initWebView() {
		webView = (WebView) rootView.findViewById(R.id.webView);
	}

	private void configureWebView() {
		WebSettings settings = webView.getSettings();
		// JavaScript and DOM storage are on for the mall pages; zoom is off, both by gesture and
		// by the built-in controls.
		settings.setJavaScriptEnabled(true);
		settings.setCacheMode(WebSettings.LOAD_DEFAULT);
		settings.setDomStorageEnabled(true);// 是否开启DOM存储功能
		settings.setSupportZoom(false);
		settings.setBuiltInZoomControls(false);
		webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY); // 滚动条风格，滚动条位于边缘并覆盖在网页上
		webView.setHorizontalScrollBarEnabled(false);
		webView.setInitialScale(70);
		webView.setHorizontalScrollbarOverlay(true);
		webView.setWebViewClient(new HealthMallWebViewClient(this, settings));
		webView.loadUrl("http://shop.example/cell/mall/index.html");
	}

	@Override
	public void onAttach(Activity activity) {
		this.activity = (BaseFragmentActivity) activity;
		super.onAttach(activity);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		LogUtil.e("setUserVisibleHint方法执行了");
		// activity is null until onAttach, so the title buttons change only while attached.
		// Showing the page sets the back button and clears the right one; hiding it clears only
		// the left one.
		if(activity != null){
			if(isVisibleToUser){
				activity.setLeftButton(2130838021, new HealthMallRightClickListener(this));
				activity.setRightButton(0, null);
			}else{
				activity.setLeftButton(0, null);
			}
		}
	}

	/** The mall's pages open in this view; pictures load once the page is shown. */
	static class HealthMallWebViewClient extends WebViewClient {
		private final WebSettings settings;

		HealthMallWebViewClient(HealthMallFragment fragment, WebSettings settings) {
			this.settings = settings;
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Loading the link into this view and returning true keeps navigation inside this
			// WebView and its history.
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, android.graphics.Bitmap favicon) {
			// Network images are blocked while a page loads and allowed once it finishes, so the
			// text shows first.
			settings.setBlockNetworkImage(true);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			settings.setBlockNetworkImage(false);
		}
	}

	/** The title's button goes back in the mall's pages (or to the guide's first page). */
	static class HealthMallRightClickListener implements View.OnClickListener {
		private final HealthMallFragment fragment;

		HealthMallRightClickListener(HealthMallFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onClick(View v) {
			// webView is null before the first onResume, and then the button finishes the
			// activity.
			if (fragment.webView != null && fragment.webView.canGoBack()) {
				fragment.webView.goBack();
			} else if (fragment.activity != null) {
				fragment.activity.finish();
			}
		}
	}
}
