/*
 * Backs a list of department tags shown as checkable rows, letting the user tick at most three of
 * them. The activity passes in the tag list. The adapter keeps the selection in a
 * position-to-boolean map plus a running count. getView reads that state to restore each row's
 * check box, and row clicks update it. getSelectItemId later turns the ticked positions into a
 * comma-joined string of section ids, and ticking or unticking the final row also calls
 * setOtherDepartmentVisible on the activity with the new state.
 */
package com.zalnelix.phone.android.yaodian.message.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.message.activity.ClerkBecomeEmployeeActivity;
import com.zalnelix.phone.android.yaodian.message.entity.DepartmentTag;
import com.zalnelix.phone.android.yaodian.pubblico.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ClerkDepartmentAdapter extends BaseAdapter {
	private ClerkBecomeEmployeeActivity context;
	private ArrayList<DepartmentTag> departmentTagList = new ArrayList<DepartmentTag>();
	/**
	 * Selection keyed by list position. A position missing from the map counts as unselected, and
	 * an unticked entry stays in the map as false rather than being removed.
	 */
	private Map<Integer, Boolean> isSelected = new HashMap<Integer, Boolean>();
	/**
	 * Running total of true entries in isSelected, kept in step by each toggle in getView's click
	 * handler and capped at 3 there.
	 */
	private int selectNum = 0;// 标签选中的个数

	public ClerkDepartmentAdapter(ClerkBecomeEmployeeActivity activity,
			ArrayList<DepartmentTag> list) {
		context = activity;
		departmentTagList = list;
	}

	@Override
	public int getCount() {
		return departmentTagList.size();
	}

	@Override
	public Object getItem(int position) {
		return departmentTagList.get(position);
	}

	/**
	 * Prefixes every selected id with a comma and then drops the first character, so ids 5 and 9
	 * give ",5,9" and then "5,9"; with nothing selected the loop adds nothing and the substring
	 * step is skipped. The id order is the HashMap's key iteration order, which HashMap does not
	 * guarantee to match list order.
	 */
	public String getSelectItemId() {
		String sectionsId = "";
		for (Integer key : isSelected.keySet()) {
			boolean value = isSelected.get(key);
			if (value) {
				sectionsId = sectionsId + "," + departmentTagList.get(key).sectionsId;
			}
		}
		if (!"".equals(sectionsId)) {
			sectionsId = sectionsId.substring(1, sectionsId.length());
		}
		return sectionsId;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ClerkViewHolder holder;
		// Inflates the row and looks up its three child views only for a new row; a recycled row
		// reuses the holder stored in its tag.
		if (convertView == null) {
			holder = new ClerkViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.department_tag_layout, null);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.department_check);
			holder.nameView = (TextView) convertView.findViewById(R.id.department_name);
			holder.itemView = convertView.findViewById(R.id.department_item);
			convertView.setTag(holder);
		} else {
			holder = (ClerkViewHolder) convertView.getTag();
		}

		DepartmentTag tag = departmentTagList.get(position);
		if (tag != null) {
			// Names longer than four characters are cut to their first four plus an ellipsis, so a
			// six-character name shows four characters followed by "...".
			if (tag.sectionsName.length() > 4) {
				String tagName = tag.sectionsName.substring(0, 4) + "...";
				holder.nameView.setText(tagName);
			} else {
				holder.nameView.setText(tag.sectionsName);
			}
		}
		// Sets the check state on every bind, because a recycled row still carries the previous
		// row's box; Boolean.TRUE.equals treats a never-toggled position, which maps to null, as
		// unchecked.
		holder.checkBox.setChecked(Boolean.TRUE.equals(isSelected.get(position)));

		// The listener is replaced on each bind so it captures this row's position and holder
		// rather than those of an earlier row.
		holder.itemView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Every row except the last toggles only its own selection; the last row takes the
				// else branch, which does the same and also reports its new state to the activity.
				if (position < departmentTagList.size() - 1) {
					if (holder.checkBox.isChecked()) {
						holder.checkBox.setChecked(false);
						isSelected.put(position, false);
						selectNum--;
					} else if (selectNum < 3) {
						holder.checkBox.setChecked(true);
						isSelected.put(position, true);
						selectNum++;
					} else {
						ToastUtils.show("最多选择3个科室");
					}
				} else {
					if (holder.checkBox.isChecked()) {
						holder.checkBox.setChecked(false);
						context.setOtherDepartmentVisible(false);
						isSelected.put(position, false);
						selectNum--;
					} else if (selectNum < 3) {
						holder.checkBox.setChecked(true);
						context.setOtherDepartmentVisible(true);
						isSelected.put(position, true);
						selectNum++;
					} else {
						ToastUtils.show("最多选择3个科室");
					}
				}
			}
		});

		return convertView;
	}

	/**
	 * Caches one row's child views; it is stored as the row view's tag.
	 */
	public class ClerkViewHolder {
		public CheckBox checkBox;
		public TextView nameView;
		public View itemView;
	}

}
