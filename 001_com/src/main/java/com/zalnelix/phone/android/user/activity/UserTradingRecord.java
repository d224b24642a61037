/*
 * Lists the user's trading records ten at a time from the transaction_list server call. loadTrades
 * asks for the page that starts at the number of records already held. TradingResponseCallback
 * appends each page, tells the paged adapter whether a full page came, and shows the empty note
 * while no records are held. Reaching the list's end loads again through TradingLoadListener, and
 * a tap on the empty note clears everything and starts from offset 0. A failed request on an empty
 * screen turns the note into a retry prompt.
 */
package com.zalnelix.phone.android.user.activity;

import com.jalbenia.android.frame.http.AjaxCallBack;
import com.zalnelix.phone.android.pubblico.util.JsonUtil;
import java.util.HashMap;
import com.zalnelix.phone.android.user.R;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zalnelix.phone.android.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.pubblico.adapter.BaseListAdapter;
import com.zalnelix.phone.android.pubblico.util.LogUtil;

import java.util.ArrayList;

public class UserTradingRecord extends BaseActivity{
	 
	
	private Context context;
	private View emptyImage;
	private TextView emptyText;
	private ListView tradingList;
	private String userId5;
	/**
	 * pageSize is both the row count asked for and the size that counts as a full page.
	 * loadedCount is the start offset of the latest request.
	 */
	private int pageSize = 10,loadedCount;
	
    BaseListAdapter tradingAdapter;
    LinearLayout emptyLayout;
	ViewGroup emptyTouchView;

	/**
	 * Records are parsed maps. The adapter wraps this same list, so a reload clears it and appends
	 * to it.
	 */
	ArrayList trades = new ArrayList();
	
	
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.user_trading);
		
		
		initLogTag();
	}
	
	
	private void initLogTag() {
		
		context = this;
		// The user id is set before any request, because loadTrades puts it into the URL.
		userId5 = getUserId2();
		
		// bindViews runs before initList because the adapter needs tradingList.
		bindViews();
		initList();	
	}
	
	
    private void bindViews() {
		initBackButton();
		
		this.setTitle2("交易记录");
		
		emptyLayout =  (LinearLayout)findViewById(R.id.empty);
 		emptyTouchView = (ViewGroup) findViewById(R.id.button_touch_group);
        emptyImage = (ImageView) findViewById(R.id.empty_image);
		emptyText = (TextView) findViewById(R.id.empty_text);
		emptyText.setText("暂无数据！");
		emptyImage.setVisibility(View.GONE);
        emptyTouchView.setOnClickListener(new TradingEmptyClickListener(this));
     
        // 交易记录
        tradingList = (ListView) findViewById(R.id.trading_list);
    
    }
	
    private void initList() {	
    	tradingAdapter = new TradingRecordAdapter(this, true, this, trades, R.layout.user_trading_record_item, tradingList);
        tradingAdapter.setListener(new TradingLoadListener(this));
        tradingAdapter.init();
        
        tradingList.setAdapter(tradingAdapter);

        loadTrades();
		
	}
	

    final void loadTrades() {
		
		// Example: with 30 records held, the request asks for start=30&rows=10; after the empty
		// note's clear it asks for start=0.
		loadedCount = trades.size();
		String url = "http://api.pharmacy.example/yaodian.php?mod=clerk_fight_drugs&type=transaction_list&start="
				+ loadedCount
				+ "&rows="
				+ pageSize
				+ "&uid=" + userId5;
		LogUtil.debug("交易记录url:" + url);

		sendRequest(url, new TradingResponseCallback(this));
	}
	

	/** A tap on the empty note loads the first page again. */
	static class TradingEmptyClickListener implements View.OnClickListener {
		private final UserTradingRecord activity;

		TradingEmptyClickListener(UserTradingRecord activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// Clearing the records is what makes the next request start at offset 0.
			activity.emptyLayout.setVisibility(View.GONE);
			activity.trades.clear();
			activity.loadTrades();
		}
	}

	/** The records: what was sold, the amount and the time. */
	static class TradingRecordAdapter extends BaseListAdapter {
		TradingRecordAdapter(UserTradingRecord activity, boolean paged, Context context, ArrayList records, int layout, ListView list) {
			super(activity, paged, context, records, layout, list);
		}

		@Override
		protected void bindView(int position, View row, Object item) {
			// Rows show the drugs, amount and time keys of each record, with the amount marked as
			// a trade value in yuan.
			HashMap record = (HashMap) item;
			((TextView) row.findViewById(R.id.record_title)).setText((String) record.get("drugs"));
			((TextView) row.findViewById(R.id.record_amount)).setText("交易：" + record.get("amount") + "元");
			((TextView) row.findViewById(R.id.record_time)).setText((String) record.get("time"));
		}
	}

	/** The list's end asks for the next page. */
	static class TradingLoadListener implements BaseListAdapter.Listener {
		private final UserTradingRecord activity;

		TradingLoadListener(UserTradingRecord activity) {
			this.activity = activity;
		}

		@Override
		public void onLoadMore() {
			activity.loadTrades();
		}
	}

	/** A page of records: appended; the empty note when there are none at all. */
	static class TradingResponseCallback extends AjaxCallBack<String> {
		private final UserTradingRecord activity;

		TradingResponseCallback(UserTradingRecord activity) {
			this.activity = activity;
		}

		@Override
		public void onSuccess(String reply) {
			ArrayList page = JsonUtil.getDataList(reply, "list");
			activity.trades.addAll(page);
			activity.tradingAdapter.notifyDataSetChanged();
			// Example: 10 records back passes true and 4 passes false, telling the adapter whether
			// a full page arrived.
			activity.tradingAdapter.onLoadComplete(page.size() >= activity.pageSize);
			activity.emptyLayout.setVisibility(activity.trades.isEmpty() ? View.VISIBLE : View.GONE);
		}

		@Override
		public void onFailure(Throwable t, int errorNo, String strMsg) {
			activity.tradingAdapter.onLoadComplete();
			// Records already on screen stay after a failure. Only an empty screen gets the retry
			// text, which a tap on the note acts on.
			if (activity.trades.isEmpty()) {
				activity.emptyText.setText("网络错误，点击重试");
				activity.emptyLayout.setVisibility(View.VISIBLE);
			}
		}
	}
}
