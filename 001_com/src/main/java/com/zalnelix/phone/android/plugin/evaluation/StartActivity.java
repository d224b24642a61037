/*
 * Shows the entry screen of the evaluation plugin. onCreate loads the "main" layout by name
 * through JarUtil, then init sets the title and wires three buttons. The reload image button just
 * closes the screen. Each result button opens a different evaluation activity and then finishes
 * this one, so this screen is not left underneath it. Every view, layout and string here is found
 * by resource name at runtime instead of through R constants.
 */
package com.zalnelix.phone.android.plugin.evaluation;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zalnelix.phone.android.plugin.evaluation.util.JarUtil;

public class StartActivity extends Activity {

	private Button btn_check_result = null;
	private Button btn_no_check_result = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(JarUtil.getResid(getApplicationContext(), "layout", "main"));
		init();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key finishes this activity first, then the default key handling still runs.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	private void init() {

		// The title bar's "main_reload" button is forced visible and used as a close button here.
		ImageButton iv_btn = (ImageButton) findViewById(JarUtil.getResid(getApplicationContext(), "id", "main_reload"));
		iv_btn.setVisibility(View.VISIBLE);
		iv_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		TextView tv_title = (TextView) findViewById(JarUtil.getResid(getApplicationContext(), "id", "title_txt"));
		tv_title.setText(getResources().getString(JarUtil.getResid(getApplicationContext(), "string", "evaluation_title")));

		btn_check_result = (Button) findViewById(JarUtil.getResid(getApplicationContext(), "id", "btn_check_result"));
		btn_no_check_result = (Button) findViewById(JarUtil.getResid(getApplicationContext(), "id", "btn_no_check_result"));
		btn_check_result.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Starting the next screen and then finishing this one replaces it in the back
				// stack.
				Intent intent = new Intent(StartActivity.this, EvaluateActivity.class);
				startActivity(intent);
				finish();

			}
		});
		btn_no_check_result.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(StartActivity.this, EvaluateNoCheckoutActivity.class);
				startActivity(intent);
				finish();
			}
		});

	}
}
