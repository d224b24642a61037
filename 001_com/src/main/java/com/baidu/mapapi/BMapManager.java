/*
 * Sets up and tears down a native map library that is loaded once per class load. init builds the
 * engine object and registers a Handler for engine message codes 2000 and 2010. Only when
 * engine.a(context) returns true does init go on to register a connectivity and Wi-Fi receiver,
 * start the engine and run the key permission check. The check result comes back through
 * onGetPermissionCheckResult, which reposts it to the same Handler as message 2012. destroy undoes
 * these steps and must follow init, since it calls c() on the engine without a null check.
 */
package com.baidu.mapapi;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.baidu.mapapi.utils.PermissionCheck;
import com.baidu.platform.comapi.a_2;
import com.baidu.platform.comapi.d.c;

public class BMapManager implements PermissionCheck.b
{
  private a_2 engine = null;

  /**
   * Static, so it is shared by every instance: each init overwrites it and destroy clears it for
   * all of them.
   */
  static MKGeneralListener listener = null;

  private Handler handler = null;

  private Context context = null;

  private String appName = null;

  private boolean initialized = false;
  /**
   * Set only on the path where engine.a(context) succeeded, which is why the unregister step
   * checks it for null.
   */
  private b networkReceiver = null;

  static
  {
    // Runs once when the class is first loaded; if the library is absent, class loading fails with
    // UnsatisfiedLinkError.
    System.loadLibrary("BaiduMapSDK_v2_3_1");
  }

  public BMapManager(Context context)
  {
    Context ctx = context;

    this.context = ctx;
  }

  private void registerNetworkReceiver()
  {
    this.networkReceiver = new b();

    IntentFilter filter = new IntentFilter();

    filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
    filter.addAction("android.net.wifi.WIFI_STATE_CHANGED");

    // With a null context the receiver object is still created but never registered.
    if (this.context != null) {
      this.context.registerReceiver(this.networkReceiver, filter);
    }
  }

  private void unregisterNetworkReceiver() {
    if ((this.networkReceiver != null) && (this.context != null))
      this.context.unregisterReceiver(this.networkReceiver);
  }

  public void destroy()
  {
    // Removes the handler from the same two message codes that init registered it for.
    if (this.handler != null) {
      com.baidu.platform.comjni.engine.a.b(2000, this.handler);
      com.baidu.platform.comjni.engine.a.b(2010, this.handler);
      this.handler = null;
    }

    if (listener != null) {
      listener = null;
    }
    // the receiver can only be unregistered while the context is still set
    unregisterNetworkReceiver();
    if (this.context != null)
    {
      this.context = null;
    }

    PermissionCheck.destory();
    this.engine.c();
  }

  public Context getContext() {
    return this.context;
  }

  public void handleEngineMessage(Message message) {
    int what = message.what;
  }

  public boolean init(String key, MKGeneralListener generalListener)
  {
    boolean result = false;
    try
    {
      // application label, passed on to the permission check
      String label = this.context.getPackageManager().getPackageInfo(this.context.getPackageName(), 0).applicationInfo
          .loadLabel(this.context.getPackageManager()).toString();

      this.appName = label;
    } catch (Exception e) {
      // If the package lookup fails, the permission check later receives a null app name.
      this.appName = null;
    }

    // The engine object is kept and reused when init is called again.
    if (this.engine == null) {
      this.engine = new a_2();
    }

    listener = generalListener;

    // receive engine messages 2000 and 2010
    this.handler = new a(this);
    com.baidu.platform.comjni.engine.a.a(2000, this.handler);
    com.baidu.platform.comjni.engine.a.a(2010, this.handler);

    // When this returns false, result stays false and the receiver, start and permission check are
    // all skipped.
    if (this.engine.a(this.context)) {
      registerNetworkReceiver();
      start();

      String name = this.appName;
      PermissionCheck.init(this.context, key, name, com.baidu.mapapi.utils.a.a(this.context));
      PermissionCheck.setPermissionCheckResultListener(this);

      // The value init returns is this check's result, not the engine start result.
      boolean checked = PermissionCheck.check();

      result = checked;
    }

    return result;
  }

  @Override
  public void onGetPermissionCheckResult(PermissionCheck.a checkResult)
  {
    if (checkResult != null) {
      int what = 2012;
      if (this.handler != null) {
        int arg1 = checkResult.a;
        int arg2 = checkResult.b;
        // arg1 carries the status a and arg2 carries b; nothing is posted once destroy has cleared
        // the handler.
        Message message = Message.obtain(this.handler, what, arg1, arg2, null);

        message.sendToTarget();
      }

      switch (checkResult.a)
      {
      default:
        break;
      case 0:
        c.b(checkResult.c + "", checkResult.d + "");
        break;
      // Status -1 is logged with b as the status and e as the text; any value other than 0 and -1
      // is ignored.
      case -1:
        String tag = "baidumapsdk";
        String errorMessage = checkResult.e;

        Log.e(tag, "Authentication Error,status: " + checkResult.b + " message: " + errorMessage);
      }
    }
  }

  /**
   * Called by init after a successful engine.a(context); returns the engine's own result.
   */
  public boolean start()
  {
    return this.engine.a();
  }

  public boolean stop()
  {
    return this.engine.b();
  }
}
