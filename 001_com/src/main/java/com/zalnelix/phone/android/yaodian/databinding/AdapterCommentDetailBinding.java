/*
 * Base binding for the comment detail item: it exposes the content text, rounded avatar, like text
 * and nine-grid image view, plus a bindable CommentBean model. It uses the same model type and
 * property name as the list comment binding but carries four views instead of eight. setModel is
 * abstract, and getModel returns the stored bean. The static factories inflate or bind
 * R.layout.adapter_comment_detail with either DataBindingUtil's default component or an explicit
 * one, and cast the result to this type.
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
import com.zalnelix.phone.android.yaodian.bean.CommentBean;

public abstract class AdapterCommentDetailBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.TextView contentTv;
    @NonNull
    public final com.makeramen.roundedimageview.RoundedImageView headIv;
    @NonNull
    public final android.widget.TextView likeTv;
    @NonNull
    public final com.app.base.view.nine.NineGridView ngv;
    /**
     * Holds the bean last passed to the subclass's setModel; null before any.
     */
    @Bindable
    protected CommentBean mModel;
    /**
     * _localFieldCount goes to ViewDataBinding unchanged; the four views are stored in the order
     * the subclass passes them.
     */
    protected AdapterCommentDetailBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.TextView contentTv
        , com.makeramen.roundedimageview.RoundedImageView headIv
        , android.widget.TextView likeTv
        , com.app.base.view.nine.NineGridView ngv
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.contentTv = contentTv;
        this.headIv = headIv;
        this.likeTv = likeTv;
        this.ngv = ngv;
    }
    public abstract void setModel(@Nullable CommentBean model);
    @Nullable
    public CommentBean getModel() {
        return mModel;
    }
    @Nullable
    public static AdapterCommentDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Fills in DataBindingUtil's default component; with attachToRoot false, root only
        // supplies layout parameters.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @Nullable
    public static AdapterCommentDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (AdapterCommentDetailBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.adapter_comment_detail, root, attachToRoot, component);
    }
    @Nullable
    public static AdapterCommentDetailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @Nullable
    public static AdapterCommentDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates without a parent, so the returned view is unattached and has no layout
        // parameters from a container.
        return (AdapterCommentDetailBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.adapter_comment_detail, null, false, component);
    }
    public static AdapterCommentDetailBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static AdapterCommentDetailBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast assumes the view was inflated from adapter_comment_detail.
        return (AdapterCommentDetailBinding)bind(component, view, R.layout.adapter_comment_detail);
    }
}
