/*
 * Binds the publish-post layout to its ProxyClick handler. The constructor maps the inflated views
 * into a six-slot array, registers the included toolbar as a child binding and creates two click
 * callbacks. Setters and toolbar changes set bits in mDirtyFlags under the object lock and request
 * a rebind. executeBindings takes and clears those bits, attaches the listeners on the initial
 * bind and then runs the toolbar's bindings. A tap reaches _internalCallbackOnClick with its
 * callback id, which reads the handler current at that moment, so replacing the handler needs no
 * listener rebinding.
 */
package com.zalnelix.phone.android.yaodian.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zalnelix.phone.android.yaodian.BR;

public class ActivityPublishPostBindingImpl extends ActivityPublishPostBinding implements com.zalnelix.phone.android.yaodian.generated.callback.OnClickListener.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Six slots: root 0, two views with click expressions 1 and 2, the included toolbar 3, and
        // the id-only views 4 and 5; slot 3 gets an include_toolbar binding found under the root.
        sIncludes = new ViewDataBinding.IncludedLayouts(6);
        sIncludes.setIncludes(0, 
            new String[] {"include_toolbar"},
            new int[] {3},
            new int[] {com.zalnelix.phone.android.yaodian.R.layout.include_toolbar});
        // Views with an id but no binding expression are placed at fixed indices: et at 4, imgRv
        // at 5.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.zalnelix.phone.android.yaodian.R.id.et, 4);
        sViewsWithIds.put(com.zalnelix.phone.android.yaodian.R.id.imgRv, 5);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView1;
    @NonNull
    private final com.noober.background.view.BLTextView mboundView2;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback69;
    @Nullable
    private final android.view.View.OnClickListener mCallback70;
    // dirty flags: 0x1L topBar, 0x2L click, 0x4L initial bind
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ActivityPublishPostBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ActivityPublishPostBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 reserves observed field 0 for topBar, which is the id
        // onFieldChange switches on.
        super(bindingComponent, root, 1
            , (android.widget.EditText) bindings[4]
            , (androidx.recyclerview.widget.RecyclerView) bindings[5]
            , (com.app.base.databinding.IncludeToolbarBinding) bindings[3]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the tags used by mapBindings to locate these views; setRootTag below then stores
        // this binding on the root view.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (com.noober.background.view.BLTextView) bindings[2];
        this.mboundView2.setTag(null);
        // Makes this binding the parent of topBar, so the toolbar's rebind requests are routed
        // through this binding.
        setContainedBinding(this.topBar);
        setRootTag(root);
        // listeners
        mCallback69 = new com.zalnelix.phone.android.yaodian.generated.callback.OnClickListener(this, 1);
        mCallback70 = new com.zalnelix.phone.android.yaodian.generated.callback.OnClickListener(this, 2);
        // Replaces the all-ones starting flags with only the initial-bind bit and schedules the
        // first executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        // The toolbar is invalidated too, since it is refreshed only through executeBindingsOn in
        // this binding's pass.
        topBar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Pending if this binding has dirty bits or the toolbar still has its own work.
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (com.zalnelix.phone.android.yaodian.BR.click == variableId) {
            setClick((com.zalnelix.phone.android.yaodian.activity.PublishPostActivity.ProxyClick) variable);
        }
        else {
            // Any id other than BR.click returns false, telling the caller the variable does not
            // belong to this layout.
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setClick(@Nullable com.zalnelix.phone.android.yaodian.activity.PublishPostActivity.ProxyClick Click) {
        this.mClick = Click;
        synchronized(this) {
            // executeBindings has no block keyed on 0x2, because listeners read mClick when
            // tapped; the rebind still refreshes the toolbar.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(com.zalnelix.phone.android.yaodian.BR.click);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passes the owner on so the toolbar binding observes with the same lifecycle as this one.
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
    private boolean onChangeTopBar(com.app.base.databinding.IncludeToolbarBinding TopBar, int fieldId) {
        // Only a whole-object change (BR._all) of topBar dirties this binding; a change to a
        // single field returns false.
        if (fieldId == BR._all) {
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
            // Taking and clearing the flags under the lock lets a setter that runs during this
            // pass leave its bit for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.zalnelix.phone.android.yaodian.activity.PublishPostActivity.ProxyClick click = mClick;
        // Listeners are attached only on the initial bind; later passes with only 0x1 or 0x2 skip
        // this block.
        if ((dirtyFlags & 0x4L) != 0) {

            this.mboundView1.setOnClickListener(mCallback69);
            this.mboundView2.setOnClickListener(mCallback70);
        }
        // Runs the toolbar's pending bindings inside this pass.
        executeBindingsOn(topBar);
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                // click != null
                boolean clickJavaLangObjectNull = false;
                // click
                com.zalnelix.phone.android.yaodian.activity.PublishPostActivity.ProxyClick click = mClick;



                clickJavaLangObjectNull = (click) != (null);
                // With no handler set the tap is ignored rather than throwing.
                if (clickJavaLangObjectNull) {




                    // sourceId 1 comes from mCallback69 on mboundView1.
                    click.toCriterion();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // click != null
                boolean clickJavaLangObjectNull = false;
                // click
                com.zalnelix.phone.android.yaodian.activity.PublishPostActivity.ProxyClick click = mClick;



                clickJavaLangObjectNull = (click) != (null);
                if (clickJavaLangObjectNull) {




                    // sourceId 2 comes from mCallback70 on the BLTextView mboundView2.
                    click.uploadImg();
                }
                break;
            }
        }
    }
}
