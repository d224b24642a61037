/*
 * Inflates a single layout and, once the activity exists, keeps it as a context; no data is loaded
 * and no views are wired up.
 */
package com.zalnelix.phone.android.yaodian.me.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.pubblico.fragment.BaseFragment;

/**
 * @功能描述 : 兑换现金券页面
 */
public class CashTicketsFragment extends BaseFragment {

    private Context context;
    private View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the layout_ attributes on the layout's root are not
        // applied.
        view = inflater.inflate(R.layout.me_fragment_exchange_tickets, null);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupViews();
        // Runs after setupViews, so context is still null while setupViews runs.
        initContext();
    }

    private void setupViews() {

    }

    private void initContext() {
        this.context = getActivity();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
