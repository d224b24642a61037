/*
 * Lets the user pick one delivery method from a list passed in the intent and hands the updated
 * list back. onCreate takes the list from the "deliverType" extra, and initView gives that same
 * list object to DeliverAdapter. As a result, tapping a row marks it as the default directly in
 * the list the activity returns. The title-bar confirm button sends the list and the incoming
 * deliverPosition back with RESULT_OK and finishes.
 */
package com.zalnelix.phone.android.yaodian.store.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.store.entity.DeliverList;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DeliverMethodActivity extends BaseActivity {
	private Context context;
	/**
	 * onCreate replaces this with the list from the intent; the empty list is only the initial
	 * value.
	 */
	private List<DeliverList> delivers = new ArrayList<DeliverList>();
	private ListView listView;
	private DeliverAdapter adapter;

	private void initView() {
		listView = (ListView) findViewById(R.id.list);
		adapter = new DeliverAdapter(delivers);
		listView.setAdapter(adapter);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_deliver_mode);
		context = this;
		showTitle("配送方式");
		showBackButton();
		showRightTextButton("确定", new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// deliverPosition is passed back exactly as received (default 0). The chosen
				// method is carried by the deliverDefaulted flags in the list, not by this index.
				intent.putExtra("deliverPosition", getIntent().getIntExtra("deliverPosition", 0));
				intent.putExtra("deliverType", (Serializable)delivers);
				setResult(RESULT_OK,intent);
				finish();
			}
		}
		);
		// Must run before initView, because the adapter keeps a reference to whatever list this
		// field holds at that moment.
		delivers = (List<DeliverList>) getIntent().getSerializableExtra("deliverType");
		initView();
	}

	@Override
	protected void onPause() {
		super.onPause();
		AnalyticsTracker.pauseTracking(activity);
	}

	@Override
	protected void onResume() {
		super.onResume();
		AnalyticsTracker.resumeTracking(activity);
	}

	private class DeliverAdapter extends BaseAdapter {

		private List<DeliverList> delivers;

		public DeliverAdapter(List<DeliverList> delivers) {
			this.delivers = delivers;
		}

		/**
		 * Marks the row at position as "1" and every other row as "0", then redraws. For example,
		 * with three rows and position 1 the flags become "0", "1", "0". Because the adapter
		 * shares the activity's list, this change is what the confirm button returns.
		 */
		public void setDefault(int position) {
			for (int i = 0; i < delivers.size(); i++) {
				if ((position == i)) {
					delivers.get(position).setDeliverDefaulted("1");
				} else {
					delivers.get(i).setDeliverDefaulted("0");
				}
			}
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return delivers.size();
		}

		@Override
		public DeliverList getItem(int position) {
			return delivers.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		class ViewHolder {
			View parentView;
			CheckBox checkBox;
			TextView nameText;
			TextView infoText;
			TextView priceText;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Rows are inflated once and their child views are cached in a ViewHolder tag, so
			// recycled rows skip findViewById.
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View layout = layoutInflater.inflate(R.layout.delivermethod_item, null);
				holder.parentView = layout.findViewById(R.id.view_parent);
				holder.checkBox =  (CheckBox) layout.findViewById(R.id.cb);
				holder.nameText = (TextView) layout.findViewById(R.id.tv_name);
				holder.infoText = (TextView) layout.findViewById(R.id.tv_info);
				holder.priceText = (TextView) layout.findViewById(R.id.tv_price);
				convertView = layout;
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final DeliverList deliver = getItem(position);
			// The checkbox state is set on every bind because recycled rows still carry the
			// previous row's state.
			holder.checkBox.setChecked("1".equals(deliver.deliverDefaulted));
			LogUtils.w("deliver.deliverDefaulted====="+deliver.deliverDefaulted);
			holder.parentView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Only a row flagged "0" reacts. Tapping the row already marked "1" leaves the
					// choice unchanged, and after any accepted tap exactly one row is marked.
					if ("0".equals(deliver.deliverDefaulted)) {
						setDefault(position);
					}
				}
			});
			holder.priceText.setText("¥" + deliver.shippingFee);
			holder.infoText.setText(deliver.deliverInfo);
			holder.nameText.setText(deliver.deliverName);
			return convertView;
		}
	}
}
