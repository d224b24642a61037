/*
 * Marker contract: alpha, anchor, position (a p value), visibility, drag flag, id and removal,
 * with read-only rotation, z-index and anchor coordinates.
 */
package com.autonavi.amap.mapcore.api;

import android.os.RemoteException;

import com.amap.api.maps.model.p;

public abstract interface MarkerDelegate
{
  public abstract void setAlpha(float alpha)
    throws RemoteException;

  public abstract void setAnchor(float anchorX, float anchorY)
    throws RemoteException;

  public abstract void setPosition(p position)
    throws RemoteException;

  public abstract boolean isSameMarker(MarkerDelegate other)
    throws RemoteException;

  public abstract void setDraggable(boolean draggable);

  public abstract float getRotation();

  /**
   * Returns an int, while OverlayDelegate.getZIndex returns a float.
   */
  public abstract int getZIndex();

  public abstract p getPosition()
    throws RemoteException;

  /**
   * Reports its outcome as a boolean, though it may still throw RemoteException.
   */
  public abstract boolean remove()
    throws RemoteException;

  public abstract float getAnchorX();

  public abstract float getAnchorY();

  public abstract String getId()
    throws RemoteException;

  public abstract boolean isVisible()
    throws RemoteException;

  public abstract void setVisible(boolean visible)
    throws RemoteException;
}
