/*
 * onAttach sets context and activity and reads the user id, which getUserId reads again from the
 * preferences on every call. The panel helpers look their views up on each call through find,
 * using getView or, before that exists, rootView, and they skip views the layout lacks. The many
 * show variants all end in showError, which shows the panel with the error part and hides the
 * spinner. showLoading does the reverse, and hideLoading hides the whole panel.
 */
package com.zalnelix.phone.android.yaodian.pubblico.fragment;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.pubblico.util.PrefsUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.StringUtils;

/**
 * 所有 Fragment 的基类: the host activity as activity and context, the logged-in user, and the
 * shared loading / error / no-data panel of BaseActivity (the views pubblico_error_and_loading_layout,
 * pubblico_layout_request_error, pubblico_img_network_error, pubblico_txt_tip and layout_loading),
 * looked up in this fragment's view; panels a layout lacks are skipped.
 */
public abstract class BaseFragment extends Fragment {
    /**
     * Set in onAttach; both fields are null before the fragment is attached.
     */
    public Activity activity;
    public Context context;
    /** The stored user id as of the last getUserId call; empty when no one is logged in. */
    protected String userId;
    /** The fragment's root view, for subclasses that keep it here. */
    protected View rootView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        this.activity = getActivity();
        getUserId();
    }

    public String getUserId() {
        // Read fresh on each call, so a login or logout since attach shows here and in userId.
        userId = PrefsUtils.getString2("pref_user_userid");
        return userId;
    }

    protected boolean isLoggedIn() {
        return !StringUtils.isEmpty(getUserId());
    }

    /** User type "1": a pharmacist (店员), as BaseActivity.isSpecialUser decides. */
    protected boolean isPharmacist() {
        return "1".equals(PrefsUtils.getString2("pref_usertype"));
    }

    protected String getServicePhone() {
        return PrefsUtils.getString2("pref_service_phone");
    }

    private View find(int id) {
        // getView is null until onCreateView returns, so a subclass that sets rootView there can
        // use the helpers inside onCreateView. When both are null, find returns null and every
        // helper does nothing.
        View root = getView() != null ? getView() : rootView;
        return root == null ? null : root.findViewById(id);
    }

    public void showLoading() {
        // The error part is hidden first, so the panel shows only the spinner.
        View requestError = find(R.id.pubblico_layout_request_error);
        if (requestError != null) {
            requestError.setVisibility(View.GONE);
        }
        View panel = find(R.id.pubblico_error_and_loading_layout);
        if (panel != null) {
            panel.setVisibility(View.VISIBLE);
        }
        View loading = find(R.id.layout_loading);
        if (loading != null) {
            loading.setVisibility(View.VISIBLE);
        }
    }

    protected void showLoadingView() {
        showLoading();
    }

    protected void hideLoadingView() {
        hideLoading();
    }

    public void hideLoading() {
        // Hides the whole panel, the spinner and the error part alike.
        View panel = find(R.id.pubblico_error_and_loading_layout);
        if (panel != null) {
            panel.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the panel with an image and a text; the listener becomes the tap action on the whole
     * panel (a retry), or taps are swallowed when it is null.
     */
    protected void showError(int imageId, String text, OnClickListener listener) {
        View panel = find(R.id.pubblico_error_and_loading_layout);
        View requestError = find(R.id.pubblico_layout_request_error);
        View loading = find(R.id.layout_loading);
        ImageView image = (ImageView) find(R.id.pubblico_img_network_error);
        TextView tip = (TextView) find(R.id.pubblico_txt_tip);
        if (panel != null) {
            panel.setVisibility(View.VISIBLE);
            // The empty listener still takes taps, so touches do not reach the content under the
            // panel. It also replaces any earlier retry listener.
            panel.setOnClickListener(listener != null ? listener : new OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
        if (requestError != null) {
            requestError.setVisibility(View.VISIBLE);
        }
        if (loading != null) {
            loading.setVisibility(View.GONE);
        }
        if (image != null) {
            image.setImageResource(imageId);
            image.setVisibility(View.VISIBLE);
        }
        if (tip != null) {
            tip.setText(text);
        }
    }

    protected void showError(int imageId, String text) {
        showError(imageId, text, null);
    }

    protected void showErrorWithListener(int imageId, String text, OnClickListener listener) {
        showError(imageId, text, listener);
    }

    /**
     * The no-data image and text with no retry; taps on the panel are swallowed.
     */
    public void showNoData() {
        showError(R.drawable.ic_no_data, getString(R.string.pubblico_nodata_exception), null);
    }

    protected void showEmptyWithListener(OnClickListener listener) {
        showError(R.drawable.ic_no_data, getString(R.string.pubblico_nodata_exception), listener);
    }

    public void showNetworkError(OnClickListener listener) {
        showError(R.drawable.ic_no_network, getString(R.string.pubblico_network_exception), listener);
    }

    protected void showNetworkErrorWithRetry(OnClickListener listener) {
        showNetworkError(listener);
    }

    /**
     * The no-argument form shows the network error without a retry.
     */
    protected void showError() {
        showNetworkError(null);
    }

    protected void showRetry(OnClickListener listener) {
        showNetworkError(listener);
    }

    protected void showErrorWithRetry(OnClickListener listener) {
        showNetworkError(listener);
    }

    /** The title of the fragment's own title bar. */
    protected void setTitleText(String title) {
        View view = find(R.id.pubblico_tv_title);
        // instanceof is false for null, so a layout without the title view is skipped.
        if (view instanceof TextView) {
            ((TextView) view).setText(title);
            view.setVisibility(View.VISIBLE);
        }
    }

    /** An icon button at the right of the fragment's title bar. */
    protected void setRightIcon(int res, OnClickListener listener) {
        View view = find(R.id.pubblico_layout_right_img_more);
        if (view instanceof ImageView) {
            ((ImageView) view).setImageResource(res);
            view.setVisibility(View.VISIBLE);
            // A null listener leaves the icon visible with no tap action.
            view.setOnClickListener(listener);
        }
    }

    /** A reply that could not be read: the no-data panel, whose tap retries. */
    protected void showDataError(OnClickListener listener) {
        showEmptyWithListener(listener);
    }
}
