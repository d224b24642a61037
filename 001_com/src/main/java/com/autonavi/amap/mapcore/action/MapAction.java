package com.autonavi.amap.mapcore.action;

import android.graphics.Point;

import com.autonavi.ae.gmap.GLMapState;
import com.autonavi.amap.mapcore.g;

/**
 * Base for pooled camera actions. All fields are public and mutable, so a reused action keeps
 * whatever the caller last set until reset.
 */
public abstract class MapAction
  extends com.autonavi.ae.gmap.a
{
  public boolean centered = false;
  public int height = 0;
  public int pivotX;
  public int pivotY;
  public boolean usePivot = false;
  public int width = 0;
  private int type = 0;

  public MapAction(int paramInt)
  {
    this.type = paramInt;
  }

  public abstract void apply(GLMapState paramGLMapState);

  protected void applyScroll(GLMapState paramGLMapState, int paramInt1, int paramInt2, g point)
  {
    // The cast requires the g instance to be an android.graphics.Point.
    paramGLMapState.a(paramInt1, paramInt2, (Point)point);
  }

  public int getType()
  {
    return this.type;
  }

  /**
   * Also zeroes type, so reuse must call setType after reset.
   */
  public void reset()
  {
    this.width = 0;
    this.height = 0;
    this.type = 0;
    this.centered = false;
    this.usePivot = false;
    this.pivotX = 0;
    this.pivotY = 0;
  }

  public void setType(int paramInt)
  {
    this.type = paramInt;
  }
}
