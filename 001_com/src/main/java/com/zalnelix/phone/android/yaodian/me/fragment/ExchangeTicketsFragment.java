/*
 * Shows the exchange tickets layout and loads no data. onCreateView inflates the layout.
 * onActivityCreated calls initViews and then stores the host activity as context. onDestroy only
 * calls through to the superclass.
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
 * 兑换券
 */
public class ExchangeTicketsFragment extends BaseFragment {
    private View fragmentView;
    private Context context;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.me_fragment_exchange_tickets, null);
        return fragmentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
        // context is assigned after initViews, so anything added to initViews cannot rely on it
        // yet.
        initContext();
    }

    private void initViews() {

    }

    private void initContext() {
        context = getActivity();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
