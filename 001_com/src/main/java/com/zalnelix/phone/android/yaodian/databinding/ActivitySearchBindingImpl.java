/*
 * Binds the search screen's layout to a SearchViewModel and a SearchActivity.ProxyClick. Setters
 * and the LiveData observer set bits in mDirtyFlags and request a rebind; executeBindings later
 * clears those bits and pushes only the affected values into the views. Text typed into etSearch
 * flows back into vm.searchText through etSearchandroidTextAttrChanged. Taps on five views are
 * routed by numeric id through _internalCallbackOnClick to the current click handler. The
 * constructor runs mapBindings first, so the view fields exist before the listeners are created
 * and invalidateAll schedules the first full bind.
 */
package com.zalnelix.phone.android.yaodian.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalnelix.phone.android.yaodian.R;

/**
 * Implements OnClickListener.Listener so each per-view listener, created with its own id, calls
 * back into _internalCallbackOnClick.
 */
public class ActivitySearchBindingImpl extends ActivitySearchBinding implements com.zalnelix.phone.android.yaodian.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // No included layouts, so mapBindings creates no nested bindings for this screen.
        sIncludes = null;
        // Maps views that have only an id and no binding expression to their slot in the bindings
        // array. Slots 7 to 9 follow the tagged views at 0 to 6, which is why the array holds 10
        // entries.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.toolBar, 7);
        sViewsWithIds.put(R.id.lineV, 8);
        sViewsWithIds.put(R.id.vp, 9);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // listeners
    private final android.view.View.OnClickListener mCallback8;
    private final android.view.View.OnClickListener mCallback6;
    private final android.view.View.OnClickListener mCallback9;
    private final android.view.View.OnClickListener mCallback7;
    private final android.view.View.OnClickListener mCallback5;
    // Inverse Binding Event Handlers
    private androidx.databinding.InverseBindingListener etSearchandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Runs when etSearch's text changes once the text watcher is installed, and writes the
        // current text into vm.searchText. Nothing is written while vm or its searchText is null,
        // so typing before a view model is set is dropped.
        @Override
        public void onChange() {
            // Inverse of vm.searchText.get()
            //         is vm.searchText.set((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(etSearch);
            // localize variables for thread safety
            // vm != null
            boolean vmJavaLangObjectNull = false;
            // vm
            com.zalnelix.phone.android.yaodian.vm.SearchViewModel vm = mVm;
            // vm.searchText != null
            boolean vmSearchTextJavaLangObjectNull = false;
            // vm.searchText
            androidx.lifecycle.MutableLiveData<java.lang.String> vmSearchText = null;



            vmJavaLangObjectNull = (vm) != (null);
            if (vmJavaLangObjectNull) {


                vmSearchText = vm.getSearchText();

                vmSearchTextJavaLangObjectNull = (vmSearchText) != (null);
                if (vmSearchTextJavaLangObjectNull) {




                    // setValue updates at once. The observer then sets flag 0x1, and a rebind
                    // writes the same text back, which TextViewBindingAdapter.setText skips
                    // because it is unchanged.
                    vmSearchText.setValue(((java.lang.String) callbackArg_0));
                }
            }
        }
    };

    /**
     * mapBindings walks root and fills a 10-slot array from the layout tags and sViewsWithIds
     * before the private constructor reads it.
     */
    public ActivitySearchBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private ActivitySearchBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 reserves one observer slot, which serves vm.searchText as id 0
        // in updateLiveDataRegistration and onFieldChange.
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[1]
            , (com.noober.background.view.BLTextView) bindings[6]
            , (android.widget.EditText) bindings[3]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[5]
            , (android.view.View) bindings[8]
            , (androidx.appcompat.widget.Toolbar) bindings[7]
            , (androidx.viewpager2.widget.ViewPager2) bindings[9]
            );
        // The tags only served to locate each view in the bindings array, so they are cleared once
        // the views are mapped.
        this.back.setTag(null);
        this.cancelEditTv.setTag(null);
        this.etSearch.setTag(null);
        this.ivSearch.setTag(null);
        this.ivSearchCancel.setTag(null);
        this.ivTakePhoto.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        mCallback8 = new com.zalnelix.phone.android.yaodian.generated.callback.OnClickListener(this, 4);
        mCallback6 = new com.zalnelix.phone.android.yaodian.generated.callback.OnClickListener(this, 2);
        mCallback9 = new com.zalnelix.phone.android.yaodian.generated.callback.OnClickListener(this, 5);
        mCallback7 = new com.zalnelix.phone.android.yaodian.generated.callback.OnClickListener(this, 3);
        mCallback5 = new com.zalnelix.phone.android.yaodian.generated.callback.OnClickListener(this, 1);
        // Must come last, so every field above is assigned before the first executeBindings is
        // requested.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, so flag 0x8 alone marks a full bind. Both masks used in
                // executeBindings (0xb and 0x8) include it, so every view is set on the next pass.
                mDirtyFlags = 0x8L;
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

    /**
     * Routes variable id 13 to setVm and id 1 to setClick, and returns false for any other id. A
     * value of the wrong type fails the cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (13 == variableId) {
            setVm((com.zalnelix.phone.android.yaodian.vm.SearchViewModel) variable);
        }
        else if (1 == variableId) {
            setClick((com.zalnelix.phone.android.yaodian.activity.SearchActivity.ProxyClick) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the view model and sets flag 0x2, so the next pass re-reads vm.searchText and moves
     * the LiveData observer to it. Example: with only 0x2 dirty, 0x2 & 0xb is nonzero, so the text
     * and the cancel icon's visibility update, while 0x2 & 0x8 is zero, so the listeners are not
     * reattached.
     */
    public void setVm(@Nullable com.zalnelix.phone.android.yaodian.vm.SearchViewModel Vm) {
        this.mVm = Vm;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }
    /**
     * Flag 0x4 is tested by no mask in executeBindings. A new handler still takes effect because
     * _internalCallbackOnClick reads mClick on each tap.
     */
    public void setClick(@Nullable com.zalnelix.phone.android.yaodian.activity.SearchActivity.ProxyClick Click) {
        this.mClick = Click;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    /**
     * Local field 0 is the vm.searchText LiveData registered in executeBindings. Any other id
     * reports no change.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeVmSearchText((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    /**
     * fieldId 0 stands for a change of the whole value. It sets flag 0x1 and returns true so that
     * a rebind follows.
     */
    private boolean onChangeVmSearchText(androidx.lifecycle.MutableLiveData<java.lang.String> VmSearchText, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Flags are copied and cleared under the lock, so a change that arrives during this pass
        // sets fresh bits and triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.zalnelix.phone.android.yaodian.vm.SearchViewModel vm = mVm;
        com.zalnelix.phone.android.yaodian.activity.SearchActivity.ProxyClick click = mClick;
        java.lang.String vmSearchTextGet = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> vmSearchText = null;
        int vmSearchTextGetJavaLangStringLength = 0;
        boolean vmSearchTextGetJavaLangStringLengthInt0 = false;

        if ((dirtyFlags & 0xbL) != 0) {



                // With a null vm, vmSearchText stays null, so the registration below drops any
                // earlier observer and the text falls back to null.
                if (vm != null) {
                    // read vm.searchText
                    vmSearchText = vm.getSearchText();
                }
                // Re-registering on every text-related pass makes a replaced view model or
                // LiveData the one observed, instead of the old one.
                updateLiveDataRegistration(0, vmSearchText);


                // A null value counts as length 0. Example: "abc" gives 3 > 0, so true is passed
                // for ivSearchCancel; null or "" gives false.
                if (vmSearchText != null) {
                    // read vm.searchText.get()
                    vmSearchTextGet = vmSearchText.getValue();
                }


                // read vm.searchText.get().length()
                vmSearchTextGetJavaLangStringLength = ((vmSearchTextGet) != null) ? (vmSearchTextGet).length() : 0;
                // read (vm.searchText.get().length()) > (0)
                vmSearchTextGetJavaLangStringLengthInt0 = (vmSearchTextGetJavaLangStringLength) > (0);
        }
        // Click listeners and the text watcher are attached only on the initial full bind, and
        // stay in place across later passes.
        if ((dirtyFlags & 0x8L) != 0) {

            this.back.setOnClickListener(mCallback5);
            this.cancelEditTv.setOnClickListener(mCallback9);
            // Only the after-change inverse listener is installed; the before-change, on-change
            // and after-change callbacks are passed as null.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.etSearch, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, etSearchandroidTextAttrChanged);
            this.ivSearch.setOnClickListener(mCallback6);
            this.ivSearchCancel.setOnClickListener(mCallback7);
            this.ivTakePhoto.setOnClickListener(mCallback8);
        }
        // Runs whenever vm, its searchText or the initial flag is dirty, keeping etSearch and the
        // cancel icon in step with the same value.
        if ((dirtyFlags & 0xbL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.etSearch, vmSearchTextGet);
            com.app.base.app_use.ext.BindAdapterExtKt.setVisibleOrGone(this.ivSearchCancel, vmSearchTextGetJavaLangStringLengthInt0);
        }
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // click != null
        boolean clickJavaLangObjectNull = false;
        // click
        com.zalnelix.phone.android.yaodian.activity.SearchActivity.ProxyClick click = mClick;



        // mClick is read once per tap, and a tap is ignored while it is null. Ids outside 1 to 5
        // match no case and do nothing.
        switch(sourceId) {
            case 1: {
                // click != null
                clickJavaLangObjectNull = (click) != (null);
                if (clickJavaLangObjectNull) {


                    click.back();
                }
                break;
            }
            case 2: {
                // click != null
                clickJavaLangObjectNull = (click) != (null);
                if (clickJavaLangObjectNull) {


                    click.toScan();
                }
                break;
            }
            case 3: {
                // click != null
                clickJavaLangObjectNull = (click) != (null);
                if (clickJavaLangObjectNull) {


                    click.clearSearchText();
                }
                break;
            }
            case 4: {
                // click != null
                clickJavaLangObjectNull = (click) != (null);
                if (clickJavaLangObjectNull) {


                    click.toTakePhoto();
                }
                break;
            }
            case 5: {
                // click != null
                clickJavaLangObjectNull = (click) != (null);
                if (clickJavaLangObjectNull) {


                    click.search();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): vm.searchText
        flag 1 (0x2L): vm
        flag 2 (0x4L): click
        flag 3 (0x8L): null
    flag mapping end*/
}
