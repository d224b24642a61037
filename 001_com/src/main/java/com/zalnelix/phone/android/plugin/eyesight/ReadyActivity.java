/*
 * Tells the user which eye to cover and launches EyesightTestActivity for it. It starts in
 * right-eye mode, showing only the right button and its picture. The right button launches the
 * test with on_eye 1 for a result, keeping this screen open. When that test returns 1001,
 * onActivityResult sets on_right_eye to false and showPicture switches to the left-eye button and
 * picture. The left button launches the test with on_eye 0 and finishes this screen. Back goes to
 * ClassActivity.
 */
package com.zalnelix.phone.android.plugin.eyesight;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnelix.phone.android.plugin.evaluation.util.JarUtil;

public class ReadyActivity extends BaseActivity {

	/**
	 * Marks the right-eye launch. Only result 1001 from it moves on to the left eye; 1002, sent
	 * when the test is backed out of, keeps the right eye selected.
	 */
	private static final int RequestCode = 1000;
	private static final int ResultCode = 1001;
	private ImageButton btn_go_back;
	private Button btn_go_on_left;
	private Button btn_go_on_right;

	/**
	 * Held only in this instance and not saved to any bundle, so a newly started ReadyActivity
	 * starts on the right eye again.
	 */
	private boolean on_right_eye = true;
	private ImageView imageView;

	private String key = "on_eye";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Uses the same layout as ClassActivity, with its two action buttons and img_photo.
		setContentView(JarUtil.getResid(getApplicationContext(), "layout", "class_activity"));
		init();
	}

	private void init() {

		TextView tv_title = (TextView) findViewById(JarUtil.getResid(getApplicationContext(), "id", "title_txt"));
        String str_title = getResources().getString(
				JarUtil.getResid(getApplicationContext(), "string", "eyesight_title"));
		tv_title.setText(str_title);
        
		btn_go_back = (ImageButton) findViewById(JarUtil.getResid(getApplicationContext(), "id", "main_reload"));
		btn_go_back.setVisibility(View.VISIBLE);

		btn_go_on_left = (Button) findViewById(JarUtil.getResid(getApplicationContext(), "id", "btn_go_on_left"));
		btn_go_on_right = (Button) findViewById(JarUtil.getResid(getApplicationContext(), "id", "btn_go_on_right"));

		imageView = (ImageView) findViewById(JarUtil.getResid(getApplicationContext(), "id", "img_photo"));

		btn_go_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent backIntent = new Intent(ReadyActivity.this, ClassActivity.class);
				startActivity(backIntent);
				finish();
			}
		});

		btn_go_on_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent leftIntent = new Intent(ReadyActivity.this, EyesightTestActivity.class);

				// Left eye: this screen finishes, so the test does not report back here and goes
				// on to scoring itself.
				leftIntent.putExtra(key, 0);
				startActivity(leftIntent);

				finish();

			}
		});

		btn_go_on_right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent rightIntent = new Intent(ReadyActivity.this, EyesightTestActivity.class);
				rightIntent.putExtra(key, 1);
				// Not finished here, so onActivityResult can receive the right-eye outcome.
				startActivityForResult(rightIntent, RequestCode);
			}
		});

		// Sets the first state from on_right_eye, which is true when the screen is created.
		showPicture();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == RequestCode && resultCode == ResultCode) {
			on_right_eye = false;
			showPicture();
		}
	}

	private void showPicture() {
		// Only one of the two buttons is visible at a time, together with the matching picture.
		if (on_right_eye) {
			btn_go_on_right.setVisibility(View.VISIBLE);
			btn_go_on_right.setText(getResources().getString(JarUtil.getResid(getApplicationContext(), "string", "eyesight_right_eye")));
			
			btn_go_on_left.setVisibility(View.GONE);

			imageView.setImageResource(JarUtil.getResid(getApplicationContext(), "drawable", "photo_face_down_right_eye"));

		} else {
			btn_go_on_left.setVisibility(View.VISIBLE);
			btn_go_on_left.setText(getResources().getString(JarUtil.getResid(getApplicationContext(), "string", "eyesight_left_eye")));
			
			btn_go_on_right.setVisibility(View.GONE);
			
			imageView.setImageResource(JarUtil.getResid(getApplicationContext(), "drawable", "photo_face_down_left_eye"));
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Goes back to the guidance screen explicitly and finishes, since ClassActivity
			// finished itself before opening this one.
			Intent backIntent = new Intent(ReadyActivity.this, ClassActivity.class);
			startActivity(backIntent);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

}
