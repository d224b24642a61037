/*
 * Binds the profile screen layout to three variables, a UserBean, a login flag and a ProxyClick
 * handler, and routes ten click targets to methods of that handler. Each setter stores its value,
 * sets one dirty bit and requests a rebind. executeBindings later takes and clears the bits under
 * the lock, then updates only the views whose bits are set. Click listeners are built once in the
 * constructor, each with a source id that _internalCallbackOnClick switches on, and they are
 * attached on the pass that follows invalidateAll. The bits are 0x1 user, 0x2 isLogin, 0x4 click
 * and 0x8 listener wiring.
 */
package com.zalnelix.phone.android.yaodian.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalnelix.phone.android.yaodian.R;

public class FragmentMineBindingImpl extends FragmentMineBinding implements com.zalnelix.phone.android.yaodian.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views listed here are found by resource id instead of by binding tag. The toolbar lands
        // in slot 14, the last of the 15 slots that mapBindings fills.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 14);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.LinearLayout mboundView1;
    @NonNull
    private final com.app.base.view.ListTile mboundView10;
    @NonNull
    private final com.app.base.view.ListTile mboundView11;
    @NonNull
    private final com.app.base.view.ListTile mboundView12;
    @NonNull
    private final com.app.base.view.ListTile mboundView13;
    @NonNull
    private final com.makeramen.roundedimageview.RoundedImageView mboundView2;
    @NonNull
    private final android.widget.TextView mboundView3;
    @NonNull
    private final android.widget.ImageView mboundView4;
    @NonNull
    private final com.app.base.view.ListTile mboundView9;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback27;
    /**
     * Each listener field holds the binding itself plus a source id. The field suffix is not the
     * id: mCallback28 carries id 2.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback28;
    @Nullable
    private final android.view.View.OnClickListener mCallback36;
    @Nullable
    private final android.view.View.OnClickListener mCallback34;
    @Nullable
    private final android.view.View.OnClickListener mCallback35;
    @Nullable
    private final android.view.View.OnClickListener mCallback32;
    @Nullable
    private final android.view.View.OnClickListener mCallback33;
    @Nullable
    private final android.view.View.OnClickListener mCallback29;
    @Nullable
    private final android.view.View.OnClickListener mCallback30;
    @Nullable
    private final android.view.View.OnClickListener mCallback31;

    /**
     * mapBindings walks the root and fills a 15-slot array (0 to 14) with the bound views, using
     * sViewsWithIds for the toolbar. The private constructor then casts each slot to its view
     * type.
     */
    public FragmentMineBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private FragmentMineBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 means no local fields are observed, because none of the three variables is watched
        // for changes. The superclass view fields are filled from slots 6, 5, 14, 7 and 8, in that
        // constructor's parameter order.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[5]
            , (androidx.appcompat.widget.Toolbar) bindings[14]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            );
        // Each bound view's tag is cleared once it has been looked up. The root gets its binding
        // tag through setRootTag below.
        this.dfhTv.setTag(null);
        this.dfkTv.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView10 = (com.app.base.view.ListTile) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView11 = (com.app.base.view.ListTile) bindings[11];
        this.mboundView11.setTag(null);
        this.mboundView12 = (com.app.base.view.ListTile) bindings[12];
        this.mboundView12.setTag(null);
        this.mboundView13 = (com.app.base.view.ListTile) bindings[13];
        this.mboundView13.setTag(null);
        this.mboundView2 = (com.makeramen.roundedimageview.RoundedImageView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.ImageView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView9 = (com.app.base.view.ListTile) bindings[9];
        this.mboundView9.setTag(null);
        this.yfhTv.setTag(null);
        this.ysdTv.setTag(null);
        setRootTag(root);
        // listeners
        mCallback27 = new com.zalnelix.phone.android.yaodian.generated.callback.OnClickListener(this, 1);
        // Ids 1 to 10 go to mboundView1, dfkTv, dfhTv, yfhTv, ysdTv and mboundView9 to
        // mboundView13, in that order, once executeBindings attaches them.
        mCallback28 = new com.zalnelix.phone.android.yaodian.generated.callback.OnClickListener(this, 2);
        mCallback36 = new com.zalnelix.phone.android.yaodian.generated.callback.OnClickListener(this, 10);
        mCallback34 = new com.zalnelix.phone.android.yaodian.generated.callback.OnClickListener(this, 8);
        mCallback35 = new com.zalnelix.phone.android.yaodian.generated.callback.OnClickListener(this, 9);
        mCallback32 = new com.zalnelix.phone.android.yaodian.generated.callback.OnClickListener(this, 6);
        mCallback33 = new com.zalnelix.phone.android.yaodian.generated.callback.OnClickListener(this, 7);
        mCallback29 = new com.zalnelix.phone.android.yaodian.generated.callback.OnClickListener(this, 3);
        mCallback30 = new com.zalnelix.phone.android.yaodian.generated.callback.OnClickListener(this, 4);
        mCallback31 = new com.zalnelix.phone.android.yaodian.generated.callback.OnClickListener(this, 5);
        // Calling invalidateAll here replaces the field's all-ones start value with 0x8 before the
        // first executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Only 0x8 is set, yet every block in executeBindings runs. Checked: 0x8 & 0x9, 0x8 & 0xa
        // and 0x8 & 0x8 are all nonzero, so the avatar, name, visibility and listeners are all
        // rebound.
        synchronized(this) {
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while any bit is set, including the all-ones start value before the
            // constructor's invalidateAll.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Variable ids 12, 4 and 1 select user, isLogin and click. Any other id returns false, so the
     * caller can tell the variable does not belong here. A value of the wrong type fails with
     * ClassCastException at the cast.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (12 == variableId) {
            setUser((com.zalnelix.phone.android.yaodian.bean.UserBean) variable);
        }
        else if (4 == variableId) {
            setIsLogin((java.lang.Boolean) variable);
        }
        else if (1 == variableId) {
            setClick((com.zalnelix.phone.android.yaodian.fragment.MineFragment.ProxyClick) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * The field is assigned before the lock is taken. Bit 0x1 then makes the next pass refresh
     * only the avatar and name views.
     */
    public void setUser(@Nullable com.zalnelix.phone.android.yaodian.bean.UserBean User) {
        this.mUser = User;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }
    /**
     * Bit 0x2 selects only the visibility update of mboundView4 in executeBindings.
     */
    public void setIsLogin(@Nullable java.lang.Boolean IsLogin) {
        this.mIsLogin = IsLogin;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }
    /**
     * No block in executeBindings tests 0x4, so a new click handler rebinds no view. Taps still
     * reach the new handler because _internalCallbackOnClick reads mClick at the moment of each
     * tap.
     */
    public void setClick(@Nullable com.zalnelix.phone.android.yaodian.fragment.MineFragment.ProxyClick Click) {
        this.mClick = Click;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and zeroed in one locked step. A setter that runs during this pass
        // then sets its bit for the next pass instead of having it lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.zalnelix.phone.android.yaodian.bean.UserBean user = mUser;
        java.lang.Boolean isLogin = mIsLogin;
        java.lang.String userAvatar = null;
        com.zalnelix.phone.android.yaodian.fragment.MineFragment.ProxyClick click = mClick;
        java.lang.String userUserNameText = null;
        boolean androidXDatabindingViewDataBindingSafeUnboxIsLogin = false;

        if ((dirtyFlags & 0x9L) != 0) {



                // With a null user, userAvatar and userUserNameText stay null and are still passed
                // to the views in the 0x9 block below.
                if (user != null) {
                    // read user.avatar
                    userAvatar = user.getAvatar();
                    // read user.userNameText
                    userUserNameText = user.getUserNameText();
                }
        }
        if ((dirtyFlags & 0xaL) != 0) {


                // read androidx.databinding.ViewDataBinding.safeUnbox(isLogin)
                androidXDatabindingViewDataBindingSafeUnboxIsLogin = androidx.databinding.ViewDataBinding.safeUnbox(isLogin);
        }
        if ((dirtyFlags & 0x8L) != 0) {

            // This block runs only when 0x8 is set, which after construction happens through
            // invalidateAll. Example: mCallback29 carries id 3, so a tap on dfhTv reaches case 3
            // and calls waitSend.
            this.dfhTv.setOnClickListener(mCallback29);
            this.dfkTv.setOnClickListener(mCallback28);
            this.mboundView1.setOnClickListener(mCallback27);
            this.mboundView10.setOnClickListener(mCallback33);
            this.mboundView11.setOnClickListener(mCallback34);
            this.mboundView12.setOnClickListener(mCallback35);
            this.mboundView13.setOnClickListener(mCallback36);
            this.mboundView9.setOnClickListener(mCallback32);
            this.yfhTv.setOnClickListener(mCallback30);
            this.ysdTv.setOnClickListener(mCallback31);
        }
        if ((dirtyFlags & 0x9L) != 0) {

            // This block runs for bit 0x1 or 0x8. It hands the values read above to headImageView
            // and TextViewBindingAdapter.setText.
            com.app.base.app_use.ext.BindAdapterExtKt.headImageView(this.mboundView2, userAvatar, null);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, userUserNameText);
        }
        if ((dirtyFlags & 0xaL) != 0) {

            com.app.base.app_use.ext.BindAdapterExtKt.setVisibleOrGone(this.mboundView4, androidXDatabindingViewDataBindingSafeUnboxIsLogin);
        }
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // click
        com.zalnelix.phone.android.yaodian.fragment.MineFragment.ProxyClick click = mClick;
        // click != null
        boolean clickJavaLangObjectNull = false;



        // An id outside 1 to 10 matches no case, and nothing is called. Each case checks click for
        // null, so taps before setClick do nothing. click is read once, so one tap sees one
        // handler.
        switch(sourceId) {
            case 1: {
                // click != null
                clickJavaLangObjectNull = (click) != (null);
                if (clickJavaLangObjectNull) {



                    click.login();
                }
                break;
            }
            case 2: {
                // click != null
                clickJavaLangObjectNull = (click) != (null);
                if (clickJavaLangObjectNull) {



                    click.waitPay();
                }
                break;
            }
            case 3: {
                // click != null
                clickJavaLangObjectNull = (click) != (null);
                if (clickJavaLangObjectNull) {



                    click.waitSend();
                }
                break;
            }
            case 4: {
                // click != null
                clickJavaLangObjectNull = (click) != (null);
                if (clickJavaLangObjectNull) {



                    click.sendReady();
                }
                break;
            }
            case 5: {
                // click != null
                clickJavaLangObjectNull = (click) != (null);
                if (clickJavaLangObjectNull) {



                    click.sendToAddress();
                }
                break;
            }
            case 6: {
                // click != null
                clickJavaLangObjectNull = (click) != (null);
                if (clickJavaLangObjectNull) {



                    click.searchHistory();
                }
                break;
            }
            case 7: {
                // click != null
                clickJavaLangObjectNull = (click) != (null);
                if (clickJavaLangObjectNull) {



                    click.feedBack();
                }
                break;
            }
            case 8: {
                // click != null
                clickJavaLangObjectNull = (click) != (null);
                if (clickJavaLangObjectNull) {



                    click.callUs();
                }
                break;
            }
            case 9: {
                // click != null
                clickJavaLangObjectNull = (click) != (null);
                if (clickJavaLangObjectNull) {



                    click.shareCode();
                }
                break;
            }
            case 10: {
                // click != null
                clickJavaLangObjectNull = (click) != (null);
                if (clickJavaLangObjectNull) {



                    click.setting();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): user
        flag 1 (0x2L): isLogin
        flag 2 (0x4L): click
        flag 3 (0x8L): null
    flag mapping end*/
}
