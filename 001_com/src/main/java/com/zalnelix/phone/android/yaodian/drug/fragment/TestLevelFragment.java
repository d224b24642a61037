/*
 * Shows the second-level test items of one first-level test entry and opens a web page for the
 * item the user taps. newInstance packs the entry, age and gender into the arguments Bundle.
 * onCreateView reads them back and builds the list, so the fragment has to be created through
 * newInstance, or given the same keys, before its view is created. The adapter and the click
 * handler both use testLevel.assayLevelTwoList, so a tapped position matches the row drawn there.
 */
package com.zalnelix.phone.android.yaodian.drug.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.drug.entity.TestLevelOne;
import com.zalnelix.phone.android.yaodian.drug.entity.TestLevelTwo;
import com.zalnelix.phone.android.yaodian.pubblico.common.ActivityLauncher;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.fragment.BaseFragment;

import java.util.List;

public class TestLevelFragment extends BaseFragment {

    private TestLevelOne testLevel;
    private String age;
    private String gender;
    private IndicatorAdapter indicatorAdapter;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Arguments are read before setupList runs, because setupList needs testLevel. age and
        // gender are passed unchanged into the page URL.
        if (getArguments() != null) {
            testLevel = (TestLevelOne) getArguments().getSerializable("entity");
            age = getArguments().getString("age");
            gender = getArguments().getString("gender");
        }
        View rootView = inflater.inflate(R.layout.item_info_page, null);
        setupList(rootView);
        return rootView;
    }

    /**
     * Stores the entry as a Serializable under "entity" and the two strings under "age" and
     * "gender", which are the keys onCreateView reads back.
     */
    public static TestLevelFragment newInstance(TestLevelOne obj, String age, String gender) {
        TestLevelFragment six = new TestLevelFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("entity", obj);
        bundle.putString("age", age);
        bundle.putString("gender", gender);
        six.setArguments(bundle);
        return six;
    }

    private void setupList(View rootView) {

        final ListView listView = (ListView) rootView.findViewById(R.id.list);
        // Each row shows levelTwoName. A tap opens a web page without sharing, titled with the
        // item's name. Its signed URL is built from the item id, age, gender and name, in that
        // order.
        indicatorAdapter = new IndicatorAdapter(testLevel.assayLevelTwoList);
        listView.setAdapter(indicatorAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ActivityLauncher.openWebNoShare(getActivity(), testLevel.assayLevelTwoList.get(position).levelTwoName,
                        ApiUrls.buildSignedUrl(ApiUrls.toolAssayPageUrl, testLevel.assayLevelTwoList.get(position).levelTwoId, age,
                                gender, testLevel.assayLevelTwoList.get(position).levelTwoName));
            }
        });
    }


    /**
     * Row views are recycled through a holder kept in the view tag, and only the name text is set
     * again; each position doubles as its item id.
     */
    private class IndicatorAdapter extends BaseAdapter {
        private List<TestLevelTwo> levelTwos;

        public IndicatorAdapter(List<TestLevelTwo> levelTwos) {
            this.levelTwos = levelTwos;
        }

        @Override
        public int getCount() {
            return levelTwos.size();
        }

        @Override
        public Object getItem(int position) {
            return levelTwos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            IndicatorHolder holder;
            if (convertView == null) {
                holder = new IndicatorHolder();
                convertView = getActivity().getLayoutInflater().inflate(
                        R.layout.item_indicator_list, null);
                holder.nameView = (TextView) convertView.findViewById(R.id.name);
                convertView.setTag(holder);
            } else {
                holder = (IndicatorHolder) convertView.getTag();
            }
            holder.nameView.setText(levelTwos.get(position).levelTwoName);
            return convertView;
        }

        class IndicatorHolder {
            TextView nameView;
        }
    }
}
