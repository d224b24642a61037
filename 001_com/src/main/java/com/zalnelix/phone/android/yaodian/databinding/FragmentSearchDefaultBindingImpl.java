/*
 * Keeps the default search screen in step with a SearchViewModel. It observes the model's
 * historyList and hotList LiveData and shows each section only while its list has entries. Taps on
 * ivDelete go to the ProxyClick's deleteHistory. Setters and LiveData changes each set a dirty
 * bit, and executeBindings recomputes only the sections those bits touch. The bits are 0x1
 * historyList, 0x2 hotList, 0x4 vm, 0x8 click and 0x10 wiring; 0x20 to 0x100 exist only in the
 * pass's local copy.
 */
package com.zalnelix.phone.android.yaodian.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalnelix.phone.android.yaodian.R;

public class FragmentSearchDefaultBindingImpl extends FragmentSearchDefaultBinding implements com.zalnelix.phone.android.yaodian.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // The two RecyclerViews are found by id into slots 4 and 5 of the 6-slot array; the other
        // views come from binding tags.
        sViewsWithIds.put(R.id.historyFlexBoxRv, 4);
        sViewsWithIds.put(R.id.hotFlexBoxRv, 5);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @Nullable
    private final android.view.View.OnClickListener mCallback45;

    public FragmentSearchDefaultBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private FragmentSearchDefaultBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 reserves observed-field slots 0 for vm.historyList and 1 for vm.hotList. These
        // match the ids used by updateLiveDataRegistration and onFieldChange.
        super(bindingComponent, root, 2
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            , (android.widget.LinearLayout) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[5]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.ImageView) bindings[2]
            );
        this.historyLl.setTag(null);
        this.hotLl.setTag(null);
        this.ivDelete.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        mCallback45 = new com.zalnelix.phone.android.yaodian.generated.callback.OnClickListener(this, 1);
        // invalidateAll replaces the all-ones start value with 0x10 before the first pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only 0x10 is set, and it lies inside 0x17, 0x15 and 0x16. The first pass
                // therefore recomputes both visibilities and attaches the ivDelete listener.
                mDirtyFlags = 0x10L;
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
     * Ids 13 and 1 select vm and click; any other id returns false.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (13 == variableId) {
            setVm((com.zalnelix.phone.android.yaodian.vm.SearchViewModel) variable);
        }
        else if (1 == variableId) {
            setClick((com.zalnelix.phone.android.yaodian.fragment.SearchDefaultFragment.ProxyClick) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setVm(@Nullable com.zalnelix.phone.android.yaodian.vm.SearchViewModel Vm) {
        this.mVm = Vm;
        synchronized(this) {
            // Bit 0x4 makes the next pass re-read both LiveData from the new model and register
            // them in slots 0 and 1.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }
    public void setClick(@Nullable com.zalnelix.phone.android.yaodian.fragment.SearchDefaultFragment.ProxyClick Click) {
        this.mClick = Click;
        synchronized(this) {
            // No branch of executeBindings tests 0x8, so no view is rebound. The tap handler reads
            // mClick when the tap happens.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is historyList and slot 1 is hotList; any other slot reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeVmHistoryList((androidx.lifecycle.MutableLiveData<java.util.List<java.lang.String>>) object, fieldId);
            case 1 :
                return onChangeVmHotList((androidx.lifecycle.MutableLiveData<java.util.List<com.zalnelix.phone.android.yaodian.bean.HotSearchBean.Word>>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVmHistoryList(androidx.lifecycle.MutableLiveData<java.util.List<java.lang.String>> VmHistoryList, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmHotList(androidx.lifecycle.MutableLiveData<java.util.List<com.zalnelix.phone.android.yaodian.bean.HotSearchBean.Word>> VmHotList, int fieldId) {
        // A LiveData change arrives with fieldId 0; returning true asks for a rebind. Example:
        // hotList gets a new value, so 0x2 is set. In the next pass 0x2 & 0x15 is 0 but 0x2 & 0x16
        // is not, so only hotLl is updated.
        if (fieldId == 0) {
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
        androidx.lifecycle.MutableLiveData<java.util.List<com.zalnelix.phone.android.yaodian.bean.HotSearchBean.Word>> vmHotList = null;
        java.util.List<java.lang.String> vmHistoryListGetValue = null;
        com.zalnelix.phone.android.yaodian.vm.SearchViewModel vm = mVm;
        androidx.lifecycle.MutableLiveData<java.util.List<java.lang.String>> vmHistoryList = null;
        int vmHistoryListJavaUtilListSize0ViewVISIBLEViewGONE = 0;
        int vmHistoryListJavaUtilListSize0 = 0;
        boolean vmHistoryListJavaUtilListSize0Boolean = false;
        java.util.List<com.zalnelix.phone.android.yaodian.bean.HotSearchBean.Word> vmHotListGetValue = null;
        com.zalnelix.phone.android.yaodian.fragment.SearchDefaultFragment.ProxyClick click = mClick;
        int vmHotListJavaUtilListSize0ViewVISIBLEViewGONE = 0;
        int vmHotListJavaUtilListSize0 = 0;
        boolean vmHotListJavaUtilListSize0Boolean = false;

        // All model reads are skipped when none of history, hot, vm or the wiring bit is set.
        if ((dirtyFlags & 0x17L) != 0) {


            if ((dirtyFlags & 0x15L) != 0) {

                    if (vm != null) {
                        // read vm.historyList
                        vmHistoryList = vm.getHistoryList();
                    }
                    // Slot 0 is registered on whatever list the current vm returns. Later values
                    // of it come back through onFieldChange, and this re-runs on every pass that
                    // touches history, including after setVm.
                    updateLiveDataRegistration(0, vmHistoryList);


                    // A null vm, a null LiveData or a null value all give size 0, so the section
                    // is GONE. A list of 3 entries gives 3 > 0, so it is VISIBLE.
                    if (vmHistoryList != null) {
                        // read vm.historyList.getValue()
                        vmHistoryListGetValue = vmHistoryList.getValue();
                    }


                    // read vm.historyList.getValue().size()
                    vmHistoryListJavaUtilListSize0 = ((vmHistoryListGetValue) != null) ? (vmHistoryListGetValue.size()) : (0);


                    // read vm.historyList.getValue().size() > 0
                    vmHistoryListJavaUtilListSize0Boolean = (vmHistoryListJavaUtilListSize0) > (0);
                // These bits go only into the local dirtyFlags and are never written back to
                // mDirtyFlags.
                if((dirtyFlags & 0x15L) != 0) {
                    if(vmHistoryListJavaUtilListSize0Boolean) {
                            dirtyFlags |= 0x100L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                    }
                }


                    // read vm.historyList.getValue().size() > 0 ? View.VISIBLE : View.GONE
                    vmHistoryListJavaUtilListSize0ViewVISIBLEViewGONE = ((vmHistoryListJavaUtilListSize0Boolean) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            if ((dirtyFlags & 0x16L) != 0) {

                    if (vm != null) {
                        // read vm.hotList
                        vmHotList = vm.getHotList();
                    }
                    // This is the same registration as slot 0, here for slot 1 and the hot list.
                    updateLiveDataRegistration(1, vmHotList);


                    if (vmHotList != null) {
                        // read vm.hotList.getValue()
                        vmHotListGetValue = vmHotList.getValue();
                    }


                    // read vm.hotList.getValue().size()
                    vmHotListJavaUtilListSize0 = ((vmHotListGetValue) != null) ? (vmHotListGetValue.size()) : (0);


                    // read vm.hotList.getValue().size() > 0
                    vmHotListJavaUtilListSize0Boolean = (vmHotListJavaUtilListSize0) > (0);
                if((dirtyFlags & 0x16L) != 0) {
                    if(vmHotListJavaUtilListSize0Boolean) {
                            dirtyFlags |= 0x40L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                    }
                }


                    // read vm.hotList.getValue().size() > 0 ? View.VISIBLE : View.GONE
                    vmHotListJavaUtilListSize0ViewVISIBLEViewGONE = ((vmHotListJavaUtilListSize0Boolean) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
        }
        if ((dirtyFlags & 0x15L) != 0) {

            // Applies the value computed above in this same pass. When 0x15 is clear, the view
            // keeps its old visibility.
            this.historyLl.setVisibility(vmHistoryListJavaUtilListSize0ViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x16L) != 0) {

            this.hotLl.setVisibility(vmHotListJavaUtilListSize0ViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x10L) != 0) {

            // Attached on a pass that follows invalidateAll; a later setClick leaves this listener
            // in place.
            this.ivDelete.setOnClickListener(mCallback45);
        }
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // click != null
        boolean clickJavaLangObjectNull = false;
        // click
        com.zalnelix.phone.android.yaodian.fragment.SearchDefaultFragment.ProxyClick click = mClick;


        // click != null
        clickJavaLangObjectNull = (click) != (null);
        // sourceId is not checked because mCallback45, with id 1, is the only listener. A tap
        // before setClick does nothing.
        if (clickJavaLangObjectNull) {

            click.deleteHistory();
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): vm.historyList
        flag 1 (0x2L): vm.hotList
        flag 2 (0x4L): vm
        flag 3 (0x8L): click
        flag 4 (0x10L): null
        flag 5 (0x20L): vm.hotList.getValue().size() > 0 ? View.VISIBLE : View.GONE
        flag 6 (0x40L): vm.hotList.getValue().size() > 0 ? View.VISIBLE : View.GONE
        flag 7 (0x80L): vm.historyList.getValue().size() > 0 ? View.VISIBLE : View.GONE
        flag 8 (0x100L): vm.historyList.getValue().size() > 0 ? View.VISIBLE : View.GONE
    flag mapping end*/
}
