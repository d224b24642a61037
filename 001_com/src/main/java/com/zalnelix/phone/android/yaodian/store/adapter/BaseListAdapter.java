/*
 * Generic base for list adapters that stores the context, a LayoutInflater built once from it, and
 * the row list. It routes getView to the abstract bindView, so subclasses only write the binding.
 */
package com.zalnelix.phone.android.yaodian.store.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Base of the list adapters that bind their rows in bindView: holds the context, an inflater and
 * the rows, which the subclasses read as mContext, mInflater and list (or getList()).
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {
    protected Context mContext;
    protected LayoutInflater mInflater;
    protected List<T> list;

    public BaseListAdapter(Context context, List<T> list) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.list = list;
    }

    public List<T> getList() {
        return list;
    }

    @Override
    public int getCount() {
        // A null list reads as empty, so the list view asks for no rows and never reaches getItem
        // with a null list.
        return list == null ? 0 : list.size();
    }

    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // bindView receives the possibly recycled view and must inflate one itself when it is
        // null.
        return bindView(position, convertView, parent);
    }

    public abstract View bindView(int position, View view, ViewGroup parent);
}
