/*
 * Base class for the add-image item binding: it holds the single rounded image view of
 * adapter_add_img and supplies static inflate and bind factories. Each shorter overload fills in
 * DataBindingUtil's default component and forwards to the overload that takes one. The
 * component-taking overloads inflate or bind against R.layout.adapter_add_img and cast the result
 * to this type.
 */
package com.zalnelix.phone.android.yaodian.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zalnelix.phone.android.yaodian.R;

public abstract class AdapterAddImgBinding extends ViewDataBinding {
    @NonNull
    public final com.makeramen.roundedimageview.RoundedImageView addPicIv;
    protected AdapterAddImgBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.makeramen.roundedimageview.RoundedImageView addPicIv
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.addPicIv = addPicIv;
    }
    @Nullable
    public static AdapterAddImgBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @Nullable
    public static AdapterAddImgBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (AdapterAddImgBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.adapter_add_img, root, attachToRoot, component);
    }
    @Nullable
    public static AdapterAddImgBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @Nullable
    public static AdapterAddImgBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates with no parent and never attaches, so the caller must add the returned root
        // view itself.
        return (AdapterAddImgBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.adapter_add_img, null, false, component);
    }
    public static AdapterAddImgBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static AdapterAddImgBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast assumes the view was inflated from adapter_add_img.
        return (AdapterAddImgBinding)bind(component, view, R.layout.adapter_add_img);
    }
}
