/*
 * Fills each row of a drug search list from a SearchDrugItem: name, spec and maker text, a
 * photo-count status, and a set of category tag images. The BaseListAdapter superclass supplies
 * the list, the inflater and the bindView hook. A recycled convertView is reused, and a row is
 * inflated only when there is none to reuse. The status part and the tag part are decided
 * independently. Each sets the visibility of the views it handles on every bind, so a recycled row
 * is redrawn for its new item.
 */
package com.zalnelix.phone.android.yaodian.me.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.me.entity.SearchDrugItem;
import com.zalnelix.phone.android.yaodian.store.adapter.BaseListAdapter;
import com.zalnelix.phone.android.yaodian.store.adapter.ViewFinder;

import java.util.List;

public class SearchDrugAdapter extends BaseListAdapter<SearchDrugItem> {

    public SearchDrugAdapter(Context mContext, List<SearchDrugItem> list) {
        super(mContext, list);
    }

    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {
        // Inflating with a null parent skips the list's layout params for the row root. Recycled
        // rows skip inflation entirely.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.me_activity_search_drug_item, null);
        }

        SearchDrugItem item = list.get(position);
        TextView titleTv = ViewFinder.findView(convertView, R.id.tv_title);
        TextView contentTv1 = ViewFinder.findView(convertView, R.id.tv_content1);
        TextView companyTv = ViewFinder.findView(convertView, R.id.tv_company);
        TextView stateTv = ViewFinder.findView(convertView, R.id.tv_state);
        ImageView stateIv = ViewFinder.findView(convertView, R.id.img_state);
        // The state image starts hidden. Each branch below then sets both the text's and the
        // image's visibility, so exactly one of them shows.
        stateIv.setVisibility(View.GONE);
        ImageView imgTypeIv = ViewFinder.findView(convertView, R.id.numberType);
        ImageView otcIv = ViewFinder.findView(convertView, R.id.otc);
        ImageView xiyaoIv = ViewFinder.findView(convertView, R.id.xiyao);
        ImageView yibaoIv = ViewFinder.findView(convertView, R.id.yibao);
        titleTv.setText(item.getDrugName());
        contentTv1.setText(item.getDrugNorm());
        companyTv.setText(item.getDrugFactory());
        // A null or empty photo count is handled like a count of zero: the state image shows and
        // the text hides.
        if (!TextUtils.isEmpty(item.getDrugphotoNum())) {
            // The count must be a decimal integer string, since parseInt throws on anything else.
            // Zero or a negative count shows the image. A positive count, e.g. "3", hides the
            // image and shows the text 缺3张 in red.
            if (Integer.parseInt(item.getDrugphotoNum().toString()) <= 0) {
                stateTv.setVisibility(View.GONE);
                stateIv.setVisibility(View.VISIBLE);
                stateTv.setTextColor(Color.parseColor("#a6d544"));
            } else {
                stateIv.setVisibility(View.GONE);
                stateTv.setVisibility(View.VISIBLE);
                stateTv.setText("缺" + item.getDrugphotoNum() + "张");
                stateTv.setTextColor(Color.parseColor("#f45c5c"));
            }
        } else {
            stateTv.setVisibility(View.GONE);
            stateIv.setVisibility(View.VISIBLE);
        }
        // The category code picks which tags appear. For codes 0, 1, 2, 3, 5 and 6, the three flag
        // tags are hidden and only the single type image may show, with a drawable chosen by the
        // code. Values outside 0 to 6 change none of the four tag views.
        switch (item.getNumberType()) {
            case "0"://隐藏
                yibaoIv.setVisibility(View.GONE);
                xiyaoIv.setVisibility(View.GONE);
                otcIv.setVisibility(View.GONE);
                imgTypeIv.setVisibility(View.GONE);
                break;
            case "1"://器械
                yibaoIv.setVisibility(View.GONE);
                xiyaoIv.setVisibility(View.GONE);
                otcIv.setVisibility(View.GONE);
                imgTypeIv.setVisibility(View.VISIBLE);
                imgTypeIv.setImageResource(R.drawable.tag_drugtype_instrument);
                break;
            case "2"://保健品
                yibaoIv.setVisibility(View.GONE);
                xiyaoIv.setVisibility(View.GONE);
                otcIv.setVisibility(View.GONE);
                imgTypeIv.setVisibility(View.VISIBLE);
                imgTypeIv.setImageResource(R.drawable.tag_drugtype_healthcare);
                break;
            case "3"://中药
                yibaoIv.setVisibility(View.GONE);
                xiyaoIv.setVisibility(View.GONE);
                otcIv.setVisibility(View.GONE);
                imgTypeIv.setVisibility(View.VISIBLE);
                imgTypeIv.setImageResource(R.drawable.tag_drugtype_ginseng);
                break;
            // Only code 4 uses the three flag tags instead of the type image. The OTC and Xiyao
            // tags always show, and their images are picked by comparing each flag with "1". For
            // example, OTC "1", Xiyao "0" and Yibao "0" give the otc and chinesemade drawables,
            // with the insurance tag hidden.
            case "4"://西药、中成药
                imgTypeIv.setVisibility(View.GONE);
                otcIv.setVisibility(View.VISIBLE);
                xiyaoIv.setVisibility(View.VISIBLE);
                if (item.getOTC().equals("1")) {
                    otcIv.setImageResource(R.drawable.tag_drugtype_otc);
                } else {
                    otcIv.setImageResource(R.drawable.tag_drugtype_prescription);
                }

                if (item.getXiyao().equals("1")) {
                    xiyaoIv.setImageResource(R.drawable.tag_drugtype_western);
                } else {
                    xiyaoIv.setImageResource(R.drawable.tag_drugtype_chinesemade);
                }

                // Unlike the other two flags, the insurance tag is hidden rather than given
                // another image when its flag is not "1".
                if (item.getYibao().equals("1")) {
                    yibaoIv.setVisibility(View.VISIBLE);
                    yibaoIv.setImageResource(R.drawable.tag_drugtype_insurance);
                } else {
                    yibaoIv.setVisibility(View.GONE);
                }
                break;
            case "5"://美妆
                yibaoIv.setVisibility(View.GONE);
                xiyaoIv.setVisibility(View.GONE);
                otcIv.setVisibility(View.GONE);
                imgTypeIv.setVisibility(View.VISIBLE);
                imgTypeIv.setImageResource(R.drawable.tag_drugtype_makeup);
                break;
            case "6"://消毒用品
                yibaoIv.setVisibility(View.GONE);
                xiyaoIv.setVisibility(View.GONE);
                otcIv.setVisibility(View.GONE);
                imgTypeIv.setVisibility(View.VISIBLE);
                imgTypeIv.setImageResource(R.drawable.tag_drugtype_disinfect);
                break;
        }
        return convertView;
    }
}
