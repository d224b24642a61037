/*
 * Marker interface with no methods. RefreshMyGroups implements it to mark itself as this kind of
 * event.
 */
package com.zalnelix.phone.android.yaodian.circle.entity;

public interface CircleRefreshFatherEvent {

}
