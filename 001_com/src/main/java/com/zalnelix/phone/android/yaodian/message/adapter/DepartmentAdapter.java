/*
 * Lets the user tick up to three departments from a list. The last entry acts as the "other"
 * choice and also toggles visibility of a field on the host CommonUserBecomeEmployeeActivity.
 * Selection is held in the isSelected map, keyed by position, together with a running selectNum
 * count. getView reads the map to set each checkbox, and the row's click listener updates the map,
 * the count and the checkbox together. getSelectItemId then joins the sectionsId values of the
 * selected positions into a comma-separated string.
 */
package com.zalnelix.phone.android.yaodian.message.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.message.activity.CommonUserBecomeEmployeeActivity;
import com.zalnelix.phone.android.yaodian.message.entity.DepartmentTag;
import com.zalnelix.phone.android.yaodian.pubblico.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 科室列表适配器
 */
public class DepartmentAdapter extends BaseAdapter {

    private CommonUserBecomeEmployeeActivity context;  // 需要 传入 获取 布局填充器
    private ArrayList<DepartmentTag> departmentTagList = new ArrayList<>();
    /**
     * Maps a position to its checked flag. A missing key means unchecked, and only entries stored
     * as true count as selected.
     */
    private Map<Integer, Boolean> isSelected = new HashMap<>();

    /**
     * Number of positions currently checked, kept in step with isSelected by the click handler,
     * which refuses a new check once it reaches 3.
     */
    private int selectNum = 0;

    public DepartmentAdapter(CommonUserBecomeEmployeeActivity context, ArrayList<DepartmentTag> list) {
        this.context = context;
        departmentTagList = list;
    }

    @Override
    public int getCount() {
        return departmentTagList.size();
    }

    @Override
    public Object getItem(int position) {
        return departmentTagList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public class DepartmentViewHolder {
        public CheckBox checkBox;
        public TextView name;
        public View item;
    }

    //获取选中的科室id
    public String getSelectItemId() {
        String temp = "";
        // HashMap key order is not specified, so ids come out in no guaranteed order. Each
        // selected id gets a leading comma: ids 7 and 12 build ",7,12", then the first character
        // is cut to give "7,12". With nothing selected, an empty string is returned.
        for (int key : isSelected.keySet()) {
            if (isSelected.get(key)){
                temp += "," + departmentTagList.get(key).sectionsId;
            }
        }
        if (!"".equals(temp)) {
            temp = temp.substring(1, temp.length());
        }
        return temp;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        DepartmentViewHolder holder = null;
        if (convertView == null) {
            holder = new DepartmentViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.department_tag_layout, null);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.department_check);
            holder.name = (TextView) convertView.findViewById(R.id.department_name);
            holder.item = convertView.findViewById(R.id.department_item);
            convertView.setTag(holder);
        } else {
            holder = (DepartmentViewHolder) convertView.getTag();
        }
        DepartmentTag departmentTag = departmentTagList.get(position);
        if (departmentTag != null) {
            // Names longer than four characters are cut to the first four plus "...". A
            // six-character name therefore shows four characters and the ellipsis.
            if (departmentTag.sectionsName.length() > 4) {
                String tempStr = departmentTag.sectionsName.substring(0, 4) + "...";
                holder.name.setText(tempStr);
            } else {
                holder.name.setText(departmentTag.sectionsName);
            }
        }
        // Boolean.TRUE.equals treats a missing key as unchecked. The state is set on every bind so
        // a recycled row does not keep another position's checkbox state.
        holder.checkBox.setChecked(Boolean.TRUE.equals(isSelected.get(position)));
        final DepartmentViewHolder c = holder;
        // A new listener is set on each bind, replacing the one a recycled row carried, so the
        // captured position and holder match the current item.
        holder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every position below size - 1 is an ordinary department. The last position is
                // the "other" entry, which also drives the host activity.
                if (position < departmentTagList.size() - 1){
                    if (c.checkBox.isChecked()){
                        c.checkBox.setChecked(false);
                        isSelected.put(position, false);
                        selectNum--;
                    }else{
                        // A check is refused at three: with three ticked, a fourth tap only shows
                        // a toast and changes nothing. Unticking frees a slot by decrementing
                        // selectNum.
                        if (selectNum < 3){
                            c.checkBox.setChecked(true);
                            isSelected.put(position, true);
                            selectNum++;
                        }else {
                            ToastUtils.show("最多选择3个科室");
                        }
                    }
                }else{
                    // 所有 其他科室
                    if (c.checkBox.isChecked()){
                        c.checkBox.setChecked(false);
                        // The host's setOtherVisible follows the last entry's checkbox: false when
                        // it is unticked, true when it is ticked.
                        context.setOtherVisible(false);
                        isSelected.put(position, false);
                        selectNum--;
                    }else{
                        if (selectNum < 3){
                            c.checkBox.setChecked(true);
                            context.setOtherVisible(true);
                            isSelected.put(position, true);
                            selectNum++;
                        }else {
                            ToastUtils.show("最多选择3个科室");
                        }
                    }
                }
            }
        });
        return convertView;
    }

}
