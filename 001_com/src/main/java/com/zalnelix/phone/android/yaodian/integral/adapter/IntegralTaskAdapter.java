/*
 * Shows one row per task entry, with name, points, an optional note and an operate button whose
 * state comes from isShow. getView inflates a new row for every call and binds it through
 * ViewHolder. Only the active state attaches a click that reports the row's position and the
 * adapter's type through TaskListener. type is fixed when the adapter is built, so one listener
 * can tell several task lists apart.
 */
package com.zalnelix.phone.android.yaodian.integral.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.integral.entity.IntegralTask;

import java.util.List;

public class IntegralTaskAdapter extends BaseAdapter {

    private Context context;
    private List<IntegralTask.DailyNewbie> list;
    /**
     * Set once in the constructor and only passed back through onOperate; this adapter never reads
     * it otherwise.
     */
    private int type;
    private TaskListener action;

    public IntegralTaskAdapter(Context context, List<IntegralTask.DailyNewbie> list, int type, TaskListener action) {
        this.context = context;
        this.list = list;
        this.type = type;
        this.action = action;
    }

    /**
     * Receives the tapped row's position together with the type this adapter was created with.
     */
    public interface TaskListener {
        void onOperate(int position, int type);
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        convertView = LayoutInflater.from(context).inflate(R.layout.item_integral_task, null);
        ViewHolder holder = new ViewHolder(convertView);
        holder.tvTask.setText(list.get(position).name);
        holder.tvIntegral.setText(list.get(position).jifen);
        // A note that is null or "" hides the content view with GONE, so the row collapses to the
        // name and points.
        if (!TextUtils.isEmpty(list.get(position).note)) {
            holder.tvContent.setVisibility(View.VISIBLE);
            holder.tvContent.setText(list.get(position).note);
        } else {
            holder.tvContent.setVisibility(View.GONE);
        }
        // The button text is set before visibility is decided, so hidden buttons still carry their
        // label.
        holder.tvOperate.setText(list.get(position).button);

        String isShow = list.get(position).isShow;
        int flag = -1;
        // A null isShow is replaced with "" so the String switch cannot throw. Like any unmatched
        // code, it leaves the flag at -1.
        switch (isShow == null ? "" : isShow) {
            case "0":
                flag = 1;
                break;
            case "1":
                flag = 2;
                break;
            case "2":
                flag = 3;
                break;
        }
        switch (flag) {
            case 1:
            // Flag 1 (isShow "0") and the -1 fallback share this branch, and both hide the button.
            default:
                holder.tvOperate.setVisibility(View.GONE);
                break;
            case 2:
                holder.tvOperate.setVisibility(View.VISIBLE);
                holder.tvOperate.setBackgroundResource(R.color.sunflower);
                // Only flag 2 (isShow "1") gets a listener. For example, tapping row 3 of an
                // adapter built with type 2 calls onOperate(3, 2).
                holder.tvOperate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        action.onOperate(position, type);
                    }
                });
                break;
            // Flag 3 (isShow "2") shows the button on a grey background. No listener is attached,
            // and the freshly inflated row has none, so the tap does nothing.
            case 3:
                holder.tvOperate.setVisibility(View.VISIBLE);
                holder.tvOperate.setBackgroundResource(R.color.pinkishGreyThree);
                break;
        }

        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.tv_task)
        TextView tvTask;
        @BindView(R.id.tv_integral)
        TextView tvIntegral;
        @BindView(R.id.tv_content)
        TextView tvContent;
        @BindView(R.id.tv_operate)
        TextView tvOperate;

        public ViewHolder(View itemView) {
            ButterKnife.bind(this, itemView);
        }
    }
}
