/*
 * Shows a list of task entries in an AdapterView, one row per item, and passes delete and pin taps
 * on to a TaskActionListener. getView reuses a row through a ViewHolder stored as the view's tag,
 * then fills the image, name, reward, period and pin label from the task at that index. The
 * listener comes from setBtnClick, and the click handlers call it without a null check, so it has
 * to be set before rows can be tapped.
 */
package com.zalnelix.phone.android.yaodian.me.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.me.entity.BusinessCardEntity;
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoader2;

import java.util.List;

public class CardTaskAdapter extends BaseAdapter {

	/**
	 * Receives delete and pin taps; read only when a tap happens.
	 */
	private TaskActionListener btnClick;
	private List<BusinessCardEntity.Task> list;
	private Context context;
	
	public CardTaskAdapter(Context context, List<BusinessCardEntity.Task> list) {
		this.context = context;
		// The list is held by reference, so changes to it show up once the adapter is notified.
		this.list = list;
	}
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int i) {
		return list.get(i);
	}

	@Override
	public long getItemId(int i) {
		// Row position doubles as the item id.
		return i;
	}

	@Override
	public View getView(final int i, View view, ViewGroup viewGroup) {
		ViewHolder holder;
		// A new row is inflated and bound only when no recycled view is passed in; otherwise the
		// cached holder is reused.
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.item_card_task, null);
			holder = new ViewHolder(view);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		
		// The same default icon serves as both placeholder and error image.
		ImageLoader2.loadWithPlaceholderAndError(holder.ivTask, list.get(i).thumb, R.drawable.icon_default, R.drawable.icon_default);
		holder.tvName.setText(list.get(i).name);
		holder.tvReward.setText("收益："+list.get(i).reward);
		holder.tvPeriod.setText(list.get(i).period);
		// isTop "1" shows the unpin label; any other value, including null, shows the pin label.
		holder.tvTop.setText("1".equals(list.get(i).isTop) ? "取消置顶" : "置顶");
		// Handlers are replaced on every bind, so a recycled row reports the task at its current
		// index.
		holder.tvDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The task is read from the list at tap time, not at bind time.
				btnClick.onDelete(list.get(i));
			}
		});
		holder.tvTop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				btnClick.onTop(list.get(i));
			}
		});
		return view;
	}
	
	/**
	 * Fields are filled by ButterKnife.bind through the generated binding class.
	 */
	static class ViewHolder {
		@BindView(R.id.tv_name)		TextView tvName;
		@BindView(R.id.tv_reward)	TextView tvReward;
		@BindView(R.id.tv_period)	TextView tvPeriod;
		@BindView(R.id.tv_delete)	TextView tvDelete;
		@BindView(R.id.tv_top)		TextView tvTop;
		@BindView(R.id.iv_task)		ImageView ivTask;
		@BindView(R.id.line)		View line;

		public ViewHolder(View view) {
			ButterKnife.bind(this, view);
		}
	}

	public void setBtnClick(TaskActionListener btnClick) {
		this.btnClick = btnClick;
	}
	/**
	 * Callbacks get the task object itself, not its position.
	 */
	public interface TaskActionListener {
		void onDelete(BusinessCardEntity.Task task);
		void onTop(BusinessCardEntity.Task task);
	}
}
