/*
 * Two independent boolean queries, isLoading and isReady; nothing here links them.
 */
package com.autonavi.amap.mapcore.api;

public abstract interface StateQueryable
{
  public abstract boolean isLoading();

  public abstract boolean isReady();
}
