/*
 * Lists SortEntity items grouped under letter headers and implements SectionIndexer. Each item's
 * section is the char code of the uppercased first character of its sort letters. A row shows the
 * catalog header and divider only when it is the first row with that section. A touch listener
 * highlights the title while it is pressed, and clicks are passed by position to an optional
 * ItemClickListener. updateListView swaps in a new list and refreshes the rows.
 */
package com.zalnelix.phone.android.yaodian.drug.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.drug.entity.SortEntity;

import java.util.List;

public class SortAdapter extends BaseAdapter implements SectionIndexer {
    private Context mContext;
    /**
     * Each entity's sort letters must be non-empty, because both section methods read their first
     * character.
     */
    private List<SortEntity> list = null;

	public SortAdapter(Context mContext, List<SortEntity> list) {
		this.mContext = mContext;
		this.list = list;
	}

	/**
	 * 替换列表数据并刷新
	 * 
	 * @param list
	 */
	public void updateListView(List<SortEntity> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	public int getCount() {
        return list.size();
	}
	
	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View view, ViewGroup arg2) {
		final SortEntity mContent = list.get(position);
		SortViewHolder viewHolder;

		if (view == null) {
			viewHolder = new SortViewHolder();
			view = LayoutInflater.from(mContext).inflate(
					R.layout.drug_explain_listview_item, null);
            viewHolder.titleTv = (TextView)view.findViewById(R.id.title);
            viewHolder.catalogTv = (TextView) view.findViewById(R.id.catalog);
            viewHolder.dividerV = view.findViewById(R.id.line);
			view.setTag(viewHolder);
		} else {
			viewHolder = (SortViewHolder) view.getTag();
		}

		// For entities with sort letters "a", "a", "b", the sections are 65, 65 and 66, and the
		// first rows with those sections are 0 and 2, so only rows 0 and 2 show a header.
		int section = getSectionForPosition(position);
		if (position == getPositionForSection(section)) {
            viewHolder.catalogTv.setVisibility(View.VISIBLE);
            viewHolder.dividerV.setVisibility(View.VISIBLE);
            // The header text is the whole sort-letters string uppercased, not only the first
            // character used as the section.
            viewHolder.catalogTv.setText(mContent.getSortLetters().toUpperCase());
		} else {
            viewHolder.catalogTv.setVisibility(View.GONE);
            viewHolder.dividerV.setVisibility(View.GONE);
		}

		viewHolder.titleTv.setText(list.get(position).getName());
		
		// Each row gets the same shared touch listener, which only changes the title background.
		view.setOnTouchListener(listViewTouch);

        // The click handler captures this call's position, and clickListener is read when the
        // click happens, so a listener set later still receives clicks.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickListener != null) {
                    clickListener.onItemClick(position);
                }
            }
        });

		return view;

	}

	/**
	 * The title turns the selector color on ACTION_DOWN and back to white on up, cancel or
	 * outside. The listener returns false, so the touch is not consumed and the row's click
	 * listener still fires.
	 */
	private View.OnTouchListener listViewTouch = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
                ((TextView) v.findViewById(R.id.title)).setBackgroundColor(mContext.getResources().getColor(R.color.pubblico_list_selector_color));
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                resetBackground(v);
			} else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                resetBackground(v);
            } else if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                resetBackground(v);
            }
			return false;
		}

        private void resetBackground(View v) {
            ((TextView) v.findViewById(R.id.title)).setBackgroundColor(Color.parseColor("#ffffff"));
        }
	};

    public interface ItemClickListener {
        void onItemClick(int pos);
    }
    private ItemClickListener clickListener;
	public void setClickListener(ItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

	final static class SortViewHolder {
        TextView catalogTv;
        TextView titleTv;
        View dividerV;
    }

	/**
	 * No section objects are supplied; sections exist only as the char codes used by the two
	 * methods below.
	 */
	public Object[] getSections() {
		return null;
	}

	/**
	 * Scans from the top and returns the first index whose uppercased first character equals the
	 * section, or -1 when no item has it. Each getView call runs this scan over the list.
	 */
	public int getPositionForSection(int section) {
		for (int i = 0; i < getCount(); i++) {
			String sortStr = list.get(i).getSortLetters();
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}

		return -1;
	}

	/**
	 * Returns a char promoted to int, for example 66 for sort letters "b".
	 */
	public int getSectionForPosition(int position) {
		return list.get(position).getSortLetters().toUpperCase().charAt(0);
	}
}
