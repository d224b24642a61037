/*
 * One no-argument, no-result callback, so implementers must read any changed state themselves.
 */
package com.autonavi.amap.mapcore.api;

public abstract interface UpdateListener
{
  public abstract void onUpdate();
}
