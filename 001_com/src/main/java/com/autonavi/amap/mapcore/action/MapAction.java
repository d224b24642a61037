/*
 * Abstract base for map actions: a type code plus width, height, centered and pivot fields that
 * each subclass's apply reads while changing a GLMapState; subclasses reset and reinitialize
 * pooled instances.
 */
package com.autonavi.amap.mapcore.action;

import android.graphics.Point;

import com.autonavi.ae.gmap.GLMapState;
import com.autonavi.amap.mapcore.g;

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

  public MapAction(int type)
  {
    this.type = type;
  }

  public abstract void apply(GLMapState mapState);

  protected void applyScroll(GLMapState mapState, int x, int y, g point)
  {
    mapState.a(x, y, (Point)point);
  }

  public int getType()
  {
    return this.type;
  }

  /**
   * Zeroes the type as well, so init must call setType before a recycled action is used.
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

  public void setType(int type)
  {
    this.type = type;
  }
}
