/*
 * Keeps objects with Java serialization in a "cache_objects" folder under the app's files
 * directory. readObject and saveObject report failures only in the log, so a caller sees just null
 * or a missing file.
 */
package com.zalnelix.phone.android.pubblico.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Objects the older screens keep on the phone (a user's news channels, the news read), each in a file of the app's
 * own under its name.
 */
public class FileCacheUtil {

	/** The object kept under the name, or null when there is none (or it can't be read). */
	public static Object readObject(Context context, String name) {
		File file = file(context, name);
		if (!file.exists()) {
			return null;
		}
		try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
			return in.readObject();
		} catch (Exception e) {
			LogUtil.error("cache " + name + " unreadable: " + e);
			return null;
		}
	}

	/** Keeps the object under the name (in place of one kept before). */
	public static void saveObject(Context context, String name, Object object) {
		// Opening the stream replaces any earlier file under the name before the object is
		// written.
		try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file(context, name)))) {
			out.writeObject((Serializable) object);
		} catch (Exception e) {
			LogUtil.error("cache " + name + " not kept: " + e);
		}
	}

	public static boolean exists(Context context, String name) {
		return file(context, name).exists();
	}

	private static File file(Context context, String name) {
		File dir = new File(context.getFilesDir(), "cache_objects");
		dir.mkdirs();
		// Characters other than letters, digits, underscore and dot become "_", so "news/read"
		// gives "news_read"; names that differ only in such characters share one file.
		return new File(dir, name.replaceAll("[^\\w.]", "_"));
	}
}
