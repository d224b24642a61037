package com.zalnelix.phone.android.yaodian.me.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.me.entity.DailyTask;

import java.util.List;

public class MyPointAdapter extends BaseAdapter {

	private List<DailyTask> list;
	private Context context;
	/**
	 * Read on every bind, so all rows of one adapter share the same styling.
	 */
	private boolean todo;
	private LayoutInflater inflater;

	public MyPointAdapter(Context context,List<DailyTask> list,boolean todo) {
		this.context=context;
		this.list=list;
		this.todo = todo;
		this.inflater = LayoutInflater.from(context);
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
	public View getView(int position, View convertView, ViewGroup parent) {
		MyPointHolder holder = null;
		if(convertView == null){
			holder = new MyPointHolder();
			convertView = inflater.inflate(R.layout.item_my_point, null);
			holder.nameText = (TextView)convertView.findViewById(R.id.tv_name);
			holder.pointText = (TextView)convertView.findViewById(R.id.tv_point);
			holder.completeImage = (ImageView)convertView.findViewById(R.id.img_complete);
			holder.bottomLine = convertView.findViewById(R.id.line_bottom);
			convertView.setTag(holder);
		}else{
			holder = (MyPointHolder)convertView.getTag();
		}
		if(todo){
			// INVISIBLE rather than GONE keeps the image's space, so the row layout does not shift
			// between the two modes.
			holder.completeImage.setVisibility(View.INVISIBLE);
		}else{
			holder.completeImage.setVisibility(View.VISIBLE);
		}
		
		holder.nameText.setText(list.get(position).content);
		// jiFen is appended after a plus sign, so 5 shows as "+5".
		holder.pointText.setText("+"+list.get(position).jiFen);
		if(todo){
			holder.pointText.setTextColor(context.getResources().getColor(R.color.warmGreyFive));
		}else{
			holder.pointText.setTextColor(context.getResources().getColor(R.color.greenishTeal));
		}
		
		// The last row hides its divider, and the else branch restores it on a recycled row that
		// was last before. With 3 items, positions 0 and 1 show the line and position 2 hides it.
		if(position ==list.size() - 1){
			holder.bottomLine.setVisibility(View.GONE);
		}else{
			holder.bottomLine.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	private class MyPointHolder{
		TextView nameText;
		TextView pointText;
		ImageView completeImage;
		View bottomLine;
	}
}
