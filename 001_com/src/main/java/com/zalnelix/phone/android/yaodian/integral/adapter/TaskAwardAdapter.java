/*
 * Shows reward tasks as cards, inflating a new row on every getView call. Each card gets a rounded
 * rectangle background, filled with the task's bgColor when one is present, and text lines built
 * from jifen, sales and rewardJifen. An operate button takes its text, colour and visibility from
 * statusText, textColor and isShow. Tapping the button passes the row position to the
 * OnOperateClickListener given to the constructor.
 */
package com.zalnelix.phone.android.yaodian.integral.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.integral.entity.TaskAward;
import com.zalnelix.phone.android.yaodian.pubblico.util.DensityUtil;

import java.util.List;

public class TaskAwardAdapter extends BaseAdapter {
    private Context context;
    private List<TaskAward.TaskInfo> list;

    public TaskAwardAdapter(Context context, List<TaskAward.TaskInfo> list,
                                       TaskAwardAdapter.OnOperateClickListener action) {
        super();
        this.context = context;
        this.list = list;
        this.action = action;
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
        convertView = LayoutInflater.from(context).inflate(R.layout.item_task_award, null);
        ViewHolder vh = new ViewHolder(convertView);
        // Each row gets its own drawable, so one card's fill colour does not reach other cards.
        GradientDrawable drawable=new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        // The corner radius is 15 passed through DensityUtil.dpToPx before use.
        drawable.setCornerRadius(DensityUtil.dpToPx(context, 15.0F));
        // bgColor is optional. When it is empty, no fill colour is set. A malformed value throws
        // from Color.parseColor, which expects a form such as "#RRGGBB" or "#AARRGGBB".
        if(!TextUtils.isEmpty(list.get(position).bgColor)){
            drawable.setColor(Color.parseColor(list.get(position).bgColor));
        }
        vh.rlTaskAward.setBackground(drawable);
        // With jifen 100, sales 2000 and rewardJifen 50, the card reads "100积分", "领2000元销售任务" and
        // "得50".
        vh.tvIntegralOut.setText(list.get(position).jifen + "积分");
        vh.tvSalesTask.setText("领" + list.get(position).sales + "元销售任务");
        vh.tvIntegralIn.setText("得" + list.get(position).rewardJifen);
        vh.tvOperate.setText(list.get(position).statusText);
        // textColor follows the same rule as bgColor. When it is empty, the button keeps the text
        // colour from the layout.
        if(!TextUtils.isEmpty(list.get(position).textColor)){
            vh.tvOperate.setTextColor(Color.parseColor(list.get(position).textColor));
        }

        // Only the string "1" shows the button; null or any other value hides it.
        if("1".equals(list.get(position).isShow)){
            vh.tvOperate.setVisibility(View.VISIBLE);
        }else {
            vh.tvOperate.setVisibility(View.GONE);
        }

        // The listener is set even when the button is GONE; a GONE view takes no space and cannot
        // be tapped.
        vh.tvOperate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                action.onOperateClick(position);
            }
        });

        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.tv_integral_out) TextView tvIntegralOut;
        @BindView(R.id.tv_integral_in) TextView tvIntegralIn;
        @BindView(R.id.tv_sales_task) TextView tvSalesTask;
        @BindView(R.id.tv_operate) TextView tvOperate;
        @BindView(R.id.rl_task_award) RelativeLayout rlTaskAward;
        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }


    /**
     * Set only by the constructor. A null listener throws when the button is tapped.
     */
    private TaskAwardAdapter.OnOperateClickListener action;
    public interface OnOperateClickListener {
        void onOperateClick(int position);
    }
}
