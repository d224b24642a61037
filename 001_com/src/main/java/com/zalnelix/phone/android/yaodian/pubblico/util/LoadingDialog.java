/*
 * Forwards every call unchanged to ProgressDialogUtils, so the dialog shown and the one dismissed
 * are the ones that class holds, and calls through either name can be mixed.
 */
package com.zalnelix.phone.android.yaodian.pubblico.util;

import android.content.Context;

/**
 * The loading dialog under the name most screens call; ProgressDialogUtils shows it.
 */
public class LoadingDialog {

    public static void showLoading(Context context) {
        ProgressDialogUtils.showLoading(context);
    }

    public static void showLoading(Context context, String message) {
        ProgressDialogUtils.showLoading(context, message);
    }

    public static void showLoading(Context context, boolean finishOnBack) {
        ProgressDialogUtils.showLoading(context, finishOnBack);
    }

    public static void dismissLoading() {
        ProgressDialogUtils.dismissLoading();
    }
}
