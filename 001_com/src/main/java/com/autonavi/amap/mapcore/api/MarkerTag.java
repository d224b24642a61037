/*
 * Declares no methods; implementing it only gives a type this tag.
 */
package com.autonavi.amap.mapcore.api;

public abstract interface MarkerTag
{
}
