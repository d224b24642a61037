/*
 * Declares the binding type for the news-detail screen. It has three bindable inputs: the article
 * Info, a ProxyClick handler and a haveComment flag. It also holds final references to thirteen
 * members of the activity_news_detail layout: twelve views and the included toolbar binding.
 * Subclasses implement the three setters, and each getter only returns its stored field. The
 * static inflate and bind helpers create or attach an instance through ViewDataBinding, using the
 * default component unless one is passed.
 */
package com.zalnelix.phone.android.yaodian.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.app.base.databinding.IncludeToolbarBinding;
import com.drake.brv.PageRefreshLayout;
import com.makeramen.roundedimageview.RoundedImageView;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.activity.NewsDetailActivity;
import com.zalnelix.phone.android.yaodian.bean.NewsDetailBean;

import wendu.dsbridge.DWebView;

public abstract class ActivityNewsDetailBinding extends ViewDataBinding {

    /**
     * Protected so that subclass setters can write it; getData reads it back without causing any
     * rebind.
     */
    @Bindable
    protected NewsDetailBean.Info mData;
    @Bindable
    protected NewsDetailActivity.ProxyClick mClick;
    /**
     * Boxed, so null is a separate value from false; code that unboxes getHaveComment must handle
     * null.
     */
    @Bindable
    protected Boolean mHaveComment;

    /**
     * The views are assigned in parameter order, so a subclass must pass them in exactly this
     * order; _localFieldCount is the number of observed slots it will watch.
     */
    protected ActivityNewsDetailBinding(Object _bindingComponent, View _root, int _localFieldCount, RecyclerView commentRv, TextView commentShareTv, TextView commentTv, RoundedImageView headIv, RecyclerView imgRv, TextView nickNameTv, NestedScrollView nsv, PageRefreshLayout prl, RecyclerView tagRv, TextView timeTv, IncludeToolbarBinding topBar, View v, DWebView webView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.commentRv = commentRv;
        this.commentShareTv = commentShareTv;
        this.commentTv = commentTv;
        this.headIv = headIv;
        this.imgRv = imgRv;
        this.nickNameTv = nickNameTv;
        this.nsv = nsv;
        this.prl = prl;
        this.tagRv = tagRv;
        this.timeTv = timeTv;
        this.topBar = topBar;
        this.v = v;
        this.webView = webView;
    }

    public abstract void setData(@Nullable com.zalnelix.phone.android.yaodian.bean.NewsDetailBean.Info Data);

    public com.zalnelix.phone.android.yaodian.bean.NewsDetailBean.Info getData() {
        return mData;
    }

    public abstract void setClick(@Nullable com.zalnelix.phone.android.yaodian.activity.NewsDetailActivity.ProxyClick Click);

    public com.zalnelix.phone.android.yaodian.activity.NewsDetailActivity.ProxyClick getClick() {
        return mClick;
    }

    public abstract void setHaveComment(@Nullable Boolean HaveComment);

    public Boolean getHaveComment() {
        return mHaveComment;
    }

    /**
     * Uses the app-wide default component, so custom binding adapters come from that component.
     */
    public static ActivityNewsDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * This method receives DataBindingComponent instance as type Object and is used by the binding Adapters.
     *
     * @deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean)}
     */
    @Deprecated
    public static ActivityNewsDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Inflates activity_news_detail and returns its binding; with attachToRoot false, root
        // only supplies layout parameters.
        return ViewDataBinding.<ActivityNewsDetailBinding>inflateInternal(inflater, R.layout.activity_news_detail, root, attachToRoot, component);
    }

    public static ActivityNewsDetailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * This method receives DataBindingComponent instance as type Object and is used by the binding Adapters.
     *
     * @deprecated use {@link #inflate(LayoutInflater)}
     */
    @Deprecated
    public static ActivityNewsDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // A null root and false attachToRoot give an unattached view tree, which the caller adds
        // to a parent itself.
        return ViewDataBinding.<ActivityNewsDetailBinding>inflateInternal(inflater, R.layout.activity_news_detail, null, false, component);
    }

    public static ActivityNewsDetailBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * This method receives DataBindingComponent instance as type Object and is used by the binding Adapters.
     *
     * @deprecated use {@link #bind(View)}
     */
    @Deprecated
    public static ActivityNewsDetailBinding bind(@NonNull View view, @Nullable Object component) {
        // The view must be the root of an activity_news_detail layout; the result of bind is cast
        // to this type.
        return (ActivityNewsDetailBinding)bind(component, view, R.layout.activity_news_detail);
    }

    public final RecyclerView commentRv;
    public final TextView commentShareTv;
    public final TextView commentTv;
    public final RoundedImageView headIv;
    public final RecyclerView imgRv;
    public final TextView nickNameTv;
    public final NestedScrollView nsv;
    public final PageRefreshLayout prl;
    public final RecyclerView tagRv;
    public final TextView timeTv;
    /**
     * A nested binding for the included toolbar, not a View; the toolbar's views are reached
     * through it.
     */
    public final IncludeToolbarBinding topBar;
    public final View v;
    /**
     * A dsbridge DWebView, the type named by the wendu.dsbridge import.
     */
    public final DWebView webView;
}
