/*
 * Shows the final eyesight result from the shared ApplicationContext scores, one line per eye. It
 * also offers to close the screen or to start over through HelpActivity.
 */
package com.zalnelix.phone.android.plugin.eyesight;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zalnelix.phone.android.plugin.evaluation.util.JarUtil;

/**
 * The eyesight test's result: the points of each eye (one a letter size read, six at most) and
 * what they mean.
 */
public class ScoreActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(JarUtil.getResid(getApplicationContext(), "layout", "score_activity"));
		TextView title = (TextView) findViewById(JarUtil.getResid(getApplicationContext(), "id", "title_txt"));
		title.setText(getResources().getString(JarUtil.getResid(getApplicationContext(), "string", "eyesight_title")));
		// Reads the scores the test screens left behind: index 0 is the left eye, 1 the right.
		int[] scores = ApplicationContext.getInstance().getScores();
		((TextView) findViewById(JarUtil.getResid(getApplicationContext(), "id", "txt_left_score"))).setText(describe(scores[0]));
		((TextView) findViewById(JarUtil.getResid(getApplicationContext(), "id", "txt_right_score"))).setText(describe(scores[1]));
		ImageButton back = (ImageButton) findViewById(JarUtil.getResid(getApplicationContext(), "id", "main_reload"));
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		Button again = (Button) findViewById(JarUtil.getResid(getApplicationContext(), "id", "btn_test_again"));
		again.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Testing again goes through HelpActivity, whose start button resets the scores.
				// This screen finishes so it does not remain under the new test.
				startActivity(new Intent(ScoreActivity.this, HelpActivity.class));
				finish();
			}
		});
	}

	/** "n/6" with the meaning of the points: 6 good, 4 or 5 fair, less: see a doctor. */
	private String describe(int score) {
		// Thresholds are inclusive. For example, 5 gives "5/6  " followed by eyesight_score_fair.
		// Any value from 3 down, including 0 or a negative one, picks eyesight_score_poor, and
		// anything above 6 still counts as good.
		String meaning = score >= 6 ? "eyesight_score_good" : score >= 4 ? "eyesight_score_fair" : "eyesight_score_poor";
		return score + "/6  " + getResources().getString(JarUtil.getResid(getApplicationContext(), "string", meaning));
	}
}
