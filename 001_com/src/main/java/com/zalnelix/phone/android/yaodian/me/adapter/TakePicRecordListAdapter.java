/*
 * Lists the drugs the user photographed, one row per PicRecordItem, in the item_takepic_record
 * layout that ProfitsListAdapter also uses. Each bind loads the drug picture with a default icon
 * and sets the name, time and status text. It also gives the row a fresh click listener that opens
 * DrugPicDetailActivity for that drug. Rows are inflated once; their children are looked up on
 * every bind.
 */
package com.zalnelix.phone.android.yaodian.me.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.me.activity.takepic.DrugPicDetailActivity;
import com.zalnelix.phone.android.yaodian.me.entity.PicRecordItem;
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoader2;

import java.util.List;

/**
 * The drugs the user photographed. A row opens the drug's photos (DrugPicDetailActivity with
 * "from_record").
 */
public class TakePicRecordListAdapter extends BaseAdapter {

    private Context context;
    /**
     * The caller's list, kept by reference.
     */
    private List<PicRecordItem> list;

    public TakePicRecordListAdapter(Context context, List<PicRecordItem> list) {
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
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_takepic_record, parent, false);
        }
        // Captured by the row's click listener; because a new listener is set on every bind, a
        // recycled row opens the drug it shows now.
        final PicRecordItem item = list.get(position);
        // Unlike ProfitsListAdapter, this list leaves the picture visible and always loads it. The
        // default icon covers the time until the image loads and any failure.
        ImageLoader2.loadWithPlaceholder((ImageView) view.findViewById(R.id.iv_drug_pic), item.getDrugPic(), R.drawable.icon_default);
        ((TextView) view.findViewById(R.id.tv_drug_name)).setText(item.getDrugName());
        ((TextView) view.findViewById(R.id.tv_time)).setText(item.getTime());
        ((TextView) view.findViewById(R.id.tv_status)).setText(item.getStatus());
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The detail screen starts without a result, so this list is not told about
                // anything that changed there.
                Intent intent = new Intent(context, DrugPicDetailActivity.class);
                intent.putExtra("from_record", "1");
                intent.putExtra("drug_id", item.getDrugId());
                intent.putExtra("drug_name", item.getDrugName());
                context.startActivity(intent);
            }
        });
        return view;
    }
}
