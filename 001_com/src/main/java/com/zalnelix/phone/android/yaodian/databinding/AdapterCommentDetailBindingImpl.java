/*
 * Binds one CommentBean to a comment row, filling text, avatar and like views from its getters.
 * setModel stores the bean, sets dirty bit 0x1 and asks for a rebind, and invalidateAll sets bit
 * 0x2. executeBindings later takes and clears the flags under the object lock. If either bit is
 * set, it reads every getter once and rewrites all six bound views together. The ngv grid is
 * located and handed to the superclass, but no value is bound to it here.
 */
package com.zalnelix.phone.android.yaodian.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalnelix.phone.android.yaodian.R;

public class AdapterCommentDetailBindingImpl extends AdapterCommentDetailBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // ngv has an id but no bound expression, so it is mapped by id to slot 6; this lets
        // mapBindings still find it and pass it to the superclass constructor.
        sViewsWithIds.put(R.id.ngv, 6);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView2;
    @NonNull
    private final android.widget.TextView mboundView4;

    public AdapterCommentDetailBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a 7-slot array from the view tree: 0 root layout, 1 avatar, 2
        // username, 3 like, 4 created time, 5 content, 6 grid.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private AdapterCommentDetailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[5]
            , (com.makeramen.roundedimageview.RoundedImageView) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (com.app.base.view.nine.NineGridView) bindings[6]
            );
        // mapBindings finds bound views through their tags, so each tag is cleared once the view
        // has been picked up.
        this.contentTv.setTag(null);
        this.headIv.setTag(null);
        this.likeTv.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        setRootTag(root);
        // Called last, after every view field is assigned, so the first pass binds all views even
        // when no model has been set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This plain assignment replaces any pending bits with 0x2 alone; executeBindings
                // tests the mask 0x3, so a full rebind still follows.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero value counts as pending, including the all-ones starting value of
            // mDirtyFlags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 8, the model, is known here; any other id returns false, so a caller
        // can tell the variable does not belong to this layout.
        if (8 == variableId) {
            // The cast throws ClassCastException if the object is not a CommentBean.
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
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Listeners for property 8 are told first, then a rebind is scheduled; the views
        // themselves change only in executeBindings.
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count is 0, so there are no observed fields whose changes need handling.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reading and clearing in one locked step means a setModel that arrives during binding
            // sets fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String mModelContent = null;
        java.lang.String mModelCreated = null;
        com.zalnelix.phone.android.yaodian.bean.CommentBean Model = mModel;
        java.lang.String mModelUsername = null;
        java.lang.String mModelAvatar = null;
        java.lang.String mModelLikeNumText = null;
        int mModelIsLike = 0;
        // True only when isLike() returns exactly 1; for example, 0 or 2 both give false.
        boolean mModelIsLikeInt1 = false;

        if ((dirtyFlags & 0x3L) != 0) {



                // With a null model every string stays null and the like value stays 0, so the
                // views are cleared and the like state reads as false.
                if (Model != null) {
                    // read Model.content
                    mModelContent = Model.getContent();
                    // read Model.created
                    mModelCreated = Model.getCreated();
                    // read Model.username
                    mModelUsername = Model.getUsername();
                    // read Model.avatar
                    mModelAvatar = Model.getAvatar();
                    // read Model.isLike()
                    mModelIsLike = Model.isLike();
                    // read Model.getLikeNumText()
                    mModelLikeNumText = Model.getLikeNumText();
                }


                // read Model.isLike() == 1
                mModelIsLikeInt1 = mModelIsLike == 1;
        }
        // Bits 0x1 (model set) and 0x2 (invalidate) both lead to all six views being rewritten.
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.contentTv, mModelContent);
            com.app.base.app_use.ext.BindAdapterExtKt.headImageView(this.headIv, mModelAvatar, null);
            // The like style comes from the boolean before the count text is set on the same view.
            com.zalnelix.phone.android.yaodian.util.BindAdapterKt.likeTv(this.likeTv, mModelIsLikeInt1);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.likeTv, mModelLikeNumText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, mModelUsername);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, mModelCreated);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): model
        flag 1 (0x2L): null
    flag mapping end*/
}
