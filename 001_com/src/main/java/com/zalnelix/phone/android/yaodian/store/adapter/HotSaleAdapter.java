/*
 * Drives a list of hot-sale rows in which each row is a group of DrugList entries, and the first
 * entry's type picks the row's layout. A type of "0" gives a one-pixel row, and anything else
 * gives a grid of drugs. getItemViewType and createViewByHotSale apply the same "0" test, and
 * getViewTypeCount reports two layouts, so a recycled view handed to getView matches the row's
 * type. Each grid row gets a fresh HotSaleGridViewAdapter over its group, and tapping a cell opens
 * that drug's detail page.
 */
package com.zalnelix.phone.android.yaodian.store.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.drug.entity.DrugList;
import com.zalnelix.phone.android.yaodian.pubblico.common.ActivityLauncher;

import java.util.List;

public class HotSaleAdapter extends BaseAdapter{
	private Context context;
	private List<List<DrugList>> list;
	private LayoutInflater inflater;

    /*区分两种不同类型的布局*/
	public static final int TYPE_DRUG = 0;
	/**
	 * View type values must lie in 0 to getViewTypeCount() minus 1. With a count of 2, TYPE_DRUG 0
	 * and TYPE_ONE_PX 1 fill that range.
	 */
	public static final int TYPE_ONE_PX = 1;

    /**
     * For one-pixel rows gridView stays null, because only drug rows look it up.
     */
    public static class ViewHolder {
		GridView gridView;
	}

	public HotSaleAdapter(Context context, List<List<DrugList>> list){
		this.context = context;
		this.list = list;
		this.inflater = LayoutInflater.from(context);
	}

    /**
     * 通过type类型创建不同view布局
     * @param type 为"0"时创建1px布局，否则创建药品热销布局
     */
	private View createViewByHotSale(String type){
		View view = null;
		switch(type){
			case "0":
				view = inflater.inflate(R.layout.index_1px, null);
				break;
			default:
				view = inflater.inflate(R.layout.index_hotsale_drug, null);
				break;
		}
		return view;
	}

    @Override
    public int getViewTypeCount() {
        return 2;
    }

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public int getItemViewType(int position) {
        // Only the group's first entry decides the row type. A group whose first entry has type
        // "0" maps to TYPE_ONE_PX whatever the later entries hold.
        List<DrugList> drugLists = list.get(position);
		String type = drugLists.get(0).type;
		switch(type){
			case "0":
				return TYPE_ONE_PX;
			default:
				return TYPE_DRUG;
		}
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		final List<DrugList> drugList = list.get(position);
		/*由于不同的层级的元素不同，判断是否存在*/
		String type = drugList.get(0).type;
		LogUtils.w("type==========" + type);
		if(convertView == null){
			holder = new ViewHolder();
			convertView = createViewByHotSale(type);
			switch(type){
				case "0":
					break;
				default:
					holder.gridView = (GridView) convertView.findViewById(R.id.list_more_drug);
                    break;
			}

			//为view添加tag
			if(convertView != null){
				convertView.setTag(holder);
			}else{
				//为view为null时，添加空view,防止程序崩溃
				return new View(context);
			}
		}else{
			holder = (ViewHolder) convertView.getTag();
		}

		// The grid is bound only for rows not of type "0", which are the rows whose holder has a
		// gridView.
		if (!"0".equals(type) && drugList != null && drugList.size() > 0) {
			HotSaleGridViewAdapter adapter = new HotSaleGridViewAdapter(context, drugList);
			holder.gridView.setAdapter(adapter);
			// The inner position is the tapped cell's index in the grid. It shadows the row
			// position and indexes the same group that was given to the grid adapter.
			holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					ActivityLauncher.openDrugDetail(context,drugList.get(position).drugName,drugList.get(position).drugId);
				}
			});
		}
		return convertView;
	}

	@Override
	public List<DrugList> getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

}
