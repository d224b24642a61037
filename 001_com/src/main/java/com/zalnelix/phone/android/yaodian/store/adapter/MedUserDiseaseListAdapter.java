/*
 * Lists diseases as single text rows showing each DiseaseEntity's diseaseName. Inflated
 * item_med_user_disease views are reused through a static holder kept in the view tag.
 */
package com.zalnelix.phone.android.yaodian.store.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.drug.entity.DiseaseEntity;

import java.util.List;

public class MedUserDiseaseListAdapter extends BaseAdapter {

    private Context mContext;
    private List<DiseaseEntity> mList;

    public MedUserDiseaseListAdapter(Context mContext, List<DiseaseEntity> mList) {
        this.mContext = mContext;
        this.mList = mList;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id equals the position, so an item's id changes whenever the list order changes.
        return position;
    }

    /**
     * Inflates once per new row and caches its text view. Each bind overwrites the text, so a
     * recycled row shows only the current disease.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.item_med_user_disease, null);
            holder.diseaseText = (TextView) convertView.findViewById(R.id.tv_disease);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.diseaseText.setText(mList.get(position).diseaseName);
        return convertView;
    }

    /**
     * Static, so the holder keeps no reference to the adapter.
     */
    static class ViewHolder {
        TextView diseaseText;
    }
}
