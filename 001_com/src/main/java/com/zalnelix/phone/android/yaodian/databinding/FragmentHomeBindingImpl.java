/*
 * Binds the home layout. It locates the views, copies five count strings from HomeBean into
 * TextViews, shows or hides two containers from the show flag, and routes taps on eleven views to
 * ProxyClick methods. Each setter stores its value, ORs a bit into mDirtyFlags, notifies, and
 * requests a rebind. Later, executeBindings snapshots the bits and updates only the views those
 * bits affect. The bits are: 0x1 model, 0x2 show, 0x4 click and 0x8 full refresh. mDirtyFlags is
 * read and written only while holding the lock on this, so a setter that runs during a binding
 * pass is kept for the next pass.
 */
package com.zalnelix.phone.android.yaodian.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalnelix.phone.android.yaodian.R;

/**
 * Implementing Listener lets each OnClickListener instance below call back into
 * _internalCallbackOnClick with its own source id.
 */
public class FragmentHomeBindingImpl extends FragmentHomeBinding implements com.zalnelix.phone.android.yaodian.generated.callback.OnClickListener.Listener {

    /**
     * Null means the layout has no included layouts whose bindings need mapping.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps view ids to slots 19 through 37 of the bindings array, so mapBindings can place
        // views that are found by their id.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 19);
        sViewsWithIds.put(R.id.smv, 20);
        sViewsWithIds.put(R.id.prl, 21);
        sViewsWithIds.put(R.id.vpBanner, 22);
        sViewsWithIds.put(R.id.gccxIv, 23);
        sViewsWithIds.put(R.id.gccxTitleTv, 24);
        sViewsWithIds.put(R.id.czwIv, 25);
        sViewsWithIds.put(R.id.czwTitleTv, 26);
        sViewsWithIds.put(R.id.rghcIv, 27);
        sViewsWithIds.put(R.id.rghcTitleTv, 28);
        sViewsWithIds.put(R.id.jgcxIv, 29);
        sViewsWithIds.put(R.id.jgcxTitleTv, 30);
        sViewsWithIds.put(R.id.wysjIv, 31);
        sViewsWithIds.put(R.id.wysjTitleTv, 32);
        sViewsWithIds.put(R.id.wybjIv, 33);
        sViewsWithIds.put(R.id.wybjTitleTv, 34);
        sViewsWithIds.put(R.id.smoothSl, 35);
        sViewsWithIds.put(R.id.ypRv, 36);
        sViewsWithIds.put(R.id.plRv, 37);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    /**
     * Each mboundViewN field holds the view from slot N of the bindings array. These views receive
     * listeners or visibility changes but are not exposed as public fields.
     */
    @NonNull
    private final android.widget.ImageView mboundView1;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView10;
    @NonNull
    private final com.noober.background.view.BLLinearLayout mboundView18;
    @NonNull
    private final android.widget.ImageView mboundView2;
    @NonNull
    private final com.noober.background.view.BLTextView mboundView3;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView4;
    @NonNull
    private final com.noober.background.view.BLConstraintLayout mboundView6;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback59;
    @Nullable
    private final android.view.View.OnClickListener mCallback55;
    @Nullable
    private final android.view.View.OnClickListener mCallback62;
    @Nullable
    private final android.view.View.OnClickListener mCallback56;
    @Nullable
    private final android.view.View.OnClickListener mCallback63;
    @Nullable
    private final android.view.View.OnClickListener mCallback57;
    @Nullable
    private final android.view.View.OnClickListener mCallback65;
    @Nullable
    private final android.view.View.OnClickListener mCallback64;
    @Nullable
    private final android.view.View.OnClickListener mCallback60;
    @Nullable
    private final android.view.View.OnClickListener mCallback58;
    @Nullable
    private final android.view.View.OnClickListener mCallback61;

