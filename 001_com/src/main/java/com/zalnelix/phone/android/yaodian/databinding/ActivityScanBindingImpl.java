/*
 * Connects the scan layout to its ProxyClick handler and to the isOnlyShowScan flag. The
 * constructor maps an eighteen-slot view array, clears binding tags, creates seven click callbacks
 * with ids 1 to 7 and calls invalidateAll. Setters record a dirty bit under the object lock and
 * request a rebind. executeBindings takes the bits and attaches all seven listeners on the initial
 * bind. When the flag or the initial bind is dirty, it passes the unboxed flag to setVisibleOrGone
 * for four views. Taps are routed by id through _internalCallbackOnClick to one handler method
 * each, using whichever handler is set at tap time.
 */
package com.zalnelix.phone.android.yaodian.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class ActivityScanBindingImpl extends ActivityScanBinding implements com.zalnelix.phone.android.yaodian.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // This layout includes no other layouts, so mapBindings receives a null include table.
        sIncludes = null;
        // Slots 10 to 17 hold views that have an id but no binding expression; slots 0 to 9 are
        // the root and the views with expressions.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.zalnelix.phone.android.yaodian.R.id.previewView, 10);
        sViewsWithIds.put(com.zalnelix.phone.android.yaodian.R.id.takePhotoFl, 11);
        sViewsWithIds.put(com.zalnelix.phone.android.yaodian.R.id.scanLl, 12);
        sViewsWithIds.put(com.zalnelix.phone.android.yaodian.R.id.viewfinderView, 13);
        sViewsWithIds.put(com.zalnelix.phone.android.yaodian.R.id.toolbar, 14);
        sViewsWithIds.put(com.zalnelix.phone.android.yaodian.R.id.fragmentTitleTv, 15);
        sViewsWithIds.put(com.zalnelix.phone.android.yaodian.R.id.photoImgFl, 16);
        sViewsWithIds.put(com.zalnelix.phone.android.yaodian.R.id.photoImgIv, 17);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView2;
    @NonNull
    private final android.widget.TextView mboundView3;
    @NonNull
    private final com.noober.background.view.BLTextView mboundView9;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback25;
    @Nullable
    private final android.view.View.OnClickListener mCallback23;
    @Nullable
    private final android.view.View.OnClickListener mCallback21;
    @Nullable
    private final android.view.View.OnClickListener mCallback20;
    @Nullable
    private final android.view.View.OnClickListener mCallback26;
    @Nullable
    private final android.view.View.OnClickListener mCallback24;
    @Nullable
    private final android.view.View.OnClickListener mCallback22;
    // dirty flags: 0x1L isOnlyShowScan, 0x2L click, 0x4L initial bind
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ActivityScanBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }
    private ActivityScanBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot-to-field map: 8 backTv, 15 fragmentTitleTv, 1 ivFlashlight, 16 photoImgFl, 17
        // photoImgIv, 10 previewView, 12 scanLl, 11 takePhotoFl, 4 takePhotoIv, 5 toAlbumIv, 6
        // toScanTv, 7 toTakePhotoTv, 14 toolbar, 13 viewfinderView; the local field count is 0
        // because no observable field is tracked.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[1]
            , (android.widget.FrameLayout) bindings[16]
            , (android.widget.ImageView) bindings[17]
            , (androidx.camera.view.PreviewView) bindings[10]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.FrameLayout) bindings[11]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (androidx.appcompat.widget.Toolbar) bindings[14]
            , (com.base.myzxing.ViewfinderView) bindings[13]
            );
        // Tags are cleared on the views that carry binding expressions, slots 0 to 9, once
        // mapBindings has located them.
        this.backTv.setTag(null);
        this.ivFlashlight.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView9 = (com.noober.background.view.BLTextView) bindings[9];
        this.mboundView9.setTag(null);
        this.takePhotoIv.setTag(null);
        this.toAlbumIv.setTag(null);
        this.toScanTv.setTag(null);
        this.toTakePhotoTv.setTag(null);
        setRootTag(root);
        // listeners
        mCallback25 = new com.zalnelix.phone.android.yaodian.generated.callback.OnClickListener(this, 6);
        mCallback23 = new com.zalnelix.phone.android.yaodian.generated.callback.OnClickListener(this, 4);
        mCallback21 = new com.zalnelix.phone.android.yaodian.generated.callback.OnClickListener(this, 2);
        mCallback20 = new com.zalnelix.phone.android.yaodian.generated.callback.OnClickListener(this, 1);
        mCallback26 = new com.zalnelix.phone.android.yaodian.generated.callback.OnClickListener(this, 7);
        mCallback24 = new com.zalnelix.phone.android.yaodian.generated.callback.OnClickListener(this, 5);
        mCallback22 = new com.zalnelix.phone.android.yaodian.generated.callback.OnClickListener(this, 3);
        // Resets the all-ones starting flags to the initial-bind bit only and schedules the first
        // pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Setting 0x4 alone still makes executeBindings run both of its blocks, because
                // each block's mask includes 0x4.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Ids are checked in turn; any id other than isOnlyShowScan or click leaves variableSet
        // false.
        if (com.zalnelix.phone.android.yaodian.BR.isOnlyShowScan == variableId) {
            setIsOnlyShowScan((java.lang.Boolean) variable);
        }
        else if (com.zalnelix.phone.android.yaodian.BR.click == variableId) {
            setClick((com.zalnelix.phone.android.yaodian.activity.ScanActivity.ProxyClick) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setIsOnlyShowScan(@Nullable java.lang.Boolean IsOnlyShowScan) {
        this.mIsOnlyShowScan = IsOnlyShowScan;
        synchronized(this) {
            // Bit 0x1 is inside the 0x5 mask, so the next pass reapplies the four visibilities.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(com.zalnelix.phone.android.yaodian.BR.isOnlyShowScan);
        super.requestRebind();
    }
    @Override
    public void setClick(@Nullable com.zalnelix.phone.android.yaodian.activity.ScanActivity.ProxyClick Click) {
        this.mClick = Click;
        synchronized(this) {
            // No block in executeBindings tests 0x2; listeners pick up the new handler the next
            // time they are tapped.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(com.zalnelix.phone.android.yaodian.BR.click);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so every change report returns false.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing the flags under the lock lets a setter that runs during this
            // pass leave its bit for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Boolean isOnlyShowScan = mIsOnlyShowScan;
        com.zalnelix.phone.android.yaodian.activity.ScanActivity.ProxyClick click = mClick;
        boolean isOnlyShowScanBooleanValue = false;

        // 0x5 is the isOnlyShowScan bit or the initial-bind bit. safeUnbox turns null into false,
        // so the four views get false before setIsOnlyShowScan is called and after it is called
        // with null.
        if ((dirtyFlags & 0x5L) != 0) {

                // read isOnlyShowScan
                isOnlyShowScanBooleanValue = androidx.databinding.ViewDataBinding.safeUnbox(isOnlyShowScan);
        }
        // Only the initial bind attaches listeners; a pass with just 0x1 or 0x2 leaves them in
        // place.
        if ((dirtyFlags & 0x4L) != 0) {

            this.backTv.setOnClickListener(mCallback25);
            this.ivFlashlight.setOnClickListener(mCallback20);
            this.mboundView9.setOnClickListener(mCallback26);
            this.takePhotoIv.setOnClickListener(mCallback21);
            this.toAlbumIv.setOnClickListener(mCallback22);
            this.toScanTv.setOnClickListener(mCallback23);
            this.toTakePhotoTv.setOnClickListener(mCallback24);
        }
        // Example: setIsOnlyShowScan(true) sets 0x1, and the next pass sees 0x1 & 0x5 = 0x1. It
        // reads true and passes it to setVisibleOrGone for mboundView2, mboundView3, toScanTv and
        // toTakePhotoTv. A pass with only 0x2 skips this block.
        if ((dirtyFlags & 0x5L) != 0) {

            com.app.base.app_use.ext.BindAdapterExtKt.setVisibleOrGone(this.mboundView2, isOnlyShowScanBooleanValue);
            com.app.base.app_use.ext.BindAdapterExtKt.setVisibleOrGone(this.mboundView3, isOnlyShowScanBooleanValue);
            com.app.base.app_use.ext.BindAdapterExtKt.setVisibleOrGone(this.toScanTv, isOnlyShowScanBooleanValue);
            com.app.base.app_use.ext.BindAdapterExtKt.setVisibleOrGone(this.toTakePhotoTv, isOnlyShowScanBooleanValue);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        switch(sourceId) {
            // Each case reads mClick once and calls its method only when the handler is non-null,
            // so a tap before setClick, or after setClick(null), does nothing; case 6 comes from
            // backTv.
            case 6: {
                // localize variables for thread safety
                // click != null
                boolean clickJavaLangObjectNull = false;
                // click
                com.zalnelix.phone.android.yaodian.activity.ScanActivity.ProxyClick click = mClick;



                clickJavaLangObjectNull = (click) != (null);
                if (clickJavaLangObjectNull) {




                    click.closeAct();
                }
                break;
            }
            // Case 1 comes from ivFlashlight.
            case 1: {
                // localize variables for thread safety
                // click != null
                boolean clickJavaLangObjectNull = false;
                // click
                com.zalnelix.phone.android.yaodian.activity.ScanActivity.ProxyClick click = mClick;



                clickJavaLangObjectNull = (click) != (null);
                if (clickJavaLangObjectNull) {




                    click.toggleTorchState();
                }
                break;
            }
            // Case 7 comes from the BLTextView mboundView9.
            case 7: {
                // localize variables for thread safety
                // click != null
                boolean clickJavaLangObjectNull = false;
                // click
                com.zalnelix.phone.android.yaodian.activity.ScanActivity.ProxyClick click = mClick;



                clickJavaLangObjectNull = (click) != (null);
                if (clickJavaLangObjectNull) {




                    click.cancel();
                }
                break;
            }
            // Case 2 comes from takePhotoIv.
            case 2: {
                // localize variables for thread safety
                // click != null
                boolean clickJavaLangObjectNull = false;
                // click
                com.zalnelix.phone.android.yaodian.activity.ScanActivity.ProxyClick click = mClick;



                clickJavaLangObjectNull = (click) != (null);
                if (clickJavaLangObjectNull) {




                    click.takePhoto();
                }
                break;
            }
            // Case 3 comes from toAlbumIv.
            case 3: {
                // localize variables for thread safety
                // click != null
                boolean clickJavaLangObjectNull = false;
                // click
                com.zalnelix.phone.android.yaodian.activity.ScanActivity.ProxyClick click = mClick;



                clickJavaLangObjectNull = (click) != (null);
                if (clickJavaLangObjectNull) {




                    click.selectImg();
                }
                break;
            }
            // Case 4 comes from toScanTv, one of the views also passed to setVisibleOrGone with
            // isOnlyShowScan.
            case 4: {
                // localize variables for thread safety
                // click != null
                boolean clickJavaLangObjectNull = false;
                // click
                com.zalnelix.phone.android.yaodian.activity.ScanActivity.ProxyClick click = mClick;



                clickJavaLangObjectNull = (click) != (null);
                if (clickJavaLangObjectNull) {




                    click.toScan();
                }
                break;
            }
            // Case 5 comes from toTakePhotoTv, which is likewise passed to setVisibleOrGone with
            // isOnlyShowScan.
            case 5: {
                // localize variables for thread safety
                // click != null
                boolean clickJavaLangObjectNull = false;
                // click
                com.zalnelix.phone.android.yaodian.activity.ScanActivity.ProxyClick click = mClick;



                clickJavaLangObjectNull = (click) != (null);
                if (clickJavaLangObjectNull) {




                    click.switchPhoto();
                }
                break;
            }
        }
    }
}
