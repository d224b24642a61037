/*
 * Shows an income ranking of at most ten people, each row with avatar, rank number, income, name
 * and optional store. The constructor's fromType picks the income label: 1 shows this month's
 * income, any other value shows last month's. The row whose uid matches the constructor's uid gets
 * a tinted background so the viewer can find their own entry. Rows are recycled, so every visual
 * state is set again on each bind.
 */
package com.zalnelix.phone.android.yaodian.message.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.message.entity.IncomeEntity;
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoaderUtil;
import com.zalnelix.phone.android.yaodian.pubblico.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class IncomeAdapter extends BaseAdapter {
    /**
     * The empty list given here is replaced by the constructor's argument.
     */
    private List<IncomeEntity.IncomeInfo> incomeInfoList = new ArrayList<IncomeEntity.IncomeInfo>();
    private LayoutInflater layoutInflater;
    private Context context;
    /**
     * Compared with each entry's uid to highlight a row; it must not be null, since equals is
     * called on it.
     */
    private String uid;
    private int fromType;

    //傳遞進來的list 數據以及上下文對象
    public IncomeAdapter(Context context, List<IncomeEntity.IncomeInfo> incomeInfoList, String uid, int fromType) {
        this.incomeInfoList = incomeInfoList;
        layoutInflater = LayoutInflater.from(context);
        this.context = context;
        this.uid = uid;
        this.fromType = fromType;
    }


    @Override
    public int getCount() {
        // Caps the list at ten rows: a list of 25 shows rows 0 to 9, and a list of 3 shows all
        // three.
        if (incomeInfoList.size() < 10) {
            return incomeInfoList.size();
        } else {
            return 10;
        }

    }

    @Override
    public Object getItem(int position) {
        return incomeInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        IncomeViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new IncomeViewHolder();
            convertView = layoutInflater.inflate(R.layout.income_list_layout, null);

            viewHolder.avatar = (CircleImageView) convertView
                    .findViewById(R.id.list_employee_income_avatar);

            viewHolder.positionText = (TextView) convertView
                    .findViewById(R.id.list_position_text);

            viewHolder.monthIncomeText = (TextView) convertView
                    .findViewById(R.id.list_this_month_income);

            viewHolder.employeeName = (TextView) convertView
                    .findViewById(R.id.list_employee_name);
            viewHolder.storeName = (TextView) convertView
                    .findViewById(R.id.list_employee_store);

            viewHolder.dividerLine = convertView.findViewById(R.id.income_list_divider_line);

            viewHolder.itemLayout = convertView.findViewById(R.id.income_list_item);

            viewHolder.storeLine = convertView.findViewById(R.id.list_employee_store_line);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (IncomeViewHolder) convertView.getTag();
        }
        IncomeEntity.IncomeInfo incomeInfo = incomeInfoList.get(position);
        ImageLoaderUtil.displayImageWithIds(context, viewHolder.avatar, incomeInfo.getAvatar(), R.drawable.icon_userphoto_loading, R.drawable.icon_userphoto_loading);
        // Rank numbers start at 1, so position 0 shows "1".
        viewHolder.positionText.setText((position + 1) + "");
        if (fromType == 1) {
            viewHolder.monthIncomeText.setText("本月收入" + incomeInfo.getMoney());
        } else {
            viewHolder.monthIncomeText.setText("上月收入" + incomeInfo.getMoney());
        }
        viewHolder.employeeName.setText(incomeInfo.getUserName());

        // Only an empty store string hides the store text and its separator line; every other
        // value is shown.
        if (!"".equals(incomeInfo.getStore())) {
            viewHolder.storeName.setText(incomeInfo.getStore());
            viewHolder.storeName.setVisibility(View.VISIBLE);
            viewHolder.storeLine.setVisibility(View.VISIBLE);
        } else {
            viewHolder.storeName.setVisibility(View.GONE);
            viewHolder.storeLine.setVisibility(View.GONE);
        }


        // The divider shows only on the last visible row, which is the list's last entry or, when
        // ten or more rows exist, position 9.
        if (position == incomeInfoList.size() - 1 || position == 9) {

            viewHolder.dividerLine.setVisibility(View.VISIBLE);
        } else {
            viewHolder.dividerLine.setVisibility(View.GONE);
        }

        // Both branches set a colour, so a recycled row never keeps the highlight from another
        // person.
        if (uid.equals(incomeInfo.getUid())) {
            viewHolder.itemLayout.setBackgroundColor(Color.parseColor("#ffecec"));
        } else {
            viewHolder.itemLayout.setBackgroundColor(Color.parseColor("#ffffff"));
        }
        return convertView;
    }

    public class IncomeViewHolder {
        CircleImageView avatar;
        TextView positionText;
        TextView monthIncomeText;
        TextView employeeName;
        TextView storeName;
        View dividerLine;
        View itemLayout;
        View storeLine;
    }
}