    /**
     * mapBindings walks the root's view tree and fills a 38-slot array (indices 0 to 37). Routing
     * through the private constructor lets that array reach super before any field is assigned.
     */
    public FragmentHomeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 38, sIncludes, sViewsWithIds));
    }
    /**
     * Slot numbers are unrelated to the parameter order of FragmentHomeBinding. For example,
     * czwCountTv comes from slot 7, czwIv from slot 25 and prl from slot 21.
     */
    private FragmentHomeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[7]
            , (android.widget.ImageView) bindings[25]
            , (android.widget.TextView) bindings[26]
            , (com.noober.background.view.BLConstraintLayout) bindings[5]
            , (android.widget.ImageView) bindings[23]
            , (android.widget.TextView) bindings[24]
            , (com.noober.background.view.BLConstraintLayout) bindings[11]
            , (android.widget.TextView) bindings[12]
            , (android.widget.ImageView) bindings[29]
            , (android.widget.TextView) bindings[30]
            , (android.widget.TextView) bindings[17]
            , (androidx.recyclerview.widget.RecyclerView) bindings[37]
            , (com.drake.brv.PageRefreshLayout) bindings[21]
            , (com.noober.background.view.BLConstraintLayout) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.ImageView) bindings[27]
            , (android.widget.TextView) bindings[28]
            , (com.zalnelix.phone.android.yaodian.view.SmoothScrollLayout) bindings[35]
            , (com.app.base.view.marquee.SimpleMarqueeView) bindings[20]
            , (androidx.appcompat.widget.Toolbar) bindings[19]
            , (com.zhpan.bannerview.BannerViewPager) bindings[22]
            , (com.noober.background.view.BLConstraintLayout) bindings[15]
            , (android.widget.TextView) bindings[16]
            , (android.widget.ImageView) bindings[33]
            , (android.widget.TextView) bindings[34]
            , (com.noober.background.view.BLConstraintLayout) bindings[13]
            , (android.widget.TextView) bindings[14]
            , (android.widget.ImageView) bindings[31]
            , (android.widget.TextView) bindings[32]
            , (androidx.recyclerview.widget.RecyclerView) bindings[36]
            );
        // Clears the tag that marked this view while the bindings were being mapped.
        this.czwCountTv.setTag(null);
        this.gccxCl.setTag(null);
        this.jgcxCl.setTag(null);
        this.jgcxCountTv.setTag(null);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView10 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView18 = (com.noober.background.view.BLLinearLayout) bindings[18];
        this.mboundView18.setTag(null);
        this.mboundView2 = (android.widget.ImageView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (com.noober.background.view.BLTextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView6 = (com.noober.background.view.BLConstraintLayout) bindings[6];
        this.mboundView6.setTag(null);
        this.moreTv.setTag(null);
        this.rghcCl.setTag(null);
        this.rghcCountTv.setTag(null);
        this.wybjCl.setTag(null);
        this.wybjCountTv.setTag(null);
        this.wysjCl.setTag(null);
        this.wysjCountTv.setTag(null);
        // Stores this binding on the root view so it can later be found from that view.
        setRootTag(root);
        // listeners
        mCallback59 = new com.zalnelix.phone.android.yaodian.generated.callback.OnClickListener(this, 5);
        // Each listener carries a source id from 1 to 11, which _internalCallbackOnClick switches
        // on. The number in the field name is not that id: mCallback55 carries 1 and mCallback65
        // carries 11.
        mCallback55 = new com.zalnelix.phone.android.yaodian.generated.callback.OnClickListener(this, 1);
        mCallback62 = new com.zalnelix.phone.android.yaodian.generated.callback.OnClickListener(this, 8);
        mCallback56 = new com.zalnelix.phone.android.yaodian.generated.callback.OnClickListener(this, 2);
        mCallback63 = new com.zalnelix.phone.android.yaodian.generated.callback.OnClickListener(this, 9);
        mCallback57 = new com.zalnelix.phone.android.yaodian.generated.callback.OnClickListener(this, 3);
        mCallback65 = new com.zalnelix.phone.android.yaodian.generated.callback.OnClickListener(this, 11);
        mCallback64 = new com.zalnelix.phone.android.yaodian.generated.callback.OnClickListener(this, 10);
        mCallback60 = new com.zalnelix.phone.android.yaodian.generated.callback.OnClickListener(this, 6);
        mCallback58 = new com.zalnelix.phone.android.yaodian.generated.callback.OnClickListener(this, 4);
        mCallback61 = new com.zalnelix.phone.android.yaodian.generated.callback.OnClickListener(this, 7);
        // Run last so that the first executeBindings pass sees the 0x8 bit. That pass attaches all
        // listeners and applies whatever variables have been set by then.
        invalidateAll();
    }

    /**
     * This assigns rather than ORs 0x8. Every branch in executeBindings tests a mask containing
     * 0x8 (0x9, 0xa or 0x8), so the next pass rewrites the texts, the visibility and the
     * listeners.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 8L;
        }
        requestRebind();
    }

    /**
     * Returns true from any setter call or invalidateAll until executeBindings clears the flags.
     * The return is outside the lock, but the read happens inside it.
     */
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
     * Ids 8, 9 and 1 are the same ids the matching setters pass to notifyPropertyChanged. Any
     * other id leaves the state unchanged and returns false. A value of the wrong type throws
     * ClassCastException from the cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (8 == variableId) {
            setModel((com.zalnelix.phone.android.yaodian.bean.HomeBean) variable);
        }
        else if (9 == variableId) {
            setShow((java.lang.Boolean) variable);
        }
        else if (1 == variableId) {
            setClick((com.zalnelix.phone.android.yaodian.fragment.HomeFragment.ProxyClick) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * The field is written before the lock and the bit is set inside it. Bits only accumulate, so
     * several setter calls before the next pass are applied together.
     */
    @Override
    public void setModel(@Nullable com.zalnelix.phone.android.yaodian.bean.HomeBean Model) {
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }
    /**
     * Setting show alone gives dirty bits 0x2, which skips the text branch (0x2 & 0x9 is 0) and
     * the listener branch. Only the visibility of the two containers is rewritten.
     */
    @Override
    public void setShow(@Nullable java.lang.Boolean Show) {
        this.mShow = Show;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }
    /**
     * Bit 0x4 is set, but no branch in executeBindings tests it. The listeners read mClick at tap
     * time, so a new handler takes effect without touching any view.
     */
    @Override
    public void setClick(@Nullable com.zalnelix.phone.android.yaodian.fragment.HomeFragment.ProxyClick Click) {
        this.mClick = Click;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    /**
     * The constructor registered zero observed fields, so no id can match and this always reports
     * no change.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            default :
                return false;
        }
    }

    /**
     * Copying and zeroing the flags under the lock means a setter that runs after this point marks
     * bits for a later pass instead of losing them.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The variables are read once into locals so that every branch in this pass uses the same
        // values.
        com.zalnelix.phone.android.yaodian.bean.HomeBean model = mModel;
        java.lang.Boolean show = mShow;
        java.lang.String modelScanNumText = null;
        com.zalnelix.phone.android.yaodian.fragment.HomeFragment.ProxyClick click = mClick;
        int showViewVISIBLEViewINVISIBLE = 0;
        java.lang.String modelManualVerifyNumText = null;
        java.lang.String modelCheckNumText = null;
        boolean showBoolean = false;
        java.lang.String modelCompareNumText = null;
        java.lang.String modelPriceQueryNumText = null;

        // 0x9 is the model bit or the full-refresh bit. When the model is null the five strings
        // stay null, and the branch at 502 clears the count views.
        if ((dirtyFlags & 0x9L) != 0) {
                if (model != null) {
                    // read model.manualVerifyNumText
                    modelManualVerifyNumText = model.getManualVerifyNumText();
                    // read model.checkNumText
                    modelCheckNumText = model.getCheckNumText();
                    // read model.compareNumText
                    modelCompareNumText = model.getCompareNumText();
                    // read model.scanNumText
                    modelScanNumText = model.getScanNumText();
                    // read model.priceQueryNumText
                    modelPriceQueryNumText = model.getPriceQueryNumText();
                }
        }
        // 0xa is the show bit or the full-refresh bit. safeUnbox turns a null show into false. For
        // example, with show null the result is View.INVISIBLE, which hides the containers but
        // keeps their layout space.
        if ((dirtyFlags & 0xaL) != 0) {
            // read safeUnbox(show)
            showBoolean = androidx.databinding.ViewDataBinding.safeUnbox(show);
            if((dirtyFlags & 0xaL) != 0) {
                if(showBoolean) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
                // read safeUnbox(show) ? View.VISIBLE : View.INVISIBLE
                showViewVISIBLEViewINVISIBLE = ((showBoolean) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
        }
        // Maps the model getters to the count views: scanNumText to czwCountTv, priceQueryNumText
        // to jgcxCountTv, manualVerifyNumText to rghcCountTv, compareNumText to wybjCountTv, and
        // checkNumText to wysjCountTv.
        if ((dirtyFlags & 0x9L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.czwCountTv, modelScanNumText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.jgcxCountTv, modelPriceQueryNumText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.rghcCountTv, modelManualVerifyNumText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.wybjCountTv, modelCompareNumText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.wysjCountTv, modelCheckNumText);
        }
        // Runs only on a full refresh. setModel or setShow alone never reattaches listeners, and
        // reattaching reuses the same listener objects.
        if ((dirtyFlags & 0x8L) != 0) {
            this.gccxCl.setOnClickListener(mCallback58);
            this.jgcxCl.setOnClickListener(mCallback61);
            this.mboundView1.setOnClickListener(mCallback55);
            this.mboundView18.setOnClickListener(mCallback65);
            this.mboundView2.setOnClickListener(mCallback56);
            this.mboundView3.setOnClickListener(mCallback57);
            this.mboundView6.setOnClickListener(mCallback59);
            this.moreTv.setOnClickListener(mCallback64);
            this.rghcCl.setOnClickListener(mCallback60);
            this.wybjCl.setOnClickListener(mCallback63);
            this.wysjCl.setOnClickListener(mCallback62);
        }
        // Both containers always receive the same visibility value, computed from show.
        if ((dirtyFlags & 0xaL) != 0) {
            this.mboundView10.setVisibility(showViewVISIBLEViewINVISIBLE);
            this.mboundView4.setVisibility(showViewVISIBLEViewINVISIBLE);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // click != null
        boolean clickJavaLangObjectNull1 = false;
        // click
        com.zalnelix.phone.android.yaodian.fragment.HomeFragment.ProxyClick click = mClick;



        // Maps source ids to handlers and their views: 1 toScan (mboundView1), 2 toTakePhoto
        // (mboundView2), 3 toSearchEmpty (mboundView3), 4 toSearchFactory (gccxCl), 5 toScanReal
        // (mboundView6), 6 toRghc (rghcCl), 7 toJgcx (jgcxCl), 8 toWysj (wysjCl), 9 toWybj
        // (wybjCl), 10 toMore (moreTv), 11 publishPost (mboundView18). There is no default case,
        // so any other id does nothing.
        switch(sourceId) {
            case 5: {
                // click != null
                clickJavaLangObjectNull1 = (click) != (null);
                // When no click handler is set, the tap is dropped without error. The same check
                // repeats in every case.
                if (clickJavaLangObjectNull1) {




                    click.toScanReal();
                }
                break;
            }
            case 1: {
                // click != null
                clickJavaLangObjectNull1 = (click) != (null);
                if (clickJavaLangObjectNull1) {




                    click.toScan();
                }
                break;
            }
            case 8: {
                // click != null
                clickJavaLangObjectNull1 = (click) != (null);
                if (clickJavaLangObjectNull1) {




                    click.toWysj();
                }
                break;
            }
            case 2: {
                // click != null
                clickJavaLangObjectNull1 = (click) != (null);
                if (clickJavaLangObjectNull1) {




                    click.toTakePhoto();
                }
                break;
            }
            case 9: {
                // click != null
                clickJavaLangObjectNull1 = (click) != (null);
                if (clickJavaLangObjectNull1) {




                    click.toWybj();
                }
                break;
            }
            case 3: {
                // click != null
                clickJavaLangObjectNull1 = (click) != (null);
                if (clickJavaLangObjectNull1) {




                    click.toSearchEmpty();
                }
                break;
            }
            case 11: {
                // click != null
                clickJavaLangObjectNull1 = (click) != (null);
                if (clickJavaLangObjectNull1) {




                    click.publishPost();
                }
                break;
            }
            case 10: {
                // click != null
                clickJavaLangObjectNull1 = (click) != (null);
                if (clickJavaLangObjectNull1) {




                    click.toMore();
                }
                break;
            }
            case 6: {
                // click != null
                clickJavaLangObjectNull1 = (click) != (null);
                if (clickJavaLangObjectNull1) {




                    click.toRghc();
                }
                break;
            }
            case 4: {
                // click != null
                clickJavaLangObjectNull1 = (click) != (null);
                if (clickJavaLangObjectNull1) {




                    click.toSearchFactory();
                }
                break;
            }
            case 7: {
                // click != null
                clickJavaLangObjectNull1 = (click) != (null);
                if (clickJavaLangObjectNull1) {




                    click.toJgcx();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): model
        flag 1 (0x2L): show
        flag 2 (0x4L): click
        flag 3 (0x8L): null
        flag 4 (0x10L): safeUnbox(show) ? View.VISIBLE : View.INVISIBLE
        flag 5 (0x20L): safeUnbox(show) ? View.VISIBLE : View.INVISIBLE
    flag mapping end*/
}
