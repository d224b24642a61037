/*
 * Lists followed people from FocusList entries with avatar, real name, job type and a gender icon,
 * plus a follow button that reports taps to a FocusActionListener. getView reuses rows through a
 * ConcernViewHolder kept in the view's tag and refills every field from the entry at that
 * position. The other flag is fixed at construction: when set it hides the button; otherwise each
 * bind attaches a listener that carries the row position.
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
import com.zalnelix.phone.android.yaodian.me.entity.FocusList;
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoaderUtil;
import com.zalnelix.phone.android.yaodian.pubblico.view.CircleImageView;

import java.util.List;

public class MyConcernAdapter extends BaseAdapter {

    private Context context;
    /**
     * When true the follow button is hidden and no click listener is attached.
     */
    private boolean other;
    private List<FocusList> list;
    private FocusActionListener action;

    public MyConcernAdapter(Context context, List<FocusList> list, boolean other) {
        this.context = context;
        this.list = list;
        this.other = other;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    /**
     * The return type is narrowed to FocusList, so callers need no cast.
     */
    @Override
    public FocusList getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ConcernViewHolder holder = null;
        if (convertView == null) {
            holder = new ConcernViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.list_my_concern_doctor_item, null);

            holder.nameTv = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tagTv = (TextView) convertView.findViewById(R.id.tv_tag);
            holder.focusBtn = (TextView) convertView.findViewById(R.id.btn_focus);
            holder.avatarIv = (CircleImageView) convertView.findViewById(R.id.img_icon);
            holder.genderIv = (ImageView) convertView.findViewById(R.id.img_gender);
            convertView.setTag(holder);
        } else {
            holder = (ConcernViewHolder) convertView.getTag();
        }
        if (list != null && list.size() > 0) {
            // icon_userphoto_loading is passed for both the loading and the error image.
            ImageLoaderUtil.displayImageWithIds(context, holder.avatarIv, list.get(position).avatar, R.drawable.icon_userphoto_loading, R.drawable.icon_userphoto_loading);
            holder.nameTv.setText(list.get(position).realname);
            holder.tagTv.setText(list.get(position).jobType);
            // gender "1" shows the male icon, "0" the female icon, and any other value hides the
            // icon. A null gender throws here, because equals is called on it.
            if (list.get(position).gender.equals("1")) {
                holder.genderIv.setVisibility(View.VISIBLE);
                holder.genderIv.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_login_male));
            } else if (list.get(position).gender.equals("0")) {
                holder.genderIv.setVisibility(View.VISIBLE);
                holder.genderIv.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_login_female));
            } else {
                holder.genderIv.setVisibility(View.GONE);
            }

            // other stays fixed for the adapter's life, so a row hidden here is never reused in
            // the branch that shows the button.
            if (other) {
                holder.focusBtn.setVisibility(View.GONE);
            } else {
                // The listener is reattached on each bind so the captured position matches the
                // entry now shown; taps are dropped while no action is set.
                holder.focusBtn.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (action != null) {
                            action.onFocus(position);
                        }
                    }
                });
            }
        }
        return convertView;
    }

    public void setAction(FocusActionListener action) {
        this.action = action;
    }

    /**
     * position indexes the list given to the constructor.
     */
    public interface FocusActionListener {
        void onFocus(int position);
    }

    static class ConcernViewHolder {
        CircleImageView avatarIv;
        ImageView genderIv;
        TextView nameTv;
        TextView tagTv;
        TextView focusBtn;
    }

}
