package com.zalnelix.phone.android.yaodian.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalnelix.phone.android.yaodian.R;

/**
 * Concrete binding for the scan-code popup that turns clicks on the cancel view, the confirm view
 * and an image view into calls on the ProxyClick handler. The constructor pulls the layout's views
 * out of a mapped array by index, clears their tags and creates three click listeners numbered 1
 * to 3. invalidateAll then schedules the first executeBindings, which attaches those listeners. A
 * long of dirty bits, read and written under synchronized(this), records pending work: 0x1 for a
 * new click handler and 0x2 for a full invalidation. The listeners read mClick when a click
 * happens, so swapping the handler needs no reattachment.
 */
public class PopScanCodeCenterBindingImpl extends PopScanCodeCenterBinding implements com.zalnelix.phone.android.yaodian.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Title and content have ids but no binding expressions; they take array slots 4 and 5.
        // The root, the image view, cancel and confirm fill slots 0 to 3.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tv_title, 4);
        sViewsWithIds.put(R.id.tv_content, 5);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    @NonNull
    private final android.widget.ImageView mboundView3;
    // listeners
    private final android.view.View.OnClickListener mCallback83;
    private final android.view.View.OnClickListener mCallback81;
    private final android.view.View.OnClickListener mCallback82;

    public PopScanCodeCenterBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 6 is the size of the bindings array, covering slots 0 through 5.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private PopScanCodeCenterBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means no observable objects are watched. The slots map to views
        // as follows: 1 is cancel, 2 is confirm, 5 is content and 4 is title.
        super(bindingComponent, root, 0
            , (com.noober.background.view.BLTextView) bindings[1]
            , (com.noober.background.view.BLTextView) bindings[2]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[4]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // Clears the tags that were used to locate these views while mapping, so the views are
        // left without a tag.
        this.mboundView0.setTag(null);
        this.mboundView3 = (android.widget.ImageView) bindings[3];
        this.mboundView3.setTag(null);
        this.tvCancel.setTag(null);
        this.tvConfirm.setTag(null);
        setRootTag(root);
        // listeners
        mCallback83 = new com.zalnelix.phone.android.yaodian.generated.callback.OnClickListener(this, 3);
        mCallback81 = new com.zalnelix.phone.android.yaodian.generated.callback.OnClickListener(this, 1);
        mCallback82 = new com.zalnelix.phone.android.yaodian.generated.callback.OnClickListener(this, 2);
        // Sets the full-rebind bit so the listeners are attached on the first binding pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns 0x2 instead of OR-ing it in, so a pending 0x1 is dropped. Nothing is
                // lost, because executeBindings acts only on 0x2.
                mDirtyFlags = 0x2L;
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
        // Only variable id 1 is accepted; it is cast to ProxyClick and passed to setClick, and a
        // wrong type throws ClassCastException. Any other id changes nothing and returns false.
        if (1 == variableId) {
            setClick((com.zalnelix.phone.android.yaodian.pop.ScanCodeCenterPopupView.ProxyClick) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setClick(@Nullable com.zalnelix.phone.android.yaodian.pop.ScanCodeCenterPopupView.ProxyClick Click) {
        this.mClick = Click;
        synchronized(this) {
            // Marks the handler as changed, which keeps hasPendingBindings true until the next
            // pass. That pass does not reattach listeners, because the handler is read at click
            // time.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The switch is empty, so this always returns false: no field changes are observed.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copies and clears the flags in one locked step. Bits set by another thread during
            // this pass survive for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.zalnelix.phone.android.yaodian.pop.ScanCodeCenterPopupView.ProxyClick click = mClick;

        // Listeners are attached only when 0x2 is set, which happens through invalidateAll, not
        // setClick alone. For example, a later setClick sets only 0x1, and the existing listeners
        // stay in place.
        if ((dirtyFlags & 0x2L) != 0) {
            this.mboundView3.setOnClickListener(mCallback83);
            this.tvCancel.setOnClickListener(mCallback81);
            this.tvConfirm.setOnClickListener(mCallback82);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // mClick is read fresh on each click. While it is null, clicks are ignored, and unknown
        // source ids fall through with no effect.
        switch(sourceId) {
            case 1: {
                com.zalnelix.phone.android.yaodian.pop.ScanCodeCenterPopupView.ProxyClick click = mClick;
                if (click != null) {
                    click.takePhone();
                }
                break;
            }
            case 2: {
                com.zalnelix.phone.android.yaodian.pop.ScanCodeCenterPopupView.ProxyClick click = mClick;
                if (click != null) {
                    click.yes();
                }
                break;
            }
            case 3: {
                com.zalnelix.phone.android.yaodian.pop.ScanCodeCenterPopupView.ProxyClick click = mClick;
                if (click != null) {
                    click.close();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): click
        flag 1 (0x2L): null
    flag mapping end*/
}
