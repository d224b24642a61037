/*
 * Base overlay contract: id and sameness checks, visibility, a float z-index and an int draw
 * order. destroy is the only method that doesn't declare RemoteException.
 */
package com.autonavi.amap.mapcore.api;

import android.os.RemoteException;

public abstract interface OverlayDelegate
{
  public abstract boolean isSameOverlay(OverlayDelegate other)
    throws RemoteException;

  public abstract void destroy();

  public abstract String getId()
    throws RemoteException;

  public abstract boolean isVisible()
    throws RemoteException;

  public abstract float getZIndex()
    throws RemoteException;

  public abstract int getDrawOrder()
    throws RemoteException;

  public abstract void setVisible(boolean visible)
    throws RemoteException;
}
