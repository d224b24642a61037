/*
 * Edits the channel selection passed in through the "channel" intent extra, and returns it under
 * the same key with RESULT_OK when the user goes back by the title button or the back key. The
 * drag grid shows the chosen channels through a DragAdapter built on channelList. Below it, the
 * channel classes fetched for the current city list only the channels not yet chosen. Tapping one
 * of those rows appends its Channel to channelList, while onItemClick removes a grid item through
 * the adapter. Both paths then call refreshViews, which redraws the grid and rebuilds every class
 * list, so a channel moves between the two areas.
 */
package com.zalnelix.phone.android.yaodian.info.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.info.adapter.DragAdapter;
import com.zalnelix.phone.android.yaodian.info.entity.Channel;
import com.zalnelix.phone.android.yaodian.info.entity.ChannelClass;
import com.zalnelix.phone.android.yaodian.info.entity.ChannelClassList;
import com.zalnelix.phone.android.yaodian.info.entity.ChannelList;
import com.zalnelix.phone.android.yaodian.info.view.DragGridView;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.common.LocationHelper;
import com.zalnelix.phone.android.yaodian.pubblico.util.FormatUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;

/**
 * 定制内容界面
 *
 */
public class ChannelConfigActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	private HttpHandler httpHandler;

	private LayoutInflater inflater;

	private DragAdapter dragAdapter;
	private DragGridView gridView;
	private LinearLayout configLayout;

	/**
	 * channelList is the selection being edited and returned; channelClassList is the server
	 * catalogue, set only by a successful load.
	 */
	private ChannelList channelList;
	private ChannelClassList channelClassList;

	/**
	 * The Channel comes from the tag that createChannelView sets on each row. No duplicate check
	 * is needed here because rendered rows already exclude selected channels, and the rebuild then
	 * drops this row.
	 */
	View.OnClickListener itemClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Channel channel = (Channel) v.getTag();
			channelList.getChannelList().add(channel);
			refreshViews();
		}
	};

	private void initView() {
		gridView = (DragGridView) findViewById(R.id.dragGridView);
		configLayout = (LinearLayout) findViewById(R.id.config);
	}

	/**
	 * The selection is sent back as a Serializable extra; this is the exit path for both the title
	 * back button and the back key.
	 */
	private void saveAndExit() {
		Intent intent=new Intent();
		intent.putExtra("channel",channelList);
		setResult(RESULT_OK,intent);
		finish();
	}

	/**
	 * The request URL is signed with the current city. Loading is hidden before the status check,
	 * so a non-OK reply just leaves the class area as it was, with no message. A network error
	 * offers a retry that calls this method again, which shows loading again.
	 */
	private void loadChannelConfig() {
		String url = ApiUrls.buildSignedUrl(ApiUrls.channelListUrl, LocationHelper.getCity());
		LogUtils.e("===="+url);

		showLoading();
		HttpClient2.get2(url, new HttpCallback() {
					@Override
					public void onSuccess(String responseBody) {
						hideLoading();
						if (JsonResponseParser.isOk(responseBody)) {
							channelClassList = JsonResponseParser.parse(responseBody, ChannelClassList.class);
							renderChannelClasses();
						}
					}

					@Override
					public void onError(Exception error) {
						hideLoading();
						showNetworkError(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								loadChannelConfig();
							}
						});
					}
				});
	}

	/**
	 * Clears and rebuilds every class view from channelClassList, which is why each refresh also
	 * reflects the current selection.
	 */
	private void renderChannelClasses() {
		configLayout.removeAllViews();

		int count = channelClassList.getChannelClassList().size();
		for (int i=0; i<count; i++) {
			ChannelClass channelClass = channelClassList.getChannelClassList().get(i);
			configLayout.addView(createClassView(channelClass));
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_info_channel_config);

		showTitle("定制内容");

		setBackListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				saveAndExit();
			}
		});

		channelList = (ChannelList) getIntent().getSerializableExtra("channel");

		if (channelList == null) {
			finish();
		}
		initView();

		inflater = getLayoutInflater();

		dragAdapter = new DragAdapter(this, channelList);
		gridView.setAdapter(dragAdapter);
		gridView.setDragResponseMS(400L);

		loadChannelConfig();
	}
	
	@Override
	protected void onDestroy() {
		if (httpHandler != null) {
			httpHandler.cancel();
		}
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		dragAdapter.removeItem(position);
		refreshViews();
	}


	/**
	 * The back key is consumed and routed through saveAndExit, so the result is set before
	 * finishing.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			saveAndExit();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		AnalyticsTracker.pauseTracking(this);
		super.onPause();
	}

	@Override
	protected void onResume() {
		AnalyticsTracker.resumeTracking(this);
		super.onResume();
	}

	public void refreshViews() {
		dragAdapter.notifyDataSetChanged();
		renderChannelClasses();
	}

	/**
	 * Linear scan matching by channelId; createClassView calls it once per channel, so a refresh
	 * costs about catalogue size times selection size.
	 */
	private boolean isChannelSelected(Channel other) {
		int count = channelList.getChannelList().size();
		for (int i=0; i<count; i++) {
			Channel channel = channelList.getChannelList().get(i);
			if (channel.getChannelId() == other.getChannelId()) {
				return true;
			}
		}

		return false;
	}

	private View createClassView(ChannelClass channelClass) {
		View view = inflater.inflate(R.layout.item_info_channel_class, null);
		TextView className = (TextView) view.findViewById(R.id.channelClassName);
		LinearLayout channelLayout = (LinearLayout) view.findViewById(R.id.channelLayout);

		className.setText(channelClass.getClassName());
		int count = channelClass.getChannelList().size();
		for (int i=0; i<count; i++) {
			Channel channel = channelClass.getChannelList().get(i);
			if (isChannelSelected(channel)) {
				continue;
			}

			channelLayout.addView(createChannelView(channel));
		}

		return view;
	}

	private View createChannelView(Channel channel) {
		View view = inflater.inflate(R.layout.item_info_channel_class_in, null);
		TextView channelName = (TextView) view.findViewById(R.id.channelName);
		TextView channelNumber = (TextView) view.findViewById(R.id.channelNumber);
		ImageButton channelAdd = (ImageButton) view.findViewById(R.id.channelAdd);

		// The add button is made non-clickable so taps reach the row's listener, which reads the
		// Channel from the row's tag.
		channelAdd.setClickable(false);
		channelName.setText(channel.getChannelName());
		channelNumber.setText(FormatUtils.formatCount(""+channel.getCount()) + "订阅");

		view.setOnClickListener(itemClickListener);
		view.setTag(channel);

		return view;
	}
}
