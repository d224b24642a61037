/*
 * Implements the search-list binding. It finds the root `PageRefreshLayout` and the tagged
 * `RecyclerView` once in the constructor and tracks pending work in one dirty-flag word. The
 * layout declares no binding variables, so a rebind only clears that word and writes nothing to
 * the views. The constructor must run `invalidateAll` last, after the fields are set.
 */
package com.zalnelix.phone.android.yaodian.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zalnelix.phone.android.yaodian.R;

public class FragmentSearchListBindingImpl extends FragmentSearchListBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Maps views that have an id but no binding expression to their slot in the bindings array;
   * `searchRv` goes to slot 1, and slot 0 is the root.
   */
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.searchRv, 1);
  }

  /**
   * Starts at -1 (all bits set) so a binding counts as pending even before the constructor's
   * `invalidateAll` narrows it.
   */
  private long mDirtyFlags = -1;

  public FragmentSearchListBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // The 2 is the size of the bindings array: slot 0 for the root and slot 1 for `searchRv`.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
  }
  private FragmentSearchListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (com.drake.brv.PageRefreshLayout) bindings[0]
        , (androidx.recyclerview.widget.RecyclerView) bindings[1]
        );
    // Clears the tag the layout carried so the view could be located during `mapBindings`.
    this.prl.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Bit 0x1 is the only flag, the whole-binding invalidation, since the layout has no
      // variables.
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
    // Returns true for every id without storing anything.
    boolean variableSet = true;
    return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // Nothing to write to the views, so executing a binding only marks it clean, and
      // `hasPendingBindings` then reports false.
      mDirtyFlags = 0;
    }
  }
  /* flag mapping
      flag 0 (0x1L): null
    flag mapping end*/
}
