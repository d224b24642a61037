/*
 * Binds the comment and news search screen's views to a SearchViewModel and a click proxy, in both
 * directions for the search text. The view model's searchText LiveData sets the EditText text and
 * whether the clear icon shows. Edits typed into the EditText are written back into that LiveData
 * by an inverse binding listener. Setters and LiveData changes set bits in mDirtyFlags and request
 * a rebind, and executeBindings reads and clears those bits, then applies only the view updates
 * they select. Four click listeners carry source ids 1 to 4, which _internalCallbackOnClick routes
 * to the proxy's back, clearSearchText, search and sieving methods.
 */
package com.zalnelix.phone.android.yaodian.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalnelix.phone.android.yaodian.R;

public class ActivityCommentNewsSearchBindingImpl extends ActivityCommentNewsSearchBinding implements com.zalnelix.phone.android.yaodian.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Views that have ids but no binding expressions are found by id and placed at fixed slots
        // of the bindings array: toolBar at 6 and vp at 7.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.toolBar, 6);
        sViewsWithIds.put(R.id.vp, 7);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // variables
    @Nullable
    private final android.view.View.OnClickListener mCallback54;
    @Nullable
    private final android.view.View.OnClickListener mCallback52;
    @Nullable
    private final android.view.View.OnClickListener mCallback53;
    @Nullable
    private final android.view.View.OnClickListener mCallback51;
    // Inverse Binding Event Handlers
    private androidx.databinding.InverseBindingListener etSearchandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Runs after each text change in etSearch and copies the current text into
        // vm.getSearchText(); if the view model or its LiveData is null, the edit is dropped.
        @Override
        public void onChange() {
            // Inverse of vm.getSearchText().getValue()
            //         is vm.getSearchText().setValue((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(etSearch);
            // localize variables for thread safety
            // vm.getSearchText()
            androidx.lifecycle.MutableLiveData<java.lang.String> vmSearchText = null;
            // vm
            com.zalnelix.phone.android.yaodian.vm.SearchViewModel vm = mVm;
            // vm != null
            boolean vmJavaLangObjectNull = false;
            // vm.getSearchText() != null
            boolean vmSearchTextJavaLangObjectNull = false;
            // vm != null
            vmJavaLangObjectNull = (vm) != (null);
            if (vmJavaLangObjectNull) {



                vmSearchText = vm.getSearchText();

                vmSearchTextJavaLangObjectNull = (vmSearchText) != (null);
                if (vmSearchTextJavaLangObjectNull) {




                    // setValue delivers synchronously and must run on the main thread, which is
                    // where TextWatcher callbacks arrive. The rebind it triggers calls
                    // TextViewBindingAdapter.setText, which leaves the EditText untouched when the
                    // text already matches, so the round trip does not loop.
                    vmSearchText.setValue(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };

    /**
     * Starts with every bit set, so everything counts as pending until invalidateAll narrows it.
     * Bits: 0x1 searchText value changed, 0x2 vm replaced, 0x4 click replaced, 0x8 full rebind.
     */
    private long mDirtyFlags = -1L;

    public ActivityCommentNewsSearchBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Eight slots (0 to 7) are collected from the root: the tagged bound views plus the two
        // id-only views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ActivityCommentNewsSearchBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count of 1 is the single observed object, the searchText LiveData, at
        // local field id 0.
        super(bindingComponent, root, 1
            , (ImageView) bindings[1]
            , (com.noober.background.view.BLTextView) bindings[4]
            , (EditText) bindings[2]
            , (ImageView) bindings[3]
            , (TextView) bindings[5]
            , (androidx.appcompat.widget.Toolbar) bindings[6]
            , (androidx.viewpager2.widget.ViewPager2) bindings[7]
            );
        // Clearing the tags that mapBindings used to find the views leaves them free for the app's
        // own setTag use.
        this.back.setTag(null);
        this.cancelEditTv.setTag(null);
        this.etSearch.setTag(null);
        this.ivSearchCancel.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.selectTv.setTag(null);
        setRootTag(root);
        // listeners
        mCallback54 = new com.zalnelix.phone.android.yaodian.generated.callback.OnClickListener(this, 4);
        // Source ids decide the action: 1 on back calls back(), 2 on ivSearchCancel calls
        // clearSearchText(), 3 on cancelEditTv calls search(), and 4 on selectTv calls sieving().
        mCallback52 = new com.zalnelix.phone.android.yaodian.generated.callback.OnClickListener(this, 2);
        mCallback53 = new com.zalnelix.phone.android.yaodian.generated.callback.OnClickListener(this, 3);
        mCallback51 = new com.zalnelix.phone.android.yaodian.generated.callback.OnClickListener(this, 1);
        // Runs last so the listeners already exist when the first pass attaches them.
        invalidateAll();
    }

    /**
     * Assigns rather than ORs 0x8. Because 0x8 falls inside the 0xb mask, a full pass both
     * re-reads the search text and reattaches every listener.
     */
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    /**
     * Reports pending work while any dirty bit remains uncleared by executeBindings.
     */
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Variable id 13 goes to setVm and id 1 goes to setClick. Any other id stores nothing and
     * returns false, so the caller can tell the variable is not part of this layout.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (13 == variableId) {
            setVm((com.zalnelix.phone.android.yaodian.vm.SearchViewModel) variable);
        }
        else if (1 == variableId) {
            setClick((com.zalnelix.phone.android.yaodian.activity.CommentNewsSearchActivity.ProxyClick) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Marking 0x2 makes the next pass move the LiveData registration to the new view model's
     * searchText and re-read its value.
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
     * 0x4 is tested by no branch of executeBindings, so no view is touched. The new proxy takes
     * effect because _internalCallbackOnClick reads mClick at click time.
     */
    public void setClick(@Nullable com.zalnelix.phone.android.yaodian.activity.CommentNewsSearchActivity.ProxyClick Click) {
        this.mClick = Click;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    /**
     * Local field 0 is the LiveData registered through updateLiveDataRegistration(0, ...).
     * Returning true asks the base class to schedule a rebind.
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
     * Only fieldId 0, the whole-object change a LiveData reports when its value changes, marks
     * 0x1. Other ids are ignored and return false.
     */
    private boolean onChangeVmSearchText(androidx.lifecycle.MutableLiveData<java.lang.String> VmSearchText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Reading and clearing the flags inside the lock means a change that arrives during the pass
     * sets fresh bits for the next pass instead of being lost.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.zalnelix.phone.android.yaodian.vm.SearchViewModel vm = mVm;
        com.zalnelix.phone.android.yaodian.activity.CommentNewsSearchActivity.ProxyClick click = mClick;
        java.lang.String vmSearchTextGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> vmSearchText = null;
        boolean vmSearchTextGetValueLengthInt0Boolean = false;
        java.lang.String vmSearchTextGetValue1 = null;
        int vmSearchTextGetValueLength = 0;

        // Mask 0xb is 0x1 | 0x2 | 0x8. For example, setClick alone leaves 0x4, and 0x4 & 0xb is 0,
        // so this block is skipped.
        if ((dirtyFlags & 0xbL) != 0) {



                if (vm != null) {
                    // read vm.getSearchText()
                    vmSearchText = vm.getSearchText();
                }
                // Called even when vmSearchText is null, so a previously observed LiveData is
                // dropped when the view model goes away. LiveData is only observed once a
                // lifecycle owner is set on the binding.
                updateLiveDataRegistration(0, vmSearchText);


                if (vmSearchText != null) {
                    // read vm.getSearchText().getValue()
                    vmSearchTextGetValue = vmSearchText.getValue();
                }


                // read vm.getSearchText().getValue().length()
                vmSearchTextGetValueLength = ((vmSearchTextGetValue != null) ? (vmSearchTextGetValue.length()) : (0));

                vmSearchTextGetValue1 = vmSearchTextGetValue;
                // read vm.getSearchText().getValue().length() > 0
                vmSearchTextGetValueLengthInt0Boolean = androidx.databinding.ViewDataBinding.safeUnbox(vmSearchTextGetValueLength) > androidx.databinding.ViewDataBinding.safeUnbox(0);
        }
        // Bit 0x8 is set only by invalidateAll, so listeners and the text watcher are attached on
        // a full rebind rather than on each keystroke.
        if ((dirtyFlags & 0x8L) != 0) {
            // api target 1

            this.back.setOnClickListener(mCallback51);
            this.cancelEditTv.setOnClickListener(mCallback53);
            // Only the final argument, the inverse listener, is supplied. The three nulls leave
            // the before, on and after text-change hooks empty.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.etSearch, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, etSearchandroidTextAttrChanged);
            this.ivSearchCancel.setOnClickListener(mCallback52);
            this.selectTv.setOnClickListener(mCallback54);
        }
        // The text and the length flag are pushed under the same 0xb mask that computed them, so
        // they never reflect different values.
        if ((dirtyFlags & 0xbL) != 0) {
            // api target 1

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.etSearch, vmSearchTextGetValue1);
            com.app.base.app_use.ext.BindAdapterExtKt.setVisibleOrGone(this.ivSearchCancel, vmSearchTextGetValueLengthInt0Boolean);
        }
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // click != null
        boolean clickJavaLangObjectNull = false;
        // click
        com.zalnelix.phone.android.yaodian.activity.CommentNewsSearchActivity.ProxyClick click = mClick;



        // click was read into a local once, so a setClick(null) from elsewhere cannot clear it
        // between the null check and the call. With no proxy set, every click is ignored.
        switch(sourceId) {
            case 2: {
                // click != null
                clickJavaLangObjectNull = (click) != (null);
                if (clickJavaLangObjectNull) {
                    // click.clearSearchText()
                    click.clearSearchText();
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
            case 4: {
                // click != null
                clickJavaLangObjectNull = (click) != (null);
                if (clickJavaLangObjectNull) {
                    // click.sieving()
                    click.sieving();
                }
                break;
            }
            case 1: {
                // click != null
                clickJavaLangObjectNull = (click) != (null);
                if (clickJavaLangObjectNull) {
                    // click.back()
                    click.back();
                }
                break;
            }
        }
    }
}
