/*
 * Base for scrollable page fragments: it tints the root view with a colour taken from the
 * arguments, reads the stored user id, and drives a shared error/loading overlay found by fixed
 * view ids. onActivityCreated must run before the overlay helpers or sendRequest, because it sets
 * httpUtils, the cached root view and userId. A subclass calls showLoading before a request, then
 * either hides the overlay or calls showError, showNoData or showErrorWithRetry. GET requests go
 * through sendRequest, which records each handler so that onDestroy can cancel any that are still
 * running.
 */
package com.zalnelix.phone.android.yaodian.store.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.pubblico.util.DownloadManager2;
import com.zalnelix.phone.android.yaodian.pubblico.util.PrefsUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.StringUtils;
import com.zalnelix.phone.android.yaodian.scrollable.ScrollableContent;
import com.zalnelix.phone.android.yaodian.scrollable.ScrollListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Subclasses supply canScroll and scrollBy, which report on and move their own scrolling view.
 */
public abstract class ScrollBaseFragment extends Fragment implements ScrollableContent,ScrollListener {

	protected String userId;
	protected HttpUtils httpUtils;
	private View rootView;
	/**
	 * sendRequest appends every handler it creates here, and onDestroy walks this list to cancel
	 * them.
	 */
	protected List<HttpHandler> httpHandlers = new ArrayList<HttpHandler>();
	
	protected List<HttpHandler> pendingHttpHandlers = new ArrayList<HttpHandler>();;

	/**
	 * getArguments() must be non-null. Bundle.getInt returns 0 when "arg.Color" is absent, so a
	 * fragment created without that key gets colour 0, which is fully transparent.
	 */
	protected int getColor2(){
		return getArguments().getInt( "arg.Color" );
	}
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		view.setBackgroundColor(getColor2());
	}
	@Override
	public void onActivityCreated( @Nullable Bundle savedInstanceState ) {
		super.onActivityCreated( savedInstanceState );
		// This runs after onCreateView, so getView() returns the inflated layout. Every overlay
		// helper below dereferences rootView, so none of them may be called before this point.
		httpUtils = DownloadManager2.getHttpUtils();
		rootView = getView();
		loadUserId();
	}

	/**
	 * Refreshes userId from preferences each time it is called. Subclasses call it again to get
	 * the current id for a request URL.
	 */
	protected String loadUserId(){
		userId = PrefsUtils.getString2("pref_user_userid");
		return userId;
	}

	/**
	 * Reflects the userId from the most recent loadUserId call, not a fresh read.
	 */
	protected boolean isLoggedIn(){
		return !StringUtils.isEmpty(userId);
	}

	/**
	 * Hides the error panel and shows the overlay container with its loading animator. Each view
	 * is null-checked, so layouts that lack one of these ids still work.
	 */
	protected void showLoading(){
		View request_error_layout = rootView
				.findViewById(R.id.pubblico_layout_request_error);
		if (request_error_layout != null)
			request_error_layout.setVisibility(View.GONE);
		View errorAndLoadingLayout = getView().findViewById(
				R.id.pubblico_error_and_loading_layout);
		View loadingAnimator = rootView.findViewById(R.id.layout_loading);
		if (errorAndLoadingLayout != null)
			errorAndLoadingLayout.setVisibility(View.VISIBLE);

		if (loadingAnimator != null)
			loadingAnimator.setVisibility(View.VISIBLE);
	}
	protected void hideErrorLayout(){
		View errorAndLoadingLayout = rootView.findViewById(R.id.pubblico_error_and_loading_layout);
		if (errorAndLoadingLayout!=null){
			errorAndLoadingLayout.setVisibility(View.GONE);
		}
	}
	protected void showNoData() {
		showError(getResources().getString(R.string.pubblico_nodata_exception));
	}

	private void hideLoadingView() {
		View loadingAnimator = rootView.findViewById(R.id.layout_loading);
		if (loadingAnimator != null)
			loadingAnimator.setVisibility(View.GONE);
	}

	/**
	 * Hides the animator, then shows the overlay, the error panel, the empty-state icon and the
	 * message. The no-op click listener makes the overlay consume taps meant for the content
	 * underneath.
	 */
	protected void showError(String errorMsg) {
		hideLoadingView();
		View errorAndLoadingLayout = rootView.findViewById(R.id.pubblico_error_and_loading_layout);
		View request_error_layout = rootView.findViewById(R.id.pubblico_layout_request_error);
		ImageView request_error_img = (ImageView) rootView.findViewById(R.id.pubblico_img_network_error);
		TextView error_tedrugView = (TextView) rootView.findViewById(R.id.pubblico_txt_tip);
		if (errorAndLoadingLayout != null)
			errorAndLoadingLayout.setVisibility(View.VISIBLE);
		if (request_error_layout != null)
			request_error_layout.setVisibility(View.VISIBLE);
		if (request_error_img != null) {
			request_error_img.setImageResource(R.drawable.icon_empty);
			request_error_img.setVisibility(View.VISIBLE);
		}
		if (error_tedrugView != null) {
			error_tedrugView.setText(errorMsg);
		}
		errorAndLoadingLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 仅拦截点击
			}
		});
	}
	/**
	 * Same overlay as showError, but the whole container becomes a retry button with the caller's
	 * listener. The tip text is cleared, and the icon keeps whatever drawable it already has.
	 */
	protected void showErrorWithRetry(View.OnClickListener clickListener) {
		hideLoadingView();
		View errorAndLoadingLayout = rootView.findViewById(R.id.pubblico_error_and_loading_layout);
		View request_error_layout = rootView.findViewById(R.id.pubblico_layout_request_error);
		View request_error_img = rootView.findViewById(R.id.pubblico_img_network_error);
		TextView error_tedrugView = (TextView) rootView.findViewById(R.id.pubblico_txt_tip);
		if (errorAndLoadingLayout != null) {
			errorAndLoadingLayout.setVisibility(View.VISIBLE);
			errorAndLoadingLayout.setOnClickListener(clickListener);
		}
		if (request_error_layout != null)
			request_error_layout.setVisibility(View.VISIBLE);
		if (request_error_img != null)
			request_error_img.setVisibility(View.VISIBLE);
		if (error_tedrugView != null)
			error_tedrugView.setText("");
	}

	/**
	 * Sends through the shared httpUtils set in onActivityCreated. The returned handler is also
	 * kept so it can be cancelled on destroy.
	 */
	protected <T> HttpHandler<T> sendRequest(String url, RequestCallBack<T> callback){
		HttpHandler<T> httpHandler = httpUtils.send(
				HttpRequest.HttpMethod.GET, url, callback);
		httpHandlers.add(httpHandler);
		return httpHandler;
	}


	@Override
	public void onDestroy() {
		super.onDestroy();
		// Null handlers and handlers that are already cancelled are skipped.
		for (HttpHandler httpHandler : httpHandlers) {
			if (httpHandler != null && !httpHandler.isCancelled())
				httpHandler.cancel();
		}
		super.onStop();
		super.onDestroy();
	}
}
