/*
 * Copies a SievingBean.Label into a single TextView: the name becomes its text and the selected
 * flag goes to labelBg. Unlike the other row bindings shown, this one observes its model. setModel
 * registers the model as local field 0, and a whole-object change notification from it sets the
 * model dirty bit. Dirty bits come from setModel, onChangeModel and invalidateAll, and
 * executeBindings takes and clears them under the instance lock before rereading both properties.
 */
package com.zalnelix.phone.android.yaodian.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class AdapterLabelBindingImpl extends AdapterLabelBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = null;
    }

    public AdapterLabelBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // One slot, the root TextView itself, which is item. No view needs an id-only entry, so
        // sViewsWithIds is null.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private AdapterLabelBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field, matching the model that setModel registers in slot 0.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[0]
            );
        this.item.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the all-ones start value with the invalidate bit, so the first
                // executeBindings rereads the model.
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
        // Id 8 is the model variable; any other id returns false and changes nothing.
        if (8 == variableId) {
            setModel((com.zalnelix.phone.android.yaodian.bean.SievingBean.Label) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setModel(@Nullable com.zalnelix.phone.android.yaodian.bean.SievingBean.Label Model) {
        // Registers the new model in local field 0 before storing it, which drops the listener on
        // any previous model. Passing null leaves nothing observed.
        updateRegistration(0, Model);
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 is the only registered observable, so any other local field id returns
                // false.
                return onChangeModel((com.zalnelix.phone.android.yaodian.bean.SievingBean.Label) object, fieldId);
        }
        return false;
    }
    private boolean onChangeModel(com.zalnelix.phone.android.yaodian.bean.SievingBean.Label Model, int fieldId) {
        // A notification for a specific property id returns false and schedules nothing, so only a
        // whole-object change triggers a rebind.
        switch (fieldId) {
            // 0 means the whole model changed
            case 0: {
                synchronized(this) {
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
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.zalnelix.phone.android.yaodian.bean.SievingBean.Label model = mModel;
        // These defaults stand when model is null: labelBg gets false and the text is set to null.
        boolean modelSelected = false;
        java.lang.String modelName = null;

        if ((dirtyFlags & 0x3L) != 0) {



                if (model != null) {
                    // read model.selected
                    modelSelected = model.isSelected();
                    // read model.name
                    modelName = model.getName();
                }
        }
        // Both setters run together whenever the model bit 0x1 or the invalidate bit 0x2 is set,
        // the same condition that guards the reads above.
        if ((dirtyFlags & 0x3L) != 0) {
            com.zalnelix.phone.android.yaodian.util.BindAdapterKt.labelBg(this.item, modelSelected);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.item, modelName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): model
        flag 1 (0x2L): invalidate all
    flag mapping end*/
}
