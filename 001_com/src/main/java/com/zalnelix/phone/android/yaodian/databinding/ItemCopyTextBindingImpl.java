/*
 * Implements the copy-text item binding. It stores the model in `setModel`, marks a dirty bit and
 * requests a rebind. `executeBindings` later reads the model's text and selected state and pushes
 * them into `copyTv` through two binding adapters. The dirty word is shared between setters and
 * the rebind, and every read or write of it is done under `synchronized(this)`.
 */
package com.zalnelix.phone.android.yaodian.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class ItemCopyTextBindingImpl extends ItemCopyTextBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Null because the only view is the root itself, reached through slot 0 without an id map.
   */
  private static final SparseIntArray sViewsWithIds = null;

  /**
   * Starts with all bits set so the binding is pending from construction.
   */
  private long mDirtyFlags = -1;

  public ItemCopyTextBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // One slot: the root `TextView` at index 0.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
  }
  private ItemCopyTextBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.TextView) bindings[0]
        );
    this.copyTv.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // 0x2 is the whole-binding flag; it falls inside the 0x3 mask in `executeBindings`, so
      // invalidating rewrites the text even if the model never changed.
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
    // 8 is the generated id of the "model" variable
    if (8 == variableId) {
      setModel((com.zalnelix.phone.android.yaodian.bean.PicTextBean.Word) variable);
    }
    else {
      // Any other variable id is rejected with false so the caller can tell it does not belong to
      // this layout.
      variableSet = false;
    }
    return variableSet;
  }

  public void setModel(@Nullable com.zalnelix.phone.android.yaodian.bean.PicTextBean.Word Model) {
    this.mModel = Model;
    synchronized(this) {
      // Ors in the model bit rather than assigning, so a pending full invalidation (0x2) is kept.
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(8);
    // Schedules `executeBindings` instead of updating the view at once, so several setter calls
    // merge into one rebind.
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
      // Copies the flags and clears them inside the lock, so a `setModel` that runs during the
      // rebind sets fresh bits and triggers another pass.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
        java.lang.String modelText = null;
        com.zalnelix.phone.android.yaodian.bean.PicTextBean.Word model = mModel;
        boolean modelSelected = false;

        // Mask 0x3 covers both the model bit and the full-invalidate bit; for example flags 0x1
        // after `setModel` give 0x1 & 0x3 = 1, so the model is read.
        if ((dirtyFlags & 0x3L) != 0) {



                // With a null model, the defaults null and false stay, so the view gets null text
                // and an unselected state.
                if (model != null) {
                    // read model.text
                    modelText = model.getText();
                    // read model.selected
                    modelSelected = model.getSelected();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.copyTv, modelText);
            com.zalnelix.phone.android.yaodian.util.BindAdapterKt.copyTextSelect(this.copyTv, modelSelected);
        }
  }
  /* flag mapping
      flag 0 (0x1L): model
      flag 1 (0x2L): null
    flag mapping end*/
}
