/*
 * Base binding for a search-association row: it exposes the row's RelativeLayout, a search icon
 * and a result text view, and holds an AssociationBean under the bindable model property.
 * Subclasses supply setModel, and getModel returns whatever was last stored, or null before that.
 * The static inflate and bind factories target R.layout.adapter_association, either with
 * DataBindingUtil's default component or with one passed in, and cast the result to this type.
 */
package com.zalnelix.phone.android.yaodian.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.bean.AssociationBean;

public abstract class AdapterAssociationBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.RelativeLayout item;
    @NonNull
    public final android.widget.ImageView ivSearch;
    @NonNull
    public final android.widget.TextView tvSearchResult;
    /**
     * Written only by the subclass's setModel; null until a model is set.
     */
    @Bindable
    protected AssociationBean mModel;
    protected AdapterAssociationBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.RelativeLayout item
        , android.widget.ImageView ivSearch
        , android.widget.TextView tvSearchResult
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.item = item;
        this.ivSearch = ivSearch;
        this.tvSearchResult = tvSearchResult;
    }
    /**
     * Implementations decide whether storing the model also schedules a rebind.
     */
    public abstract void setModel(@Nullable AssociationBean model);
    @Nullable
    public AssociationBean getModel() {
        return mModel;
    }
    @Nullable
    public static AdapterAssociationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @Nullable
    public static AdapterAssociationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (AdapterAssociationBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.adapter_association, root, attachToRoot, component);
    }
    @Nullable
    public static AdapterAssociationBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @Nullable
    public static AdapterAssociationBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // No parent is given, so the row comes back unattached.
        return (AdapterAssociationBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.adapter_association, null, false, component);
    }
    public static AdapterAssociationBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static AdapterAssociationBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast assumes the view was inflated from adapter_association.
        return (AdapterAssociationBinding)bind(component, view, R.layout.adapter_association);
    }
}
