package com.autonavi.amap.mapcore.action;

import com.autonavi.ae.gmap.GLMapState;

public class ZoomAction extends MapAction
{
  private static final com.autonavi.ae.gmap.g.b_2<ZoomAction> POOL = new com.autonavi.ae.gmap.g.b_2<>(256);
  public float zoomDelta = 0.0F;

  public ZoomAction(int paramInt, float paramFloat)
  {
    super(paramInt);
    this.zoomDelta = paramFloat;
  }

  public static ZoomAction obtain(int paramInt, float paramFloat)
  {
    ZoomAction action = POOL.a();
    if (action == null)
      action = new ZoomAction(paramInt, paramFloat);
    else
      action.reset();
    // Runs on both paths. For a new instance it repeats the constructor's assignments.
    action.init(paramInt, paramFloat);
    return action;
  }

  private void init(int paramInt, float paramFloat)
  {
    setType(paramInt);
    this.zoomDelta = paramFloat;
  }

  @Override
  public void apply(GLMapState paramGLMapState)
  {
    // Clamped to [0, 80]. Decreasing from above 40 to a value still above 40 stops at 40, e.g.
    // current 50 with delta -5 gives 40, not 45.
    float value = paramGLMapState.a() + this.zoomDelta;
    if (value < 0.0F)
      value = 0.0F;
    else if (value > 80.0F)
      value = 80.0F;
    else if ((paramGLMapState.a() > 40.0F) && (value > 40.0F) && (paramGLMapState.a() > value))
      value = 40.0F;
    paramGLMapState.a(value);
    paramGLMapState.f();
  }

  /**
   * obtain may hand this instance out again, so stop using it after recycle.
   */
  public void recycle()
  {
    POOL.a(this);
  }
}
