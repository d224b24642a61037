/*
 * Binding type for the activity_pic_recognition layout. It exposes the image view, refresh layout,
 * the two lists, the state layout and the included toolbar. It holds two bindable variables, an
 * image result bean and a click handler. The concrete subclass implements the setters and pushes
 * those values into the views. Static factories inflate the layout or bind an existing view
 * through data binding's default component.
 */
package com.zalnelix.phone.android.yaodian.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.app.base.databinding.IncludeToolbarBinding;
import com.drake.brv.PageRefreshLayout;
import com.drake.statelayout.StateLayout;
import com.makeramen.roundedimageview.RoundedImageView;
import com.zalnelix.phone.android.yaodian.activity.PicRecognitionActivity;
import com.zalnelix.phone.android.yaodian.bean.ImgRocBean;

public abstract class ActivityPicRecognitionBinding extends ViewDataBinding {
    @NonNull
    public final RoundedImageView imgIv;
    @NonNull
    public final PageRefreshLayout prl;
    @NonNull
    public final RecyclerView searchRv;
    @NonNull
    public final RecyclerView searchTagRv;
    @NonNull
    public final StateLayout stateLayout;
    @NonNull
    public final IncludeToolbarBinding topBar;
    // variables
    @Bindable
    protected ImgRocBean mData;
    @Bindable
    protected PicRecognitionActivity.ProxyClick mClick;

    /**
     * The concrete binding passes in views cast from its mapped slots. These final fields are
     * never reassigned after this.
     */
    protected ActivityPicRecognitionBinding(Object _bindingComponent, View _root, int _localFieldCount
            , com.makeramen.roundedimageview.RoundedImageView imgIv
            , com.drake.brv.PageRefreshLayout prl
            , androidx.recyclerview.widget.RecyclerView searchRv
            , androidx.recyclerview.widget.RecyclerView searchTagRv
            , com.drake.statelayout.StateLayout stateLayout
            , com.app.base.databinding.IncludeToolbarBinding topBar
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.imgIv = imgIv;
        this.prl = prl;
        this.searchRv = searchRv;
        this.searchTagRv = searchTagRv;
        this.stateLayout = stateLayout;
        this.topBar = topBar;
    }

    /**
     * This delegates to the four-argument form with the default component, so attachToRoot decides
     * whether the view joins root.
     */
    public static ActivityPicRecognitionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityPicRecognitionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The activity_pic_recognition layout id picks which layout is inflated and which binding
        // type comes back.
        return ViewDataBinding.<ActivityPicRecognitionBinding>inflateInternal(inflater, com.zalnelix.phone.android.yaodian.R.layout.activity_pic_recognition, root, attachToRoot, component);
    }

    @NonNull
    public static ActivityPicRecognitionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityPicRecognitionBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // A null parent and attachToRoot false leave the root detached for the caller to place.
        return ViewDataBinding.<ActivityPicRecognitionBinding>inflateInternal(inflater, com.zalnelix.phone.android.yaodian.R.layout.activity_pic_recognition, null, false, component);
    }

    public static ActivityPicRecognitionBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityPicRecognitionBinding bind(@NonNull View view, @Nullable Object component) {
        // This fetches the binding for a view already inflated from this layout and casts it to
        // this type.
        return (ActivityPicRecognitionBinding) bind(component, view, com.zalnelix.phone.android.yaodian.R.layout.activity_pic_recognition);
    }

    /**
     * The implementation stores the bean, sets its dirty bit and requests a rebind, so the image
     * loads on the next pass.
     */
    public abstract void setData(@Nullable ImgRocBean Data);

    /**
     * The handler is read at click time rather than bound into the listener, so replacing it takes
     * effect on the next tap.
     */
    public abstract void setClick(@Nullable PicRecognitionActivity.ProxyClick Click);

    @Nullable
    public ImgRocBean getData() {
        // This returns the last value passed to setData, or null if none has been set.
        return mData;
    }

    @Nullable
    public PicRecognitionActivity.ProxyClick getClick() {
        // This returns the last handler passed to setClick, or null if none has been set.
        return mClick;
    }

}
