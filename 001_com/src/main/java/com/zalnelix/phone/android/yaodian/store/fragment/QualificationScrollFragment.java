/*
 * Shows the certs from a StoreCertsData in a list and opens an image viewer over their img URLs
 * when a row is tapped. newInstance puts the data into the arguments, onCreate reads it back,
 * onCreateView inflates and binds the list, and onActivityCreated calls showCerts, which either
 * fills the list or picks an empty state. No request is made here; everything comes from the
 * arguments.
 */
package com.zalnelix.phone.android.yaodian.store.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.pubblico.common.ActivityLauncher;
import com.zalnelix.phone.android.yaodian.pubblico.util.NetworkUtils;
import com.zalnelix.phone.android.yaodian.store.adapter.QualificationAdapter;
import com.zalnelix.phone.android.yaodian.store.entity.StoreCertsData;

import java.util.ArrayList;

/**
 * 经营资质
 */
public class QualificationScrollFragment extends LoadStateFragment {

    private Unbinder unbinder;

    @BindView(R.id.lv_qualification)
    PullToRefreshListView mQualificationLv;

    private QualificationAdapter adapter;
    private StoreCertsData certsData;
    /**
     * Mirrors certs one to one by index, so a row position maps straight to an image index.
     */
    private ArrayList<String> imageUrls = new ArrayList<>();

    private View layoutView;

    private void showCerts() {
        // Loading is hidden first, whichever branch follows.
        hideLoading();
        // certs must be non-null whenever certsData is, or this check throws.
        if (certsData != null && certsData.certs.size() > 0) {
            adapter = new QualificationAdapter(getActivity(), certsData.certs);
            mQualificationLv.setAdapter(adapter);
            mQualificationLv.setMode(PullToRefreshBase.Mode.DISABLED);

            // Cleared before refilling so that a second showCerts, for example after the view is
            // recreated, does not duplicate URLs.
            imageUrls.clear();
            for (int i = 0; i < certsData.certs.size(); i++) {
                imageUrls.add(certsData.certs.get(i).img);
            }

            mQualificationLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int pos, long itemid) {
                    try {
                        // pos - 1 turns the reported row position into an index into imageUrls, so
                        // a click reported at position 1 opens image 0; any failure here is
                        // printed and otherwise ignored.
                        ActivityLauncher.showImages(context, pos - 1, imageUrls);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            // With no certs, being offline shows the network error state; otherwise the no-data
            // state is shown.
            if (!NetworkUtils.isNetworkAvailable(context)) {
                showNetworkError();
            } else {
                showNoData();
            }
        }

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        showCerts();
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            certsData = (StoreCertsData) args.getSerializable("StoreCertsData");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        layoutView = inflater.inflate(R.layout.fragment_qualification, container, false);

        unbinder = ButterKnife.bind(this, layoutView);

        return layoutView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        unbinder.unbind();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public static QualificationScrollFragment newInstance(StoreCertsData storeCertsData) {
        QualificationScrollFragment fragment = new QualificationScrollFragment();

        Bundle bundle = new Bundle();
        bundle.putSerializable("StoreCertsData", storeCertsData);

        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public View getScrollableView() {
        // Returns null after printing the error when the list is not bound yet or was cleared by
        // unbind, so callers must allow for null.
        try {
            return mQualificationLv.getRefreshableView();
        } catch (Exception e) {
            e.printStackTrace();

            return null;
        }
    }
}
