/*
 * Connectivity helper: static queries find a connected network, and an instance registers a
 * broadcast receiver for connectivity changes that passes each broadcast to a weakly held
 * listener. Call setListener before setMonitoring(context, true), since the receiver captures the
 * listener when it is created and keeps it until monitoring is turned off.
 */
package com.autonavi.amap.mapcore.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.lang.ref.WeakReference;

public class NetworkMonitor
{
  private NetworkListener listener;
  private boolean monitoring = false;
  private ConnectivityReceiver receiver = null;

  public static boolean isNetworkConnected(Context context)
  {
    NetworkInfo info = getActiveNetwork(context);
    return (info != null) && (info.isConnected());
  }

  public void setListener(NetworkListener listener)
  {
    this.listener = listener;
  }

  /**
   * Enabling twice registers once; disabling unregisters and drops the receiver, so the next
   * enable builds a fresh one. Pass the Context used to enable, because unregisterReceiver throws
   * IllegalArgumentException for a receiver not registered with it.
   */
  public void setMonitoring(Context context, boolean enabled)
  {
    if (enabled)
    {
      if (!this.monitoring)
      {
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        if (this.receiver == null)
          this.receiver = new ConnectivityReceiver(this.listener);
        context.registerReceiver(this.receiver, filter);
      }
    }
    else if (this.monitoring)
      if (this.receiver != null)
      {
        context.unregisterReceiver(this.receiver);
        this.receiver = null;
      }
    this.monitoring = enabled;
  }

  // Prefers the active network if connected, otherwise the first connected one.
  public static NetworkInfo getActiveNetwork(Context context)
  {
    try
    {
      ConnectivityManager manager = (ConnectivityManager)context.getSystemService("connectivity");
      if (manager == null)
        return null;
      NetworkInfo activeInfo = manager.getActiveNetworkInfo();
      if ((activeInfo != null) && (activeInfo.isConnected()))
        return activeInfo;
      NetworkInfo[] allInfo = manager.getAllNetworkInfo();
      if (allInfo == null)
        return null;
      for (int i = 0; i < allInfo.length; i++)
        if ((allInfo[i] != null) && (allInfo[i].isConnected()))
          return allInfo[i];
      // Reached only when nothing is connected: returns the disconnected active info or null, so
      // isNetworkConnected gives false.
      return activeInfo;
    }
    catch (Exception e)
    {
      // Any failure, such as a SecurityException without network-state permission, yields null.
      e.printStackTrace();
      return null;
    }
  }

  public static abstract interface NetworkListener
  {
    public abstract void onNetworkChanged(Context context);
  }

  static class ConnectivityReceiver extends BroadcastReceiver
  {
    /**
     * Weak, so the receiver alone doesn't keep the listener alive; once it is collected,
     * broadcasts are ignored.
     */
    WeakReference<NetworkListener> listenerRef = null;

    public ConnectivityReceiver(NetworkListener listener)
    {
      this.listenerRef = new WeakReference<>(listener);
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
      if ((this.listenerRef != null) && (this.listenerRef.get() != null))
        this.listenerRef.get().onNetworkChanged(context);
    }
  }
}
