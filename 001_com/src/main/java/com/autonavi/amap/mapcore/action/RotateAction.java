package com.autonavi.amap.mapcore.action;

import com.autonavi.ae.gmap.GLMapState;
import com.autonavi.amap.mapcore.g;

public class RotateAction extends MapAction
{
  private static final com.autonavi.ae.gmap.g.b_2<RotateAction> POOL = new com.autonavi.ae.gmap.g.b_2<>(256);
  public int offsetX = 0;
  public int offsetY = 0;
  public float rotationDelta = 0.0F;

  public RotateAction(int paramInt1, float paramFloat, int paramInt2, int paramInt3)
  {
    super(paramInt1);
    // Fields are set by init, and the assignments below repeat them.
    init(paramInt1, paramFloat, paramInt2, paramInt3);
    this.rotationDelta = paramFloat;
    this.offsetX = paramInt2;
    this.offsetY = paramInt3;
  }

  public static RotateAction obtain(int paramInt1, float paramFloat, int paramInt2, int paramInt3)
  {
    RotateAction action = POOL.a();
    if (action == null)
    {
      action = new RotateAction(paramInt1, paramFloat, paramInt2, paramInt3);
    }
    else
    {
      action.reset();
      action.init(paramInt1, paramFloat, paramInt2, paramInt3);
    }
    return action;
  }

  private void init(int paramInt1, float paramFloat, int paramInt2, int paramInt3)
  {
    setType(paramInt1);
    this.rotationDelta = paramFloat;
    this.offsetX = paramInt2;
    this.offsetY = paramInt3;
  }

  @Override
  public void apply(GLMapState paramGLMapState)
  {
    float delta = this.rotationDelta;
    float rotation = paramGLMapState.b() + delta;
    // Centred rotation ignores offsets and pivot and skips the anchor correction.
    if (this.centered)
    {
      paramGLMapState.b(rotation);
      paramGLMapState.f();
      return;
    }
    int x = this.offsetX;
    int y = this.offsetY;
    // Pivot takes precedence over offsets.
    if (this.usePivot)
    {
      x = this.pivotX;
      y = this.pivotY;
    }
    // Keep the map point under (x, y) in place while rotating.
    g anchor = null;
    g moved;
    // Both coordinates zero or negative means no anchor, so the rotation is applied alone.
    if ((x <= 0) && (y <= 0))
    {
      moved = null;
    }
    else
    {
      anchor = g.b();
      moved = g.b();
      applyScroll(paramGLMapState, x, y, anchor);
      paramGLMapState.a(anchor.x, anchor.y);
    }
    // Must sit between the two applyScroll reads, or the drift of the anchor point is not
    // measured.
    paramGLMapState.b(rotation);
    paramGLMapState.f();
    if ((x > 0) || (y > 0))
    {
      applyScroll(paramGLMapState, x, y, moved);
      if (anchor != null)
        paramGLMapState.a(anchor.x * 2 - moved.x, anchor.y * 2 - moved.y);
      paramGLMapState.f();
    }
    // Both points are released only when they were obtained.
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
