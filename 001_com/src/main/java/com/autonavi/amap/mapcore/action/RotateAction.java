/*
 * Rotation step for a GLMapState, reused through POOL: obtain takes a pooled instance or builds
 * one, apply adds rotationDelta to the value from the state's b(), and recycle hands the instance
 * back. Unless centered, apply brackets the rotation with two applyScroll calls at the offset or
 * pivot point and then moves by their difference.
 */
package com.autonavi.amap.mapcore.action;

import com.autonavi.ae.gmap.GLMapState;
import com.autonavi.amap.mapcore.g;

public class RotateAction extends MapAction
{
  private static final com.autonavi.ae.gmap.g.b_2<RotateAction> POOL = new com.autonavi.ae.gmap.g.b_2<>(256);
  public int offsetX = 0;
  public int offsetY = 0;
  public float rotationDelta = 0.0F;

  public RotateAction(int type, float rotationDelta, int offsetX, int offsetY)
  {
    super(type);
    init(type, rotationDelta, offsetX, offsetY);
    this.rotationDelta = rotationDelta;
    this.offsetX = offsetX;
    this.offsetY = offsetY;
  }

  /**
   * A pooled instance is reset first, so flags such as centered or usePivot set on its last use
   * don't carry over into this one.
   */
  public static RotateAction obtain(int type, float rotationDelta, int offsetX, int offsetY)
  {
    RotateAction action = POOL.a();
    if (action == null)
    {
      action = new RotateAction(type, rotationDelta, offsetX, offsetY);
    }
    else
    {
      action.reset();
      action.init(type, rotationDelta, offsetX, offsetY);
    }
    return action;
  }

  private void init(int type, float rotationDelta, int offsetX, int offsetY)
  {
    setType(type);
    this.rotationDelta = rotationDelta;
    this.offsetX = offsetX;
    this.offsetY = offsetY;
  }

  @Override
  public void apply(GLMapState mapState)
  {
    float delta = this.rotationDelta;
    float rotation = mapState.b() + delta;
    // centered wins over usePivot: the new rotation is written and nothing is anchored.
    if (this.centered)
    {
      mapState.b(rotation);
      mapState.f();
      return;
    }
    int x = this.offsetX;
    int y = this.offsetY;
    if (this.usePivot)
    {
      x = this.pivotX;
      y = this.pivotY;
    }
    // Keep the map point under (x, y) in place while rotating.
    g anchor = null;
    g moved;
    // Both coordinates at or below zero, e.g. (0, 0) or (-5, 0), skip anchoring; (0, 5) still
    // anchors.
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
    mapState.b(rotation);
    mapState.f();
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
