/*
 * Binds each HongbaoItem in a history list to one row. The row gets a status stamp picked from
 * redStatus, a fixed background, the amount, title, two usage rules and the validity period, plus
 * a source line shown only when the item has one. Rows are recycled through BaseListAdapter's
 * bindView, and ViewFinder looks up each child view by id.
 */
package com.zalnelix.phone.android.yaodian.me.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.me.entity.HongbaoItem;
import com.zalnelix.phone.android.yaodian.store.adapter.BaseListAdapter;
import com.zalnelix.phone.android.yaodian.store.adapter.ViewFinder;

import java.util.List;

public class MyHistoryHongbaoListAdapter extends BaseListAdapter<HongbaoItem> {

    public MyHistoryHongbaoListAdapter(Context ctx, List<HongbaoItem> list) {
        super(ctx, list);
    }

    @Override
    public View bindView(int position, View view, ViewGroup parent) {
        // 如果缓存convertView为空，则需要创建View
        if (view == null) {
            // The row is inflated with a null parent, so the root's layout parameters are not
            // resolved against the list.
            view = mInflater.inflate(R.layout.me_item_myredpack, null);
        }
        HongbaoItem bean = list.get(position);
        ImageView ivRetpackStatus = ViewFinder.findView(view, R.id.iv_redpack_status);
        ImageView ivBg = ViewFinder.findView(view, R.id.iv_bg);
        TextView tvAmount = ViewFinder.findView(view, R.id.tv_amount);
        TextView tvRetpackTitle = ViewFinder.findView(view, R.id.tv_redpack_title);
        TextView tvSource = ViewFinder.findView(view, R.id.tv_source);
        TextView tvLimit = ViewFinder.findView(view, R.id.tv_limit);
        TextView tvLimit2 = ViewFinder.findView(view, R.id.tv_limit2);
        TextView tvExpire = ViewFinder.findView(view, R.id.tv_expire);
        String redStatus = bean.getRedStatus();
        // A switch on a String throws NullPointerException if getRedStatus returns null.
        switch (redStatus) {
            case "1":
                ivRetpackStatus.setVisibility(View.VISIBLE);
                ivRetpackStatus.setImageResource(R.drawable.img_hongbao_guoqi);
                break;
            case "2":
                ivRetpackStatus.setVisibility(View.VISIBLE);
                ivRetpackStatus.setImageResource(R.drawable.img_hongbao_yishiyong);
                break;
            case "3":
                ivRetpackStatus.setVisibility(View.VISIBLE);
                ivRetpackStatus.setImageResource(R.drawable.img_hongbao_yibukeyang);
                break;
            case "4":
                ivRetpackStatus.setVisibility(View.GONE);
                break;
            // Any status other than "1" to "4" leaves the stamp's visibility and image as the
            // recycled row last had them.
            default:
                break;
        }
        ivBg.setBackgroundResource(R.drawable.img_xc_me_bg_hongbao);
        // The source line is hidden when the source is null or empty, so a recycled row does not
        // keep the previous item's source.
        if (!TextUtils.isEmpty(bean.getRedSource())) {
            tvSource.setVisibility(View.VISIBLE);
            tvSource.setText(bean.getRedSource());
        } else {
            tvSource.setVisibility(View.GONE);
        }
        tvAmount.setText(bean.getRedAmount());
        tvRetpackTitle.setText(bean.getRedTitle());
        tvLimit.setText(bean.getUseRule1());
        tvLimit2.setText(bean.getUseRule2());
        tvExpire.setText(bean.getUsePeriod());
        return view;
    }
}
