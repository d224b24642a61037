package com.zalnelix.phone.android.yaodian.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.app.base.databinding.IncludeToolbarBinding;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.activity.MessageCollectActivity;

/**
 * Base type for activity_message_collect. It holds the click proxy and exposes the included
 * toolbar as topBar. The concrete binding supplies setClick.
 */
public abstract class ActivityMessageCollectBinding extends ViewDataBinding {

    @Bindable
    protected MessageCollectActivity.ProxyClick mClick;

    /**
     * _localFieldCount is the number of observed fields. topBar is the included toolbar's binding,
     * not a view.
     */
    protected ActivityMessageCollectBinding(Object _bindingComponent, View _root, int _localFieldCount, IncludeToolbarBinding topBar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.topBar = topBar;
    }

    public abstract void setClick(@Nullable com.zalnelix.phone.android.yaodian.activity.MessageCollectActivity.ProxyClick Click);

    /**
     * Returns the last proxy set, or null if none has been set.
     */
    public com.zalnelix.phone.android.yaodian.activity.MessageCollectActivity.ProxyClick getClick() {
        return mClick;
    }

    public static ActivityMessageCollectBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default DataBindingComponent.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * This method receives DataBindingComponent instance as type Object and is used by the binding Adapters.
     *
     * @deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean)}
     */
    @Deprecated
    public static ActivityMessageCollectBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ActivityMessageCollectBinding>inflateInternal(inflater, R.layout.activity_message_collect, root, attachToRoot, component);
    }

    public static ActivityMessageCollectBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * This method receives DataBindingComponent instance as type Object and is used by the binding Adapters.
     *
     * @deprecated use {@link #inflate(LayoutInflater)}
     */
    @Deprecated
    public static ActivityMessageCollectBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // There is no parent here, so the view is returned unattached.
        return ViewDataBinding.<ActivityMessageCollectBinding>inflateInternal(inflater, R.layout.activity_message_collect, null, false, component);
    }

    public static ActivityMessageCollectBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * This method receives DataBindingComponent instance as type Object and is used by the binding Adapters.
     *
     * @deprecated use {@link #bind(View)}
     */
    @Deprecated
    public static ActivityMessageCollectBinding bind(@NonNull View view, @Nullable Object component) {
        // The view must be the root of an activity_message_collect layout.
        return (ActivityMessageCollectBinding)bind(component, view, R.layout.activity_message_collect);
    }

    public final IncludeToolbarBinding topBar;
}
