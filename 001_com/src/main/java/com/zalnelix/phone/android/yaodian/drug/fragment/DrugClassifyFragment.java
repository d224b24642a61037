/*
 * Shows a two-pane drug category browser: the left list holds top-level categories fetched from
 * the server, and the right list holds the sub-types of whichever category is highlighted.
 * onCreateView finds both lists, then onActivityCreated runs loadData, which fills classifyList,
 * marks row 0 as selected and shows that row's sub-types. The fragment and ClassifyAdapter share
 * selectedMap and selectedPosition to decide which left row is highlighted. Tapping a left row
 * refills twoTypeList in place and tells TwoTypeAdapter to redraw. Tapping a right row opens
 * DrugListBySymptomActivity for that sub-type.
 */
package com.zalnelix.phone.android.yaodian.drug.fragment;

import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.drug.activity.DrugListBySymptomActivity;
import com.zalnelix.phone.android.yaodian.drug.entity.ClassifyList;
import com.zalnelix.phone.android.yaodian.drug.entity.ClassifyListData;
import com.zalnelix.phone.android.yaodian.drug.entity.TwoType;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 *
 * 类别：药品分类Fragment
 *
 */

public class DrugClassifyFragment extends BaseFragment {

    private View rootView;// Fragment根布局
    private ListView leftListView;
    private ListView rightListView;
    private ClassifyAdapter leftAdapter;//左边的ListView适配器
    private TwoTypeAdapter rightAdapter;//右边的ListView适配器
    private HttpUtils httpUtils = new HttpUtils();
    private List<ClassifyList> classifyList = new ArrayList<ClassifyList>();
    /**
     * Holds the sub-types shown on the right. TwoTypeAdapter reads this field directly for its
     * count, so the list is refilled in place rather than replaced.
     */
    private List<TwoType> twoTypeList = new ArrayList<TwoType>();
    /**
     * Holds one flag per left row, keyed 0 to n-1 by resetSelection, and setSelection leaves
     * exactly one of them true. getView unboxes the flag for every row it draws, so each shown
     * position must have a key.
     */
    private HashMap<Integer, Boolean> selectedMap = new HashMap<Integer, Boolean>();
    /**
     * Holds the index of the highlighted left row. Each tap compares against it, so re-tapping the
     * current row does nothing, and each successful load resets it to 0.
     */
    private int selectedPosition = 0;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.drug_fragment_drug_classify,
                null);
        initViews();
        return rootView;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // loadData uses leftListView and rightListView, which initViews assigned during
        // onCreateView, so it runs here rather than earlier.
        loadData();
    }

    private void loadData() {
        String url = ApiUrls.buildSignedUrl(ApiUrls.drugClassifyUrl);
        LogUtils.e("=========" + url);
        showLoadingView();
        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String responseString) {
                // The loading view is hidden before the validity check, so it goes away whether or
                // not the body parses.
                hideLoadingView();
                if (JsonResponseParser.isValid(responseString)) {
                    ClassifyListData classifyListData = JsonResponseParser.parse(responseString, ClassifyListData.class);
                    // A null or empty category list leaves both lists and their adapters exactly
                    // as they were.
                    if (classifyListData.classifyList != null && classifyListData.classifyList.size() > 0) {
                        classifyList.clear();
                        classifyList.addAll(classifyListData.classifyList);
                        selectedPosition = 0;
                        // For 3 categories, the map becomes {0:false,1:false,2:false}, then
                        // {0:true,1:false,2:false} after the next line.
                        resetSelection(selectedMap, classifyList.size());
                        setSelection(selectedMap, 0, true);
                        leftAdapter = new ClassifyAdapter(classifyList);
                        leftListView.setAdapter(leftAdapter);
                        twoTypeList.clear();
                        // The right pane starts with the first category's sub-types, matching row
                        // 0 being highlighted.
                        twoTypeList.addAll(classifyListData.classifyList.get(0).twoType);
                        // The adapter is given twoTypeList itself, so later in-place refills show
                        // up after notifyDataSetChanged.
                        rightAdapter = new TwoTypeAdapter(twoTypeList);
                        rightListView.setAdapter(rightAdapter);
                    }
                }
            }

            @Override
            public void onError(Exception error) {
                // The retry button calls loadData again, which shows the loading view and repeats
                // the request.
                showNetworkError(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadData();
                    }
                });
            }
        });
    }


    /**
     * Rebuilds the map with keys 0 to length-1, all false. The old map is cleared first, so a
     * shorter list leaves no stale keys.
     */
    private void resetSelection(HashMap<Integer, Boolean> selectedMap, int length) {
        selectedMap.clear();
        for (int i = 0; i < length; i++) {
            selectedMap.put(i, false);
        }
    }

    /**
     * Marks position with value and every other key from 0 to size-1 with the opposite. For
     * example, with 4 keys, position 2 and true give {0:false,1:false,2:true,3:false}.
     */
    private void setSelection(HashMap<Integer, Boolean> selectedMap, int position, boolean value) {
        selectedMap.put(position, value);
        for (int i = 0; i < selectedMap.size(); i++) {
            if (i != position) {
                selectedMap.put(i, !value);
            }
        }
    }

    private void initViews() {
        leftListView = (ListView) rootView.findViewById(R.id.lv_left);
        rightListView = (ListView) rootView.findViewById(R.id.lv_right);
        // position indexes twoTypeList, which at tap time holds the sub-types of the highlighted
        // category. Its name and id are passed as the "title" and "id" extras.
        rightListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), DrugListBySymptomActivity.class);
                intent.putExtra("title", twoTypeList.get(position).className);
                intent.putExtra("id", twoTypeList.get(position).classId);
                startActivity(intent);
            }
        });
    }

    /**
     * items is classifyList when built in loadData, so its row count matches the keys in
     * selectedMap.
     */
    class ClassifyAdapter extends BaseAdapter {

        List<ClassifyList> items;

        public ClassifyAdapter(List<ClassifyList> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ClassifyViewHolder holder;
            if (convertView == null) {
                holder = new ClassifyViewHolder();
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.drug_drugclassify_item, null);
                holder.nameView = (TextView) convertView.findViewById(R.id.tx_name);
                holder.container = convertView.findViewById(R.id.province_layout);
                convertView.setTag(holder);
            } else {
                holder = (ClassifyViewHolder) convertView.getTag();
            }
            holder.nameView.setText(items.get(position).className);
            //分类名称超过6个字时，字体调小点
            if (items.get(position).className.length() > 6) {
                holder.nameView.setTextSize(12);
            } else {
                holder.nameView.setTextSize(16);
            }
            boolean currentState = selectedMap.get(position);

            // The listener is reattached on every bind because it captures this row's position. A
            // recycled view would otherwise act for its old row.
            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selectedPosition != position) {
                        selectedPosition = position;
                        setSelection(selectedMap, position, true);
                        // Redraws the left list so getView repaints both the old and the new
                        // highlighted rows from selectedMap.
                        notifyDataSetChanged();
                        // The list is cleared and refilled rather than reassigned, because
                        // rightAdapter reads this same list object.
                        twoTypeList.clear();
                        twoTypeList.addAll(items.get(position).twoType);
                        rightAdapter.notifyDataSetChanged();
                    }
                }
            });

            // Colours are set in both branches so a recycled row never keeps the highlight of the
            // row it showed before.
            if (currentState) {
                holder.container.setBackgroundColor(0xffffffff);
                holder.nameView.setTextColor(Color.parseColor("#2cadf0"));
            } else {
                holder.container.setBackgroundColor(Color.parseColor("#f4f4f4"));
                holder.nameView.setTextColor(Color.parseColor("#333333"));
            }
            return convertView;
        }

        class ClassifyViewHolder {
            private TextView nameView;
            private View container;
        }
    }

    /**
     * getCount and getItem read the fragment's twoTypeList, while getView reads items. Because the
     * adapter is constructed with twoTypeList, both refer to the same list.
     */
    class TwoTypeAdapter extends BaseAdapter {

        List<TwoType> items;

        public TwoTypeAdapter(List<TwoType> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return twoTypeList.size();
        }

        @Override
        public Object getItem(int position) {
            return twoTypeList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TwoTypeViewHolder holder;
            if (convertView == null) {
                holder = new TwoTypeViewHolder();
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.drug_classify_item, null);
                holder.nameView = (TextView) convertView.findViewById(R.id.tx_name);
                convertView.setTag(holder);
            } else {
                holder = (TwoTypeViewHolder) convertView.getTag();
            }
            holder.nameView.setText(items.get(position).className);
            return convertView;
        }

        class TwoTypeViewHolder {
            private TextView nameView;
        }

    }

}
