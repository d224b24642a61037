/*
 * Offers many toast entry points. showToast(Context, CharSequence) cancels the last toast it made
 * and shows a new centred short one. Every other method forwards to MessageToast, which needs init
 * first.
 */
package com.zalnelix.phone.android.yaodian.pubblico.util;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

public class ToastUtils {
	private static Toast toast;
	public static void showToast(Context ctx, CharSequence text){
		// Cancelling the previous toast keeps quick calls from queueing behind one another.
		if (toast != null) {
			toast.cancel();
		}
		toast = Toast.makeText(ctx, text, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
		
	}

	/** The members the screens call: they hand on to MessageToast, which reuses one toast. */
	public static void init(Context ctx) {
		MessageToast.init(ctx);
	}

	public static void show(CharSequence message) {
		MessageToast.show(message);
	}

	public static void show(int messageId) {
		MessageToast.showRes(messageId);
	}

	public static void showRes(int messageId) {
		MessageToast.showRes(messageId);
	}

	public static void showMessageRes(int messageId) {
		MessageToast.showRes(messageId);
	}

	public static void showLong(CharSequence message) {
		MessageToast.showLong(message);
	}

	public static void showShort(CharSequence message) {
		MessageToast.show(message);
	}

	public static void showMessage(CharSequence message) {
		MessageToast.show(message);
	}

	public static void showText(CharSequence message) {
		MessageToast.show(message);
	}

	public static void showToast(CharSequence message) {
		MessageToast.show(message);
	}
}
