/*
 * UI settings contract: enable flags with getters for zoom, scroll, rotate and tilt gestures and
 * for compass and scale controls, setters only for zoom controls and indoor, and an int logo
 * position.
 */
package com.autonavi.amap.mapcore.api;

import android.os.RemoteException;

public abstract interface UiSettingsDelegate
{
  public abstract void setLogoPosition(int position)
    throws RemoteException;

  public abstract void setZoomGesturesEnabled(boolean enabled)
    throws RemoteException;

  public abstract boolean isZoomGesturesEnabled()
    throws RemoteException;

  public abstract void setScrollGesturesEnabled(boolean enabled)
    throws RemoteException;

  public abstract boolean isScrollGesturesEnabled()
    throws RemoteException;

  public abstract void setRotateGesturesEnabled(boolean enabled)
    throws RemoteException;

  public abstract boolean isRotateGesturesEnabled()
    throws RemoteException;

  public abstract void setTiltGesturesEnabled(boolean enabled)
    throws RemoteException;

  public abstract boolean isTiltGesturesEnabled()
    throws RemoteException;

  public abstract void setCompassEnabled(boolean enabled)
    throws RemoteException;

  public abstract boolean isCompassEnabled()
    throws RemoteException;

  public abstract void setScaleControlsEnabled(boolean enabled)
    throws RemoteException;

  /**
   * The only getter here that doesn't declare RemoteException.
   */
  public abstract boolean isScaleControlsEnabled();

  /**
   * Zoom controls and indoor have no matching getter, so callers must track those values
   * themselves.
   */
  public abstract void setZoomControlsEnabled(boolean enabled)
    throws RemoteException;

  public abstract void setIndoorEnabled(boolean enabled)
    throws RemoteException;
}
