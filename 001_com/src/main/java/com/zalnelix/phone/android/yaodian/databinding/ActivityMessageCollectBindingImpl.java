/*
 * Binds the message-collect screen: a root LinearLayout, a TextView, three ListTile rows, and an
 * included toolbar whose binding is nested in this one. Four click listeners with source ids 1 to
 * 4 are attached once, when invalidateAll sets dirty bit 0x4. Each click is routed through
 * _internalCallbackOnClick to the current ProxyClick handler. The toolbar binding is observed as
 * local field 0, tracked by dirty bit 0x1. Invalidation, pending-binding checks, the lifecycle
 * owner and execution are all forwarded to it, so the outer and inner bindings stay in step.
 */
package com.zalnelix.phone.android.yaodian.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalnelix.phone.android.yaodian.generated.callback.OnClickListener;

public class ActivityMessageCollectBindingImpl extends ActivityMessageCollectBinding implements OnClickListener.Listener{

    /**
     * The include puts the include_toolbar layout in slot 5 of the six-slot bindings array, under
     * the view at index 0 (the root).
     */
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(6);
        sIncludes.setIncludes(0, 
            new String[] {"include_toolbar"},
            new int[] {5},
            new int[] {com.zalnelix.phone.android.yaodian.R.layout.include_toolbar});
        // No views are looked up by id; the five plain views are read from array slots 0 to 4.
        sViewsWithIds = null;
    }
    private final android.widget.LinearLayout mboundView0;
    private final android.widget.TextView mboundView1;
    private final com.app.base.view.ListTile mboundView2;
    private final com.app.base.view.ListTile mboundView3;
    private final com.app.base.view.ListTile mboundView4;
    // listeners
    private final android.view.View.OnClickListener mCallback76;
    private final android.view.View.OnClickListener mCallback77;
    private final android.view.View.OnClickListener mCallback74;
    private final android.view.View.OnClickListener mCallback75;

    public ActivityMessageCollectBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 6 is the array length, covering the five plain views plus the toolbar binding in slot 5.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ActivityMessageCollectBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field, the toolbar binding, observed under local id 0 so that its changes
        // reach onFieldChange.
        super(bindingComponent, root, 1
            , (com.app.base.databinding.IncludeToolbarBinding) bindings[5]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (com.app.base.view.ListTile) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (com.app.base.view.ListTile) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (com.app.base.view.ListTile) bindings[4];
        this.mboundView4.setTag(null);
        // Registers topBar as a nested binding of this one.
        setContainedBinding(this.topBar);
        setRootTag(root);
        // listeners
        mCallback76 = new OnClickListener(this, 3);
        mCallback77 = new OnClickListener(this, 4);
        mCallback74 = new OnClickListener(this, 1);
        mCallback75 = new OnClickListener(this, 2);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x4 is the bit that attaches listeners; topBar is invalidated as well, so
                // both bindings rebind together.
                mDirtyFlags = 0x4L;
        }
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
        // Pending work in the toolbar counts too, so this returns true even when this binding's
        // own flags are clear.
        if (topBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 1 (click) is accepted; other ids return false, and a value of the wrong
        // type for id 1 throws at the cast.
        if (1 == variableId) {
            setClick((com.zalnelix.phone.android.yaodian.activity.MessageCollectActivity.ProxyClick) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setClick(@Nullable com.zalnelix.phone.android.yaodian.activity.MessageCollectActivity.ProxyClick Click) {
        this.mClick = Click;
        synchronized(this) {
            // executeBindings never tests 0x2; a new handler is picked up because the callbacks
            // read mClick when clicked.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passes the same owner to the toolbar so that its lifecycle-aware bindings follow this
        // screen's lifecycle.
        this.topBar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 (topBar) is the only one; any other id returns false, meaning no rebind is
        // requested.
        switch (localFieldId) {
            case 0 :
                return onChangeTopBar((com.app.base.databinding.IncludeToolbarBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeTopBar(com.app.base.databinding.IncludeToolbarBinding TopBar, int fieldId) {
        switch (fieldId) {
            // Field id 0 is the data binding library's catch-all change id; returning true after
            // setting bit 0x1 requests a rebind.
            case 0: {
                synchronized(this) {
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
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.zalnelix.phone.android.yaodian.activity.MessageCollectActivity.ProxyClick Click = mClick;

        // Traced: construction leaves 0x4, so all four listeners are attached; a later toolbar
        // change sets only 0x1, which skips this branch.
        if ((dirtyFlags & 0x4L) != 0) {

            this.mboundView1.setOnClickListener(mCallback74);
            this.mboundView2.setOnClickListener(mCallback75);
            this.mboundView3.setOnClickListener(mCallback76);
            this.mboundView4.setOnClickListener(mCallback77);
        }
        // Runs the toolbar's own pending bindings on every pass, whichever bits were set.
        executeBindingsOn(topBar);
    }
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // Click != null
        boolean ClickJavaLangObjectNull = false;
        // Click
        com.zalnelix.phone.android.yaodian.activity.MessageCollectActivity.ProxyClick Click = mClick;



        switch(sourceId) {
            case 1: {
                // Click != null
                ClickJavaLangObjectNull = (Click) != (null);
                // A null handler turns the click into a no-op, and an unknown source id matches no
                // case.
                if (ClickJavaLangObjectNull) {



                    Click.time();
                }
                break;
            }
            case 2: {
                // Click != null
                ClickJavaLangObjectNull = (Click) != (null);
                if (ClickJavaLangObjectNull) {



                    Click.userMessage();
                }
                break;
            }
            case 3: {
                // Click != null
                ClickJavaLangObjectNull = (Click) != (null);
                if (ClickJavaLangObjectNull) {



                    Click.userUseMessage();
                }
                break;
            }
            case 4: {
                // Click != null
                ClickJavaLangObjectNull = (Click) != (null);
                if (ClickJavaLangObjectNull) {



                    Click.deviceMessage();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): topBar
        flag 1 (0x2L): click
        flag 2 (0x4L): null
    flag mapping end*/
}
