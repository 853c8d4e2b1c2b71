/*
 * Holds typed references to the views of the cell_arrival layout, so callers reach them without
 * repeated id lookups. Either inflate overload builds the tree from R.layout.cell_arrival and
 * hands it to bind. bind finds the thirteen required children by id, casts the root to
 * RelativeLayout and passes everything to the private constructor. A layout that lacks any of
 * those children fails in bind with a NullPointerException naming the first absent id, so every
 * public field is non-null once an instance exists. All references are final and set once, and the
 * class keeps no other state.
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

public final class CellArrivalBinding implements ViewBinding {
  /**
   * Root of the inflated tree. It is private and reached through getRoot, and bind also stores
   * this same object in thisLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout arrivalLayout;

  @NonNull
  public final ImageView bookmarkImageView;

  @NonNull
  public final TextView currentLocationTextView;

  /**
   * The 1 and 2 suffixes mark separate ids, each looked up on its own; bind fails if either member
   * of a pair is absent, so code can always write to both.
   */
  @NonNull
  public final TextView noDataTextView1;

  @NonNull
  public final TextView noDataTextView2;

  @NonNull
  public final TextView remainSeatCountTextView1;

  @NonNull
  public final TextView remainSeatCountTextView2;

  @NonNull
  public final TextView remainStationCountTextView1;

  @NonNull
  public final TextView remainStationCountTextView2;

  @NonNull
  public final TextView remainTimeTextView1;

  @NonNull
  public final TextView remainTimeTextView2;

  @NonNull
  public final TextView routeNumberTextView;

  @NonNull
  public final TextView routeTypeTextView;

  /**
   * Not a child lookup: bind fills it with the root view itself, so thisLayout and getRoot() hand
   * back the very same RelativeLayout.
   */
  @NonNull
  public final RelativeLayout thisLayout;

  private CellArrivalBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout arrivalLayout,
      @NonNull ImageView bookmarkImageView, @NonNull TextView currentLocationTextView,
      @NonNull TextView noDataTextView1, @NonNull TextView noDataTextView2,
      @NonNull TextView remainSeatCountTextView1, @NonNull TextView remainSeatCountTextView2,
      @NonNull TextView remainStationCountTextView1, @NonNull TextView remainStationCountTextView2,
      @NonNull TextView remainTimeTextView1, @NonNull TextView remainTimeTextView2,
      @NonNull TextView routeNumberTextView, @NonNull TextView routeTypeTextView,
      @NonNull RelativeLayout thisLayout) {
    this.rootView = rootView;
    this.arrivalLayout = arrivalLayout;
    this.bookmarkImageView = bookmarkImageView;
    this.currentLocationTextView = currentLocationTextView;
    this.noDataTextView1 = noDataTextView1;
    this.noDataTextView2 = noDataTextView2;
    this.remainSeatCountTextView1 = remainSeatCountTextView1;
    this.remainSeatCountTextView2 = remainSeatCountTextView2;
    this.remainStationCountTextView1 = remainStationCountTextView1;
    this.remainStationCountTextView2 = remainStationCountTextView2;
    this.remainTimeTextView1 = remainTimeTextView1;
    this.remainTimeTextView2 = remainTimeTextView2;
    this.routeNumberTextView = routeNumberTextView;
    this.routeTypeTextView = routeTypeTextView;
    this.thisLayout = thisLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellArrivalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellArrivalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach; parent is used only to build LayoutParams for the
    // root. Attaching happens next through addView, so attachToParent true with a null parent
    // throws NullPointerException there.
    View root = inflater.inflate(R.layout.cell_arrival, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after addView, so if a child is missing the exception is thrown while the root is
    // already a child of parent.
    return bind(root);
  }

  @NonNull
  public static CellArrivalBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // Checks run top to bottom and stop at the first null. If a layout lacked both
      // noDataTextView1 and routeTypeTextView, the block is left with id equal to
      // R.id.noDataTextView1, and only that name reaches the message.
      id = R.id.arrivalLayout;
      // findChildViewById returns the view under that id as the type the variable declares; if the
      // layout put a different widget class under this id, the assignment throws
      // ClassCastException instead of reaching the null check.
      LinearLayout arrivalLayout = ViewBindings.findChildViewById(rootView, id);
      if (arrivalLayout == null) {
        break missingId;
      }

      id = R.id.bookmarkImageView;
      ImageView bookmarkImageView = ViewBindings.findChildViewById(rootView, id);
      if (bookmarkImageView == null) {
        break missingId;
      }

      id = R.id.currentLocationTextView;
      TextView currentLocationTextView = ViewBindings.findChildViewById(rootView, id);
      if (currentLocationTextView == null) {
        break missingId;
      }

      id = R.id.noDataTextView1;
      TextView noDataTextView1 = ViewBindings.findChildViewById(rootView, id);
      if (noDataTextView1 == null) {
        break missingId;
      }

      id = R.id.noDataTextView2;
      TextView noDataTextView2 = ViewBindings.findChildViewById(rootView, id);
      if (noDataTextView2 == null) {
        break missingId;
      }

      id = R.id.remainSeatCountTextView1;
      TextView remainSeatCountTextView1 = ViewBindings.findChildViewById(rootView, id);
      if (remainSeatCountTextView1 == null) {
        break missingId;
      }

      id = R.id.remainSeatCountTextView2;
      TextView remainSeatCountTextView2 = ViewBindings.findChildViewById(rootView, id);
      if (remainSeatCountTextView2 == null) {
        break missingId;
      }

      id = R.id.remainStationCountTextView1;
      TextView remainStationCountTextView1 = ViewBindings.findChildViewById(rootView, id);
      if (remainStationCountTextView1 == null) {
        break missingId;
      }

      id = R.id.remainStationCountTextView2;
      TextView remainStationCountTextView2 = ViewBindings.findChildViewById(rootView, id);
      if (remainStationCountTextView2 == null) {
        break missingId;
      }

      id = R.id.remainTimeTextView1;
      TextView remainTimeTextView1 = ViewBindings.findChildViewById(rootView, id);
      if (remainTimeTextView1 == null) {
        break missingId;
      }

      id = R.id.remainTimeTextView2;
      TextView remainTimeTextView2 = ViewBindings.findChildViewById(rootView, id);
      if (remainTimeTextView2 == null) {
        break missingId;
      }

      id = R.id.routeNumberTextView;
      TextView routeNumberTextView = ViewBindings.findChildViewById(rootView, id);
      if (routeNumberTextView == null) {
        break missingId;
      }

      id = R.id.routeTypeTextView;
      TextView routeTypeTextView = ViewBindings.findChildViewById(rootView, id);
      if (routeTypeTextView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a RelativeLayout; it runs only after
      // all thirteen children were found, so it never hides a missing-view error.
      RelativeLayout thisLayout = (RelativeLayout) rootView;

      return new CellArrivalBinding((RelativeLayout) rootView, arrivalLayout, bookmarkImageView,
          currentLocationTextView, noDataTextView1, noDataTextView2, remainSeatCountTextView1,
          remainSeatCountTextView2, remainStationCountTextView1, remainStationCountTextView2,
          remainTimeTextView1, remainTimeTextView2, routeNumberTextView, routeTypeTextView,
          thisLayout);
    }
    // getResourceName yields "package:type/entry", for example
    // "com.SyvaLio.GBus:id/noDataTextView2", so the message names the exact view that is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
