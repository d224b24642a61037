/*
 * Binds AccountDetailActivity's seven @BindView fields. The constructor looks up each view by id
 * in the source view and assigns it after a type check, and unbind nulls the fields again.
 * Utils.findRequiredViewAsType fails with an error naming the field when a view is absent or of
 * another type, so the layout ids must match.
 */
package com.zalnelix.phone.android.yaodian.me.activity.wallet;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalnelix.phone.android.yaodian.R;

public class AccountDetailActivity_ViewBinding implements Unbinder {
    private AccountDetailActivity target;

    /**
     * Runs when ButterKnife.bind(this) is called from AccountDetailActivity.initView.
     */
    @UiThread
    public AccountDetailActivity_ViewBinding(AccountDetailActivity target, View source) {
        this.target = target;

        target.tvTotalIncome = Utils.findRequiredViewAsType(source, R.id.tv_total_income, "field 'tvTotalIncome'", TextView.class);
        target.tvTotalExpense = Utils.findRequiredViewAsType(source, R.id.tv_total_expense, "field 'tvTotalExpense'", TextView.class);
        target.tvStartTime = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'tvStartTime'", TextView.class);
        target.tvEndTime = Utils.findRequiredViewAsType(source, R.id.tv_end_time, "field 'tvEndTime'", TextView.class);
        target.lvAccountDetail = Utils.findRequiredViewAsType(source, R.id.lv_account_detail, "field 'lvAccountDetail'", PullToRefreshListView.class);
        target.llDateFilter = Utils.findRequiredViewAsType(source, R.id.ll_date_filter, "field 'llDateFilter'", LinearLayout.class);
        target.rlBottom = Utils.findRequiredViewAsType(source, R.id.rl_bottom, "field 'rlBottom'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AccountDetailActivity target = this.target;
        // A second unbind throws because the target reference is cleared first. The fields are
        // then nulled so the activity no longer references the views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTotalIncome = null;
        target.tvTotalExpense = null;
        target.tvStartTime = null;
        target.tvEndTime = null;
        target.lvAccountDetail = null;
        target.llDateFilter = null;
        target.rlBottom = null;
    }
}
