/*
 * Adapter for the user's points history over a shared list of IntegralInfo. Rows are recycled
 * through convertView, and the type string picks what the two text views show.
 */
package com.zalnelix.phone.android.yaodian.integral.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.integral.entity.MyIntegral;

import java.util.List;

/**
 * My points: a row per entry. Type "1" shows the points due and when they expire, "2" the points earned and
 * "3" the points used, with their date.
 */
public class MyIntegralAdapter extends BaseAdapter {

    private Context context;
    /**
     * Held by reference; the caller's list is what is shown.
     */
    private List<MyIntegral.IntegralInfo> list;

    public MyIntegralAdapter(Context context, List<MyIntegral.IntegralInfo> list) {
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
        // Inflated against the parent with attachToRoot false, so the root's layout parameters
        // apply; recycled rows skip this.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_my_integral, parent, false);
        }
        // Looked up on every call, since no holder is stored.
        TextView tvJifen = (TextView) convertView.findViewById(R.id.tv_integral_jifen);
        TextView tvTime = (TextView) convertView.findViewById(R.id.tv_integral_time);
        MyIntegral.IntegralInfo info = list.get(position);
        // Due points show bare, with the expiry date instead of the entry date.
        if ("1".equals(info.type)) {
            tvJifen.setText(info.jifen);
            tvTime.setText(info.expireTime);
        } else {
            // Only "3" gets a minus; "2" and any other type get a plus. Example: type "3", jifen
            // "20" shows "-20"; type "2" shows "+20".
            tvJifen.setText(("3".equals(info.type) ? "-" : "+") + info.jifen);
            tvTime.setText(info.time);
        }
        return convertView;
    }
}
