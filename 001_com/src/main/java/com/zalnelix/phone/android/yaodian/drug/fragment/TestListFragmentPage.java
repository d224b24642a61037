/*
 * Lists the second-level test indicators of one first-level category and opens a web page for the
 * tapped item. newInstance packs the category, age and gender into the arguments, and onCreateView
 * reads them back before initList binds the category's assayLevelTwoList to the list.
 */
package com.zalnelix.phone.android.yaodian.drug.fragment;

import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.drug.entity.TestLevelOne;
import com.zalnelix.phone.android.yaodian.drug.entity.TestLevelTwo;
import com.zalnelix.phone.android.yaodian.pubblico.common.ActivityLauncher;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.fragment.BaseFragment;

import java.util.List;

/**
 * 二级指标列表的fragment
 */
public class TestListFragmentPage extends BaseFragment {
    private TestLevelOne levelOne;
    private String age;
    private String gender;
    private LevelTwoListAdapter adapter;

    /**
     * The keys "entity", "age" and "gender" must match the ones read in onCreateView. The fragment
     * has to be created through this method, because initList dereferences levelOne.
     */
    public static TestListFragmentPage newInstance(TestLevelOne levelOne, String age, String gender) {
        TestListFragmentPage categoryFragment = new TestListFragmentPage();
        Bundle args = new Bundle();
        args.putSerializable("entity", levelOne);
        args.putString("age", age);
        args.putString("gender", gender);
        categoryFragment.setArguments(args);
        return categoryFragment;
    }

    @Override
    public View onCreateView(LayoutInflater local, ViewGroup root, Bundle savedInstanceState) {
        if (getArguments() != null) {
            levelOne = (TestLevelOne) getArguments().getSerializable("entity");
            age = getArguments().getString("age");
            gender = getArguments().getString("gender");
        }
        View rootView = local.inflate(R.layout.item_info_page, null);
        initList(rootView);
        return rootView;
    }

    private void initList(View rootView) {
        ListView list = (ListView) rootView.findViewById(R.id.list);
        // The adapter keeps a reference to the category's own list, so adapter rows and the
        // positions used in the click handler index the same items.
        adapter = new LevelTwoListAdapter(levelOne.assayLevelTwoList);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Builds the signed page URL from the clicked item's id, the age and gender given
                // to newInstance, and the item's name, and uses the name as the page title.
                ActivityLauncher.openWebNoShare(getActivity(), levelOne.assayLevelTwoList.get(position).levelTwoName, ApiUrls.buildSignedUrl(ApiUrls.toolAssayPageUrl, levelOne.assayLevelTwoList.get(position).levelTwoId, age, gender, levelOne.assayLevelTwoList.get(position).levelTwoName));
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Adapter over a fixed list of second-level items that shows each item's name. Item ids are
     * simply positions.
     */
    private class LevelTwoListAdapter extends BaseAdapter {
        private List<TestLevelTwo> levelTwoList;

        public LevelTwoListAdapter(List<TestLevelTwo> list) {
            levelTwoList = list;
        }

        @Override
        public int getCount() {
            return levelTwoList.size();
        }

        @Override
        public Object getItem(int position) {
            return levelTwoList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ItemViewHolder holder;
            // Only newly inflated rows look up the name view. Recycled rows reuse the holder
            // stored in the tag.
            if (convertView == null) {
                holder = new ItemViewHolder();
                LayoutInflater local = getActivity().getLayoutInflater();
                convertView = local.inflate(R.layout.item_indicator_list, null);
                holder.nameView = (TextView) convertView.findViewById(R.id.name);
                convertView.setTag(holder);
            } else {
                holder = (ItemViewHolder) convertView.getTag();
            }
            holder.nameView.setText(levelTwoList.get(position).levelTwoName);
            return convertView;
        }

        class ItemViewHolder {
            TextView nameView;
        }
    }
}
