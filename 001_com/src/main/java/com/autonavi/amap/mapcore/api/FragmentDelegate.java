/*
 * Lifecycle contract for a map fragment: onAttach, onCreate, createView, onSaveInstance, onPause
 * and onDestroy, plus a visibility setter, a listener set through setOnMapReadyListener, and
 * getMapDelegate for the MapDelegate behind it. onAttach, setOnMapReadyListener and setVisibility
 * are the only methods not declaring RemoteException.
 */
package com.autonavi.amap.mapcore.api;

import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract interface FragmentDelegate
{
  public abstract View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    throws RemoteException;

  public abstract void onCreate()
    throws RemoteException;

  public abstract void onAttach(Context context);

  public abstract void onSaveInstance(Bundle outState)
    throws RemoteException;

  public abstract void setOnMapReadyListener(com.amap.api.maps.b_2 listener);

  public abstract MapDelegate getMapDelegate()
    throws RemoteException;

  public abstract void onDestroy()
    throws RemoteException;

  public abstract void onPause()
    throws RemoteException;

  public abstract void setVisibility(int visibility);
}
