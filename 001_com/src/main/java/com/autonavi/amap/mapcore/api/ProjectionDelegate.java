/*
 * Creates a w projection from a g value and takes an animated flag.
 */
package com.autonavi.amap.mapcore.api;

import com.amap.api.maps.model.w;
import com.autonavi.amap.mapcore.g;

public abstract interface ProjectionDelegate
{
  public abstract w createProjection(g point);

  public abstract void setAnimated(boolean animated);
}
