/*
 * Adapter that gives one cell per UploadImage in the list. For selected entries it loads the image
 * and shows a delete button. Taps are passed by position to an optional Action set after
 * construction, so the caller owns the upload and delete logic. The list is held by reference, so
 * the caller's changes appear only after the adapter is told its data changed.
 */
package com.zalnelix.phone.android.yaodian.pubblico.entity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoader2;

import java.util.List;

public class UploadImageAdapter extends BaseAdapter {

    private Context context;
    /**
     * Shared with the caller, not copied. getCount and getView read it live, so a null list fails
     * on first use.
     */
    private List<UploadImage> list;
    /**
     * May stay null; both click handlers check it before calling.
     */
    private Action action;

    public UploadImageAdapter(Context context, List<UploadImage> list) {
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
        // The position doubles as the id, so ids shift when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // 每次都重新创建条目视图，不复用 convertView
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_upload_image, null);
        ImageView imageIv = (ImageView) itemView.findViewById(R.id.iv_image);
        final ImageView deleteIv = (ImageView) itemView.findViewById(R.id.iv_delete);
        // Unselected slots hide the delete button and load nothing, leaving whatever image the
        // inflated layout defines.
        if (list.get(position).isSelect) {
            deleteIv.setVisibility(View.VISIBLE);
            // icon_add_img serves as both placeholder and error image. The loader returns at once
            // for an empty URL, without touching imageIv.
            ImageLoader2.loadWithPlaceholderErrorListener(imageIv, list.get(position).imageUrl, R.drawable.icon_add_img, R.drawable.icon_add_img, new RequestListener() {
                @Override
                public boolean onException(Exception e, Object model, Target target, boolean isFirstResource) {
                    // Returning false lets Glide go on and show the error drawable.
                    return false;
                }

                @Override
                public boolean onResourceReady(Object resource, Object model, Target target, boolean isFromMemoryCache, boolean isFirstResource) {
                    // Shows the delete button again once the image has arrived. Returning false
                    // lets Glide still put the resource into the view.
                    deleteIv.setVisibility(View.VISIBLE);
                    return false;
                }
            });
        } else {
            deleteIv.setVisibility(View.GONE);
        }

        // Each call inflates a fresh item, so the position captured here always matches the cell
        // being built.
        imageIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (action != null) {
                    action.uploadImage(position);
                }
            }
        });

        deleteIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (action != null) {
                    action.deleteImage(position);
                }
            }
        });

        return itemView;
    }

    public void setAction(Action action) {
        this.action = action;
    }

    /**
     * ButterKnife holder matched by UploadImageAdapter$ViewHolder_ViewBinding; getView finds its
     * views directly and does not create it.
     */
    static class ViewHolder {
        @BindView(R.id.iv_image)
        ImageView imageIv;
        @BindView(R.id.iv_delete)
        ImageView deleteIv;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Receives the tapped cell's list position: uploadImage for an image tap, deleteImage for a
     * delete tap.
     */
    public interface Action {
        void uploadImage(int position);
        void deleteImage(int position);
    }
}
