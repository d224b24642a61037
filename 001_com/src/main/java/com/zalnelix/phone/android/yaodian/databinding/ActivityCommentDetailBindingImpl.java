/*
 * Binds the comment-detail layout, including a nested toolbar binding, to three variables:
 * haveComment, data and click. Each setter ORs in its own bit (0x2, 0x4 or 0x8) and requests a
 * rebind, and invalidateAll sets 0x10, which every group below also accepts. executeBindings
 * snapshots and clears the flags, then applies only the groups whose bits are set. Those groups
 * are the visibility of four views from haveComment, six text and image views from data, and the
 * two click listeners, which are attached on the 0x10 pass alone. Clicks reach
 * _internalCallbackOnClick, which calls comment or share on whatever handler is current, and every
 * pass ends by running the toolbar's own pending bindings.
 */
package com.zalnelix.phone.android.yaodian.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.generated.callback.OnClickListener;

public class ActivityCommentDetailBindingImpl extends ActivityCommentDetailBinding implements OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // 16 slots: index 0 is the root, whose include of include_toolbar is placed at 12 with its
        // layout id, so bindings[12] arrives as an IncludeToolbarBinding.
        sIncludes = new ViewDataBinding.IncludedLayouts(16);
        sIncludes.setIncludes(0, 
            new String[] {"include_toolbar"},
            new int[] {12},
            new int[] {com.zalnelix.phone.android.yaodian.R.layout.include_toolbar});
        sViewsWithIds = new SparseIntArray();
        // prl, nsv and ngv have ids but no bound expression, so they take the last slots, 13 to
        // 15.
        sViewsWithIds.put(R.id.prl, 13);
        sViewsWithIds.put(R.id.nsv, 14);
        sViewsWithIds.put(R.id.ngv, 15);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView6;
    @NonNull
    private final com.noober.background.view.BLTextView mboundView9;
    // listeners
    private final View.OnClickListener mCallback2;
    private final View.OnClickListener mCallback1;

    public ActivityCommentDetailBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private ActivityCommentDetailBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field: the toolbar binding, watched as local field 0 in onFieldChange.
        super(bindingComponent, root, 1
            , (androidx.recyclerview.widget.RecyclerView) bindings[8]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[4]
            , (com.makeramen.roundedimageview.RoundedImageView) bindings[1]
            , (com.app.base.view.nine.NineGridView) bindings[15]
            , (android.widget.TextView) bindings[2]
            , (androidx.core.widget.NestedScrollView) bindings[14]
            , (com.drake.brv.PageRefreshLayout) bindings[13]
            , (com.drake.statelayout.StateLayout) bindings[7]
            , (android.widget.TextView) bindings[3]
            , (com.app.base.databinding.IncludeToolbarBinding) bindings[12]
            , (android.view.View) bindings[5]
            );
        this.commentRv.setTag(null);
        this.commentShareTv.setTag(null);
        this.commentTv.setTag(null);
        this.contentTv.setTag(null);
        this.headIv.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView6 = (android.widget.TextView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView9 = (com.noober.background.view.BLTextView) bindings[9];
        this.mboundView9.setTag(null);
        this.nickNameTv.setTag(null);
        this.state.setTag(null);
        this.timeTv.setTag(null);
        // topBar is a binding object, not a view, so it is registered as a child binding instead
        // of having a tag cleared.
        setContainedBinding(this.topBar);
        this.vline.setTag(null);
        setRootTag(root);
        // listeners
        mCallback2 = new OnClickListener(this, 2);
        // Id 1 goes on mboundView9 and id 2 on commentShareTv in executeBindings.
        mCallback1 = new OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 is in both masks, 0x12 and 0x14, so this one bit forces every group to run.
                mDirtyFlags = 0x10L;
        }
        // The toolbar keeps its own flags, so it has to be invalidated separately.
        topBar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the toolbar counts as pending here, even when this binding's flags are
        // zero.
        if (topBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Ids 3, 2 and 1 select haveComment, data and click; any other id returns false.
        if (3 == variableId) {
            setHaveComment((Boolean) variable);
        }
        else if (2 == variableId) {
            setData((com.zalnelix.phone.android.yaodian.bean.CommentDetailBean.Info) variable);
        }
        else if (1 == variableId) {
            setClick((com.zalnelix.phone.android.yaodian.activity.CommentDetailActivity.ProxyClick) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setHaveComment(@Nullable Boolean HaveComment) {
        this.mHaveComment = HaveComment;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public void setData(@Nullable com.zalnelix.phone.android.yaodian.bean.CommentDetailBean.Info Data) {
        this.mData = Data;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public void setClick(@Nullable com.zalnelix.phone.android.yaodian.activity.CommentDetailActivity.ProxyClick Click) {
        this.mClick = Click;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passed down so the included toolbar observes against the same owner.
        this.topBar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeTopBar((com.app.base.databinding.IncludeToolbarBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeTopBar(com.app.base.databinding.IncludeToolbarBinding TopBar, int fieldId) {
        // Only field id 0 marks bit 0x1 and returns true to ask for a rebind, and other ids are
        // ignored. executeBindings never tests bit 0x1; the toolbar is handled instead by
        // executeBindingsOn at the end of each pass.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Clearing under the lock lets a setter called during this pass set its bit for the
            // next one.
            mDirtyFlags = 0;
        }
        java.lang.Boolean haveComment = mHaveComment;
        boolean haveCommentViewGONEViewVISIBLE = false;
        java.lang.String dataCommentDetailNumText = null;
        java.lang.String dataCommentNumText = null;
        com.zalnelix.phone.android.yaodian.bean.CommentDetailBean.Info data = mData;
        java.lang.String dataContent = null;
        java.lang.String dataCreated = null;
        java.lang.String dataUsername = null;
        com.zalnelix.phone.android.yaodian.activity.CommentDetailActivity.ProxyClick click = mClick;
        java.lang.String dataAvatar = null;

        // Example: after setHaveComment(null) the flags are 0x2, and 0x2 & 0x12 is non-zero.
        // safeUnbox turns the null into false, and that false is passed to all four visibility
        // calls.
        if ((dirtyFlags & 0x12L) != 0) {
                // unbox haveComment
                haveCommentViewGONEViewVISIBLE = androidx.databinding.ViewDataBinding.safeUnbox(haveComment);
        }
        // With data null, the six strings stay null, so the views below are given null text and a
        // null avatar.
        if ((dirtyFlags & 0x14L) != 0 && data != null) {
            // read data.commentDetailNumText
            dataCommentDetailNumText = data.getCommentDetailNumText();
            // read data.commentNumText
            dataCommentNumText = data.getCommentNumText();
            // read data.content
            dataContent = data.getContent();
            // read data.username
            dataUsername = data.getUsername();
            // read data.avatar
            dataAvatar = data.getAvatar();
            // read data.created
            dataCreated = data.getCreated();
        }
        if ((dirtyFlags & 0x12L) != 0) {

            com.app.base.app_use.ext.BindAdapterExtKt.setVisibleOrGone(this.commentRv, haveCommentViewGONEViewVISIBLE);
            com.app.base.app_use.ext.BindAdapterExtKt.setVisibleOrGone(this.mboundView6, haveCommentViewGONEViewVISIBLE);
            com.app.base.app_use.ext.BindAdapterExtKt.setVisibleOrGone(this.state, haveCommentViewGONEViewVISIBLE);
            com.app.base.app_use.ext.BindAdapterExtKt.setVisibleOrGone(this.vline, haveCommentViewGONEViewVISIBLE);
        }
        // Listeners are attached on the 0x10 pass only; setClick's 0x8 bit is never tested because
        // the listeners read mClick on each click.
        if ((dirtyFlags & 0x10L) != 0) {

            this.commentShareTv.setOnClickListener(mCallback2);
            this.mboundView9.setOnClickListener(mCallback1);
        }
        if ((dirtyFlags & 0x14L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.commentTv, dataCommentNumText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.contentTv, dataContent);
            com.app.base.app_use.ext.BindAdapterExtKt.loadImage(this.headIv, dataAvatar, null);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView6, dataCommentDetailNumText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nickNameTv, dataUsername);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.timeTv, dataCreated);
        }
        // Runs on every pass, whatever bits were set, so pending toolbar bindings are flushed
        // together with this layout.
        executeBindingsOn(topBar);
    }
    // Listener Stub Implementations
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                // click != null
                boolean clickJavaLangObjectNull = false;
                // click
                com.zalnelix.phone.android.yaodian.activity.CommentDetailActivity.ProxyClick click = mClick;



                // mClick is read once into a local so the null check and the call see the same
                // handler; with no handler set, the click is ignored.
                clickJavaLangObjectNull = (click) != (null);
                if (clickJavaLangObjectNull) {



                    click.comment();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // click != null
                boolean clickJavaLangObjectNull = false;
                // click
                com.zalnelix.phone.android.yaodian.activity.CommentDetailActivity.ProxyClick click = mClick;



                clickJavaLangObjectNull = (click) != (null);
                if (clickJavaLangObjectNull) {



                    click.share();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): topBar
        flag 1 (0x2L): haveComment
        flag 2 (0x4L): data
        flag 3 (0x8L): click
        flag 4 (0x10L): null
    flag mapping end*/
}
