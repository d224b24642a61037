/*
 * Drives the change-username screen. The nickname field is bound both ways to the view model's
 * user-name LiveData, two text views forward clicks to the bound handler, and the included toolbar
 * is rebound along with this binding. Setters, LiveData callbacks and toolbar changes only OR bits
 * into mDirtyFlags and request a rebind. executeBindings swaps those bits out under the lock and
 * runs just the blocks they select. Edits flow back through nickNameEtandroidTextAttrChanged into
 * the same LiveData, which sets flag 0x2 and refreshes the field.
 */
package com.zalnelix.phone.android.yaodian.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class ActivityChangeUserNameBindingImpl extends ActivityChangeUserNameBinding implements com.zalnelix.phone.android.yaodian.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Six slots: 0 to 3 are the root, the edit field and two text views, 4 gets the toolbar
        // include, and 5 gets the id-only limitTv.
        sIncludes = new ViewDataBinding.IncludedLayouts(6);
        sIncludes.setIncludes(0, 
            new String[] {"include_toolbar"},
            new int[] {4},
            new int[] {com.zalnelix.phone.android.yaodian.R.layout.include_toolbar});
        sViewsWithIds = new android.util.SparseIntArray();
        // limitTv is mapped only by its id, so it is captured but has no expression bound here and
        // keeps its tag.
        sViewsWithIds.put(com.zalnelix.phone.android.yaodian.R.id.limitTv, 5);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final com.noober.background.view.BLTextView mboundView2;
    @NonNull
    private final com.noober.background.view.BLTextView mboundView3;
    // listeners
    private final android.view.View.OnClickListener mCallback47;
    private final android.view.View.OnClickListener mCallback46;
    // Inverse Binding Event Handlers
    private androidx.databinding.InverseBindingListener nickNameEtandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of vm.userNameLiveData
            // localize variables for thread safety
            // vm.getUserNameLiveData()
            androidx.lifecycle.MutableLiveData<java.lang.String> vmUserNameLiveData = null;
            // vm
            com.zalnelix.phone.android.yaodian.vm.ChangeUserNameViewModel vm = mVm;
            // nickNameEt.getTextString()
            java.lang.String nickNameEtGetTextString = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(nickNameEt);

            // With no view model or no LiveData, the typed text is simply not stored and nothing
            // is queued.
            if (vm != null) {
                // read vm.getUserNameLiveData()
                vmUserNameLiveData = vm.getUserNameLiveData();
                if (vmUserNameLiveData != null) {
                    // setValue notifies this binding's slot-1 registration, which sets 0x2 and
                    // rebinds. TextViewBindingAdapter.setText skips unchanged text, so the round
                    // trip does not loop.
                    vmUserNameLiveData.setValue(nickNameEtGetTextString);
                }
            }
        }
    };

    public ActivityChangeUserNameBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ActivityChangeUserNameBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two local fields: 0 is the toolbar binding and 1 is the user-name LiveData registered in
        // executeBindings.
        super(bindingComponent, root, 2
            , (android.widget.TextView) bindings[5]
            , (android.widget.EditText) bindings[1]
            , (com.app.base.databinding.IncludeToolbarBinding) bindings[4]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (com.noober.background.view.BLTextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (com.noober.background.view.BLTextView) bindings[3];
        this.mboundView3.setTag(null);
        this.nickNameEt.setTag(null);
        setContainedBinding(this.topBar);
        setRootTag(root);
        // listeners
        mCallback47 = new com.zalnelix.phone.android.yaodian.generated.callback.OnClickListener(this, 2);
        mCallback46 = new com.zalnelix.phone.android.yaodian.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Pending bits are replaced by 0x10, which lies inside mask 0x16, so a full pass
                // installs listeners and also rereads the LiveData.
                mDirtyFlags = 0x10L;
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
        if (topBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Variable id 13 is vm and id 1 is click; unknown ids return false.
        if (13 == variableId) {
            setVm((com.zalnelix.phone.android.yaodian.vm.ChangeUserNameViewModel) variable);
        }
        else if (1 == variableId) {
            setClick((com.zalnelix.phone.android.yaodian.activity.ChangeUserNameActivity.ProxyClick) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setVm(@Nullable com.zalnelix.phone.android.yaodian.vm.ChangeUserNameViewModel Vm) {
        this.mVm = Vm;
        synchronized(this) {
            // 0x4 lies inside mask 0x16, so a new view model makes the next pass swap the LiveData
            // registration and reread the text.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }
    public void setClick(@Nullable com.zalnelix.phone.android.yaodian.activity.ChangeUserNameActivity.ProxyClick Click) {
        this.mClick = Click;
        synchronized(this) {
            // 0x8 lies outside every mask tested in executeBindings, so only the stored handler
            // changes; clicks read it when they happen.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // LiveData registrations observe only once a lifecycle owner is set, and passing the owner
        // on lets the toolbar's bindings observe too.
        topBar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeTopBar((com.app.base.databinding.IncludeToolbarBinding) object, fieldId);
            case 1 :
                return onChangeVmUserNameLiveData((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeTopBar(com.app.base.databinding.IncludeToolbarBinding TopBar, int fieldId) {
        if (fieldId == com.zalnelix.phone.android.yaodian.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmUserNameLiveData(androidx.lifecycle.MutableLiveData<java.lang.String> VmUserNameLiveData, int fieldId) {
        // A LiveData change arrives as BR._all and sets 0x2; other field ids are ignored.
        if (fieldId == com.zalnelix.phone.android.yaodian.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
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
        com.zalnelix.phone.android.yaodian.vm.ChangeUserNameViewModel vm = mVm;
        com.zalnelix.phone.android.yaodian.activity.ChangeUserNameActivity.ProxyClick click = mClick;
        // vm.userNameLiveData
        java.lang.String vmUserNameLiveData = null;

        // 0x16 is 0x10, 0x4 and 0x2 combined: full invalidation, a new vm, or a changed LiveData
        // value. For example, setVm leaves 0x4, and 0x4 & 0x16 = 0x4, so this block runs; setClick
        // leaves 0x8, and 0x8 & 0x16 = 0, so it is skipped.
        if ((dirtyFlags & 0x16L) != 0) {

                    // read vm.getUserNameLiveData()
                    androidx.lifecycle.MutableLiveData<java.lang.String> vmUserNameLiveData1 = null;
                    if (vm != null) {
                        // read vm.getUserNameLiveData()
                        vmUserNameLiveData1 = vm.getUserNameLiveData();
                    }
                    // This also runs when the LiveData is null, which drops any earlier
                    // registration in slot 1, so an old view model's data stops triggering
                    // rebinds.
                    updateLiveDataRegistration(1, vmUserNameLiveData1);


                    if ((vmUserNameLiveData1) != (null)) {
                        // read vm.userNameLiveData
                        vmUserNameLiveData = vmUserNameLiveData1.getValue();
                    }
        }
        // Fixed wiring, done only on full invalidation: the click listeners, plus a text watcher
        // whose only non-null callback is the inverse listener.
        if ((dirtyFlags & 0x10L) != 0) {

            this.mboundView2.setOnClickListener(mCallback46);
            this.mboundView3.setOnClickListener(mCallback47);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.nickNameEt, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, nickNameEtandroidTextAttrChanged);
        }
        if ((dirtyFlags & 0x16L) != 0) {

            // On the first pass this runs after the watcher is installed. The adapter skips
            // unchanged text, and a null value shows an empty field.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nickNameEt, vmUserNameLiveData);
        }
        // The toolbar's pending bindings run after this layout's own views.
        executeBindingsOn(topBar);
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // click != null
        boolean clickJavaLangObjectNull = false;
        // click
        com.zalnelix.phone.android.yaodian.activity.ChangeUserNameActivity.ProxyClick click = mClick;



        // mClick is read once per click; with a null handler the click does nothing.
        switch(sourceId) {
            case 2: {
                // prepare variables
                clickJavaLangObjectNull = (click) != (null);
                if (clickJavaLangObjectNull) {


                    click.save();
                }
                break;
            }
            case 1: {
                // prepare variables
                clickJavaLangObjectNull = (click) != (null);
                if (clickJavaLangObjectNull) {


                    click.cancel();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): topBar
        flag 1 (0x2L): vm.userNameLiveData
        flag 2 (0x4L): vm
        flag 3 (0x8L): click
        flag 4 (0x10L): null
    flag mapping end*/
}
