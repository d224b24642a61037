/*
 * Lists filter groups in a drawer, one row per group, with a header shown only when the group has
 * a name. Each row gets its own FilterInfoAdapter for the group's options, and every option
 * adapter reports ticks back to checkChild. checkChild writes the tick into the shared list first
 * and only then tells the page, so redrawn rows show the new state.
 */
package com.zalnelix.phone.android.yaodian.drug.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.drug.entity.FilterInfo;

import java.util.List;

/**
 * 筛选抽屉：每行一个分组（首字母），组内的筛选项由 FilterInfoAdapter 列出，勾选经 OnFilterCheckListener 报给页面
 */
public class FilterDetailAdapter extends BaseAdapter implements FilterInfoAdapter.OnChildCheckListener {

    private Context context;
    /**
     * Must not be null, since getCount and checkChild read it without a check, and each group's
     * groupFilterList must not be null either.
     */
    private List<FilterInfo.Filter> list;
    /**
     * Optional; without it ticks still update the list but nobody is told.
     */
    private OnFilterCheckListener action;

    public FilterDetailAdapter(Context context, List<FilterInfo.Filter> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_filter_detail, null);
        }
        FilterInfo.Filter filter = list.get(position);
        TextView groupText = (TextView) convertView.findViewById(R.id.tv_group_name);
        // TextUtils.isEmpty treats null and "" alike, so a group without a name gets no header.
        groupText.setVisibility(TextUtils.isEmpty(filter.groupName) ? View.GONE : View.VISIBLE);
        groupText.setText(filter.groupName);
        // A new option adapter is built on every getView, so the options always show the current
        // isChecked values.
        FilterInfoAdapter adapter = new FilterInfoAdapter(context, filter.groupFilterList);
        adapter.setActionChild(this);
        ((ListView) convertView.findViewById(R.id.lv_filter_info)).setAdapter(adapter);
        return convertView;
    }

    @Override
    public void checkChild(String filterinfoName, boolean isSelect) {
        for (FilterInfo.Filter filter : list) {
            for (FilterInfo.GroupFilter groupFilter : filter.groupFilterList) {
                // Every option with that searchName is set, so the same name in two groups toggles
                // in both; options with a null searchName are skipped.
                if (groupFilter.searchName != null && groupFilter.searchName.equals(filterinfoName)) {
                    groupFilter.isChecked = isSelect;
                }
            }
        }
        if (action != null) {
            action.onFilterCheck(filterinfoName, isSelect);
        }
    }

    public void setAction(OnFilterCheckListener action) {
        this.action = action;
    }

    public interface OnFilterCheckListener {
        void onFilterCheck(String content, boolean isChecked);
    }
}
