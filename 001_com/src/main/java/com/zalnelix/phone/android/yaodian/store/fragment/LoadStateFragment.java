/*
 * Base fragment for scrollable pages that switches one shared overlay between loading,
 * network-error and no-data states. Every state method finds the overlay container, request-error
 * layout, error image, tip text and loading layout through contentView. onActivityCreated captures
 * contentView from getView(), so these methods work only after that call. Showing loading hides
 * the error layout, each error or empty state hides the loading layout, and hideLoading hides the
 * whole container. It also caches the user id from preferences and cancels tracked HTTP requests
 * when the fragment is destroyed.
 */
package com.zalnelix.phone.android.yaodian.store.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.lidroid.xutils.http.HttpHandler;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.pubblico.util.PrefsUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.StringUtils;
import com.zalnelix.phone.android.yaodian.pubblico.view.ScrollableLayout.ScrollableChild;
import com.zalnelix.phone.android.yaodian.pubblico.view.ScrollableLayout.ScrollablePageFragment;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class LoadStateFragment extends ScrollablePageFragment implements ScrollableChild.ScrollListener {
    /**
     * Subclasses add their request handlers here; onDestroy cancels each one still running.
     */
    protected List<HttpHandler> httpHandlers = new ArrayList<>();
    /**
     * Filled by loadUserId from the "pref_user_userid" preference; hasUserId tests it with
     * StringUtils.isEmpty.
     */
    protected String userId;
    /**
     * Null until onActivityCreated runs; all the show and hide methods dereference it.
     */
    private View contentView;
    public LoadStateFragment() {
        new ArrayList<>();
    }

    /**
     * Shows the no-data image with the given text. The listener does nothing, but setting it makes
     * the container clickable, so taps stop at the overlay and any earlier retry listener is
     * replaced.
     */
    @Override
    protected void showEmptyMessage(String message) {
        this.hideLoadingView();
        View errorAndLoadingLayout = this.contentView.findViewById(R.id.pubblico_error_and_loading_layout);
        View errorLayout = this.contentView.findViewById(R.id.pubblico_layout_request_error);
        ImageView errorImage = (ImageView)this.contentView.findViewById(R.id.pubblico_img_network_error);
        TextView textTip = (TextView)this.contentView.findViewById(R.id.pubblico_txt_tip);
        if (errorAndLoadingLayout != null) {
            errorAndLoadingLayout.setVisibility(View.VISIBLE);
        }

        if (errorLayout != null) {
            errorLayout.setVisibility(View.VISIBLE);
        }

        if (errorImage != null) {
            errorImage.setImageResource(R.drawable.ic_no_data);
            errorImage.setVisibility(View.VISIBLE);
        }

        if (textTip != null) {
            textTip.setText(message);
        }

        // This call has no null check, so the layout must contain the container id for this method
        // to work.
        errorAndLoadingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    /**
     * Same display as showNetworkError, plus the container itself becomes the retry target, and a
     * tap on it runs retryListener.
     */
    @Override
    protected void showNetworkErrorWithRetry(View.OnClickListener retryListener) {
        this.hideLoadingView();
        View errorAndLoadingLayout = this.contentView.findViewById(R.id.pubblico_error_and_loading_layout);
        View errorLayout = this.contentView.findViewById(R.id.pubblico_layout_request_error);
        View errorImage = this.contentView.findViewById(R.id.pubblico_img_network_error);
        TextView textTip = (TextView)this.contentView.findViewById(R.id.pubblico_txt_tip);
        if (errorAndLoadingLayout != null) {
            errorAndLoadingLayout.setVisibility(View.VISIBLE);
            errorAndLoadingLayout.setOnClickListener(retryListener);
        }

        if (errorLayout != null) {
            errorLayout.setVisibility(View.VISIBLE);
        }

        if (errorImage != null) {
            // Only visibility changes here, so the image keeps whichever drawable it last had, for
            // example ic_no_data after an empty state.
            errorImage.setVisibility(View.VISIBLE);
        }

        if (textTip != null) {
            textTip.setText(R.string.pubblico_network_exception);
        }

    }
    @Override
    protected String loadUserId() {
        // Reads the stored id on each call and caches it in userId for hasUserId.
        this.userId = PrefsUtils.getString2("pref_user_userid");
        return this.userId;
    }

    @Override
    protected void hideLoading() {
        // Hides the whole overlay, which covers the loading, error and empty states alike.
        View errorAndLoadingLayout = this.contentView.findViewById(R.id.pubblico_error_and_loading_layout);
        if (errorAndLoadingLayout != null) {
            errorAndLoadingLayout.setVisibility(View.GONE);
        }

    }
    @Override
    protected boolean hasUserId() {
        return !StringUtils.isEmpty(this.userId);
    }

    @Override
    protected void showLoading() {
        // Clears any earlier error first, since the error and the spinner sit inside the same
        // container.
        View errorLayout = this.contentView.findViewById(R.id.pubblico_layout_request_error);
        if (errorLayout != null) {
            errorLayout.setVisibility(View.GONE);
        }

        View errorAndLoadingLayout = this.getView().findViewById(R.id.pubblico_error_and_loading_layout);
        View loadingLayout = this.contentView.findViewById(R.id.layout_loading);
        if (errorAndLoadingLayout != null) {
            errorAndLoadingLayout.setVisibility(View.VISIBLE);
        }

        if (loadingLayout != null) {
            loadingLayout.setVisibility(View.VISIBLE);
        }

    }
    @Override
    protected void showNoData() {
        // Empty state with the shared no-data text and no retry action.
        this.showEmptyMessage(this.getResources().getString(R.string.pubblico_nodata_exception));
    }

    /**
     * Hides only the spinner part, leaving the container visible for an error or empty message.
     */
    private void hideLoadingView() {
        View loadingLayout = this.contentView.findViewById(R.id.layout_loading);
        if (loadingLayout != null) {
            loadingLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Network error without its own listener: the container keeps whatever click listener an
     * earlier call set on it.
     */
    protected void showNetworkError() {
        this.hideLoadingView();
        View errorAndLoadingLayout = this.contentView.findViewById(R.id.pubblico_error_and_loading_layout);
        View errorLayout = this.contentView.findViewById(R.id.pubblico_layout_request_error);
        View errorImage = this.contentView.findViewById(R.id.pubblico_img_network_error);
        TextView textTip = (TextView)this.contentView.findViewById(R.id.pubblico_txt_tip);
        if (errorAndLoadingLayout != null) {
            errorAndLoadingLayout.setVisibility(View.VISIBLE);
        }

        if (errorLayout != null) {
            errorLayout.setVisibility(View.VISIBLE);
        }

        if (errorImage != null) {
            errorImage.setVisibility(View.VISIBLE);
        }

        if (textTip != null) {
            textTip.setText(R.string.pubblico_network_exception);
        }

    }

    /**
     * No-data state where a tap on the overlay runs retryListener; the container's listener is set
     * without a null check, so the layout must contain it.
     */
    @Override
    protected void showEmptyWithRetry(View.OnClickListener retryListener) {
        this.hideLoadingView();
        View errorAndLoadingLayout = this.contentView.findViewById(R.id.pubblico_error_and_loading_layout);
        View errorLayout = this.contentView.findViewById(R.id.pubblico_layout_request_error);
        ImageView errorImage = (ImageView)this.contentView.findViewById(R.id.pubblico_img_network_error);
        TextView textTip = (TextView)this.contentView.findViewById(R.id.pubblico_txt_tip);
        if (errorAndLoadingLayout != null) {
            errorAndLoadingLayout.setVisibility(View.VISIBLE);
        }

        if (errorLayout != null) {
            errorLayout.setVisibility(View.VISIBLE);
        }

        if (errorImage != null) {
            errorImage.setImageResource(R.drawable.ic_no_data);
            errorImage.setVisibility(View.VISIBLE);
        }

        if (textTip != null) {
            textTip.setText(R.string.pubblico_nodata_exception);
        }

        errorAndLoadingLayout.setOnClickListener(retryListener);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Captured before subclasses continue their own onActivityCreated, so they can call the
        // state methods right after super.
        this.contentView = this.getView();
        this.loadUserId();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Walks each tracked handler and cancels only non-null ones not already cancelled; the
        // list itself is left unchanged.
        Iterator iterator = this.httpHandlers.iterator();

        while(iterator.hasNext()) {
            HttpHandler httpHandler = (HttpHandler)iterator.next();
            if (httpHandler != null && !httpHandler.isCancelled()) {
                httpHandler.cancel();
            }
        }
        super.onStop();
        super.onDestroy();
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

}
