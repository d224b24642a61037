/*
 * Three-department picker like DepartmentAdapter, but preloaded from each entry's isGood flag. The
 * constructor marks every entry whose isGood is "1" as selected and counts those into selectNum.
 * getView fills in any other position from isGood on its first bind. Clicks then toggle the
 * isSelected map, selectNum and the checkbox together, and the last entry also toggles an input on
 * the host GoodDepartmentActivity. getSelectItemId and getSelectItemName read the map to build
 * comma-joined ids and "、"-joined names.
 */
package com.zalnelix.phone.android.yaodian.message.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.message.activity.GoodDepartmentActivity;
import com.zalnelix.phone.android.yaodian.message.entity.DepartmentTag;
import com.zalnelix.phone.android.yaodian.pubblico.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 科室列表适配器
 */
public class DepartmentGoogAdapter extends BaseAdapter {

    private GoodDepartmentActivity context;  // 需要 传入 获取 布局填充器
    private ArrayList<DepartmentTag> departmentTagList = new ArrayList<>();
    /**
     * Positions marked isGood "1" are filled at construction, others from isGood on their first
     * bind, then updated by clicks.
     */
    private Map<Integer, Boolean> isSelected = new HashMap<>();

    /**
     * Starts at the number of entries with isGood "1". The click handler compares it with 3 before
     * allowing another check.
     */
    private int selectNum = 0;

    public DepartmentGoogAdapter(GoodDepartmentActivity context, ArrayList<DepartmentTag> list) {
        this.context = context;
        departmentTagList = list;

        // isGood.equals is called on every entry, so each entry's isGood must be non-null at
        // construction. For example, flags "1", "0", "1" give selectNum 2 and a map of {0: true,
        // 2: true}.
        for (int i = 0; i < list.size(); i++){
            if (list.get(i).isGood.equals("1")){
                ++selectNum;
                isSelected.put(i, true);
            }
        }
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

    public class DepartmentGoogViewHolder {
        public CheckBox checkBox;
        public TextView name;
        public View item;
    }

    //获取选中的科室id
    public String getSelectItemId() {
        String temp = "";
        // Selected ids are joined with commas in HashMap iteration order, not list order. The
        // leading comma is stripped below, and an empty map or all-false values give "".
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

    //获取选中的科室名称
    public String getSelectItemName() {
        String temp = "";
        // Each selected name is prefixed with "、" and the first character is removed afterwards,
        // so names A and B give "A、B". Positions stored as false are skipped, and nothing selected
        // yields an empty string.
        for (int key : isSelected.keySet()) {
            if (isSelected.get(key)){
                temp += "、" + departmentTagList.get(key).sectionsName;
            }
        }
        if (!"".equals(temp)) {
            temp = temp.substring(1, temp.length());
        }
        return temp;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        DepartmentGoogViewHolder holder = null;
        if (convertView == null) {
            holder = new DepartmentGoogViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.department_tag_layout, null);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.department_check);
            holder.name = (TextView) convertView.findViewById(R.id.department_name);
            holder.item = convertView.findViewById(R.id.department_item);
            convertView.setTag(holder);
        } else {
            holder = (DepartmentGoogViewHolder) convertView.getTag();
        }
        DepartmentTag departmentTag = departmentTagList.get(position);
        if (departmentTag != null) {
            // Names over four characters show only their first four characters followed by "...".
            if (departmentTag.sectionsName.length() > 4) {
                String tempStr = departmentTag.sectionsName.substring(0, 4) + "...";
                holder.name.setText(tempStr);
            } else {
                holder.name.setText(departmentTag.sectionsName);
            }
            // A position already in the map keeps its state. Otherwise the checkbox and the map
            // are set from isGood: "0" means unchecked; any other value, null included, means checked.
            if (isSelected.containsKey(position)){
                holder.checkBox.setChecked(isSelected.get(position));
            }else if ("0".equals(departmentTag.isGood)){
                holder.checkBox.setChecked(false);
                isSelected.put(position, false);
            }else{
                // Positions set true in this branch are not added to selectNum. That count changes
                // only in the constructor, for "1" entries, and in the click handler.
                holder.checkBox.setChecked(true);
                isSelected.put(position, true);
            }
        }
        final DepartmentGoogViewHolder c = holder;
        // The listener is replaced on each bind so a recycled row acts on its current position and
        // holder rather than on a stale one.
        holder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every position below size - 1 is an ordinary department. The last one is the
                // "other" entry, which also drives the host activity's input.
                if (position < departmentTagList.size() - 1) {
                    if (c.checkBox.isChecked()) {
                        c.checkBox.setChecked(false);
                        isSelected.put(position, false);
                        selectNum--;
                    } else {
                        // A check is refused once selectNum reaches 3. With two entries
                        // preselected, one tap checks a third, and any further tap only shows the
                        // toast.
                        if (selectNum < 3) {
                            c.checkBox.setChecked(true);
                            isSelected.put(position, true);
                            selectNum++;
                        } else {
                            ToastUtils.show("最多选择3个科室");
                        }
                    }
                } else {
                    // 所有 其他科室
                    if (c.checkBox.isChecked()) {
                        c.checkBox.setChecked(false);
                        // The host's setOtherEditVisible follows the last entry's checkbox, hiding
                        // the input on untick and showing it on tick.
                        context.setOtherEditVisible(false);
                        isSelected.put(position, false);
                        selectNum--;
                    } else {
                        if (selectNum < 3) {
                            c.checkBox.setChecked(true);
                            context.setOtherEditVisible(true);
                            isSelected.put(position, true);
                            selectNum++;
                        } else {
                            ToastUtils.show("最多选择3个科室");
                        }
                    }
                }
            }
        });
        return convertView;
    }

}
