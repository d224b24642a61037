/*
 * Tilt step for a GLMapState with its own POOL: applyTilt adds tiltDelta to the value from the
 * state's d() and writes it with c(). With usePivot set, apply tilts alone; otherwise it anchors
 * at the offsets, or at the view centre when centered, in the same two-applyScroll way
 * RotateAction does.
 */
package com.autonavi.amap.mapcore.action;

import com.autonavi.ae.gmap.GLMapState;
import com.autonavi.amap.mapcore.g;

public class TiltAction extends MapAction
{
  private static final com.autonavi.ae.gmap.g.b_2<TiltAction> POOL = new com.autonavi.ae.gmap.g.b_2<>(256);
  public int offsetX = 0;
  public int offsetY = 0;
  public float tiltDelta = 0.0F;

  public TiltAction(int type, float tiltDelta, int offsetX, int offsetY)
  {
    super(type);
    init(type, tiltDelta, offsetX, offsetY);
  }

  public static TiltAction obtain(int type, float tiltDelta, int offsetX, int offsetY)
  {
    TiltAction action = POOL.a();
    if (action == null)
    {
      action = new TiltAction(type, tiltDelta, offsetX, offsetY);
    }
    else
    {
      action.reset();
      action.init(type, tiltDelta, offsetX, offsetY);
    }
    return action;
  }

  private void init(int type, float tiltDelta, int offsetX, int offsetY)
  {
    setType(type);
    this.tiltDelta = tiltDelta;
    this.offsetX = offsetX;
    this.offsetY = offsetY;
  }

  private void applyTilt(GLMapState mapState)
  {
    float delta = this.tiltDelta;
    mapState.c(mapState.d() + delta);
    mapState.f();
  }

  @Override
  public void apply(GLMapState mapState)
  {
    // Unlike RotateAction, usePivot here skips anchoring, and pivotX and pivotY are never read.
    if (this.usePivot)
    {
      applyTilt(mapState);
      return;
    }
    int x = this.offsetX;
    int y = this.offsetY;
    // centered replaces the offsets with half the view size: 1080 by 1920 gives (540, 960); a zero
    // size gives (0, 0) and so no anchoring.
    if (this.centered)
    {
      x = this.width >> 1;
      y = this.height >> 1;
    }
    // Keep the map point under (x, y) in place while tilting.
    g anchor = null;
    g moved;
    if ((x <= 0) && (y <= 0))
    {
      moved = null;
    }
    else
    {
      anchor = g.b();
      moved = g.b();
      applyScroll(mapState, x, y, anchor);
      mapState.a(anchor.x, anchor.y);
    }
    applyTilt(mapState);
    if ((x > 0) || (y > 0))
    {
      applyScroll(mapState, x, y, moved);
      if (anchor != null)
        mapState.a(anchor.x * 2 - moved.x, anchor.y * 2 - moved.y);
      mapState.f();
    }
    if (anchor != null)
      anchor.a();
    if (moved != null)
      moved.a();
  }

  public void recycle()
  {
    POOL.a(this);
  }
}
