/*
 * Wraps the cell_route_arrival layout, whose root is a LinearLayout, and exposes its six required
 * children as final fields. inflate creates the tree and calls bind, which looks each child up by
 * id in a fixed order. On the first failed lookup bind throws a NullPointerException carrying that
 * id's resource name. Otherwise it casts the root and builds the instance through the private
 * constructor. thisLayout is the root itself, not a separate child.
 */
package com.SyvaLio.GBus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.SyvaLio.GBus.R;

public final class CellRouteArrivalBinding implements ViewBinding {
  /**
   * The LinearLayout that getRoot returns; bind also stores the same object in thisLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView busImageView;

  @NonNull
  public final TextView carNumberTextView;

  @NonNull
  public final RelativeLayout dataLayout;

  @NonNull
  public final TextView noDataTextView;

  @NonNull
  public final TextView remainStationCountTextView;

  @NonNull
  public final TextView remainTimeTextView;

  @NonNull
  public final LinearLayout thisLayout;

  private CellRouteArrivalBinding(@NonNull LinearLayout rootView, @NonNull ImageView busImageView,
      @NonNull TextView carNumberTextView, @NonNull RelativeLayout dataLayout,
      @NonNull TextView noDataTextView, @NonNull TextView remainStationCountTextView,
      @NonNull TextView remainTimeTextView, @NonNull LinearLayout thisLayout) {
    this.rootView = rootView;
    this.busImageView = busImageView;
    this.carNumberTextView = carNumberTextView;
    this.dataLayout = dataLayout;
    this.noDataTextView = noDataTextView;
    this.remainStationCountTextView = remainStationCountTextView;
    this.remainTimeTextView = remainTimeTextView;
    this.thisLayout = thisLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellRouteArrivalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellRouteArrivalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent false the root only takes LayoutParams from parent. With true, addView
    // attaches it, so parent must then be non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.cell_route_arrival, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellRouteArrivalBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // If busImageView and dataLayout were both absent, only busImageView is reported, since the
      // block is left at the first failed lookup.
      id = R.id.busImageView;
      ImageView busImageView = ViewBindings.findChildViewById(rootView, id);
      if (busImageView == null) {
        break missingId;
      }

      id = R.id.carNumberTextView;
      TextView carNumberTextView = ViewBindings.findChildViewById(rootView, id);
      if (carNumberTextView == null) {
        break missingId;
      }

      id = R.id.dataLayout;
      RelativeLayout dataLayout = ViewBindings.findChildViewById(rootView, id);
      if (dataLayout == null) {
        break missingId;
      }

      id = R.id.noDataTextView;
      TextView noDataTextView = ViewBindings.findChildViewById(rootView, id);
      if (noDataTextView == null) {
        break missingId;
      }

      id = R.id.remainStationCountTextView;
      TextView remainStationCountTextView = ViewBindings.findChildViewById(rootView, id);
      if (remainStationCountTextView == null) {
        break missingId;
      }

      id = R.id.remainTimeTextView;
      TextView remainTimeTextView = ViewBindings.findChildViewById(rootView, id);
      if (remainTimeTextView == null) {
        break missingId;
      }

      // Reuses rootView instead of a lookup; a root that is not a LinearLayout throws
      // ClassCastException here, after all six children were found.
      LinearLayout thisLayout = (LinearLayout) rootView;

      return new CellRouteArrivalBinding((LinearLayout) rootView, busImageView, carNumberTextView,
          dataLayout, noDataTextView, remainStationCountTextView, remainTimeTextView, thisLayout);
    }
    // For example, "com.SyvaLio.GBus:id/dataLayout" if that child is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
