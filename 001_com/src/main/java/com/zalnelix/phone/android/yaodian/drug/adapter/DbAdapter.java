/*
 * Binds rows of a drug-name cursor into a list, with optional letter section headers. Each row
 * reads column 0 as an id, column 1 as the drug name and column 2 as the catalog letter. With the
 * three-argument constructor, the map gives the cursor position of each catalog's first row, and
 * the header and divider appear only on that row. Tapping a name moves the cursor stored at
 * construction to that row's position and passes it to the OnCursorClickListener, which reads the
 * tapped row from it.
 */
package com.zalnelix.phone.android.yaodian.drug.adapter;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;

import java.util.Map;

public class DbAdapter extends CursorAdapter {
    private Context context;
    /**
     * Maps each catalog to the cursor position of that catalog's first row; read only when
     * hasTitle is true.
     */
    private Map<String, Integer> map;
    private int flags;
    private Cursor cursor;
    private OnCursorClickListener clickListener;
    //是否有首字母
    private boolean hasTitle = true;

    public DbAdapter(Context context, Cursor c, Map<String, Integer> map) {
        super(context, c, CursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER);
        this.context = context;
        cursor = c;
        this.map = map;
        hasTitle = true;
    }

    @Override
    public void bindView(View convertView, Context context, Cursor cursor) {
        final int position = cursor.getPosition();
        String drugId = cursor.getString(0);
        final String drugName = cursor.getString(1);
        final String catalog = cursor.getString(2);
        ViewHolder holder = (ViewHolder) convertView.getTag();//优化，减少重复加载
        holder.catalog.setText(catalog);
        holder.title.setText(drugName);

        // -1 never equals a bound cursor position, so without titles (the two-argument
        // constructor) no header is shown. For example, with the map {a:0, b:3}, the row at
        // position 3 with catalog "b" shows the header "B", and later "b" rows hide it.
        int section = -1;
        if (hasTitle) {
            section = map.get(catalog);
        }

        if (cursor.getPosition() == section) {
            holder.catalog.setVisibility(View.VISIBLE);
            holder.line.setVisibility(View.VISIBLE);
            holder.catalog.setText(catalog.toUpperCase());//把首字母变成大写
        } else {
            holder.catalog.setVisibility(View.GONE);
            holder.line.setVisibility(View.GONE);
        }

        holder.title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    // position was captured at bind time. The cursor is repositioned on click
                    // because by then it may point at another row.
                    DbAdapter.this.cursor.moveToPosition(position);
                    clickListener.onCursorClick(DbAdapter.this.cursor);
                }
            }
        });
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View convertView = inflater.inflate(R.layout.drug_explain_listview_item, parent, false);

        ViewHolder holder = new ViewHolder();
        convertView = LayoutInflater.from(context).inflate(R.layout.drug_explain_listview_item, null);
        holder.title = (TextView) convertView.findViewById(R.id.title);
        holder.catalog = (TextView) convertView.findViewById(R.id.catalog);
        holder.line = convertView.findViewById(R.id.line);

        // The holder is stored as the tag so that bindView can reach the row's views without
        // looking them up again.
        convertView.setTag(holder);
        return convertView;
    }

    static final class ViewHolder {
        TextView catalog;
        TextView title;
        View line;
    }

    /**
     * Can be set or replaced at any time; with a null listener, taps do nothing.
     */
    public void setClickListener(OnCursorClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface OnCursorClickListener {
        void onCursorClick(Cursor cursor);
    }

    //触摸出颜色
    private View.OnTouchListener listViewTouch = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            LogUtils.e(event.getAction() + "event.getAction()" + "====");
            // Pressing sets the title to the selector color, and any other action restores white.
            // Returning false leaves the event to other handlers.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                TextView titleTxt4 = (TextView) v.findViewById(R.id.title);//按住后的背景颜色
                titleTxt4.setBackgroundColor(context.getResources().getColor(R.color.pubblico_list_selector_color));
            } else {
                resetTitleBackground(v);
            }
            return false;
        }
    };

    /**
     * Restores the white background that listViewTouch replaces while a row is pressed.
     */
    private void resetTitleBackground(View v) {
        TextView titleTxt4 = (TextView) v.findViewById(R.id.title);
        titleTxt4.setBackgroundColor(Color.parseColor("#ffffff"));
    }

    public DbAdapter(Context context, Cursor c) {
        super(context, c, CursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER);
        this.context = context;
        cursor = c;
        hasTitle = false;
    }
}
