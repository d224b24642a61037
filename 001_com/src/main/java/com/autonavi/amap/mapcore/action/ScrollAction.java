package com.autonavi.amap.mapcore.action;

import com.autonavi.ae.gmap.GLMapState;
import com.autonavi.amap.mapcore.g;

public class ScrollAction extends MapAction
{
  private static final com.autonavi.ae.gmap.g.b_2<ScrollAction> POOL = new com.autonavi.ae.gmap.g.b_2<>(1024);
  static int instanceCount = 0;
  public float offsetX = 0.0F;
  public float offsetY = 0.0F;

  public ScrollAction(int paramInt, float paramFloat1, float paramFloat2)
  {
    super(paramInt);
    this.offsetX = paramFloat1;
    this.offsetY = paramFloat2;
    // Counts constructions only. Reuse through obtain does not increment it.
    instanceCount += 1;
  }

  /**
   * Synchronized on the class, unlike the obtain methods of the other actions.
   */
  public static synchronized ScrollAction obtain(int paramInt, float paramFloat1, float paramFloat2)
  {
    ScrollAction action = POOL.a();
    if (action == null)
    {
      action = new ScrollAction(paramInt, paramFloat1, paramFloat2);
    }
    else
    {
      action.reset();
      action.init(paramInt, paramFloat1, paramFloat2);
    }
    return action;
  }

  private void init(int paramInt, float paramFloat1, float paramFloat2)
  {
    setType(paramInt);
    this.offsetX = paramFloat1;
    this.offsetY = paramFloat2;
  }

  @Override
  public void apply(GLMapState paramGLMapState)
  {
    // Offsets are truncated toward zero, e.g. 2.9 becomes 2 and -2.9 becomes -2.
    int dx = (int)this.offsetX;
    int dy = (int)this.offsetY;
    // Defaults to the view centre, e.g. width 1080 gives 540. A pivot overrides it.
    float centerX = this.width >> 1;
    float centerY = this.height >> 1;
    if (this.usePivot)
    {
      centerX = this.pivotX;
      centerY = this.pivotY;
    }
    // Point opposite the offset, e.g. centre 540 with dx 100 gives 440.
    int targetX = (int)(centerX - dx);
    int targetY = (int)(centerY - dy);
    g point = g.b();
    applyScroll(paramGLMapState, targetX, targetY, point);
    paramGLMapState.a(point.x, point.y);
    paramGLMapState.f();
    point.a();
  }

  public void recycle()
  {
    POOL.a(this);
  }
}
