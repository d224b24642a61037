/*
 * Writes an object with Java serialization and turns the bytes into Base64 without line breaks, so
 * the text fits in one preference value; deserialize reverses both steps.
 */
package com.zalnelix.phone.android.pubblico.util;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/** An object as a text (to keep in the preferences) and back. */
public class SerializeUtil {

	public static String serialize(Serializable object) {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
			out.writeObject(object);
		} catch (Exception e) {
			// A write failure, such as a member that can't be serialized, gives "".
			return "";
		}
		return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
	}

	/** The object of a text made by serialize, or null when it isn't one. */
	public static Object deserialize(String text) {
		try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(text, Base64.NO_WRAP)))) {
			return in.readObject();
		} catch (Exception e) {
			// Covers null or non-Base64 text as well as bytes that are no serialized object.
			return null;
		}
	}
}
