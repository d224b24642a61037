/*
 * Fills the hospital list rows with picture, name, address, distance, grade, recommend badge and a
 * joined line of feature labels. Each constructor takes the list and optionally a search keyword,
 * which highlights the name, or a flag, which moves the divider from the bottom to the top of the
 * row. Rows reuse convertView through a tagged holder, so getView sets every view's text and
 * visibility on each bind.
 */
package com.zalnelix.phone.android.yaodian.drug.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.drug.entity.Hospital;
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoaderUtil;
import com.zalnelix.phone.android.yaodian.pubblico.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class HospitalAdapter extends BaseAdapter {

    private Context context;
    private List<Hospital> hospitals = new ArrayList<Hospital>();
    private String keyword;
    /**
     * Only the Boolean constructor sets this; true shows the top divider and hides the bottom one,
     * false the reverse.
     */
    private boolean lineTop = false;

    /**
     * The given list is kept, replacing the empty default list, so later changes to it show after
     * notifyDataSetChanged.
     */
    public HospitalAdapter(Context con, List<Hospital> hosptialRecommend) {
        this.context = con;
        this.hospitals = hosptialRecommend;
    }

    /**
     * isShowLineTop is unboxed into lineTop, so passing null throws a NullPointerException.
     */
    public HospitalAdapter(Context con, List<Hospital> hosptialRecommend, Boolean isShowLineTop) {
        this.context = con;
        this.hospitals = hosptialRecommend;
        this.lineTop = isShowLineTop;
    }

    public HospitalAdapter(Context con, List<Hospital> hosptialRecommend, String keyword) {
        this.context = con;
        this.hospitals = hosptialRecommend;
        this.keyword = keyword;
    }


    @Override
    public int getCount() {
        return hospitals.size();
    }

    @Override
    public Object getItem(int position) {
        return hospitals.get(position);
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        HospitalViewHolder holder = null;
        if (view == null) {
            holder = new HospitalViewHolder();
            // context is cast to Activity to get its inflater, so every constructor must be given
            // an Activity.
            LayoutInflater infalInflater = ((Activity) context).getLayoutInflater();
            view = infalInflater.inflate(R.layout.item_durg_nearbyhospital, null);
            holder.pictureIv = (ImageView) view.findViewById(R.id.headpic);
            holder.recommendIv = (ImageView) view.findViewById(R.id.img_recommend);
            holder.titleTv = (TextView) view.findViewById(R.id.hospitalTitle);
            holder.rankTv = (TextView) view.findViewById(R.id.hospitalRank);
            holder.charactersTv = (TextView) view.findViewById(R.id.tv_characters);
            holder.distanceTv = (TextView) view.findViewById(R.id.tv_distance);
            holder.addressTv = (TextView) view.findViewById(R.id.hospitalDescription);
            holder.characterLayout = view.findViewById(R.id.layout_character);
            holder.topLineV = view.findViewById(R.id.line_top);
            holder.bottomLineV = view.findViewById(R.id.line_bottom);
            view.setTag(holder);
        }
        holder = (HospitalViewHolder) view.getTag();

        final Hospital hospital = hospitals.get(position);
        // 图片下载器
        ImageLoaderUtil.displayImageNoScale(context, holder.pictureIv, hospital.hospitalPic);
        // With a non-empty keyword the name goes through StringUtils.highlightText to mark the
        // search term.
        if (StringUtils.isEmpty(keyword)) {
            holder.titleTv.setText(hospital.hospitalName);
        } else {

            holder.titleTv.setText(StringUtils.highlightText(hospital.hospitalName, keyword));
        }
        holder.addressTv.setText("地址：" + hospital.hospitalAddress);
        holder.distanceTv.setText(hospital.distance);
        String level = "";

        // level must not be null, since a switch on a null String throws a NullPointerException.
        switch (hospital.level) {
            case "1":
                level = "一级";
                break;
            case "2":
                level = "二级";
                break;
            case "3":
                level = "三级";
                break;
            default:
                break;
        }

        // The grade reads as the level label joined to level2, e.g. level "2" puts 二级 first; an
        // unknown level leaves only level2.
        holder.rankTv.setText(level + hospital.level2);
        // Only isRecommend "1" shows the badge; empty, null or other values hide it.
        if (!StringUtils.isEmpty(hospital.isRecommend) && hospital.isRecommend.equals("1")) {
            holder.recommendIv.setVisibility(View.VISIBLE);
        } else {
            holder.recommendIv.setVisibility(View.GONE);
        }

        holder.bottomLineV.setVisibility(lineTop?View.GONE:View.VISIBLE);
        holder.topLineV.setVisibility(lineTop?View.VISIBLE:View.GONE);

        // Labels are joined with no separator, e.g. "A" and "B" give "AB"; a null or empty list
        // hides the whole feature area.
        if (hospital.characterList != null && hospital.characterList.size() > 0) {
            holder.characterLayout.setVisibility(View.VISIBLE);
            String characterString = "";
            for (int i = 0; i < hospital.characterList.size(); i++) {
                characterString += hospital.characterList.get(i).character;
            }
            holder.charactersTv.setText(characterString);
        } else {
            holder.characterLayout.setVisibility(View.GONE);
        }

        return view;
    }

    /**
     * Caches the row's views so findViewById runs only when a row is first inflated.
     */
    class HospitalViewHolder {
        TextView titleTv, addressTv, rankTv, charactersTv, distanceTv;
        ImageView recommendIv, pictureIv;
        View characterLayout, topLineV, bottomLineV;
    }

}
