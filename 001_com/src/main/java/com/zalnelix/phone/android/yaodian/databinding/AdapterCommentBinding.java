/*
 * Base binding for a comment item. Public final fields hold its views: the ConstraintLayout root,
 * avatar, content, like and comment counters, the nine-grid image view, the bottom bar and the
 * share icon. A bindable CommentBean model sits alongside them. setModel is left to the subclass,
 * which stores the model and schedules a rebind, while getModel returns the stored value. The
 * static inflate and bind factories resolve R.layout.adapter_comment with either DataBindingUtil's
 * default component or one passed in.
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

public abstract class AdapterCommentBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.LinearLayout bottomLl;
    @NonNull
    public final android.widget.TextView commentTv;
    @NonNull
    public final android.widget.TextView contentTv;
    @NonNull
    public final com.makeramen.roundedimageview.RoundedImageView headIv;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout item;
    @NonNull
    public final android.widget.TextView likeTv;
    @NonNull
    public final com.app.base.view.nine.NineGridView ngv;
    @NonNull
    public final android.widget.ImageView shareIv;
    /**
     * Read by the subclass's executeBindings; null before any setModel call.
     */
    @Bindable
    protected CommentBean mModel;
    /**
     * The subclass passes the views in this order from its mapped array, and _localFieldCount goes
     * to ViewDataBinding unchanged.
     */
    protected AdapterCommentBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.LinearLayout bottomLl
        , android.widget.TextView commentTv
        , android.widget.TextView contentTv
        , com.makeramen.roundedimageview.RoundedImageView headIv
        , androidx.constraintlayout.widget.ConstraintLayout item
        , android.widget.TextView likeTv
        , com.app.base.view.nine.NineGridView ngv
        , android.widget.ImageView shareIv
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.bottomLl = bottomLl;
        this.commentTv = commentTv;
        this.contentTv = contentTv;
        this.headIv = headIv;
        this.item = item;
        this.likeTv = likeTv;
        this.ngv = ngv;
        this.shareIv = shareIv;
    }
    public abstract void setModel(@Nullable CommentBean model);
    @Nullable
    public CommentBean getModel() {
        return mModel;
    }
    @Nullable
    public static AdapterCommentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @Nullable
    public static AdapterCommentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (AdapterCommentBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.adapter_comment, root, attachToRoot, component);
    }
    @Nullable
    public static AdapterCommentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @Nullable
    public static AdapterCommentBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates with no parent and never attaches, so the caller adds the returned root view.
        return (AdapterCommentBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.adapter_comment, null, false, component);
    }
    public static AdapterCommentBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static AdapterCommentBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast assumes the view was inflated from adapter_comment.
        return (AdapterCommentBinding)bind(component, view, R.layout.adapter_comment);
    }
}
