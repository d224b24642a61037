/*
 * Lists earlier search words, each row with a delete mark. A tap on the mark reports the row's
 * position to the HistoryDeleteListener set through setAction. The adapter never removes anything
 * itself, so the listener must change the list and call notifyDataSetChanged.
 */
package com.zalnelix.phone.android.yaodian.me.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalnelix.phone.android.yaodian.R;

import java.util.List;

/**
 * The words searched before, each with a delete mark that hands its position to the screen.
 */
public class SearchHistoryAdapter extends BaseAdapter {

    public interface HistoryDeleteListener {
        void deleteHistory(int position);
    }

    private Context context;
    /**
     * The caller's list; positions reported to the listener index into it.
     */
    private List<String> list;
    /**
     * Optional; while it is null, taps on the delete mark do nothing.
     */
    private HistoryDeleteListener action;

    public SearchHistoryAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    public void setAction(HistoryDeleteListener action) {
        this.action = action;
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
    public View getView(final int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_search_history, parent, false);
        }
        ((TextView) view.findViewById(R.id.tv_history_word)).setText(list.get(position));
        // A new listener is set on every bind, so the captured position always matches the word
        // the recycled row shows now. If the listener deletes an entry without a notify, later
        // positions point at the wrong words.
        view.findViewById(R.id.iv_delete_history).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (action != null) action.deleteHistory(position);
            }
        });
        return view;
    }
}
