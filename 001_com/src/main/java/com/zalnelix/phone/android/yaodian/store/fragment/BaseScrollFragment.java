/*
 * Gives scrollable fragments a shared overlay for loading, no-data and network-error states, plus
 * the logged-in user id read from preferences. The overlay parts are found by view id in the
 * fragment's root view. onActivityCreated caches that root view and the user id, so the show/hide
 * methods and isLoggedIn rely on it having run first. showLoading reveals the overlay with its
 * spinner. The showNoData and showNetworkError variants hide the spinner, reveal the error panel
 * and image, and some attach a tap handler. hideLoading hides the overlay container, and onDestroy
 * cancels each request still running in httpHandlers.
 */
package com.zalnelix.phone.android.yaodian.store.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.http.HttpHandler;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.pubblico.util.PrefsUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.StringUtils;
import com.zalnelix.phone.android.yaodian.pubblico.view.ScrollableLayout.ScrollAbleFragment;
import com.zalnelix.phone.android.yaodian.pubblico.view.ScrollableLayout.ScrollableLayoutCallbacks;

import java.util.ArrayList;
import java.util.List;

/**
 * Subclass layouts supply the overlay ids; most lookups are null-checked, so a layout without one
 * of them just skips that step.
 */
public abstract class BaseScrollFragment extends ScrollAbleFragment implements ScrollableLayoutCallbacks.ScrollableChild {
    /**
     * Requests a subclass adds here are cancelled in onDestroy; null entries are skipped by that
     * loop.
     */
    protected List<HttpHandler> httpHandlers = new ArrayList<HttpHandler>();
    protected List<HttpHandler> pendingHttpHandlers = new ArrayList<HttpHandler>();
    private View rootView;
    /**
     * Set only by getUserId; isLoggedIn reads this field and does not re-read preferences, so it
     * reflects the last getUserId call.
     */
    protected String userId;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Cached so the overlay helpers can look up their views later; none of them may run before
        // this line has set it.
        rootView = getView();
        getUserId();
    }

    @Override
    protected String getUserId() {
        // Re-reads the stored id on every call and overwrites the field, which is how a subclass
        // refreshes the login state.
        userId = PrefsUtils.getString2("pref_user_userid");
        return userId;
    }

    @Override
    protected boolean isLoggedIn() {
        // True only when the cached id is non-empty by StringUtils' test.
        return !StringUtils.isEmpty(userId);
    }

    @Override
    protected void showLoading() {
        // Hides an error panel left from an earlier failure, so a retry shows only the spinner.
        View tVLoadingLayout = rootView.findViewById(R.id.pubblico_layout_request_error);
        if (tVLoadingLayout != null) {
            tVLoadingLayout.setVisibility(View.GONE);
        }
        // The container and the spinner inside the overlay are both made visible; only the
        // container is shown or hidden by hideLoading.
        View errorAndLoadingLayout = getView().findViewById(R.id.pubblico_error_and_loading_layout);
        View loadingLayout = rootView.findViewById(R.id.layout_loading);
        if (errorAndLoadingLayout != null) {
            errorAndLoadingLayout.setVisibility(View.VISIBLE);
        }
        if (loadingLayout != null) {
            loadingLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void hideLoading() {
        // Only the container's visibility changes; the spinner and error panel keep their own
        // state until the next show call sets it.
        View errorAndLoadingLayout = rootView.findViewById(R.id.pubblico_error_and_loading_layout);
        if (errorAndLoadingLayout != null) {
            errorAndLoadingLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Called by the no-data and error variants so the spinner is not left showing next to the
     * error panel; the container itself stays visible.
     */
    private void hideLoadingView() {
        View loadingLayout = rootView.findViewById(R.id.layout_loading);
        if (loadingLayout != null) {
            loadingLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void showNoData() {
        // Delegates with the default no-data text from resources.
        showNoData(getResources().getString(R.string.pubblico_nodata_exception));
    }

    @Override
    protected void showNoData(String message) {
        hideLoadingView();
        View errorAndLoadingLayout = rootView.findViewById(R.id.pubblico_error_and_loading_layout);
        View requestErrorLayout = rootView.findViewById(R.id.pubblico_layout_request_error);
        ImageView networkErrorImage = (ImageView) rootView.findViewById(R.id.pubblico_img_network_error);
        TextView tipText = (TextView) rootView.findViewById(R.id.pubblico_txt_tip);
        if (errorAndLoadingLayout != null) {
            errorAndLoadingLayout.setVisibility(View.VISIBLE);
        }
        if (requestErrorLayout != null) {
            requestErrorLayout.setVisibility(View.VISIBLE);
        }
        if (networkErrorImage != null) {
            // Reuses the network-error image view with the no-data drawable; the network-error
            // variants never set the drawable, so this one stays until something else changes it.
            networkErrorImage.setImageResource(R.drawable.ic_no_data);
            networkErrorImage.setVisibility(View.VISIBLE);
        }
        if (tipText != null) {
            tipText.setText(message);
        }
        // An empty listener makes the overlay clickable, so taps are consumed there instead of
        // reaching the views beneath it.
        errorAndLoadingLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            }
        });
    }

    @Override
    protected void showNoData(View.OnClickListener listener) {
        hideLoadingView();
        View errorAndLoadingLayout = rootView.findViewById(R.id.pubblico_error_and_loading_layout);
        View requestErrorLayout = rootView.findViewById(R.id.pubblico_layout_request_error);
        ImageView networkErrorImage = (ImageView) rootView.findViewById(R.id.pubblico_img_network_error);
        TextView tipText = (TextView) rootView.findViewById(R.id.pubblico_txt_tip);
        if (errorAndLoadingLayout != null) {
            errorAndLoadingLayout.setVisibility(View.VISIBLE);
        }
        if (requestErrorLayout != null) {
            requestErrorLayout.setVisibility(View.VISIBLE);
        }
        if (networkErrorImage != null) {
            networkErrorImage.setImageResource(R.drawable.ic_no_data);
            networkErrorImage.setVisibility(View.VISIBLE);
        }
        if (tipText != null) {
            // The text is always the default no-data string here; only the tap handler varies.
            tipText.setText(R.string.pubblico_nodata_exception);
        }
        // Replaces any earlier listener, so a retry action passed in becomes the overlay's tap
        // handler.
        errorAndLoadingLayout.setOnClickListener(listener);
    }

    @Override
    protected void showNetworkError() {
        hideLoadingView();
        View errorAndLoadingLayout = rootView.findViewById(R.id.pubblico_error_and_loading_layout);
        View requestErrorLayout = rootView.findViewById(R.id.pubblico_layout_request_error);
        View networkErrorImage = rootView.findViewById(R.id.pubblico_img_network_error);
        TextView tipText = (TextView) rootView.findViewById(R.id.pubblico_txt_tip);
        if (errorAndLoadingLayout != null) {
            errorAndLoadingLayout.setVisibility(View.VISIBLE);
        }
        if (requestErrorLayout != null) {
            requestErrorLayout.setVisibility(View.VISIBLE);
        }
        // The image keeps whatever drawable was last set, and the tip text is left unchanged.
        if (networkErrorImage != null) {
            networkErrorImage.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void showNetworkError(View.OnClickListener listener) {
        hideLoadingView();
        View errorAndLoadingLayout = rootView.findViewById(R.id.pubblico_error_and_loading_layout);
        View requestErrorLayout = rootView.findViewById(R.id.pubblico_layout_request_error);
        View networkErrorImage = rootView.findViewById(R.id.pubblico_img_network_error);
        TextView tipText = (TextView) rootView.findViewById(R.id.pubblico_txt_tip);
        if (errorAndLoadingLayout != null) {
            errorAndLoadingLayout.setVisibility(View.VISIBLE);
            // A tap anywhere on the overlay runs the listener, such as a retry.
            errorAndLoadingLayout.setOnClickListener(listener);
        }
        if (requestErrorLayout != null) {
            requestErrorLayout.setVisibility(View.VISIBLE);
        }
        if (networkErrorImage != null) {
            networkErrorImage.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels only handlers that are not already cancelled; null entries are skipped.
        for (HttpHandler handler : httpHandlers) {
            if (handler != null && !handler.isCancelled()) {
                handler.cancel();
            }
        }
        super.onStop();
        super.onDestroy();
    }
}
