/*
 * Shows cash tasks as list rows with a thumbnail, name, reward, period and join count. Each row
 * also has a collect button whose label and background, and the visibility of a collected tag, all
 * follow the task's isCollect flag. A click on that button is not handled here. It is passed to
 * the CashTaskClickListener set through setOnBtnClick, together with the task at that row.
 */
package com.zalnelix.phone.android.yaodian.integral.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.integral.entity.CashTaskEntity;
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoader2;

import java.util.List;

public class CashTaskAdapter extends BaseAdapter {
    /**
     * The caller's own list, read on every getCount, getItem and getView call.
     */
    private List<CashTaskEntity.CashTask> list;
    private Context context;

    public CashTaskAdapter(Context context, List<CashTaskEntity.CashTask> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_cash_task, null);
        ViewHolder holder = new ViewHolder(itemView);
        ImageLoader2.load(holder.ivTask,list.get(position).thumb);
        holder.tvName.setText(list.get(position).name);
        // The reward is shown after a fixed label prefix, so a reward of "5" is displayed with the
        // prefix in front of 5.
        holder.tvReward.setText("奖励："+list.get(position).reward);
        holder.tvPeriod.setText(list.get(position).period);
        holder.tvJoin.setText(list.get(position).joinNum);
        // isCollect equal to "1" marks a collected task. It shows the collected tag, sets the
        // button to the cancel text and gives it a grey background. Any other value, null included
        // since "1".equals is null-safe, hides the tag and shows the collect text on a red
        // background.
        holder.tvCollect.setVisibility("1".equals(list.get(position).isCollect) ? View.VISIBLE : View.GONE);
        holder.btnCollect.setText("1".equals(list.get(position).isCollect) ? "取消收录" : "收录");
        holder.btnCollect.setBackgroundResource("1".equals(list.get(position).isCollect) ? R.drawable.btn_grey_round : R.drawable.btn_red_round);
        // The click handler captures the final position and reads the list only when clicked, so
        // it hands over whatever task sits at that index at click time. setOnBtnClick must have
        // been called before any click.
        holder.btnCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBtnClick.onCollectClick(list.get(position));
            }
        });

        return itemView;
    }

    static class ViewHolder {
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_reward)
        TextView tvReward;
        @BindView(R.id.tv_period)
        TextView tvPeriod;
        @BindView(R.id.tv_join)
        TextView tvJoin;
        @BindView(R.id.tv_collect)
        TextView tvCollect;
        @BindView(R.id.btn_collect)
        Button btnCollect;
        @BindView(R.id.iv_task)
        ImageView ivTask;
        @BindView(R.id.line)
        View line;

        public ViewHolder(final View view) {
            ButterKnife.bind(this, view);

        }

    }

    /**
     * Receives collect-button clicks for all rows. The adapter holds a single listener, and each
     * call to setOnBtnClick replaces it.
     */
    private CashTaskClickListener onBtnClick;

    public void setOnBtnClick(CashTaskClickListener onBtnClick) {
        this.onBtnClick = onBtnClick;
    }

    /**
     * Callback for the collect button. It gets the task object from the list, so the implementer
     * decides whether to collect or un-collect by reading its isCollect.
     */
    public interface CashTaskClickListener {
        void onCollectClick(CashTaskEntity.CashTask cashTask);
    }


}
