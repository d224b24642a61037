/*
 * Binding type for the activity_news_more layout. It exposes the page refresh layout, the list and
 * the included toolbar binding. The static factories either inflate the layout or bind a view that
 * is already inflated, through data binding's default component. The concrete subclass that comes
 * back is chosen by data binding's layout lookup.
 */
package com.zalnelix.phone.android.yaodian.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.app.base.databinding.IncludeToolbarBinding;
import com.drake.brv.PageRefreshLayout;

public abstract class ActivityNewsMoreBinding extends ViewDataBinding {
    @NonNull
    public final PageRefreshLayout prl;
    @NonNull
    public final RecyclerView rv;
    @NonNull
    public final IncludeToolbarBinding topBar;

    /**
     * The fields are final and are set only here. The concrete binding passes in the views it cast
     * from the mapped slots.
     */
    protected ActivityNewsMoreBinding(Object _bindingComponent, View _root, int _localFieldCount
            , com.drake.brv.PageRefreshLayout prl
            , androidx.recyclerview.widget.RecyclerView rv
            , com.app.base.databinding.IncludeToolbarBinding topBar
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.prl = prl;
        this.rv = rv;
        this.topBar = topBar;
    }

    /**
     * With a non-null root and attachToRoot true, the inflated view is added to that parent.
     */
    public static ActivityNewsMoreBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityNewsMoreBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates the activity_news_more layout and returns the binding for its
        // root.
        return ViewDataBinding.<ActivityNewsMoreBinding>inflateInternal(inflater, com.zalnelix.phone.android.yaodian.R.layout.activity_news_more, root, attachToRoot, component);
    }

    @NonNull
    public static ActivityNewsMoreBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityNewsMoreBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // This inflates with no parent, so the caller must attach the root view.
        return ViewDataBinding.<ActivityNewsMoreBinding>inflateInternal(inflater, com.zalnelix.phone.android.yaodian.R.layout.activity_news_more, null, false, component);
    }

    public static ActivityNewsMoreBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityNewsMoreBinding bind(@NonNull View view, @Nullable Object component) {
        // Data binding looks up the binding for an already inflated view of this layout, and the
        // result is cast to this type.
        return (ActivityNewsMoreBinding) bind(component, view, com.zalnelix.phone.android.yaodian.R.layout.activity_news_more);
    }

}
