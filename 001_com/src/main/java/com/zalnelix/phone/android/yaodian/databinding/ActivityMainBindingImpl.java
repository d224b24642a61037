/*
 * Connects the main screen's layout to a ProxyClick handler. The constructor maps the layout's
 * views into a twelve-slot array and passes the typed views to the parent binding. It also builds
 * four OnClickListener objects tagged 1 to 4. invalidateAll sets dirty bit 0x2, so the first
 * executeBindings pass attaches those listeners to the four bottom tabs. A click comes back
 * through _internalCallbackOnClick, which reads mClick at that moment and calls the matching
 * navigation method. mDirtyFlags is shared between setters and the binding pass and is guarded by
 * synchronized(this).
 */
package com.zalnelix.phone.android.yaodian.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.generated.callback.OnClickListener;

public class ActivityMainBindingImpl extends ActivityMainBinding implements OnClickListener.Listener{

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to their slot in the bindings array for views that get no listener; slot 0
     * (the root) and slots 1 to 4 (the clickable LinearLayouts) are not listed here.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.vp, 5);
        sViewsWithIds.put(R.id.bottomFl, 6);
        sViewsWithIds.put(R.id.llBottom, 7);
        sViewsWithIds.put(R.id.tvHome, 8);
        sViewsWithIds.put(R.id.tvFactory, 9);
        sViewsWithIds.put(R.id.tvQz, 10);
        sViewsWithIds.put(R.id.tvMe, 11);
    }
    private final android.widget.RelativeLayout mboundView0;
    // listeners
    private final android.view.View.OnClickListener mCallback43;
    private final android.view.View.OnClickListener mCallback44;
    private final android.view.View.OnClickListener mCallback41;
    private final android.view.View.OnClickListener mCallback42;

    public ActivityMainBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 12 is the length of the bindings array, covering slots 0 through 11 read by the private
        // constructor; mapBindings fills it by walking root.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private ActivityMainBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the count of observed local fields; this layout observes nothing, so
        // onFieldChange is not overridden.
        super(bindingComponent, root, 0
            , (com.noober.background.view.BLFrameLayout) bindings[6]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[10]
            , (androidx.viewpager2.widget.ViewPager2) bindings[5]
            );
        // The tags are cleared once mapping has located these views, so they no longer carry
        // binding markers.
        this.llFactory.setTag(null);
        this.llHome.setTag(null);
        this.llMe.setTag(null);
        this.llQz.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        mCallback43 = new OnClickListener(this, 3);
        mCallback44 = new OnClickListener(this, 4);
        mCallback41 = new OnClickListener(this, 1);
        mCallback42 = new OnClickListener(this, 2);
        // Must run after the listeners exist, because it schedules executeBindings, which assigns
        // them.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, replacing the all-ones starting value with only the bit
                // that attaches listeners.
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

    /**
     * Only variable id 1 (click) is accepted; any other id returns false. For id 1, a value of
     * another type throws ClassCastException at the cast.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (1 == variableId) {
            setClick((com.zalnelix.phone.android.yaodian.activity.MainActivity.ProxyClick) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setClick(@Nullable com.zalnelix.phone.android.yaodian.activity.MainActivity.ProxyClick Click) {
        this.mClick = Click;
        synchronized(this) {
            // executeBindings only tests 0x2, so this bit does not reattach listeners; a new
            // handler takes effect because the callbacks read mClick at click time.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and resetting under the lock means a setter running at the same time marks
            // its bit for the next pass instead of losing it.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.zalnelix.phone.android.yaodian.activity.MainActivity.ProxyClick Click = mClick;

        // After construction the flags are 0x2, so all four listeners are attached; a later
        // setClick alone leaves only 0x1, which skips this branch.
        if ((dirtyFlags & 0x2L) != 0) {

            this.llFactory.setOnClickListener(mCallback42);
            this.llHome.setOnClickListener(mCallback41);
            this.llMe.setOnClickListener(mCallback44);
            this.llQz.setOnClickListener(mCallback43);
        }
    }
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // Click != null
        boolean ClickJavaLangObjectNull = false;
        // Click
        com.zalnelix.phone.android.yaodian.activity.MainActivity.ProxyClick Click = mClick;



        // A null handler makes every click a no-op; a source id outside 1 to 4 matches no case and
        // does nothing.
        switch(sourceId) {
            case 1: {
                // Click != null
                ClickJavaLangObjectNull = (Click) != (null);
                if (ClickJavaLangObjectNull) {



                    Click.toHome();
                }
                break;
            }
            case 2: {
                // Click != null
                ClickJavaLangObjectNull = (Click) != (null);
                if (ClickJavaLangObjectNull) {



                    Click.toFactory();
                }
                break;
            }
            case 3: {
                // Click != null
                ClickJavaLangObjectNull = (Click) != (null);
                if (ClickJavaLangObjectNull) {



                    Click.toQz();
                }
                break;
            }
            case 4: {
                // Click != null
                ClickJavaLangObjectNull = (Click) != (null);
                if (ClickJavaLangObjectNull) {



                    Click.toMe();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): click
        flag 1 (0x2L): null
    flag mapping end*/
}
