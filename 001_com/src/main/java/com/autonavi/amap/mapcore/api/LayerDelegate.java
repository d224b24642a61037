/*
 * Adds no members to OverlayDelegate, so a layer is driven solely through the overlay contract.
 */
package com.autonavi.amap.mapcore.api;

public abstract interface LayerDelegate extends OverlayDelegate
{
}
