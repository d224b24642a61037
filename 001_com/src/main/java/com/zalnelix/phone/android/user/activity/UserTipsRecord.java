/*
 * Lists the user's tip records ten at a time from the tip_list server call. loadTips asks for the
 * page that starts at the number of records already held. TipsResponseCallback appends that page,
 * tells the paged adapter whether a full page arrived, and shows the empty note when no records
 * are held. Reaching the list's end calls loadTips again through TipsLoadListener, and a tap on
 * the empty note clears the records and starts over.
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

public class UserTipsRecord extends BaseActivity{
	private Context context;
	private ImageView emptyImage;
	private TextView emptyText;
	private ListView tipsList;
	private String userId4;
	/**
	 * pageSize is both the number of rows asked for and the size that counts as a full page.
	 * loadedCount is the start offset of the latest request.
	 */
	private int pageSize = 10,loadedCount;
	
    BaseListAdapter tipsAdapter;
    LinearLayout emptyLayout;
	ViewGroup emptyTouchView;

	/**
	 * Records are held as maps parsed from the reply. The adapter wraps this very list, so refills
	 * clear it and append to it.
	 */
	ArrayList tips = new ArrayList();
	
	
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.user_tig);
		
		initLogTag();
	}
	
	
	private void initLogTag() {
		// bindViews must run first, because loadUser hands tipsList to the adapter.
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
		// The user id must be set before loadTips builds the URL.
		userId4 = getUserId2();
		
		tipsAdapter = new TipsRecordAdapter(this, true, this, tips, R.layout.user_tips_record_item, tipsList);
		
        tipsAdapter.setListener(new TipsLoadListener(this));
        tipsAdapter.init();
        
        tipsList.setAdapter(tipsAdapter);
        
        loadTips();		
	}

    final void loadTips() {
		
		// Example: with 20 records held, the request asks for start=20&rows=10; after a clear it
		// asks for start=0.
		loadedCount = tips.size();
		String url = "http://api.pharmacy.example/yaodian.php?mod=clerk_fight_drugs&type=tip_list&start="
				+ loadedCount
				+ "&rows="
				+ pageSize
				+ "&uid=" + userId4;
		LogUtil.debug("url:" + url);

		sendRequest(url, new TipsResponseCallback(this));
	}

	/** A tap on the empty note loads the first page again. */
	static class TipsEmptyClickListener implements View.OnClickListener {
		private final UserTipsRecord activity;

		TipsEmptyClickListener(UserTipsRecord activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// Hides the note and clears the records so the next request starts at offset 0.
			activity.emptyLayout.setVisibility(View.GONE);
			activity.tips.clear();
			activity.loadTips();
		}
	}

	/** The records: what was sold, the amount and the time. */
	static class TipsRecordAdapter extends BaseListAdapter {
		TipsRecordAdapter(UserTipsRecord activity, boolean paged, Context context, ArrayList records, int layout, ListView list) {
			super(activity, paged, context, records, layout, list);
		}

		@Override
		protected void bindView(int position, View row, Object item) {
			// Each row reads the drugs, amount and time keys of its record; the amount is joined
			// into the text with its currency unit.
			HashMap record = (HashMap) item;
			((TextView) row.findViewById(R.id.record_title)).setText((String) record.get("drugs"));
			((TextView) row.findViewById(R.id.record_amount)).setText("小费：" + record.get("amount") + "元");
			((TextView) row.findViewById(R.id.record_time)).setText((String) record.get("time"));
		}
	}

	/** The list's end asks for the next page. */
	static class TipsLoadListener implements BaseListAdapter.Listener {
		private final UserTipsRecord activity;

		TipsLoadListener(UserTipsRecord activity) {
			this.activity = activity;
		}

		@Override
		public void onLoadMore() {
			activity.loadTips();
		}
	}

	/** A page of records: appended; the empty note when there are none at all. */
	static class TipsResponseCallback extends AjaxCallBack<String> {
		private final UserTipsRecord activity;

		TipsResponseCallback(UserTipsRecord activity) {
			this.activity = activity;
		}

		@Override
		public void onSuccess(String reply) {
			ArrayList page = JsonUtil.getDataList(reply, "list");
			activity.tips.addAll(page);
			activity.tipsAdapter.notifyDataSetChanged();
			// Example: a reply with 10 records passes true and one with 7 passes false, telling
			// the adapter whether a full page arrived.
			activity.tipsAdapter.onLoadComplete(page.size() >= activity.pageSize);
			// Decided by all records held, not by this page, so an empty later page still leaves
			// earlier rows on screen.
			activity.emptyLayout.setVisibility(activity.tips.isEmpty() ? View.VISIBLE : View.GONE);
		}

		@Override
		public void onFailure(Throwable t, int errorNo, String strMsg) {
			activity.tipsAdapter.onLoadComplete();
			// When records are already shown, a failed page leaves them as they are. Only an empty
			// screen gets the retry text, and the empty note's click handler does the retry.
			if (activity.tips.isEmpty()) {
				activity.emptyText.setText("网络错误，点击重试");
				activity.emptyLayout.setVisibility(View.VISIBLE);
			}
		}
	}
}
