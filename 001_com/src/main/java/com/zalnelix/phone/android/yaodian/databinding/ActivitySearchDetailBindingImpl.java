/*
 * Binds the search detail screen to a GoodsBean, a showNews flag and a
 * SearchDetailActivity.ProxyClick, and drives the nested toolbar binding together with itself.
 * Setters set bits in mDirtyFlags and request a rebind. executeBindings copies the fields, derives
 * the display values, writes only the views whose flags are dirty, then executes the toolbar
 * binding. Two clickable views are routed by id through _internalCallbackOnClick. invalidateAll,
 * hasPendingBindings and setLifecycleOwner each forward to topBar, so the two act as one binding.
 */
package com.zalnelix.phone.android.yaodian.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalnelix.phone.android.yaodian.R;

public class ActivitySearchDetailBindingImpl extends ActivitySearchDetailBinding implements com.zalnelix.phone.android.yaodian.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slot 9 holds the include_toolbar binding found under the root at index 0. The two
        // RecyclerViews that have only ids take slots 10 and 11, and tagged views fill 0 to 8.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(12);
        sIncludes.setIncludes(0, 
            new String[] {"include_toolbar"},
            new int[] {9},
            new int[] {com.zalnelix.phone.android.yaodian.R.layout.include_toolbar});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.itemRv, 10);
        sViewsWithIds.put(R.id.newsRv, 11);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView1;
    @NonNull
    private final android.widget.TextView mboundView3;
    @NonNull
    private final android.widget.FrameLayout mboundView7;
    @NonNull
    private final android.widget.TextView mboundView8;
    // listeners
    private final android.view.View.OnClickListener mCallback10;
    private final android.view.View.OnClickListener mCallback11;

    public ActivitySearchDetailBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills all 12 slots, including the toolbar binding, before the private
        // constructor casts them.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private ActivitySearchDetailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Reserves one local field slot, which onFieldChange treats as topBar under id 0.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (androidx.recyclerview.widget.RecyclerView) bindings[10]
            , (androidx.recyclerview.widget.RecyclerView) bindings[11]
            , (com.makeramen.roundedimageview.RoundedImageView) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[6]
            , (com.app.base.databinding.IncludeToolbarBinding) bindings[9]
            );
        this.companyNameTv.setTag(null);
        this.goodNameTv.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView7 = (android.widget.FrameLayout) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (android.widget.TextView) bindings[8];
        this.mboundView8.setTag(null);
        this.riv.setTag(null);
        this.tagRv.setTag(null);
        // Registers topBar as a contained binding, so its rebind requests go through this binding.
        setContainedBinding(this.topBar);
        setRootTag(root);
        // listeners
        mCallback10 = new com.zalnelix.phone.android.yaodian.generated.callback.OnClickListener(this, 1);
        mCallback11 = new com.zalnelix.phone.android.yaodian.generated.callback.OnClickListener(this, 2);
        // Comes last, so all view and listener fields are assigned before the first bind is
        // requested.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Flag 0x10 alone marks the initial bind. The masks 0x12, 0x14 and 0x10 all
                // contain it, so every view is set on the next pass. topBar is invalidated here
                // too.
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
        // Pending work in the toolbar counts as pending here as well.
        if (topBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Ids 10, 8 and 1 route to setShowNews, setModel and setClick. Any other id returns false.
        if (10 == variableId) {
            setShowNews((java.lang.Boolean) variable);
        }
        else if (8 == variableId) {
            setModel((com.zalnelix.phone.android.yaodian.bean.GoodsBean) variable);
        }
        else if (1 == variableId) {
            setClick((com.zalnelix.phone.android.yaodian.activity.SearchDetailActivity.ProxyClick) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Example: with only 0x2 dirty, 0x2 & 0x12 is nonzero, so mboundView7's visibility updates.
     * 0x2 & 0x14 and 0x2 & 0x10 are zero, so the model views and listeners are left alone.
     */
    public void setShowNews(@Nullable java.lang.Boolean ShowNews) {
        this.mShowNews = ShowNews;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }
    public void setModel(@Nullable com.zalnelix.phone.android.yaodian.bean.GoodsBean Model) {
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }
    /**
     * Flag 0x8 is tested by no mask. The new handler is used from the next tap because the click
     * callback reads mClick each time.
     */
    public void setClick(@Nullable com.zalnelix.phone.android.yaodian.activity.SearchDetailActivity.ProxyClick Click) {
        this.mClick = Click;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    /**
     * Forwarded so the toolbar binding follows the same lifecycle owner as this one.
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
     * fieldId 0 stands for any change of the toolbar binding. It sets flag 0x1 and returns true.
     */
    private boolean onChangeTopBar(com.app.base.databinding.IncludeToolbarBinding TopBar, int fieldId) {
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
        // Flags are copied and cleared under the lock, so changes made during this pass schedule
        // another one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Boolean showNews = mShowNews;
        java.lang.String modelCompanyName = null;
        java.lang.String modelDrugPropertiesColor = null;
        com.zalnelix.phone.android.yaodian.bean.GoodsBean model = mModel;
        com.zalnelix.phone.android.yaodian.activity.SearchDetailActivity.ProxyClick click = mClick;
        boolean modelDrugPropertiesNotEmpty = false;
        boolean showNewsBoolean = false;
        java.lang.String modelDrugProperties = null;
        java.lang.String modelGoodsName = null;
        java.lang.String modelGoodsImage = null;

        // safeUnbox turns a null showNews into false, so an unset flag passes false to
        // setVisibleOrGone for mboundView7.
        if ((dirtyFlags & 0x12L) != 0) {



                // read showNews
                showNewsBoolean = androidx.databinding.ViewDataBinding.safeUnbox(showNews);
        }
        if ((dirtyFlags & 0x14L) != 0) {



                // A null model leaves all five strings null. TextUtils.isEmpty is true for null
                // and for "", so either gives false for mboundView3's visibility, while any
                // non-empty drugProperties gives true.
                if (model != null) {
                    // read model.companyName
                    modelCompanyName = model.getCompanyName();
                    // read model.drugPropertiesColor
                    modelDrugPropertiesColor = model.getDrugPropertiesColor();
                    // read model.drugProperties
                    modelDrugProperties = model.getDrugProperties();
                    // read model.goodsName
                    modelGoodsName = model.getGoodsName();
                    // read model.goodsImage
                    modelGoodsImage = model.getGoodsImage();
                }


                // read !TextUtils.isEmpty(model.drugProperties)
                modelDrugPropertiesNotEmpty = !android.text.TextUtils.isEmpty(modelDrugProperties);
        }
        if ((dirtyFlags & 0x10L) != 0) {

            // Click listeners are attached only on the initial bind.
            this.mboundView1.setOnClickListener(mCallback10);
            this.mboundView8.setOnClickListener(mCallback11);
        }
        if ((dirtyFlags & 0x14L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.companyNameTv, modelCompanyName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.goodNameTv, modelGoodsName);
            // Style, visibility and text of mboundView3 all come from the drug-properties fields
            // of the same model.
            com.zalnelix.phone.android.yaodian.util.BindAdapterKt.tagModeBg(this.mboundView3, modelDrugPropertiesColor);
            com.app.base.app_use.ext.BindAdapterExtKt.setVisibleOrGone(this.mboundView3, modelDrugPropertiesNotEmpty);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, modelDrugProperties);
            com.app.base.app_use.ext.BindAdapterExtKt.loadImage(this.riv, modelGoodsImage, null);
            // searchTagRv receives the whole model, which is null when no model is set.
            com.zalnelix.phone.android.yaodian.util.BindAdapterKt.searchTagRv(this.tagRv, model);
        }
        if ((dirtyFlags & 0x12L) != 0) {

            com.app.base.app_use.ext.BindAdapterExtKt.setVisibleOrGone(this.mboundView7, showNewsBoolean);
        }
        // Runs the toolbar's bindings at the end of every pass, after this binding's own views are
        // written.
        executeBindingsOn(topBar);
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // click != null
        boolean clickJavaLangObjectNull = false;
        // click
        com.zalnelix.phone.android.yaodian.activity.SearchDetailActivity.ProxyClick click = mClick;



        // mClick is read once per tap, and a null handler means the tap is ignored.
        switch(sourceId) {
            case 1: {
                // click != null
                clickJavaLangObjectNull = (click) != (null);
                if (clickJavaLangObjectNull) {


                    click.toManual();
                }
                break;
            }
            case 2: {
                // click != null
                clickJavaLangObjectNull = (click) != (null);
                if (clickJavaLangObjectNull) {


                    click.more();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): topBar
        flag 1 (0x2L): showNews
        flag 2 (0x4L): model
        flag 3 (0x8L): click
        flag 4 (0x10L): null
    flag mapping end*/
}
