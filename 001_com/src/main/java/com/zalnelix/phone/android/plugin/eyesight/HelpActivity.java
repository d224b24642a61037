/*
 * Shows the eyesight test's introduction, with a back button and a start button. Starting clears
 * the shared scores, opens ClassActivity and closes this screen. All layouts, ids and strings are
 * looked up by name through JarUtil.
 */
package com.zalnelix.phone.android.plugin.eyesight;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zalnelix.phone.android.plugin.evaluation.util.JarUtil;

/** First screen of the eyesight test: how it goes; starting clears the last test's points. */
public class HelpActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(JarUtil.getResid(getApplicationContext(), "layout", "help_activity"));
		TextView title = (TextView) findViewById(JarUtil.getResid(getApplicationContext(), "id", "title_txt"));
		title.setText(getResources().getString(JarUtil.getResid(getApplicationContext(), "string", "eyesight_title")));
		// The view with id main_reload serves as the back button here: it is made visible and only
		// closes this screen.
		ImageButton back = (ImageButton) findViewById(JarUtil.getResid(getApplicationContext(), "id", "main_reload"));
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		Button start = (Button) findViewById(JarUtil.getResid(getApplicationContext(), "id", "btn_start_test"));
		start.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Scores are cleared before ClassActivity starts, so the new test does not add to
				// the previous test's points.
				ApplicationContext.getInstance().reset();
				startActivity(new Intent(HelpActivity.this, ClassActivity.class));
				// Finishing here removes the introduction from the back stack, so backing out of
				// the test skips it.
				finish();
			}
		});
	}
}
