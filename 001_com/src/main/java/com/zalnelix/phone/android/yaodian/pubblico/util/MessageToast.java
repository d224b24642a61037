/*
 * Shows centred toast messages by reusing one Toast made in init, which must be called before any
 * show method. Each show call posts the text and duration to a Handler, and the Handler updates
 * and shows the shared toast on the thread whose Looper it is bound to. Because only one toast
 * exists, a new message replaces the text of the one on screen.
 */
package com.zalnelix.phone.android.yaodian.pubblico.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.widget.Toast;

/**
 * 通过Handler复用同一个Toast显示消息
 */
public class MessageToast {
	private static Toast toast;
	private static Context context;

	@SuppressLint("ShowToast")
	public static void init(Context ctx) {
		context = ctx;
		// The toast starts with empty text; the text is set on each show.
		toast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
	}

	public static void show(CharSequence message) {
		showWithDuration(message, Toast.LENGTH_SHORT);
	}
	
	public static void showRes(int messageId) {
		showResWithDuration(messageId, Toast.LENGTH_SHORT);
	}
	
	public static void showLong(CharSequence message) {
		showWithDuration(message, Toast.LENGTH_LONG);
	}
	
	public static void showWithDuration(CharSequence message, int duration) {
		// Null or empty text is skipped and nothing is posted.
		if (StringUtils.isNullOrEmpty(message)) {
			return;
		}
		Message msg = handler.obtainMessage();
		msg.arg1 = duration;
		msg.obj = message;
		handler.sendMessage(msg);
	}
	
	public static void showResWithDuration(int messageId, int duration) {
		Message msg = handler.obtainMessage();
		msg.arg1 = duration;
		// The resource string is resolved with the context from init, so calling this before init
		// fails.
		msg.obj = context.getString(messageId);
		handler.sendMessage(msg);
	}

	/**
	 * The no-argument Handler binds to the Looper of the thread that initialises this class, and
	 * handleMessage runs there.
	 */
	private static final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			synchronized (lock) {
				// The obj field is cast to CharSequence. Both senders above pass the message text or a
				// resource string.
				toast.setText((CharSequence) msg.obj);
				toast.setDuration(msg.arg1);
				// Gravity is set on every show so the toast is always centred.
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		}
	};

	private static Object lock = new Object();
}
