/*
 * Copies a CommentBean onto the comment item's views. setModel stores the bean, sets dirty bit
 * 0x1, notifies property 8 and requests a rebind, while invalidateAll sets bit 0x2.
 * executeBindings takes and clears the flags under the lock, reads each model field once, then
 * writes the avatar, username, date, content, like state and counts to the views. The nine-grid,
 * bottom bar and share icon are only looked up by id and never written here.
 */
package com.zalnelix.phone.android.yaodian.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zalnelix.phone.android.yaodian.R;

public class AdapterCommentBindingImpl extends AdapterCommentBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // These three views have ids but no expressions; they fill slots 7 to 9 of the ten-slot
        // array, after the seven bound views at 0 to 6.
        sViewsWithIds.put(R.id.ngv, 7);
        sViewsWithIds.put(R.id.bottomLl, 8);
        sViewsWithIds.put(R.id.shareIv, 9);
    }

    // views
    @NonNull
    private final android.widget.TextView mboundView2;
    /**
     * Like mboundView2 above, this bound text view is kept only here and not exposed by the base
     * class; it shows the creation date, and mboundView2 shows the username.
     */
    @NonNull
    private final android.widget.TextView mboundView3;

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 8 is the id of the "model" variable
        if (8 == variableId) {
            setModel((com.zalnelix.phone.android.yaodian.bean.CommentBean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(@Nullable com.zalnelix.phone.android.yaodian.bean.CommentBean Model) {
        this.mModel = Model;
        synchronized (this) {
            // OR-ing keeps any pending 0x2 full-refresh bit alongside the model bit.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(8);
        // The rebind is requested after the flag is set, so the coming pass sees bit 0x1.
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and then zeroing the flags under the lock means a setModel arriving during the
        // view updates sets a fresh bit and schedules another pass, so it is not lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String modelCommentNumText = null;
        java.lang.String modelLikeNumText = null;
        int modelIsLike = 0;
        java.lang.String modelUsername = null;
        java.lang.String modelContent = null;
        java.lang.String modelCreated = null;
        boolean modelIsLikeLikeTvInt1Int0 = false;
        java.lang.String modelAvatar = null;
        // The field is read once into a local so every view in this pass shows the same bean, even
        // if setModel runs meanwhile.
        com.zalnelix.phone.android.yaodian.bean.CommentBean model = mModel;

        // Mask 0x3 covers both the model bit and the full-refresh bit, so either one triggers a
        // reread; after invalidateAll the flags are 0x2, and 0x2 & 0x3 = 2.
        if ((dirtyFlags & 0x3L) != 0) {



                // With a null model every string stays null and isLike stays 0, so all texts are
                // cleared and the like state is false.
                if (model != null) {
                    // read model.commentNumText
                    modelCommentNumText = model.getCommentNumText();
                    // read model.likeNumText
                    modelLikeNumText = model.getLikeNumText();
                    // read model.isLike
                    modelIsLike = model.isLike();
                    // read model.username
                    modelUsername = model.getUsername();
                    // read model.content
                    modelContent = model.getContent();
                    // read model.created
                    modelCreated = model.getCreated();
                    // read model.avatar
                    modelAvatar = model.getAvatar();
                }


                // read model.isLike == 1
                modelIsLikeLikeTvInt1Int0 = (modelIsLike) == (1);
        }
        // Both blocks use the same mask, so views are written only in a pass that has just read
        // the values.
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.commentTv, modelCommentNumText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.contentTv, modelContent);
            // The avatar URL goes to the shared head-image adapter with null as its third
            // argument.
            com.app.base.app_use.ext.BindAdapterExtKt.headImageView(this.headIv, modelAvatar, null);
            // The like state is applied before the count text is set on the same view; isLike 1
            // gives true, and 0 or any other value gives false.
            com.zalnelix.phone.android.yaodian.util.BindAdapterKt.likeTv(this.likeTv, modelIsLikeLikeTvInt1Int0);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.likeTv, modelLikeNumText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, modelUsername);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, modelCreated);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): model
        flag 1 (0x2L): null
    flag mapping end*/

    public AdapterCommentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Ten slots are mapped: seven views bound by tag at indices 0 to 6 and the three id-only
        // views at 7 to 9.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private AdapterCommentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[4]
            , (com.makeramen.roundedimageview.RoundedImageView) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.TextView) bindings[5]
            , (com.app.base.view.nine.NineGridView) bindings[7]
            , (android.widget.ImageView) bindings[9]
            );
        // The binding tags have served mapBindings, so they are cleared from each bound view.
        this.commentTv.setTag(null);
        this.contentTv.setTag(null);
        this.headIv.setTag(null);
        this.item.setTag(null);
        this.likeTv.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        setRootTag(root);
        // Sets bit 0x2 so the first executeBindings fills every view, even before a model is set.
        invalidateAll();
    }
}
