/*
 * Clickable toggle plus onRemove, isVisible and getAlpha; unlike the overlay contracts, no method
 * declares RemoteException.
 */
package com.autonavi.amap.mapcore.api;

public abstract interface ClickableDelegate
{
  public abstract void onRemove();

  public abstract void setClickable(boolean clickable);

  public abstract boolean isVisible();

  public abstract float getAlpha();
}
