/*
 * Shows certification roles in a RecyclerView. Each row carries the role's category name, an icon
 * loaded from iconUrl with the default icon resource passed twice to the image helper, and an
 * audit badge whose text, colour and background depend on the role's status string. A listener
 * registered through setListener receives the position of a tapped row. The role list is held by
 * reference and its size drives getItemCount.
 */
package com.zalnelix.phone.android.yaodian.me.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.me.entity.CertifiedRole;
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoaderUtil;

import java.util.List;

public class CertifiedRoleAdapter extends RecyclerView.Adapter<CertifiedRoleAdapter.CertifiedRoleViewHolder> {
    /**
     * Used both for inflating rows and for resolving colour resources while binding.
     */
    private Context context;
    private List<CertifiedRole.CertifiedRoleList> roles;
    private RoleItemClickListener listener;

    public CertifiedRoleAdapter(Context context, List<CertifiedRole.CertifiedRoleList> roles) {
        this.context = context;
        this.roles = roles;
    }

    @Override
    public void onBindViewHolder(CertifiedRoleViewHolder holder, int position) {
        holder.roleNameView.setText(roles.get(position).categoryName);
        ImageLoaderUtil.displayImageWithIds(context, holder.headPortraitView, roles.get(position).iconUrl, R.drawable.icon_default, R.drawable.icon_default);
        // Status "0" shows 已认证 in green, "1" shows 审核中 in the main colour, and "2" shows 审核失败 in
        // grey. "-1" and every other value hide the badge. Each branch sets the visibility
        // explicitly, so a recycled holder never keeps a badge from the row it showed before.
        // Because a switch on a String calls hashCode, a null status throws NullPointerException.
        switch (roles.get(position).status) {
            case "-1":
                holder.auditStatusView.setVisibility(View.GONE);
                break;
            case "0":
                holder.auditStatusView.setText("已认证");
                holder.auditStatusView.setTextColor(context.getResources().getColor(R.color.greenishTeal));
                holder.auditStatusView.setBackgroundResource(R.drawable.shape_green_circlecorner);
                holder.auditStatusView.setVisibility(View.VISIBLE);
                break;
            case "1":
                holder.auditStatusView.setText("审核中");
                holder.auditStatusView.setTextColor(context.getResources().getColor(R.color.pubblico_main_color));
                holder.auditStatusView.setBackgroundResource(R.drawable.shape_blue_circlecorner);
                holder.auditStatusView.setVisibility(View.VISIBLE);
                break;
            case "2":
                holder.auditStatusView.setText("审核失败");
                holder.auditStatusView.setTextColor(context.getResources().getColor(R.color.warmGreySix));
                holder.auditStatusView.setBackgroundResource(R.drawable.shape_gray_circlecorner);
                holder.auditStatusView.setVisibility(View.VISIBLE);
                break;
            default:
                holder.auditStatusView.setVisibility(View.GONE);
                break;
        }

        // A click handler is attached only when a listener is already set at bind time. Rows bound
        // before setListener get no handler until they are bound again.
        if (listener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the position this row had when it was bound.
                    listener.onItemClick(position);
                }
            });
        }

    }

    @Override
    public CertifiedRoleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each view is looked up once here and cached on the holder, so binding needs no
        // findViewById calls.
        View view = LayoutInflater.from(context).inflate(R.layout.item_choose_role, null);
        CertifiedRoleViewHolder viewHolder = new CertifiedRoleViewHolder(view);
        viewHolder.roleNameView = view.findViewById(R.id.tv_role_name);
        viewHolder.auditStatusView = view.findViewById(R.id.tv_audit_status);
        viewHolder.headPortraitView = view.findViewById(R.id.iv_head_portrait);
        return viewHolder;
    }

    @Override
    public int getItemCount() {
        return roles.size();
    }

    /**
     * Call this before the list is shown so that every row is bound with a click handler.
     */
    public void setListener(RoleItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Holds the three child views of one row; onCreateViewHolder fills the fields, not the
     * constructor.
     */
    static class CertifiedRoleViewHolder extends RecyclerView.ViewHolder {
        TextView roleNameView;
        TextView auditStatusView;
        ImageView headPortraitView;

        public CertifiedRoleViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Callback for row taps; it receives the adapter position of the tapped row.
     */
    public interface RoleItemClickListener {
        void onItemClick(int position);
    }
}
