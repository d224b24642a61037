/*
 * Pushes a LocalMedia item into the picIv image of a ConstraintLayout row through setSelectImg.
 * The constructor finds the views once with mapBindings. After that, setModel and invalidateAll
 * set bits in mDirtyFlags and request a rebind, and executeBindings later takes and clears those
 * bits before updating the view. The model is never registered for observation, so a change made
 * inside the LocalMedia after setModel reaches picIv only when setModel or invalidateAll is called
 * again.
 */
package com.zalnelix.phone.android.yaodian.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zalnelix.phone.android.yaodian.R;

public class AdapterImgBindingImpl extends AdapterImgBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // deleteImgIv has an id but no binding expression. It is listed here so that mapBindings
        // gives it slot 2, which the constructor hands to the superclass.
        sViewsWithIds.put(R.id.deleteImgIv, 2);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout itemLayout;

    public AdapterImgBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: 0 is the root ConstraintLayout, 1 is picIv and 2 is deleteImgIv.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private AdapterImgBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[2]
            , (com.makeramen.roundedimageview.RoundedImageView) bindings[1]
            );
        this.itemLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Once mapBindings has found the bound views, their tags are cleared, and setRootTag links
        // the root back to this binding.
        this.itemLayout.setTag(null);
        this.picIv.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, so the starting all-ones value is replaced by the
                // single invalidate bit 0x2 during construction.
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
        // Id 8 is the model variable. Any other id changes nothing and returns false, and a
        // non-LocalMedia value under id 8 fails the cast.
        if (8 == variableId) {
            setModel((com.luck.picture.lib.entity.LocalMedia) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setModel(@Nullable com.luck.picture.lib.entity.LocalMedia Model) {
        this.mModel = Model;
        synchronized(this) {
            // Example: after a finished pass the flags are 0, and this makes them 0x1.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.luck.picture.lib.entity.LocalMedia model = mModel;
        // Continuing the example, 0x1 & 0x3 is non-zero, so setSelectImg runs once. It still runs
        // when model is null, and then it receives null.
        if ((dirtyFlags & 0x3L) != 0) {
            com.zalnelix.phone.android.yaodian.util.BindAdapterKt.setSelectImg(this.picIv, model);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): model
        flag 1 (0x2L): invalidate all
    flag mapping end*/
}
