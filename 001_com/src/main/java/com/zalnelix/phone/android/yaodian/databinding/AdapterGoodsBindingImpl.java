/*
 * Fills a goods row from a GoodsBean: name, company, image, search count, a coloured drug-property
 * tag, a risk badge and a tag list. setModel stores the bean, sets dirty bit 0x1 and requests a
 * rebind, and invalidateAll sets bit 0x2. executeBindings takes and clears the flags under the
 * object lock. When either bit is set, it reads the getters once, works out two visibility
 * booleans and rewrites every bound view. The tag and badge views are kept privately, while the
 * other views are public fields of the superclass.
 */
package com.zalnelix.phone.android.yaodian.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class AdapterGoodsBindingImpl extends AdapterGoodsBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Every mapped view is found through its binding tag, so no id map is needed.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.TextView mboundView2;
    @NonNull
    private final android.widget.TextView mboundView3;

    public AdapterGoodsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Eight slots: 0 item root, 1 goods image, 2 drug-property tag, 3 risk badge, 4 goods
        // name, 5 company name, 6 tag list, 7 user count.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private AdapterGoodsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The superclass parameter order (company, name, image, item, tags, count) does not follow
        // slot order, so the indexes must match each position.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (com.makeramen.roundedimageview.RoundedImageView) bindings[1]
            , (com.noober.background.view.BLConstraintLayout) bindings[0]
            , (androidx.recyclerview.widget.RecyclerView) bindings[6]
            , (android.widget.TextView) bindings[7]
            );
        // mapBindings finds bound views through their tags, so each tag is cleared once the view
        // has been taken.
        this.companyNameTv.setTag(null);
        this.goodNameTv.setTag(null);
        this.goodsIv.setTag(null);
        this.item.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.tagRv.setTag(null);
        this.userCountTv.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces pending bits with 0x2, and the 0x3 test below then rebinds every view.
                mDirtyFlags = 0x2L;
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

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 8 selects the model; any other id returns false, and a non-GoodsBean value throws
        // ClassCastException.
        if (8 == variableId) {
            setModel((com.zalnelix.phone.android.yaodian.bean.GoodsBean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(@Nullable com.zalnelix.phone.android.yaodian.bean.GoodsBean Model) {
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Listeners hear of property 8 now, but the views change only when executeBindings runs.
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reading and clearing inside the lock means a setModel made during binding sets bits
            // for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String mModelSearchNumText = null;
        java.lang.String mModelDrugPropertiesColor = null;
        java.lang.String mModelGoodsImage = null;
        // Despite its name, after the two steps below this holds true when drug properties have
        // text.
        boolean mModelDrugPropertiesIsEmpty = false;
        java.lang.String mModelGoodsName = null;
        java.lang.String mModelCompanyName = null;
        java.lang.String mModelDrugProperties = null;
        int mModelRisk = 0;
        boolean mModelRiskInt1 = false;
        com.zalnelix.phone.android.yaodian.bean.GoodsBean Model = mModel;

        if ((dirtyFlags & 0x3L) != 0) {



                // With a null model, drug properties stay null, so the tag ends up hidden; risk
                // stays 0, so the badge is hidden too.
                if (Model != null) {
                    // read Model.search_num_text
                    mModelSearchNumText = Model.getSearchNumText();
                    // read Model.drug_properties_color
                    mModelDrugPropertiesColor = Model.getDrugPropertiesColor();
                    // read Model.goods_image
                    mModelGoodsImage = Model.getGoodsImage();
                    // read Model.goods_name
                    mModelGoodsName = Model.getGoodsName();
                    // read Model.company_name
                    mModelCompanyName = Model.getCompanyName();
                    // read Model.drug_properties
                    mModelDrugProperties = Model.getDrugProperties();
                    // read Model.risk
                    mModelRisk = Model.getRisk();
                }


                // read TextUtils.isEmpty(Model.drug_properties)
                mModelDrugPropertiesIsEmpty = android.text.TextUtils.isEmpty(mModelDrugProperties);
                // read !TextUtils.isEmpty(Model.drug_properties)
                mModelDrugPropertiesIsEmpty = !mModelDrugPropertiesIsEmpty;
                // read Model.risk == 1
                mModelRiskInt1 = (mModelRisk) == (1);
        }
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.companyNameTv, mModelCompanyName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.goodNameTv, mModelGoodsName);
            com.app.base.app_use.ext.BindAdapterExtKt.loadImage(this.goodsIv, mModelGoodsImage, null);
            // The tag colour is applied before the tag's visibility and text.
            com.zalnelix.phone.android.yaodian.util.BindAdapterKt.tagModeBg(this.mboundView2, mModelDrugPropertiesColor);
            // Shown only for non-empty text; for example, "" or null gives false and the tag is
            // hidden.
            com.app.base.app_use.ext.BindAdapterExtKt.setVisibleOrGone(this.mboundView2, mModelDrugPropertiesIsEmpty);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, mModelDrugProperties);
            // Shown only when risk is exactly 1; for example, a risk of 0 or 2 hides the badge.
            com.app.base.app_use.ext.BindAdapterExtKt.setVisibleOrGone(this.mboundView3, mModelRiskInt1);
            // Receives the whole bean, which may be null, rather than a single field.
            com.zalnelix.phone.android.yaodian.util.BindAdapterKt.searchTagRv(this.tagRv, Model);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.userCountTv, mModelSearchNumText);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): model
        flag 1 (0x2L): null
    flag mapping end*/
}
