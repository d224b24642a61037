package com.zalnelix.phone.android.yaodian.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalnelix.phone.android.yaodian.R;

/**
 * Concrete binding for the search_empty layout. It only pulls the text view and the recycler view
 * out of the mapped view array. It declares no variables and watches no observable fields, so a
 * binding pass does nothing except clear the dirty flag. The flag matters only to
 * hasPendingBindings, which reports true from construction until the first executeBindings runs.
 */
public class SearchEmptyBindingImpl extends SearchEmptyBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // The text view takes slot 1 and the recycler view slot 2; slot 0 is the root.
        sViewsWithIds.put(R.id.nowPullImgTv, 1);
        sViewsWithIds.put(R.id.searchEmptyRv, 2);
    }
    // views
    @NonNull
    private final androidx.core.widget.NestedScrollView mboundView0;

    public SearchEmptyBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 3 is the size of the bindings array, covering the root and the two identified views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private SearchEmptyBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.noober.background.view.BLTextView) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            );
        // Cast assumes the layout's root is a NestedScrollView; ClassCastException otherwise.
        this.mboundView0 = (androidx.core.widget.NestedScrollView) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only flag, set here to mark the whole binding for one pass.
                mDirtyFlags = 0x1L;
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
        // There are no variables, so any id is reported as set and nothing is stored.
        boolean variableSet = true;
        return variableSet;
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
        // Nothing to apply, so the pass just clears the flag, which makes hasPendingBindings
        // false.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
