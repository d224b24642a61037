/*
 * Lists AlbumDrug entries as rows, each with a name, a delete icon and a non-editable
 * AddAndSubView showing the dose. The context must be a DrugManagerDetailActivity. Deleting a row
 * removes it from the list, asks the activity to query interactions for the remaining drugs, and
 * refreshes the rows. When fewer than five drugs remain, the activity's add button is re-armed to
 * open DrugManageSearchActivity for a result. Tapping a name or a row opens the drug detail only
 * when the drug has an id.
 */
package com.zalnelix.phone.android.yaodian.drug.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.drug.activity.DrugManageSearchActivity;
import com.zalnelix.phone.android.yaodian.drug.activity.DrugManagerDetailActivity;
import com.zalnelix.phone.android.yaodian.info.entity.AlbumDrug;
import com.zalnelix.phone.android.yaodian.pubblico.common.ActivityLauncher;
import com.zalnelix.phone.android.yaodian.pubblico.util.DensityUtil;
import com.zalnelix.phone.android.yaodian.pubblico.util.StringUtils;
import com.zalnelix.phone.android.yaodian.pubblico.view.AddAndSubView;

import java.util.List;

public class DrugManagerListAdapter extends BaseAdapter {

	/**
	 * Changed in place by deleteDrug, so the caller's list sees every removal.
	 */
	private List<AlbumDrug> list;
	private Context context;

	public DrugManagerListAdapter(Context context, List<AlbumDrug> list) {
		this.list = list;
		this.context = context;
	}

	// 删除药品
	private void deleteDrug(int index) {
		// Removes first, so the interaction query and the refresh both see the shortened list.
		list.remove(index);
		((DrugManagerDetailActivity) context).queryDrugInteractions(list);
		notifyDataSetChanged();
		// 小于5的时候,就显示加号
		if (list.size() < 5) {
			// The add image is in the activity's layout, not in a row. Going from 5 drugs to 4
			// makes the button active again.
			ImageView addView = (ImageView) ((Activity) context).findViewById(R.id.img_add);
			addView.setImageResource(R.drawable.add_drug_active);
			// 添加药品
			addView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					// The notice view loses its focusability before the search screen opens.
					View tvNotice = ((Activity) context).findViewById(R.id.tv_notice);
					tvNotice.setFocusableInTouchMode(false);
					View tvNotice2 = ((Activity) context).findViewById(R.id.tv_notice);
					tvNotice2.setFocusable(false);
					// The activity's onActivityResult gets the search result under this request
					// code.
					intent.setClass(context, DrugManageSearchActivity.class);
					((Activity) context).startActivityForResult(intent, 2929);
				}
			});
		}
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
		return 0;
	}

	class ManagerItemHolder {
		TextView name;
		ImageView deleteIcon;
		AddAndSubView numView;
		View parent;
	}

	/**
	 * Shared field, reassigned on every getView call, so it only holds the most recently bound
	 * row's holder.
	 */
	ManagerItemHolder holder = null;

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ManagerItemHolder();
			LayoutInflater factory = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = factory.inflate(R.layout.drug_managergridview_item, null);
			holder.name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.deleteIcon = (ImageView) convertView.findViewById(R.id.img_delete);
			holder.numView = (AddAndSubView) convertView.findViewById(R.id.view_num);
			holder.parent = convertView.findViewById(R.id.layout_parent);
			convertView.setTag(holder);
		}
		// Each row's own holder is read back from its tag, whether the row was just inflated or
		// recycled.
		holder = (ManagerItemHolder) convertView.getTag();

		final AlbumDrug drug = list.get(position);
		// An empty name leaves the title text unchanged, so a recycled row keeps its old text.
		if (!StringUtils.isEmpty(drug.getDrugName())) {
			holder.name.setText(drug.getDrugName());
		}

		// 跳转到详情页
		holder.name.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!StringUtils.isEmpty(drug.getDrugId())) {
					ActivityLauncher.openDrugDetail(context, drug.getDrugName(), drug.getDrugId());
				}
			}
		});
		// 删除
		holder.deleteIcon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Uses the position captured when the row was bound.
				deleteDrug(position);
			}
		});

		// 设置高度
		holder.numView.setHeight(DensityUtil.dpToPx(context, 27.0F));
		// 禁用编辑
		holder.numView.setEditTextEditable(false);
		// 跳转到详情页
		holder.parent.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Same detail navigation as a tap on the name, guarded by a non-empty drugId.
				if (!StringUtils.isEmpty(drug.getDrugId())) {
					ActivityLauncher.openDrugDetail(context, drug.getDrugName(), drug.getDrugId());
				}
			}
		});

		// 设置药品数量
		if (!StringUtils.isEmpty(drug.getDose())) {
			// Dose must be an integer string or parseInt throws NumberFormatException. An empty
			// dose skips setNum, so the view keeps its previous count.
			holder.numView.setNum(Integer.parseInt(drug.getDose()));
		}
		return convertView;
	}

}
