/*
 * Shows the eyesight-test guidance screen, using the "class_activity" layout that ReadyActivity
 * also uses. init finds the title, a back image button and two action buttons by resource name and
 * sets the title text. The title-bar button and the hardware back key both start HelpActivity and
 * finish this screen. The right button moves on to ReadyActivity and also finishes. Because every
 * move finishes the current activity, these screens replace each other rather than stacking.
 */
package com.zalnelix.phone.android.plugin.eyesight;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zalnelix.phone.android.plugin.evaluation.util.JarUtil;

public class ClassActivity extends BaseActivity {


	private ImageButton btn_go_back ;
	private Button btn_go_on_left;
	private Button btn_gon_on_right;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(JarUtil.getResid(getApplicationContext(), "layout", "class_activity"));
		init();
	}


	private void init() {
		// The title bar's "main_reload" button is made visible and works as the back button on
		// this screen.
		btn_go_back = (ImageButton) findViewById(JarUtil.getResid(getApplicationContext(), "id", "main_reload"));
		btn_go_back.setVisibility(View.VISIBLE);
		
		btn_go_on_left = (Button) findViewById(JarUtil.getResid(getApplicationContext(), "id", "btn_go_on_left"));
		btn_gon_on_right = (Button) findViewById(JarUtil.getResid(getApplicationContext(), "id", "btn_go_on_right"));
		
		btn_go_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent backIntent = new Intent(ClassActivity.this,HelpActivity.class);
				startActivity(backIntent);
				finish();
			}
		});
		
		btn_go_on_left.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
		
		
		btn_gon_on_right.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Moves on to choosing which eye to test; finishing here keeps only one guidance
				// screen alive.
				Intent rightIntent = new Intent(ClassActivity.this,ReadyActivity.class);
				startActivity(rightIntent);
				finish();
			}
		});
		
		TextView tv_title = (TextView) findViewById(JarUtil.getResid(getApplicationContext(), "id", "title_txt"));
        String str_title = getResources().getString(
				JarUtil.getResid(getApplicationContext(), "string", "eyesight_title"));
		tv_title.setText(str_title);
	}
	


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Matches the title-bar button by starting HelpActivity explicitly and finishing, instead
		// of just popping the back stack.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent backIntent = new Intent(ClassActivity.this,HelpActivity.class);
			startActivity(backIntent);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
