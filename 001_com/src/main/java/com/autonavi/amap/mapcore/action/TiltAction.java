package com.autonavi.amap.mapcore.action;

import com.autonavi.ae.gmap.GLMapState;
import com.autonavi.amap.mapcore.g;

public class TiltAction extends MapAction
{
  private static final com.autonavi.ae.gmap.g.b_2<TiltAction> POOL = new com.autonavi.ae.gmap.g.b_2<>(256);
  public int offsetX = 0;
  public int offsetY = 0;
  public float tiltDelta = 0.0F;

  public TiltAction(int paramInt1, float paramFloat, int paramInt2, int paramInt3)
  {
    super(paramInt1);
    init(paramInt1, paramFloat, paramInt2, paramInt3);
  }

  public static TiltAction obtain(int paramInt1, float paramFloat, int paramInt2, int paramInt3)
  {
    TiltAction action = POOL.a();
    if (action == null)
    {
      action = new TiltAction(paramInt1, paramFloat, paramInt2, paramInt3);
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
    this.tiltDelta = paramFloat;
    this.offsetX = paramInt2;
    this.offsetY = paramInt3;
  }

  private void applyTilt(GLMapState paramGLMapState)
  {
    float delta = this.tiltDelta;
    // The delta is added without any clamping here.
    paramGLMapState.c(paramGLMapState.d() + delta);
    paramGLMapState.f();
  }

  @Override
  public void apply(GLMapState paramGLMapState)
  {
    // With a pivot set, tilt is applied with no anchoring, unlike RotateAction, where the pivot
    // becomes the anchor.
    if (this.usePivot)
    {
      applyTilt(paramGLMapState);
      return;
    }
    int x = this.offsetX;
    int y = this.offsetY;
    // Centred uses the view centre as anchor, e.g. 1080x1920 gives (540, 960).
    if (this.centered)
    {
      x = this.width >> 1;
      y = this.height >> 1;
    }
    // Keep the map point under (x, y) in place while tilting.
    g anchor = null;
    g moved;
    // Both coordinates zero or negative means no anchor, so the tilt is applied alone.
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
    // Must run between the two applyScroll reads so the second read sees the tilted state.
    applyTilt(paramGLMapState);
    if ((x > 0) || (y > 0))
    {
      applyScroll(paramGLMapState, x, y, moved);
      if (anchor != null)
        paramGLMapState.a(anchor.x * 2 - moved.x, anchor.y * 2 - moved.y);
      paramGLMapState.f();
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
