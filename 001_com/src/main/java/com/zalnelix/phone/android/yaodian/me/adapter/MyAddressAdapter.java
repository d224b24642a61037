/*
 * Shows saved addresses in a ListView, one row per AddressList entry with name, masked phone
 * number, street plus house, and a default marker. getView builds a row or reuses one, finding its
 * views through an AddressViewHolder kept in the tag, then fills every field from the entry at
 * that position. The edit and delete icons forward taps, with the row position, to an
 * AddressActionListener given through setAction. The listener is read only when a tap happens, so
 * it can be set at any time. When the adapter is built clickable, entries flagged invalid are
 * drawn in grey.
 */
package com.zalnelix.phone.android.yaodian.me.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.me.entity.AddressList;

import java.util.List;

public class MyAddressAdapter extends BaseAdapter {
    private Context context;

    private List<AddressList> list;
    /**
     * When true, text colours are set on each row from the invalid flag; when false, no colour is
     * set and the layout's colours stay.
     */
    private boolean isClickable;

    /**
     * May stay null, in which case edit and delete taps are ignored.
     */
    private AddressActionListener action;

    public MyAddressAdapter(Context context, List<AddressList> list, boolean isClickable) {
        this.context = context;
        this.isClickable = isClickable;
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
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        AddressViewHolder holder = null;
        if (convertView == null) {
            holder = new AddressViewHolder();
            convertView = ((LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.list_address_item, null);
            holder.deleteIv = (ImageView) convertView.findViewById(R.id.img_delete);
            holder.editIv = (ImageView) convertView.findViewById(R.id.img_edit);
            holder.nameTv = (TextView) convertView.findViewById(R.id.tv_name);
            holder.phoneTv = (TextView) convertView.findViewById(R.id.tv_phone);
            holder.addressTv = (TextView) convertView.findViewById(R.id.tv_address);
            holder.defaultTv = (TextView) convertView.findViewById(R.id.tv_default);
            convertView.setTag(holder);
        } else {
            holder = (AddressViewHolder) convertView.getTag();
        }
        if (list != null && list.size() > 0) {
            // Street and house are joined with no separator, e.g. "Main St" and "5" give "Main
            // St5".
            String address = list.get(position).street + list.get(position).house;
            holder.nameTv.setText(list.get(position).userName);
            String cellPhone = list.get(position).cellPhone;
            // Numbers of 11 or more characters keep all but the last 8 characters, then four
            // asterisks, then the last 4. For example, 13812345678 gives substring(0, 3) "138",
            // then "****", then substring(7, 11) "5678", which makes 138****5678. Shorter numbers
            // are shown unchanged. cellPhone must not be null.
            if(cellPhone.length() >= 11){
                // mask the middle digits of the phone number
                StringBuilder phone = new StringBuilder();
                phone.append(cellPhone.substring(0,cellPhone.length() - 8));
                phone.append("****");
                phone.append(cellPhone.substring(cellPhone.length() - 4,cellPhone.length()));
                holder.phoneTv.setText(phone.toString());
            }else{
                holder.phoneTv.setText(cellPhone);
            }
            holder.addressTv.setText(address);
            // Visibility is reset on every bind so a recycled row never keeps an earlier state.
            holder.editIv.setVisibility(View.VISIBLE);
            holder.deleteIv.setVisibility(View.GONE);

            if(isClickable){
                // invalid is compared as the string "1"; any other value, null included, counts as
                // valid.
                if("1".equals(list.get(position).invalid)){
                    holder.nameTv.setTextColor(context.getResources().getColor(R.color.grey));
                    holder.phoneTv.setTextColor(context.getResources().getColor(R.color.grey));
                    holder.addressTv.setTextColor(context.getResources().getColor(R.color.grey));
                }else{
                    holder.nameTv.setTextColor(context.getResources().getColor(R.color.blackThree));
                    holder.phoneTv.setTextColor(context.getResources().getColor(R.color.blackThree));
                    holder.addressTv.setTextColor(context.getResources().getColor(R.color.warmGreyFour));
                }
            }
            // A new listener is attached on each bind so the captured position matches the entry
            // now shown in a recycled row.
            holder.editIv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (action != null) {
                        action.onEdit(position);
                    }
                }
            });
            holder.deleteIv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (action != null) {
                        action.onDelete(position);
                    }
                }
            });
            // Only the string "1" shows the default label; otherwise GONE also removes its space.
            if ("1".equals(list.get(position).isDefault)) {
                holder.defaultTv.setVisibility(View.VISIBLE);
            } else {
                holder.defaultTv.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    public void setAction(AddressActionListener action) {
        this.action = action;
    }

    /**
     * Positions passed to these callbacks index the list given to the constructor.
     */
    public interface AddressActionListener {
        void onEdit(int position);

        void onDelete(int position);
    }

    /**
     * Caches the row's views after the first findViewById lookups; as an inner class, each
     * instance also holds a reference to the adapter.
     */
    class AddressViewHolder {
        ImageView editIv;
        ImageView deleteIv;
        TextView nameTv;
        TextView phoneTv;
        TextView addressTv;
        TextView defaultTv;
    }
}
