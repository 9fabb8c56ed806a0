/*
 * Looks up the view with id mapView inside the given source view as a MapView and stores it in the
 * activity's mapView field. unbind clears both the field and the stored target. It can succeed
 * only once: a second call finds target null and throws IllegalStateException.
 */
package com.zenvovel.bd.ui.map;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.zenvovel.bd.R;
import com.amap.api.maps.MapView;

public class MapCustomerActivity_ViewBinding implements Unbinder {
  public MapCustomerActivity target;

  @UiThread
  public MapCustomerActivity_ViewBinding(MapCustomerActivity target, View source) {
    this.target = target;

    target.mapView = Utils.findRequiredViewAsType(source, R.id.mapView, "field 'mapView'", MapView.class);
  }

  @Override
  public void unbind() {
    MapCustomerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mapView = null;
  }
}
