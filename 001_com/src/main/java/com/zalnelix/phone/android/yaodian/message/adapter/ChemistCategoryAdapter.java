/*
 * Backs an adapter view of pharmacist consult categories that shows at most eight cells from a
 * shared category list. Cells 0 to 6 show a category name; tapping one logs an analytics event and
 * opens DaRenListActivity with that category's id and name. When the list holds eight or more
 * entries, cell 7 instead reads "更多..." and opens ChemistCategoryActivity. The DrugDetailInfo
 * given to the constructor is added to either Intent only when it is non-null.
 */
package com.zalnelix.phone.android.yaodian.message.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.message.activity.ChemistCategoryActivity;
import com.zalnelix.phone.android.yaodian.message.activity.DaRenListActivity;
import com.zalnelix.phone.android.yaodian.message.entity.CategoryEntity;
import com.zalnelix.phone.android.yaodian.message.entity.DrugDetailInfo;
import com.zalnelix.phone.android.yaodian.pubblico.util.StringUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 药师分类列表
 */
public class ChemistCategoryAdapter extends BaseAdapter {

	private Context context;
	private List<CategoryEntity> chemistList;
	private DrugDetailInfo drugDetailInfo;


	/**
	 * The list is kept by reference, so later changes by the caller appear after the view
	 * refreshes; drugDetailInfo may be null.
	 */
	public ChemistCategoryAdapter(Context context, List<CategoryEntity> chemistList,DrugDetailInfo drugDetailInfo) {
		this.context = context;
		this.chemistList = chemistList;
		this.drugDetailInfo = drugDetailInfo;
	}

	@Override
	public int getCount() {
		// Caps the cell count at eight: 5 categories give 5 cells and 12 give 8, so positions run
		// from 0 to 7 and never pass the list size.
		if(chemistList.size()<8){
			return chemistList.size() ;
		}else{
			return 8;
		}
	}

	@Override
	public Object getItem(int position) {
		return chemistList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ChemistCategoryHolder holder = null;
		// A fresh cell inflates the layout and stores its TextView in the tag, while a recycled
		// cell reads it back, so the text and click listener below must be set again on every
		// bind.
		if (convertView == null) {
			holder = new ChemistCategoryHolder();
			// 加载布局
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.item_consult_chemist_category, null);
			holder.categoryText = (TextView) convertView.findViewById(R.id.text_chemist_category);
			convertView.setTag(holder);
		} else {
			holder = (ChemistCategoryHolder) convertView.getTag();
		}
		final ChemistCategoryHolder finalHolder = holder;
		// Position 7 exists only when the list has at least eight entries, and that eighth
		// category is replaced by the "更多..." cell. With 12 categories, names 0 to 6 are shown and
		// the other five are reached through the full category page.
		if(position > 6){
			holder.categoryText.setText("更多...");
			holder.categoryText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Map<String,String> map = new HashMap<String,String>();
					map.put("type","更多");
					MobclickAgent.onEvent(context, "clickConsultType",map);
					// 进入药师分类列表页面
					Intent JumptoCategoryIntent = new Intent(context, ChemistCategoryActivity.class);
					if(drugDetailInfo!=null) {
						JumptoCategoryIntent.putExtra("DrugDetailInfo", drugDetailInfo);
					}
					context.startActivity(JumptoCategoryIntent);
				}
			});
		}else {
			LogUtils.e("我来看看poistion======" + chemistList.size());
			try {
				if(chemistList.size()>0) {
					// An empty name shows as blank text, but the cell stays clickable and still
					// sends that name and its id on tap.
					if (StringUtils.isEmpty(chemistList.get(position).getCategoryName())) {
						finalHolder.categoryText.setText("");
					} else {
						holder.categoryText.setText(chemistList.get(position).getCategoryName());
					}
					// The listener reads the list at tap time through the captured position rather
					// than holding the entry itself.
					holder.categoryText.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Map<String,String> map = new HashMap<String,String>();
							map.put("type", chemistList.get(position).getCategoryName());
							MobclickAgent.onEvent(context, "clickConsultType",map);
							//进入大药师列表页面
							Intent JumptoChemistIntent = new Intent(context, DaRenListActivity.class);
							JumptoChemistIntent.putExtra("categoryId",chemistList.get(position).getCategoryId());
							JumptoChemistIntent.putExtra("categoryName",chemistList.get(position).getCategoryName());
							if(drugDetailInfo!=null) {
								JumptoChemistIntent.putExtra("DrugDetailInfo", drugDetailInfo);
							}
							context.startActivity(JumptoChemistIntent);
						}
					});
				}
			}catch (IndexOutOfBoundsException e){
				finalHolder.categoryText.setText("");
			}
		}
		return convertView;
	}

	/**
	 * Caches the single category TextView of a cell view.
	 */
	class ChemistCategoryHolder {
	 TextView categoryText;
	}

}
