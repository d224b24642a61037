/*
 * Declares the user and load-state hooks that concrete pages implement, and connects a page to
 * ScrollableChild by reporting getScrollView as its scrollable view.
 */
package com.zalnelix.phone.android.yaodian.pubblico.view.ScrollableLayout;

import android.view.View;

import androidx.fragment.app.Fragment;

/**
 * A page of a ScrollableLayout in the older screens' form: its scrolling view (a list, or a
 * ScrollView through getScrollView) and its load states.
 */
public abstract class ScrollAbleFragment extends Fragment implements ScrollableChild.ScrollListener {

    protected abstract String getUserId();

    protected abstract boolean isLoggedIn();

    /** Reads the signed-in user again (after a login). */
    protected void updateLoginState() {
        // The result is discarded, so the call has an effect only through what a subclass's
        // getUserId does.
        getUserId();
    }

    protected abstract void showLoading();

    protected abstract void hideLoading();

    protected abstract void showNoData();

    protected abstract void showNoData(String message);

    protected abstract void showNoData(View.OnClickListener listener);

    protected abstract void showNetworkError();

    protected abstract void showNetworkError(View.OnClickListener listener);

    /** A page whose content is a ScrollView gives it here. */
    public View getScrollView() {
        // Returning null makes ScrollableChild.isTop treat the page as being at its top.
        return null;
    }

    @Override
    public View getScrollableView() {
        return getScrollView();
    }
}
