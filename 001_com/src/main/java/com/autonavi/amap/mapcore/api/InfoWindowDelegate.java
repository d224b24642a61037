/*
 * Info window contract built on MarkerDelegate: it holds a list of d items, can be expanded and
 * refreshed, and reports a title and snippet.
 */
package com.autonavi.amap.mapcore.api;

import android.os.RemoteException;

import java.util.ArrayList;

public abstract interface InfoWindowDelegate extends MarkerDelegate
{
  /**
   * Overloads MarkerDelegate's float setAnchor; a call such as setAnchor(1, 2) with int arguments
   * resolves to this one.
   */
  public abstract void setAnchor(int anchorX, int anchorY);

  public abstract void addItem(com.amap.api.maps.model.d item)
    throws RemoteException;

  public abstract void setExpanded(boolean expanded)
    throws RemoteException;

  public abstract String getTitle()
    throws RemoteException;

  public abstract void refresh()
    throws RemoteException;

  public abstract String getSnippet()
    throws RemoteException;

  public abstract ArrayList<com.amap.api.maps.model.d> getPoints()
    throws RemoteException;
}
