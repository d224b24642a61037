/*
 * Concrete binding for the copy-text screen. It wires click listeners on three text views and
 * nests the included toolbar binding. Click listeners carry source ids 1 to 3, which
 * _internalCallbackOnClick routes to the proxy's selectAll, copy and search methods. Dirty bits in
 * mDirtyFlags (0x1 toolbar change, 0x2 click set, 0x4 full rebind) decide what executeBindings
 * redoes. Invalidation, pending checks, lifecycle owner and binding execution are all forwarded to
 * the toolbar child so it updates with the parent.
 */
package com.zalnelix.phone.android.yaodian.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalnelix.phone.android.yaodian.R;

public class ActivityCopyTextBindingImpl extends ActivityCopyTextBinding implements com.zalnelix.phone.android.yaodian.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // Seven slots in all. Slot 0, the root LinearLayout, includes include_toolbar, whose
        // binding lands in slot 4.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(7);
        sIncludes.setIncludes(0, 
            new String[] {"include_toolbar"},
            new int[] {4},
            new int[] {R.layout.include_toolbar});
        sViewsWithIds = new android.util.SparseIntArray();
        // scl and rv have ids but no expressions, so they are found by id at slots 5 and 6.
        sViewsWithIds.put(R.id.scl, 5);
        sViewsWithIds.put(R.id.rv, 6);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // variables
    @Nullable
    private final android.view.View.OnClickListener mCallback72;
    @Nullable
    private final android.view.View.OnClickListener mCallback73;
    @Nullable
    private final android.view.View.OnClickListener mCallback71;

    private long mDirtyFlags = -1L;

    public ActivityCopyTextBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ActivityCopyTextBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (TextView) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[6]
            , (com.zalnelix.phone.android.yaodian.view.SlidingCheckLayout) bindings[5]
            , (TextView) bindings[3]
            , (TextView) bindings[1]
            , (com.app.base.databinding.IncludeToolbarBinding) bindings[4]
            );
        this.copyTv.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.searchTv.setTag(null);
        this.selectAllTv.setTag(null);
        // Registers topBar as a child, so its rebind requests are handled through this parent
        // binding.
        setContainedBinding(this.topBar);
        setRootTag(root);
        // listeners
        mCallback72 = new com.zalnelix.phone.android.yaodian.generated.callback.OnClickListener(this, 2);
        mCallback73 = new com.zalnelix.phone.android.yaodian.generated.callback.OnClickListener(this, 3);
        mCallback71 = new com.zalnelix.phone.android.yaodian.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    /**
     * Resets to the full-rebind bit 0x4 and also invalidates the toolbar, so one call refreshes
     * both bindings.
     */
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        topBar.invalidateAll();
        requestRebind();
    }

    /**
     * Also reports true when only the included toolbar has work pending, even if this binding's
     * flags are 0.
     */
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (topBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Only variable id 1 is known here. It goes to setClick, and any other id returns false with
     * nothing stored.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (1 == variableId) {
            setClick((com.zalnelix.phone.android.yaodian.activity.CopyTextActivity.ProxyClick) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Marks 0x2, which no branch of executeBindings tests. The proxy is read when a click arrives,
     * so nothing on screen needs updating.
     */
    public void setClick(@Nullable com.zalnelix.phone.android.yaodian.activity.CopyTextActivity.ProxyClick Click) {
        this.mClick = Click;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    /**
     * Passes the owner down so the toolbar's LiveData expressions follow the same lifecycle as
     * this screen.
     */
    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        topBar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeTopBar((com.app.base.databinding.IncludeToolbarBinding) object, fieldId);
        }
        return false;
    }
    /**
     * Marks 0x1 on a whole-object change of the toolbar binding. No branch tests it, but it keeps
     * hasPendingBindings true until the next pass.
     */
    private boolean onChangeTopBar(com.app.base.databinding.IncludeToolbarBinding TopBar, int fieldId) {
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
            mDirtyFlags = 0;
        }
        com.zalnelix.phone.android.yaodian.activity.CopyTextActivity.ProxyClick click = mClick;

        // Listeners are attached only on a full rebind, bit 0x4, which the constructor's
        // invalidateAll sets.
        if ((dirtyFlags & 0x4L) != 0) {
            // api target 1

            this.copyTv.setOnClickListener(mCallback72);
            this.searchTv.setOnClickListener(mCallback73);
            this.selectAllTv.setOnClickListener(mCallback71);
        }
        // Runs on every pass, whatever bits are set, so the included toolbar's own pending changes
        // are applied in the same frame.
        executeBindingsOn(topBar);
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // click
        com.zalnelix.phone.android.yaodian.activity.CopyTextActivity.ProxyClick click = mClick;
        // click != null
        boolean clickJavaLangObjectNull = false;



        switch(sourceId) {
            case 2: {
                // click != null
                clickJavaLangObjectNull = (click) != (null);
                if (clickJavaLangObjectNull) {
                    // click.copy()
                    click.copy();
                }
                break;
            }
            case 3: {
                // click != null
                clickJavaLangObjectNull = (click) != (null);
                if (clickJavaLangObjectNull) {
                    // click.search()
                    click.search();
                }
                break;
            }
            case 1: {
                // click != null
                clickJavaLangObjectNull = (click) != (null);
                if (clickJavaLangObjectNull) {
                    // click.selectAll()
                    click.selectAll();
                }
                break;
            }
        }
    }
}
