/*
 * Circle overlay contract: besides OverlayDelegate's identity, visibility and ordering it sets
 * radius, centre (a p value), stroke width and int fill and stroke colours, reading back all but
 * radius and centre. Every method declares RemoteException.
 */
package com.autonavi.amap.mapcore.api;

import android.os.RemoteException;

import com.amap.api.maps.model.p;

public abstract interface CircleDelegate extends OverlayDelegate
{
  public abstract void setRadius(double radius)
    throws RemoteException;

  public abstract void setStrokeWidth(float width)
    throws RemoteException;

  public abstract void setFillColor(int color)
    throws RemoteException;

  public abstract void setStrokeColor(int color)
    throws RemoteException;

  public abstract void setCenter(p center)
    throws RemoteException;

  public abstract int getFillColor()
    throws RemoteException;

  public abstract int getStrokeColor()
    throws RemoteException;

  public abstract float getStrokeWidth()
    throws RemoteException;
}
