/*
 * Binds the news detail screen's layout to three variables: a comment flag, a news info bean and a
 * click handler. The constructor casts the 17 mapped view slots into fields, clears their binding
 * tags, creates two click listeners and marks everything dirty. Each setter stores its value, sets
 * its own dirty bit and asks for a rebind. executeBindings takes and clears the bit mask under
 * lock and then updates only the views whose inputs changed. Clicks come back through
 * _internalCallbackOnClick to whatever handler is current. The included toolbar binding is
 * invalidated, rebound and given the lifecycle owner along with this one.
 */
package com.zalnelix.phone.android.yaodian.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.activity.NewsDetailActivity;
import com.zalnelix.phone.android.yaodian.bean.NewsDetailBean;
import com.zalnelix.phone.android.yaodian.generated.callback.OnClickListener;

public class ActivityNewsDetailBindingImpl extends ActivityNewsDetailBinding implements OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // The 17 slots match the size of the bindings array that mapBindings fills. The toolbar
        // include sits in slot 12, under the root in slot 0.
        sIncludes = new ViewDataBinding.IncludedLayouts(17);
        sIncludes.setIncludes(0, new String[]{"include_toolbar"}, new int[]{12}, new int[]{com.zalnelix.phone.android.yaodian.R.layout.include_toolbar});
        sViewsWithIds = new SparseIntArray();
        // These views have ids but no binding expressions, so they take slots 13 to 16, after
        // every slot that an expression uses.
        sViewsWithIds.put(R.id.prl, 13);
        sViewsWithIds.put(R.id.nsv, 14);
        sViewsWithIds.put(R.id.webView, 15);
        sViewsWithIds.put(R.id.imgRv, 16);
    }

    /**
     * mCallback4 carries source id 2 and leads to share(). mCallback3 carries source id 1 and
     * leads to comment().
     */
    private final View.OnClickListener mCallback4;
    private final View.OnClickListener mCallback3;
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.view.View mboundView6;
    @NonNull
    private final android.widget.TextView mboundView7;
    @NonNull
    private final com.noober.background.view.BLTextView mboundView9;
    /**
     * Dirty bits are 0x1 for a toolbar change, 0x2 for haveComment, 0x4 for data, 0x8 for click
     * and 0x10 for a full rebind. The field starts at -1, so every bit is set until the
     * constructor's invalidateAll replaces it with 0x10.
     */
    private long mDirtyFlags = -1;

    public ActivityNewsDetailBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree and places each tagged or id-listed view in its slot of
        // a 17-element array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }

    private ActivityNewsDetailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 means the toolbar binding is watched as local field 0, which
        // onFieldChange handles.
        super(bindingComponent, root, 1
                , (androidx.recyclerview.widget.RecyclerView) bindings[8]
                , (android.widget.TextView) bindings[11]
                , (android.widget.TextView) bindings[10]
                , (com.makeramen.roundedimageview.RoundedImageView) bindings[1]
                , (androidx.recyclerview.widget.RecyclerView) bindings[16]
                , (android.widget.TextView) bindings[2]
                , (androidx.core.widget.NestedScrollView) bindings[14]
                , (com.drake.brv.PageRefreshLayout) bindings[13]
                , (androidx.recyclerview.widget.RecyclerView) bindings[3]
                , (android.widget.TextView) bindings[5]
                , (com.app.base.databinding.IncludeToolbarBinding) bindings[12]
                , (android.view.View) bindings[4]
                , (wendu.dsbridge.DWebView) bindings[15]
        );
        // Clearing the tag removes the marker that mapBindings used to find this view. These views
        // still get their values in executeBindings.
        this.commentRv.setTag(null);
        this.commentShareTv.setTag(null);
        this.commentTv.setTag(null);
        this.headIv.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView6 = (android.view.View) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (android.widget.TextView) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView9 = (com.noober.background.view.BLTextView) bindings[9];
        this.mboundView9.setTag(null);
        this.nickNameTv.setTag(null);
        this.tagRv.setTag(null);
        this.timeTv.setTag(null);
        // Registering topBar as a contained binding lets its changes reach onFieldChange and lets
        // executeBindingsOn rebind it.
        setContainedBinding(this.topBar);
        this.v.setTag(null);
        setRootTag(root);
        // listeners
        mCallback4 = new OnClickListener(this, 2);
        mCallback3 = new OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Setting the mask to 0x10 covers every branch of executeBindings, because the masks
            // 0x12 and 0x14 both include 0x10.
            mDirtyFlags = 0x10L;
        }
        topBar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // A nonzero mask means some setter or invalidation is still waiting for
            // executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (topBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Ids 3, 2 and 1 select the setter, and any other id returns false. A value of the wrong
        // type fails the cast with ClassCastException.
        if (3 == variableId) {
            setHaveComment((Boolean) variable);
        } else if (2 == variableId) {
            setData((NewsDetailBean.Info) variable);
        } else if (1 == variableId) {
            setClick((NewsDetailActivity.ProxyClick) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setHaveComment(@Nullable Boolean HaveComment) {
        this.mHaveComment = HaveComment;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        // Each setter both notifies listeners of the property id and requests a rebind, so views
        // update on the next binding pass rather than at once.
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public void setData(@Nullable NewsDetailBean.Info Data) {
        this.mData = Data;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public void setClick(@Nullable NewsDetailActivity.ProxyClick Click) {
        this.mClick = Click;
        synchronized (this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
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

    /**
     * Only field id 0, a change to the whole toolbar object, sets bit 0x1. Other ids return false
     * and schedule nothing.
     */
    private boolean onChangeTopBar(com.app.base.databinding.IncludeToolbarBinding TopBar, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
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
        synchronized (this) {
            // Copying and zeroing the mask in one locked step means a setter that runs during this
            // pass sets a fresh bit for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Boolean haveComment = mHaveComment;
        boolean androidxDatabindingViewDataBindingSafeUnboxHaveComment = false;
        com.zalnelix.phone.android.yaodian.bean.NewsDetailBean.Info data = mData;
        java.lang.String dataCommentDetailNumText = null;
        java.lang.String dataCommentNumText = null;
        java.util.List<java.lang.String> dataLabel = null;
        java.lang.String dataUsername = null;
        java.lang.String dataAvatar = null;
        com.zalnelix.phone.android.yaodian.activity.NewsDetailActivity.ProxyClick click = mClick;
        int dataLabelSize = 0;
        boolean dataLabelSizeInt0 = false;
        java.lang.String dataCreated = null;

        // 0x12 is the haveComment bit or a full rebind. safeUnbox turns a null flag into false,
        // which hides the comment list, the view in slot 6 and the count text.
        if ((dirtyFlags & 0x12L) != 0) {
            // read ViewDataBinding.safeUnbox(haveComment)
            androidxDatabindingViewDataBindingSafeUnboxHaveComment = ViewDataBinding.safeUnbox(haveComment);
        }
        // 0x14 is the data bit or a full rebind. With null data every string stays null and the
        // label size stays 0.
        if ((dirtyFlags & 0x14L) != 0) {
            if (data != null) {
                // read data.commentDetailNumText
                dataCommentDetailNumText = data.getCommentDetailNumText();
                // read data.commentNumText
                dataCommentNumText = data.getCommentNumText();
                // read data.label
                dataLabel = data.getLabel();
                // read data.username
                dataUsername = data.getUsername();
                // read data.avatar
                dataAvatar = data.getAvatar();
                // read data.created
                dataCreated = data.getCreated();
            }

            // read data.label.size()
            if (dataLabel != null) {
                // For example, labels ["a","b"] give a size of 2, so dataLabelSizeInt0 becomes
                // true and view v is shown. A null or empty list leaves it gone.
                dataLabelSize = dataLabel.size();
            }

            // read data.label.size() > 0
            dataLabelSizeInt0 = dataLabelSize > 0;
        }
        if ((dirtyFlags & 0x12L) != 0) {
            com.app.base.app_use.ext.BindAdapterExtKt.setVisibleOrGone(this.commentRv, androidxDatabindingViewDataBindingSafeUnboxHaveComment);
            com.app.base.app_use.ext.BindAdapterExtKt.setVisibleOrGone(this.mboundView6, androidxDatabindingViewDataBindingSafeUnboxHaveComment);
            com.app.base.app_use.ext.BindAdapterExtKt.setVisibleOrGone(this.mboundView7, androidxDatabindingViewDataBindingSafeUnboxHaveComment);
        }
        // The listener objects never change, so they are attached only on a full rebind.
        if ((dirtyFlags & 0x10L) != 0) {
            this.commentShareTv.setOnClickListener(mCallback4);
            this.mboundView9.setOnClickListener(mCallback3);
        }
        if ((dirtyFlags & 0x14L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.commentTv, dataCommentNumText);
            com.app.base.app_use.ext.BindAdapterExtKt.loadImage(this.headIv, dataAvatar, null);
            // mboundView7 gets its text only when data changes, but its visibility follows
            // haveComment separately.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView7, dataCommentDetailNumText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nickNameTv, dataUsername);
            com.zalnelix.phone.android.yaodian.util.BindAdapterKt.zxDetailTagRv(this.tagRv, dataLabel);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.timeTv, dataCreated);
            com.app.base.app_use.ext.BindAdapterExtKt.setVisibleOrGone(this.v, dataLabelSizeInt0);
        }
        // This runs the toolbar binding's own pending work in the same pass, whatever bits were
        // set here.
        executeBindingsOn(topBar);
    }

    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // click != null
        boolean clickJavaLangObjectNull = false;
        // click
        com.zalnelix.phone.android.yaodian.activity.NewsDetailActivity.ProxyClick click = mClick;

        // mClick is read once into a local. Source 2 calls share() and source 1 calls comment(),
        // and a null handler makes the click do nothing.
        switch(sourceId) {
            case 2: {
                clickJavaLangObjectNull = (click) != (null);
                if (clickJavaLangObjectNull) {
                    click.share();
                }
                break;
            }
            case 1: {
                clickJavaLangObjectNull = (click) != (null);
                if (clickJavaLangObjectNull) {
                    click.comment();
                }
                break;
            }
        }
    }
}
