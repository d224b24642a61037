/*
 * Shows a list of drugs that is passed in through the fragment's arguments. newInstance stores the
 * list as a Serializable under "data", and onCreateView reads it back and gives it to a
 * RecommendDrugAdapter. Without arguments, the list view gets no adapter.
 */
package com.zalnelix.phone.android.yaodian.drug.fragment;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.drug.adapter.RecommendDrugAdapter;
import com.zalnelix.phone.android.yaodian.pubblico.fragment.BaseFragment;
import com.zalnelix.phone.android.yaodian.store.entity.DrugList;

import java.io.Serializable;
import java.util.List;

public class RecommendDrugFragment extends BaseFragment {
    private View rootView;
    private ListView listView;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * The cast throws ClassCastException if the given List implementation is not Serializable; an
     * ArrayList is Serializable and passes.
     */
    public static Fragment newInstance(List<DrugList> drugLists) {
        RecommendDrugFragment fragment = new RecommendDrugFragment();
        Bundle args = new Bundle();
        args.putSerializable("data", (Serializable) drugLists);
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_recommend_druglsit, null);
        // findViews must run first, because setupAdapter sets the adapter on the listView it
        // finds.
        findViews(rootView);
        if (getArguments() != null) {
            // This is an unchecked cast back to the list stored by newInstance under the same
            // "data" key.
            List<DrugList> list = (List<DrugList>) getArguments().getSerializable("data");
            setupAdapter(list);

        }
        return rootView;
    }
    private void findViews(View rootView) {

        listView = (ListView) rootView.findViewById(R.id.lv);
    }

    private void setupAdapter(List<DrugList> list) {
        RecommendDrugAdapter recommendDrugAdapterOuter = new RecommendDrugAdapter(getActivity(), list, "", null);
        listView.setAdapter(recommendDrugAdapterOuter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
    }

}
