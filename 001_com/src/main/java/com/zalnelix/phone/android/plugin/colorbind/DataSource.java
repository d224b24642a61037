/*
 * resultSet loads every plate afresh on each call. It resolves each resource by name through
 * JarUtil and wraps the results in ColorBindResultEntity objects.
 */
package com.zalnelix.phone.android.plugin.colorbind;

import android.content.Context;
import android.content.res.Resources;

import com.zalnelix.phone.android.plugin.evaluation.util.JarUtil;

import java.util.ArrayList;

/**
 * The twelve plates of the colour-vision test: picture colorbind_plate_N and the string array
 * colorbind_plate_N (question, normal reading, reading with a colour-vision problem, kind of
 * problem), looked up by name like the plugin's other resources.
 */
public class DataSource {
	private static final int PLATES = 12;
	private final Context context;

	public DataSource(Context context) {
		this.context = context;
	}

	public ArrayList<ColorBindResultEntity> resultSet() {
		ArrayList<ColorBindResultEntity> plates = new ArrayList<ColorBindResultEntity>();
		Resources res = context.getResources();
		// Counting starts at 1, so the names run from colorbind_plate_1 to colorbind_plate_12 and
		// num matches the suffix.
		for (int i = 1; i <= PLATES; i++) {
			// Each array must hold at least four strings. A shorter one throws
			// ArrayIndexOutOfBoundsException when text[3] is read.
			String[] text = res.getStringArray(JarUtil.getResid(context.getApplicationContext(), "array", "colorbind_plate_" + i));
			plates.add(new ColorBindResultEntity(i,
					res.getDrawable(JarUtil.getResid(context.getApplicationContext(), "drawable", "colorbind_plate_" + i)),
					text[0], text[1], text[2], text[3]));
		}
		return plates;
	}
}
