/*
 * Copies a NewsBean into a news row: title, cover image, like state and count, comment and read
 * counts, creation time, and up to two tag labels. setModel or invalidateAll sets a dirty bit and
 * requests a rebind, and executeBindings takes the bits under the lock, reads the model once and
 * drives every setter. Label handling picks its branch with extra bits 0x4 to 0x20. Those bits are
 * OR-ed only into the local copy of the flags, so mDirtyFlags itself holds just the model and
 * invalidate bits. The NewsBean is not observed, so changes inside it appear only after setModel
 * is called again.
 */
package com.zalnelix.phone.android.yaodian.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zalnelix.phone.android.yaodian.R;

public class AdapterNewsBindingImpl extends AdapterNewsBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // centerLl and bottomLl carry ids but no expressions, so they get slots 11 and 12 after
        // the eleven tagged views in slots 0 to 10.
        sViewsWithIds.put(R.id.centerLl, 11);
        sViewsWithIds.put(R.id.bottomLl, 12);
    }
    @NonNull
    private final android.view.View mboundView5;

    public AdapterNewsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Thirteen slots: 0 item, 1 contentTv, 2 newsIv, 3 tagTv, 4 tag2Tv, 5 mboundView5, 6
        // timeTv, 7 ydTv, 8 likeTv, 9 commentTv, 10 shareWxTv, 11 centerLl and 12 bottomLl.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private AdapterNewsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 0: nothing is observed, which matches onFieldChange always returning
        // false.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.TextView) bindings[8]
            , (com.makeramen.roundedimageview.RoundedImageView) bindings[2]
            , (android.widget.TextView) bindings[10]
            , (com.noober.background.view.BLTextView) bindings[4]
            , (com.noober.background.view.BLTextView) bindings[3]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            );
        this.commentTv.setTag(null);
        this.contentTv.setTag(null);
        this.item.setTag(null);
        this.likeTv.setTag(null);
        this.mboundView5 = (android.view.View) bindings[5];
        this.mboundView5.setTag(null);
        this.newsIv.setTag(null);
        this.shareWxTv.setTag(null);
        this.tag2Tv.setTag(null);
        this.tagTv.setTag(null);
        this.timeTv.setTag(null);
        this.ydTv.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, replacing the all-ones start value with bit 0x2 during
                // construction.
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
            setModel((com.zalnelix.phone.android.yaodian.bean.NewsBean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setModel(@Nullable com.zalnelix.phone.android.yaodian.bean.NewsBean Model) {
        this.mModel = Model;
        synchronized(this) {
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
        boolean modelIsLike = false;
        java.lang.String modelLikeNumText = null;
        java.lang.String modelCover = null;
        java.lang.String modelCommentNumText = null;
        int modelIsLike1 = 0;
        java.util.List<java.lang.String> tagLabel = null;
        java.lang.String stringValueOfModelCommentNum = null;
        java.lang.String modelTitle = null;
        boolean tagSize2 = false;
        java.lang.String modelReadNumText = null;
        java.lang.String modelCreated = null;
        boolean tagSizeGt = false;
        int tagSize = 0;
        int modelCommentNum = 0;
        java.lang.String labelFirst = null;
        java.lang.String labelSecond = null;

        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.zalnelix.phone.android.yaodian.bean.NewsBean model = mModel;

        if ((dirtyFlags & 0x3L) != 0) {

                // With a null model every read is skipped. Then isLike stays 0 (not liked), every
                // text is null, the label list is null and commentNum is 0.
                if (model != null) {
                    // read model.isLike
                    modelIsLike1 = model.isLike();
                    // read model.likeNumText
                    modelLikeNumText = model.getLikeNumText();
                    // read model.label
                    tagLabel = model.getLabel();
                    // read model.readNumText
                    modelReadNumText = model.getReadNumText();
                    // read model.created
                    modelCreated = model.getCreated();
                    // read model.title
                    modelTitle = model.getTitle();
                    // read model.commentNumText
                    modelCommentNumText = model.getCommentNumText();
                    // read model.commentNum
                    modelCommentNum = model.getCommentNum();
                    // read model.cover
                    modelCover = model.getCover();
                }


                // read model.isLike == 1
                modelIsLike = (modelIsLike1) == (1);
                // read ""+modelCommentNum
                stringValueOfModelCommentNum = ""+modelCommentNum;
                // A null list counts as size 0, which hides both tag views and mboundView5.
                if (tagLabel != null) {
                    tagSize = tagLabel.size();
                }
                // Example: the labels ["A","B","C"] give size 3, so both flags are true and the
                // third label is never shown; ["A"] gives tagSizeGt true and tagSize2 false.
                tagSize2 = (tagSize) > (1);
                tagSizeGt = (tagSize) > (0);
            if((dirtyFlags & 0x3L) != 0) {
                // Records the branch in the local bits: 0x20 means a second label exists and 0x10
                // means it does not. 0x8 and 0x4 below do the same for the first label.
                if(tagSize2) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(tagSizeGt) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }
        }
        // get(0) is reached only when the size check set 0x8, so an empty list is never indexed.
        // get(1) below is guarded by 0x20 in the same way.
        if (((dirtyFlags & 0x8L) != 0) && tagLabel != null) {
                // read model.label.get(0)
                labelFirst = tagLabel.get(0);
        }
        if (((dirtyFlags & 0x20L) != 0) && tagLabel != null) {
                // read model.label.get(1)
                labelSecond = tagLabel.get(1);
        }
        // Missing labels become empty strings rather than null. Example: ["A"] leaves labelFirst
        // "A" and sets labelSecond to "", so tag2Tv gets empty text.
        if ((dirtyFlags & 0x3L) != 0) {
                if (!tagSizeGt) {
                    labelFirst = "";
                }
                if (!tagSize2) {
                    labelSecond = "";
                }
        }
        else {
                labelSecond = null;
                labelFirst = null;
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // Every setter runs whenever the model bit or the invalidate bit is set, so each view
            // is refreshed on any rebind, even if only one field changed.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.commentTv, modelCommentNumText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.contentTv, modelTitle);
            com.zalnelix.phone.android.yaodian.util.BindAdapterKt.likeTv(this.likeTv, modelIsLike);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.likeTv, modelLikeNumText);
            com.app.base.app_use.ext.BindAdapterExtKt.setVisibleOrGone(this.mboundView5, tagSizeGt);
            // The third argument is passed as null.
            com.app.base.app_use.ext.BindAdapterExtKt.loadImage(this.newsIv, modelCover, null);
            // shareWxTv shows the raw commentNum string computed above, not a share count.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.shareWxTv, stringValueOfModelCommentNum);
            com.app.base.app_use.ext.BindAdapterExtKt.setVisibleOrGone(this.tag2Tv, tagSize2);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tag2Tv, labelSecond);
            com.app.base.app_use.ext.BindAdapterExtKt.setVisibleOrGone(this.tagTv, tagSizeGt);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tagTv, labelFirst);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.timeTv, modelCreated);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.ydTv, modelReadNumText);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): model
        flag 1 (0x2L): invalidate all
        flag 2 (0x4L): model.label is empty
        flag 3 (0x8L): model.label is not empty
        flag 4 (0x10L): model.label has at most one entry
        flag 5 (0x20L): model.label has more than one entry
    flag mapping end*/
}
