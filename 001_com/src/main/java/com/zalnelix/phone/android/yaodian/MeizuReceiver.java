/*
 * Declares an app-package receiver inheriting all behavior from MeizuPushReceiver unchanged.
 */
package com.zalnelix.phone.android.yaodian;

import org.android.agoo.mezu.MeizuPushReceiver;

public class MeizuReceiver extends MeizuPushReceiver {
}
