/*
 * Lists exchanged rights records with recycled rows. A row and its ViewHolder are created only
 * when convertView is null, and the holder is kept as the view tag. Each call writes the title,
 * points, creation time and expiry time, then styles the row by status. A recycled view keeps the
 * previous row's settings, so the points colour and the question icon are reset to their defaults
 * before the status switch may change them.
 */
package com.zalnelix.phone.android.yaodian.integral.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.me.entity.RightsExchangeRecord;

import java.util.List;

public class RightsExchangeRecordAdapter extends BaseAdapter {
    private Context context;
    private List<RightsExchangeRecord.RightsExchange> list;
    
    public RightsExchangeRecordAdapter(Context context,
                                       List<RightsExchangeRecord.RightsExchange> list) {
        super();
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
        ViewHolder vh = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_rights_exchange_record, null);
            vh = new ViewHolder(convertView);
            convertView.setTag(vh);
        }else {
            vh = (ViewHolder) convertView.getTag();
        }
        vh.tvTitle.setText(list.get(position).title);

        // The points read as jifen plus "积分", so 30 shows "30积分". The grey colour and the hidden
        // question icon are the defaults for used and expired records; only status "0" overrides
        // them below.
        vh.tvIntegral.setText(list.get(position).jifen + "积分");
        vh.tvIntegral.setTextColor(context.getResources().getColor(R.color.warmGreyFive));
        vh.ivQuestion.setVisibility(View.GONE);

        vh.tvCreateTime.setText(list.get(position).time);

        // A null or empty expireTime hides the expiry line, so a recycled row does not show an
        // older date.
        if(!TextUtils.isEmpty(list.get(position).expireTime)){
            vh.tvExpireTime.setVisibility(View.VISIBLE);
            vh.tvExpireTime.setText(list.get(position).expireTime);
        }else {
            vh.tvExpireTime.setVisibility(View.GONE);
        }
        //状态0：未使用，1：已使用，2：已失效
        switch (list.get(position).status) {
            // Status "0" is the only case that turns the points red and shows the question icon. A
            // null status throws NullPointerException from the string switch, and any other value
            // leaves ivStatus as it was.
            case "0":
                vh.ivStatus.setImageResource(R.drawable.ic_status_unused);
                vh.tvIntegral.setTextColor(context.getResources().getColor(R.color.redTwo));
                vh.ivQuestion.setVisibility(View.VISIBLE);
                break;
            case "1":
                vh.ivStatus.setImageResource(R.drawable.ic_status_used);
                break;
            case "2":
                vh.ivStatus.setImageResource(R.drawable.ic_status_expired);
                break;
            default:
                break;
        }
        
        return convertView;
    }
    
    
    static class ViewHolder {
        @BindView(R.id.tv_title) TextView tvTitle;
        @BindView(R.id.tv_integral) TextView tvIntegral;
        @BindView(R.id.tv_create_time) TextView tvCreateTime;
        @BindView(R.id.tv_expire_time) TextView tvExpireTime;
        @BindView(R.id.iv_status) ImageView ivStatus;
        @BindView(R.id.iv_question) ImageView ivQuestion;
        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

    }
}
