/*
 * Lists redeemable goods, one row per exchange entry, and sends button taps back through
 * ExchangeListener. getView inflates a new row for every call and fills in title, points, today's
 * remaining count and the image. It then turns the isExchange code into a flag that picks the
 * button's label and background, and wires the click to report the row position. The list and
 * listener are supplied by the caller and kept as given.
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
import com.zalnelix.phone.android.yaodian.integral.entity.IntegralMall;
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoader2;

import java.util.List;

public class IntegralExchangeAdapter extends BaseAdapter {

    private Context context;
    private List<IntegralMall.IntegralExchange> list;
    /**
     * Receives the row position on each button tap; getView uses it without a null check.
     */
    private ExchangeListener action;

    public IntegralExchangeAdapter(Context context, List<IntegralMall.IntegralExchange> list, ExchangeListener action) {
        this.context = context;
        this.list = list;
        this.action = action;
    }

    /**
     * Callback for the exchange button; the position it gets indexes the same list this adapter
     * was built with.
     */
    public interface ExchangeListener {
        void onExchange(int position);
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
        convertView = LayoutInflater.from(context).inflate(R.layout.item_integral_exchange, null);
        ViewHolder holder = new ViewHolder(convertView);
        holder.tvTitle.setText(list.get(position).title);
        holder.tvJifen.setText(list.get(position).jifen);
         // The remaining quantity is joined to a fixed label by plain string concatenation.
         holder.tvNum.setText("今日剩余数量：" + list.get(position).num);
        // The shared default icon is shown while the image loads.
        ImageLoader2.loadWithPlaceholder(holder.ivGood,list.get(position).imgUrl,R.drawable.icon_default);


        // The code is mapped in two steps: "1", "2" and "3" become flags 1 to 3, and any other
        // non-null value leaves the flag at -1. isExchange must not be null, because a switch on a
        // String dereferences it.
        String isExchange = list.get(position).isExchange;
        int flag = -1;
        switch (isExchange) {
            case "1":
                flag = 1;
                break;
            case "2":
                flag = 2;
                break;
            case "3":
                flag = 3;
                break;
        }
        switch (flag) {
            case 1:
            // default shares the case-1 branch, so an unknown code (flag -1) shows the same active
            // label and sunflower background as "1".
            default:
                holder.btnExchange.setText("立即兑换");
                holder.btnExchange.setBackgroundResource(R.drawable.btn_sunflower_round);
                break;
            case 2:
                holder.btnExchange.setText("积分不够");
                holder.btnExchange.setBackgroundResource(R.drawable.btn_grey_round);
                break;
            case 3:
                holder.btnExchange.setText("今日已兑完");
                holder.btnExchange.setBackgroundResource(R.drawable.btn_grey_round);
                break;
        }
        // The click is wired in every state, including the two grey ones. The position is captured
        // as final for this row, so the callback reports the row that was tapped.
        holder.btnExchange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                action.onExchange(position);
            }
        });

        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_num)
        TextView tvNum;
        @BindView(R.id.tv_jifen)
        TextView tvJifen;
        @BindView(R.id.btn_exchange)
        Button btnExchange;
        @BindView(R.id.iv_good)
        ImageView ivGood;

        public ViewHolder(View itemView) {
            ButterKnife.bind(this, itemView);
        }
    }
}
