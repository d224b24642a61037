/*
 * Crops the picture named by the "path" extra to its centred square and shows it above a confirm
 * button. Confirming scales the square down to at most 300 px, writes it as a PNG into the cache
 * directory and returns RESULT_OK with the file's "path". An unreadable picture ends the screen at
 * once with a toast and no result.
 */
package com.zalnelix.phone.android.pubblico.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Crops a picture (the "path" extra) to its centre square for an avatar: shows it, and "确定" keeps
 * the square (at most 300 px) as a PNG in the cache and answers RESULT_OK with its "path".
 */
public class CropImageActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// decodeFile returns null when the file cannot be read or decoded, and the next check
		// catches that.
		final Bitmap source = BitmapFactory.decodeFile(getIntent().getStringExtra("path"));
		if (source == null) {
			Toast.makeText(this, "图片没找到", Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		// For an 800×600 picture the side is 600 and the crop starts at x 100, y 0. For 600×800 it
		// starts at x 0, y 100.
		int side = Math.min(source.getWidth(), source.getHeight());
		final Bitmap square = Bitmap.createBitmap(source, (source.getWidth() - side) / 2, (source.getHeight() - side) / 2, side, side);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		ImageView image = new ImageView(this);
		image.setImageBitmap(square);
		// Height 0 with weight 1 lets the picture take all the room the button leaves.
		layout.addView(image, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		Button done = new Button(this);
		done.setText("确定");
		done.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Naming by the current millisecond keeps successive crops from overwriting each
				// other's file.
				File out = new File(getCacheDir(), "crop_" + System.currentTimeMillis() + ".png");
				try (FileOutputStream stream = new FileOutputStream(out)) {
					// Scaling only ever shrinks: a 1000 px side becomes 300 and a 200 px side
					// stays 200. Width serves for both sides because the bitmap is square. The
					// try-with-resources closes the stream either way.
					Bitmap.createScaledBitmap(square, Math.min(square.getWidth(), 300), Math.min(square.getWidth(), 300), true)
							.compress(Bitmap.CompressFormat.PNG, 100, stream);
				} catch (IOException e) {
					// On a write failure the screen stays open with no result set, so the user can
					// try again.
					Toast.makeText(CropImageActivity.this, "图片保存失败", Toast.LENGTH_SHORT).show();
					return;
				}
				setResult(RESULT_OK, new Intent().putExtra("path", out.getAbsolutePath()));
				finish();
			}
		});
		layout.addView(done);
		setContentView(layout);
	}
}
