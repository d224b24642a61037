/*
 * Base BaseAdapter for grid-like views that adds a holder pattern: subclasses build a ViewHolder
 * for each new cell view and bind data into it on every getView call. getView stores the holder in
 * the view's tag and takes it back when the view is recycled, so onCreateViewHolder runs only for
 * fresh views. The data list is held as given. An optional ImageLoader2 is kept for subclasses
 * that load remote images.
 */
package com.zalnelix.phone.android.yaodian.drug.widget.hgv;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public abstract class AbsGridAdapter<T> extends BaseAdapter {
    /**
     * Held by reference, so changes made to this list from outside need a notifyDataSetChanged
     * call; setData makes that call itself.
     */
    protected List<T> data;
    protected ImageLoader2 imageLoader;

    public AbsGridAdapter() {
        this(new ArrayList<T>());
    }

    public AbsGridAdapter(List<T> data) {
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    public final List<T> getData() {
        return data;
    }

    public ImageLoader2 getImageLoader() {
        return imageLoader;
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever items are inserted or removed.
        return position;
    }

    @NonNull
    public abstract AbsGridAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent);

    public abstract void onBindViewHolder(@NonNull AbsGridAdapter.ViewHolder holder, int position);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View itemView;
        AbsGridAdapter.ViewHolder holder;

        if (convertView == null) {
            holder = onCreateViewHolder(parent);
            itemView = holder.itemView;
            // The tag links the view to its holder; a recycled convertView must carry this tag, or
            // the cast below throws.
            itemView.setTag(holder);
        } else {
            itemView = convertView;
            holder = (AbsGridAdapter.ViewHolder) itemView.getTag();
        }

        onBindViewHolder(holder, position);
        return itemView;
    }

    public final void setData(List<T> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public void setImageLoader(ImageLoader2 imageLoader) {
        this.imageLoader = imageLoader;
    }

    public static class ViewHolder {
        public View itemView;

        public ViewHolder(View itemView) {
            if (itemView == null) {
                throw new IllegalArgumentException("itemView may not be null");
            }
            this.itemView = itemView;
        }

        /**
         * The result is cast to whatever view type the caller assigns it to; a mismatched type
         * throws ClassCastException at that assignment.
         */
        public <V extends View> V findView(@IdRes int id) {
            return itemView.findViewById(id);
        }
    }

    public interface ImageLoader2 {
        void loadImage(ImageView preView, String url);
    }
}
