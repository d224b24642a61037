/*
 * Binds the qualification list view from the inflated layout into QualificationScrollFragment and
 * clears that field again on unbind.
 */
package com.zalnelix.phone.android.yaodian.store.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalnelix.phone.android.yaodian.R;

public class QualificationScrollFragment_ViewBinding implements Unbinder {
    private QualificationScrollFragment target;

    @UiThread
    public QualificationScrollFragment_ViewBinding(QualificationScrollFragment target, View source) {
        this.target = target;

        // Throws if lv_qualification is missing from source or is not a PullToRefreshListView.
        target.mQualificationLv = Utils.findRequiredViewAsType(source, R.id.lv_qualification, "field 'mQualificationLv'", PullToRefreshListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        QualificationScrollFragment target = this.target;
        // A second unbind fails loudly, because the first one drops the target reference.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mQualificationLv = null;
    }
}
