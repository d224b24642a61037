/*
 * Closes the given activity when a dialog button is pressed, when the dialog is cancelled, or when
 * it is posted as a Runnable; every path goes through run().
 */
package com.zalnelix.phone.android.yaodian.plugin.barcode;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * dialog上放置的按钮用来监听是否被点击
 */
public final class FinishListener 
  implements DialogInterface.OnClickListener, DialogInterface.OnCancelListener, Runnable {

  private final Activity activityToFinish;

  public FinishListener(Activity activityToFinish) {
    this.activityToFinish = activityToFinish;
  }

  @Override
  public void onCancel(DialogInterface dialogInterface) {
    run();
  }

  @Override
  public void onClick(DialogInterface dialogInterface, int i) {
    run();
  }

  @Override
  public void run() {
    activityToFinish.finish();
  }

}
