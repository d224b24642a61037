/*
 * Main contract for a map instance. It adds markers, circles, overlays and overlay items, sets map
 * type, mode, theme, traffic, location and rotation, and exposes surface callbacks, touch input,
 * render control, a Handler and an event queue. Callers read camera position, zoom levels, UI
 * settings and view size through it, and updateMapState takes the same GLMapState type that the
 * action classes' apply methods change.
 */
package com.autonavi.amap.mapcore.api;

import android.location.Location;
import android.os.Handler;
import android.os.RemoteException;
import android.view.MotionEvent;
import android.view.View;

import com.amap.api.maps.model.t;
import com.amap.api.maps.model.u;
import com.amap.api.maps.model.x;
import com.autonavi.ae.gmap.GLMapState;
import com.autonavi.ae.gmap.gloverlay.BaseMapOverlay;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public interface MapDelegate
{
  public abstract com.amap.api.maps.model.i addMarker(com.amap.api.maps.model.k options)
    throws RemoteException;

  public abstract t addCircle(u options)
    throws RemoteException;

  public abstract void registerListener(int paramInt, com.autonavi.ae.gmap.gloverlay.b_2 listener);

  public abstract void addOverlay(com.amap.api.maps.a.c_2 overlay)
    throws RemoteException;

  /**
   * The two addOverlayItem overloads take unrelated parameter types, so the argument's static type
   * picks the method.
   */
  public abstract void addOverlayItem(com.amap.api.maps.a.e item)
    throws RemoteException;

  public abstract void addOverlayItem(com.amap.api.maps.e item)
    throws RemoteException;

  public abstract void setOverlayAdapter(com.amap.api.maps.e item, com.amap.api.maps.a.a_2 adapter)
    throws RemoteException;

  public abstract void setInfoWindowAdapter(com.amap.api.maps.i adapter)
    throws RemoteException;

  public abstract void setMapOptions(x options)
    throws RemoteException;

  public abstract void addMapOverlay(BaseMapOverlay overlay);

  /**
   * initSurface, resizeSurface and drawFrame have the same parameters as GLSurfaceView.Renderer's
   * onSurfaceCreated, onSurfaceChanged and onDrawFrame.
   */
  public abstract void drawFrame(GL10 gl);

  public abstract void resizeSurface(GL10 gl, int width, int height);

  public abstract void initSurface(GL10 gl, EGLConfig config);

  public abstract com.autonavi.amap.mapcore.k getMapController();

  /**
   * setMapType declares RemoteException while setMapMode and setMapTheme don't, so callers handle
   * these similar settings differently.
   */
  public abstract void setMapType(int mapType)
    throws RemoteException;

  public abstract int getMapType()
    throws RemoteException;

  public abstract void setTrafficEnabled(boolean enabled)
    throws RemoteException;

  public abstract void clear()
    throws RemoteException;

  public abstract boolean isMapLoaded();

  public abstract void setMapMode(int mode);

  public abstract void setMyLocationEnabled(boolean enabled)
    throws RemoteException;

  public abstract Location getMyLocation()
    throws RemoteException;

  public abstract void destroy();

  public abstract View getView()
    throws RemoteException;

  public abstract void setMapTheme(int theme);

  public abstract void setRotateEnabled(boolean enabled);

  public abstract float getZoomLevel();

  public abstract void stopRendering();

  public abstract boolean isRendering()
    throws RemoteException;

  public abstract boolean onTouchEvent(MotionEvent event);

  public abstract Handler getHandler();

  public abstract void onStart();

  public abstract void queueEvent(Runnable runnable);

  public abstract com.amap.api.maps.model.g getCameraPosition()
    throws RemoteException;

  public abstract void requestRender();

  public abstract com.amap.api.maps.k getUiSettings()
    throws RemoteException;

  public abstract void recycle();

  public abstract float getMaxZoomLevel();

  public abstract void updateMapState(GLMapState mapState);

  public abstract int getRenderMode();

  public abstract int getMapHeight();

  public abstract int getMapWidth();
}
