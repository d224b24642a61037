/*
 * Binds the evaluation list view into UserEvaluationScrollFragment when ButterKnife.bind runs and
 * nulls it on unbind.
 */
package com.zalnelix.phone.android.yaodian.store.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalnelix.phone.android.yaodian.R;

public class UserEvaluationScrollFragment_ViewBinding implements Unbinder {
    private UserEvaluationScrollFragment target;

    @UiThread
    public UserEvaluationScrollFragment_ViewBinding(UserEvaluationScrollFragment target, View source) {
        this.target = target;

        // Throws if lv_evaluation is missing or not a PullToRefreshListView, so onCreateView fails
        // at once on a mismatched layout.
        target.mEvaluationLv = Utils.findRequiredViewAsType(source, R.id.lv_evaluation, "field 'mEvaluationLv'", PullToRefreshListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        UserEvaluationScrollFragment target = this.target;
        // Dropping target first means any second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mEvaluationLv = null;
    }
}
