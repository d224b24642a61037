/*
 * Copies an ImgRocBean.KeywordBean into one text view: the name becomes its text and the selected
 * flag goes to searchBg. setModel and invalidateAll set dirty bits and request a rebind, and
 * executeBindings takes and clears them under the instance lock before reading the model. The
 * keyword is not observed, so a change to its selected state shows only after setModel or
 * invalidateAll is called again.
 */
package com.zalnelix.phone.android.yaodian.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class AdapterPicRecognitionBindingImpl extends AdapterPicRecognitionBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = null;
    }
    @NonNull
    private final android.widget.TextView nameTv;

    public AdapterPicRecognitionBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Two slots: 0 is the root FrameLayout, item, and 1 is nameTv. No id-only views exist, so
        // sViewsWithIds is null.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private AdapterPicRecognitionBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 0 matches onFieldChange always returning false, since nothing is
        // registered.
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[0]
            );
        this.item.setTag(null);
        this.nameTv = (android.widget.TextView) bindings[1];
        this.nameTv.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the all-ones start value with bit 0x2, so construction schedules one
                // full first pass.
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
        // Id 8 is the model variable; other ids return false, and a value of another type under id
        // 8 fails the cast.
        if (8 == variableId) {
            setModel((com.zalnelix.phone.android.yaodian.bean.ImgRocBean.KeywordBean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setModel(@Nullable com.zalnelix.phone.android.yaodian.bean.ImgRocBean.KeywordBean Model) {
        this.mModel = Model;
        synchronized(this) {
            // Example: after a finished pass the flags go from 0 to 0x1, and 0x1 & 0x3 later lets
            // executeBindings reread both properties.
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
        com.zalnelix.phone.android.yaodian.bean.ImgRocBean.KeywordBean model = mModel;
        // These defaults stand when model is null: searchBg receives false and the text is set to
        // null.
        boolean modelSelected = false;
        java.lang.String modelName = null;

        if ((dirtyFlags & 0x3L) != 0) {



                if (model != null) {
                    // read model.selected
                    modelSelected = model.getSelected();
                    // read model.name
                    modelName = model.getName();
                }
        }
        // Both setters run whenever the model bit or the invalidate bit is set, so background and
        // text are always refreshed together.
        if ((dirtyFlags & 0x3L) != 0) {
            com.zalnelix.phone.android.yaodian.util.BindAdapterKt.searchBg(this.nameTv, modelSelected);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameTv, modelName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): model
        flag 1 (0x2L): invalidate all
    flag mapping end*/
}
