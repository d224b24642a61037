/*
 * Serves as the base for pages shown through a ScrollablePagerAdapter. It keeps the attached
 * Context from onAttach and declares the user and load-state hooks each page implements, along
 * with getScrollableView from ScrollableChild.ScrollListener.
 */
package com.zalnelix.phone.android.yaodian.pubblico.view.ScrollableLayout;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;

/**
 * A page of a ScrollableLayout: its list scrolls under the header, and it shows the load states
 * (loading, empty, network error) of its data.
 */
public abstract class ScrollablePageFragment extends Fragment implements ScrollableChild.ScrollListener {
    protected Context context;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // context stays null until the fragment is attached, and nothing here clears it on detach.
        this.context = context;
    }

    protected abstract String loadUserId();

    protected abstract boolean hasUserId();

    protected abstract void showLoading();

    protected abstract void hideLoading();

    protected abstract void showNoData();

    protected abstract void showEmptyMessage(String message);

    protected abstract void showEmptyWithRetry(View.OnClickListener retryListener);

    protected abstract void showNetworkErrorWithRetry(View.OnClickListener retryListener);
}
