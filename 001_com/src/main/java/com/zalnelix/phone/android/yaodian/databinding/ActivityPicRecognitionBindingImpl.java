/*
 * Binds the picture recognition screen's layout to an image result bean and a click handler. The
 * constructor casts 8 mapped slots, clears binding tags, creates one click listener and marks
 * everything dirty. The setters store values and set dirty bits. executeBindings reloads the image
 * when data changes and attaches the listener on a full rebind. A tap then reaches the current
 * handler through _internalCallbackOnClick, and the included toolbar binding follows this one
 * through invalidation, pending checks, lifecycle owner and rebinding.
 */
package com.zalnelix.phone.android.yaodian.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.generated.callback.OnClickListener;

public class ActivityPicRecognitionBindingImpl extends ActivityPicRecognitionBinding implements OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // There are 8 slots: the root in 0, the image in 1, a text view in 2, the toolbar include
        // in 3 and the id-only views in 4 to 7.
        sIncludes = new ViewDataBinding.IncludedLayouts(8);
        sIncludes.setIncludes(0, new String[]{"include_toolbar"}, new int[]{3}, new int[]{com.zalnelix.phone.android.yaodian.R.layout.include_toolbar});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.prl, 4);
        sViewsWithIds.put(R.id.searchTagRv, 5);
        sViewsWithIds.put(R.id.stateLayout, 6);
        sViewsWithIds.put(R.id.searchRv, 7);
    }

    /**
     * The single listener carries source id 1, and its clicks come back to
     * _internalCallbackOnClick.
     */
    private final View.OnClickListener mCallback12;
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView2;
    /**
     * Bit 0x1 marks a toolbar change, 0x2 click, 0x4 data and 0x8 a full rebind. The starting
     * value of -1 sets every bit until invalidateAll.
     */
    private long mDirtyFlags = -1;

    public ActivityPicRecognitionBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private ActivityPicRecognitionBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
                , (com.makeramen.roundedimageview.RoundedImageView) bindings[1]
                , (com.drake.brv.PageRefreshLayout) bindings[4]
                , (androidx.recyclerview.widget.RecyclerView) bindings[7]
                , (androidx.recyclerview.widget.RecyclerView) bindings[5]
                , (com.drake.statelayout.StateLayout) bindings[6]
                , (com.app.base.databinding.IncludeToolbarBinding) bindings[3]
        );
        // Clearing the tag removes the marker mapBindings used to find the view. The image view
        // still gets its URL in executeBindings.
        this.imgIv.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        setContainedBinding(this.topBar);
        setRootTag(root);
        // listeners
        mCallback12 = new OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x8 is included in the 0xc mask, so a full rebind reloads the image and also
            // attaches the listener.
            mDirtyFlags = 0x8L;
        }
        topBar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (topBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Id 1 selects the click handler and id 2 the data. Other ids return false, and a value of
        // the wrong type fails the cast.
        if (1 == variableId) {
            setClick((com.zalnelix.phone.android.yaodian.activity.PicRecognitionActivity.ProxyClick) variable);
        } else if (2 == variableId) {
            setData((com.zalnelix.phone.android.yaodian.bean.ImgRocBean) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setClick(@Nullable com.zalnelix.phone.android.yaodian.activity.PicRecognitionActivity.ProxyClick Click) {
        this.mClick = Click;
        synchronized (this) {
            // Bit 0x2 is never tested in executeBindings, because the listener reads mClick only
            // when a tap arrives.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public void setData(@Nullable com.zalnelix.phone.android.yaodian.bean.ImgRocBean Data) {
        this.mData = Data;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        topBar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeTopBar((com.app.base.databinding.IncludeToolbarBinding) object, fieldId);
        }
        return false;
    }

    private boolean onChangeTopBar(com.app.base.databinding.IncludeToolbarBinding TopBar, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    // Bit 0x1 only records the toolbar change, since the toolbar is rebound on
                    // every pass.
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // The mask is taken and cleared under one lock, so a setter that runs during the pass
            // leaves its bit for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.zalnelix.phone.android.yaodian.activity.PicRecognitionActivity.ProxyClick click = mClick;
        com.zalnelix.phone.android.yaodian.bean.ImgRocBean data = mData;
        java.lang.String dataImageUrl = null;

        // 0xc is the data bit or a full rebind. Null data leaves the URL null, and that null is
        // still passed to loadImage.
        if ((dirtyFlags & 0xcL) != 0) {
                if (data != null) {
                    // read data.imageUrl
                    dataImageUrl = data.getImageUrl();
                }
        }
        if ((dirtyFlags & 0xcL) != 0) {
            com.app.base.app_use.ext.BindAdapterExtKt.loadImage(this.imgIv, dataImageUrl, null);
        }
        // The listener object never changes, so it is attached only on a full rebind.
        if ((dirtyFlags & 0x8L) != 0) {
            this.mboundView2.setOnClickListener(mCallback12);
        }
        // The toolbar binding's pending work runs in the same pass, whatever bits were set here.
        executeBindingsOn(topBar);
    }

    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // click != null
        boolean clickJavaLangObjectNull = false;
        // click
        com.zalnelix.phone.android.yaodian.activity.PicRecognitionActivity.ProxyClick click = mClick;

        // callback inside click is not null
        clickJavaLangObjectNull = (click) != (null);
        // There is only one listener, so every source id comes here. A null handler makes the tap
        // do nothing, and otherwise getTextRv() is called.
        if (clickJavaLangObjectNull) {
            // click.getTextRv()
            click.getTextRv();
        }
    }
}
