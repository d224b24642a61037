// Stand-in for the AMap SDK (com.autonavi.ae.gmap.a, named as the in-tree mapcore calls it): the base of the map camera actions.
package com.autonavi.ae.gmap;

public abstract class a {
}
