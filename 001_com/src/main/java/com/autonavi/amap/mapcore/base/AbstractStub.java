package com.autonavi.amap.mapcore.base;

/**
 * Implements Cloneable, so subclasses can call Object.clone without CloneNotSupportedException.
 */
public class AbstractStub
  implements Cloneable
{
  public void release()
  {
    // Stub body: always fails with a NullPointerException.
    throw null;
  }
}
