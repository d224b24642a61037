/*
 * Implements the service item binding. `setModel` stores a `ServerBean`, marks a dirty bit and
 * requests a rebind. `executeBindings` reads the bean's icon, server name and description and
 * pushes them to `iv`, `titleTv` and `subTv` through binding adapters. The dirty word is shared
 * between the setter and the rebind and is only touched under `synchronized(this)`. The
 * constructor has to run `invalidateAll` after the view fields are assigned.
 */
package com.zalnelix.phone.android.yaodian.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zalnelix.phone.android.yaodian.R;

public class ItemServerBindingImpl extends ItemServerBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // `nextIv` has no binding expression, so it is found through this id map and stored in slot 4
    // after the four tagged slots.
    sViewsWithIds.put(R.id.nextIv, 4);
  }

  /**
   * All bits set at first, so the binding counts as pending from construction.
   */
  private long mDirtyFlags = -1;

  public ItemServerBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // Five slots: 0 is the root `item`, 1 to 3 are the tagged views, and 4 is `nextIv`.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }
  private ItemServerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The slot order differs from the field order: slot 3 becomes `subTv` and slot 2 becomes
    // `titleTv`, so reordering these casts would swap the two texts.
    super(bindingComponent, root, 0
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
        , (android.widget.ImageView) bindings[1]
        , (android.widget.ImageView) bindings[4]
        , (android.widget.TextView) bindings[3]
        , (android.widget.TextView) bindings[2]
        );
    // Clears the tags that marked these views for lookup during `mapBindings`; `nextIv` was found
    // by id and carries no such tag.
    this.item.setTag(null);
    this.iv.setTag(null);
    this.subTv.setTag(null);
    this.titleTv.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // 0x2 is the full-invalidate flag and falls inside the 0x3 rebind mask.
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
      setModel((com.zalnelix.phone.android.yaodian.bean.GoodsDetailBean.ServerBean) variable);
    }
    else {
      // Unknown variable ids return false so the caller knows the variable is not part of this
      // layout.
      variableSet = false;
    }
    return variableSet;
  }

  public void setModel(@Nullable com.zalnelix.phone.android.yaodian.bean.GoodsDetailBean.ServerBean Model) {
    this.mModel = Model;
    synchronized(this) {
      // Uses or-assignment so a pending full invalidation is not lost.
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(8);
    // Defers the view update to `executeBindings` so repeated sets merge into one pass.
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
      // Snapshot and reset happen together under the lock, so changes made during the rebind set
      // new bits and cause another pass.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
        java.lang.String modelServerName = null;
        java.lang.String modelDesc = null;
        com.zalnelix.phone.android.yaodian.bean.GoodsDetailBean.ServerBean model = mModel;
        java.lang.String modelIcon = null;

        // Either the model bit (0x1) or the full-invalidate bit (0x2) triggers reading the bean;
        // for example flags 0x2 & 0x3 = 2, nonzero.
        if ((dirtyFlags & 0x3L) != 0) {



                // With a null model all three strings stay null and are still pushed to the views
                // below.
                if (model != null) {
                    // read model.serverName
                    modelServerName = model.getServerName();
                    // read model.desc
                    modelDesc = model.getDesc();
                    // read model.icon
                    modelIcon = model.getIcon();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            com.app.base.app_use.ext.BindAdapterExtKt.loadImage(this.iv, modelIcon, null);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subTv, modelDesc);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleTv, modelServerName);
        }
  }
  /* flag mapping
      flag 0 (0x1L): model
      flag 1 (0x2L): null
    flag mapping end*/
}
