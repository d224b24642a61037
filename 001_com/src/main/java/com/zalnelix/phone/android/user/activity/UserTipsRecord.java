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

public class UserTipsRecord extends BaseActivity{
	private Context context;
	private ImageView emptyImage;
	private TextView emptyText;
	private ListView tipsList;
	private String userId4;
	private int pageSize = 10,loadedCount;
	
    BaseListAdapter tipsAdapter;
    LinearLayout emptyLayout;
	ViewGroup emptyTouchView;

	ArrayList tips = new ArrayList();
	
	
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.user_tig);
		
		initLogTag();
	}
	
	
	private void initLogTag() {
		bindViews();
		loadUser();
	}
	
	
    private void bindViews() {
		initBackButton();
		
		this.setTitle2("小费记录");
		
		emptyLayout =  (LinearLayout)findViewById(R.id.empty);
 		emptyTouchView = (ViewGroup) findViewById(R.id.button_touch_group);
        emptyImage = (ImageView) findViewById(R.id.empty_image);
		emptyText = (TextView) findViewById(R.id.empty_text);
		emptyText.setText("暂无数据！");
		emptyImage.setVisibility(View.GONE);
        emptyTouchView.setOnClickListener(new TipsEmptyClickListener(this));
    
        tipsList = (ListView) findViewById(R.id.tips_list);
    }
    
    
	private void loadUser() {
		context = this;
		userId4 = getUserId2();
		
		tipsAdapter = new TipsRecordAdapter(this, true, this, tips, R.layout.user_tips_record_item, tipsList);
		
        tipsAdapter.setLoadListener(new TipsLoadListener(this));
        tipsAdapter.loadData();
        
        tipsList.setAdapter(tipsAdapter);
        
        loadTips();		
	}

    final void loadTips() {
		
		loadedCount = tips.size();
		String url = "http://api.pharmacy.example/yaodian.php?mod=clerk_fight_drugs&type=tip_list&start="
				+ loadedCount
				+ "&rows="
				+ pageSize
				+ "&uid=" + userId4;
		LogUtil.debug("url:" + url);

		sendRequest(url, new TipsResponseCallback(this));
	}
}
