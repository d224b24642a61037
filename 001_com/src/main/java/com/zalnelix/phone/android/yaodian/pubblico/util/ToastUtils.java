package com.zalnelix.phone.android.yaodian.pubblico.util;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

public class ToastUtils {
	private static Toast toast;
	/**
	 * Cancels the previous toast first, so rapid calls replace it instead of queueing.
	 */
	public static void showToast(Context ctx, CharSequence text){
		if (toast != null) {
			toast.cancel();
		}
		toast = Toast.makeText(ctx, text, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
		
	}
}
