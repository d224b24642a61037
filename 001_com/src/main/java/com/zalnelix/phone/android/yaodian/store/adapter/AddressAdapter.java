/*
 * Lists saved delivery addresses, one row each with the user name, the phone number and an address
 * line built from street plus house. Rows are recycled through a holder that is created once per
 * inflated view and stored as its tag. The divider below a row is hidden on the last row and shown
 * on all others.
 */
package com.zalnelix.phone.android.yaodian.store.adapter;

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

public class AddressAdapter extends BaseAdapter {
    private List<AddressList> list;
    private Context context;

    public AddressAdapter(Context context, List<AddressList> list) {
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
        // All rows report id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AddressViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new AddressViewHolder();
            LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = mInflater.inflate(R.layout.list_address_choose_location_item, null);
            viewHolder.deleteImage = (ImageView) convertView.findViewById(R.id.img_delete);
            viewHolder.editImage = (ImageView) convertView.findViewById(R.id.img_edit);
            viewHolder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.phoneText = (TextView) convertView.findViewById(R.id.tv_phone);
            viewHolder.addressText = (TextView) convertView.findViewById(R.id.tv_address);
            viewHolder.divider = convertView.findViewById(R.id.view_divider);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (AddressViewHolder) convertView.getTag();
        }

        if (null != list && list.size() > 0) {
            // Street and house are joined with no separator, so "Main St 5" and "Room 2" give
            // "Main St 5Room 2". A null part appears as the text null, because that is how string
            // concatenation renders null.
            String address = list.get(position).street + list.get(position).house;
            viewHolder.nameText.setText(list.get(position).userName);
            viewHolder.phoneText.setText(list.get(position).cellPhone);
            viewHolder.addressText.setText(address);
            // With three addresses, position 2 gives 2 + 1 == 3 and hides its divider, while
            // positions 0 and 1 show theirs. Visibility is set in both branches because a recycled
            // row may carry the other state.
            if (position + 1 == list.size()) {
                viewHolder.divider.setVisibility(View.GONE);
            } else {
                viewHolder.divider.setVisibility(View.VISIBLE);
            }
        }
        return convertView;
    }

    class AddressViewHolder {
        ImageView deleteImage;
        ImageView editImage;
        TextView nameText;
        TextView phoneText;
        TextView addressText;
        View divider;
    }

}
