/*
 * Pan step for a GLMapState with its own POOL: apply takes the view centre, or the pivot when
 * usePivot is set, subtracts the offsets, runs applyScroll at that point and passes the result to
 * the state's a method.
 */
package com.autonavi.amap.mapcore.action;

import com.autonavi.ae.gmap.GLMapState;
import com.autonavi.amap.mapcore.g;

public class ScrollAction extends MapAction
{
  private static final com.autonavi.ae.gmap.g.b_2<ScrollAction> POOL = new com.autonavi.ae.gmap.g.b_2<>(1024);
  /**
   * Counts constructor runs only; instances taken from the pool don't add to it.
   */
  static int instanceCount = 0;
  public float offsetX = 0.0F;
  public float offsetY = 0.0F;

  public ScrollAction(int type, float offsetX, float offsetY)
  {
    super(type);
    this.offsetX = offsetX;
    this.offsetY = offsetY;
    instanceCount += 1;
  }

  /**
   * Synchronized on the class, so two callers of obtain run one at a time.
   */
  public static synchronized ScrollAction obtain(int type, float offsetX, float offsetY)
  {
    ScrollAction action = POOL.a();
    if (action == null)
    {
      action = new ScrollAction(type, offsetX, offsetY);
    }
    else
    {
      action.reset();
      action.init(type, offsetX, offsetY);
    }
    return action;
  }

  private void init(int type, float offsetX, float offsetY)
  {
    setType(type);
    this.offsetX = offsetX;
    this.offsetY = offsetY;
  }

  @Override
  public void apply(GLMapState mapState)
  {
    // Offsets are cast to int first: width 1080 gives centre 540, offsetX 40.7 becomes 40, and the
    // target x is 500.
    int dx = (int)this.offsetX;
    int dy = (int)this.offsetY;
    float centerX = this.width >> 1;
    float centerY = this.height >> 1;
    if (this.usePivot)
    {
      centerX = this.pivotX;
      centerY = this.pivotY;
    }
    int targetX = (int)(centerX - dx);
    int targetY = (int)(centerY - dy);
    g point = g.b();
    applyScroll(mapState, targetX, targetY, point);
    mapState.a(point.x, point.y);
    mapState.f();
    point.a();
  }

  public void recycle()
  {
    POOL.a(this);
  }
}
