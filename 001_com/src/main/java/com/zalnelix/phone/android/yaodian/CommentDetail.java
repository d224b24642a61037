/*
 * Shows one comment handed over by the caller. onCreate reads a HashMap from the "data" extra and
 * registers the screen with ActivityStack. bindViews then fills the title, the back button and
 * three views from the map's "name", "pharmacy", "time" and "old_point" values.
 */
package com.zalnelix.phone.android.yaodian;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.mobclick.android.MobclickAgent;

import java.util.HashMap;

import com.zalnelix.phone.android.yaodian.pubblico.util.ActivityStack;

//药店页面 里面的评论详情；
public class CommentDetail extends Activity {

	private HashMap extras;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.commentdetail);
		
		MobclickAgent.onError(this);
		ActivityStack.getInstance().pushActivity(this);
		
		Intent intent = getIntent();
		// Precondition: the starting Intent must hold a HashMap under "data". Without it extras is
		// null and the next line throws a NullPointerException.
		extras = (HashMap)intent.getSerializableExtra("data");
		System.out.println(extras.toString());
		bindViews();
		prepareData();
	}
	
	private void prepareData()
	{
		
	}
	
	private void bindViews()
	{
		
		TextView titleView = (TextView)findViewById(R.id.textView_title);
		titleView.setText("药店评论");
		ImageButton backButton = (ImageButton)findViewById(R.id.backButton);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new BackButtonListener(this));

		
		TextView pharmacyText = (TextView)findViewById(R.id.pharmacyText);
		TextView pointTimeText = (TextView)findViewById(R.id.pointTimeText);
		WebView pointContentText= (WebView)findViewById(R.id.pointContentText);
		// Each value is cast to String. A missing key is concatenated as the text "null", and a
		// non-String value throws ClassCastException.
		pharmacyText.setText((String)extras.get("name")+" 点评  "+(String)extras.get("pharmacy"));
		pointTimeText.setText("评论时间："+(String)extras.get("time"));
		// old_point is rendered as HTML with about:blank as its base, so relative links or images
		// inside it have no real base to resolve against.
		pointContentText.loadDataWithBaseURL("about:blank", (String)extras.get("old_point") , "text/html", "utf-8", null);
	}

	/** Closes the screen. */
	static class BackButtonListener implements View.OnClickListener {
		private final Activity activity;

		BackButtonListener(Activity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// Only finishes this activity; nothing is passed back to the screen that started it.
			activity.finish();
		}
	}
}
