package com.zalnelix.phone.android.user.activity;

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
	private int pageSize = 10,loadedCount;
	
    BaseListAdapter tradingAdapter;
    LinearLayout emptyLayout;
	ViewGroup emptyTouchView;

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
		userId5 = getUserId2();
		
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
        tradingAdapter.setLoadListener(new TradingLoadListener(this));
        tradingAdapter.loadData();
        
        tradingList.setAdapter(tradingAdapter);

        loadTrades();
		
	}
	

    final void loadTrades() {
		
		loadedCount = trades.size();
		String url = "http://api.pharmacy.example/yaodian.php?mod=clerk_fight_drugs&type=transaction_list&start="
				+ loadedCount
				+ "&rows="
				+ pageSize
				+ "&uid=" + userId5;
		LogUtil.debug("交易记录url:" + url);

		sendRequest(url, new TradingResponseCallback(this));
	}
	
}
