/*
 * Zoom step for a GLMapState with its own POOL: apply adds zoomDelta to the value from the state's
 * a(), clamps it, and writes it back.
 */
package com.autonavi.amap.mapcore.action;

import com.autonavi.ae.gmap.GLMapState;

public class ZoomAction extends MapAction
{
  private static final com.autonavi.ae.gmap.g.b_2<ZoomAction> POOL = new com.autonavi.ae.gmap.g.b_2<>(256);
  public float zoomDelta = 0.0F;

  public ZoomAction(int type, float zoomDelta)
  {
    super(type);
    this.zoomDelta = zoomDelta;
  }

  public static ZoomAction obtain(int type, float zoomDelta)
  {
    ZoomAction action = POOL.a();
    if (action == null)
      action = new ZoomAction(type, zoomDelta);
    else
      action.reset();
    action.init(type, zoomDelta);
    return action;
  }

  private void init(int type, float zoomDelta)
  {
    setType(type);
    this.zoomDelta = zoomDelta;
  }

  @Override
  public void apply(GLMapState mapState)
  {
    // Clamped to 0..80; a decrease that starts and stays above 40 snaps to 40, so 60 with delta -5
    // gives 40, while 60 with +5 gives 65 and 30 with -40 gives 0.
    float value = mapState.a() + this.zoomDelta;
    if (value < 0.0F)
      value = 0.0F;
    else if (value > 80.0F)
      value = 80.0F;
    else if ((mapState.a() > 40.0F) && (value > 40.0F) && (mapState.a() > value))
      value = 40.0F;
    mapState.a(value);
    mapState.f();
  }

  public void recycle()
  {
    POOL.a(this);
  }
}
