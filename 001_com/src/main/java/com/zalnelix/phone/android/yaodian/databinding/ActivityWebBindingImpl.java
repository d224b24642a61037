/*
 * Binds the web screen's layout: a root LinearLayout holding an included toolbar binding and a web
 * content view, with no variables of its own. The constructor maps the views into a three-slot
 * array, registers the toolbar as a contained binding and calls invalidateAll. executeBindings
 * clears the flags and forwards to the toolbar. A toolbar change comes back through onFieldChange
 * as local field 0 and sets bit 0x1, so the screen and its toolbar are rebound together.
 */
package com.zalnelix.phone.android.yaodian.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zalnelix.phone.android.yaodian.R;

public class ActivityWebBindingImpl extends ActivityWebBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(3);
        // Slot 0, the root, includes the include_toolbar layout, and its binding lands in slot 1.
        sIncludes.setIncludes(0, new String[]{"include_toolbar"}, new int[]{1}, new int[]{R.layout.include_toolbar});
        sViewsWithIds = new SparseIntArray();
        // The web content view has an id but no expression, so it is looked up by id into slot 2.
        sViewsWithIds.put(R.id.webcontent, 2);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x2 means rebind everything; it is assigned rather than OR-ed, so it replaces
            // any earlier bits.
            mDirtyFlags = 0x2L;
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
        // Pending work in the included toolbar counts as pending here, even when this binding's
        // own flags are zero.
        if (topBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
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
        // Only field id 0, a change to the toolbar binding as a whole, sets bit 0x1; other ids
        // return false.
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
        executeBindingsOn(topBar);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): topBar
        flag 1 (0x2L): null
    flag mapping end*/
    private final android.widget.LinearLayout mboundView0;

    public ActivityWebBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ActivityWebBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field is declared, the toolbar, which onFieldChange handles as index 0.
        super(bindingComponent, root, 1
            , (com.app.base.databinding.IncludeToolbarBinding) bindings[1]
            , (android.widget.LinearLayout) bindings[2]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setContainedBinding(this.topBar);
        setRootTag(root);
        invalidateAll();
    }
}
