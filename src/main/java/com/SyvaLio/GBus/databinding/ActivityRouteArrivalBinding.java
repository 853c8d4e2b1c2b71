/*
 * Holds typed references to the views of the route-arrival layout, so callers can reach them
 * without doing their own id lookups. A caller gets an instance from one of the inflate methods,
 * which inflate the layout and pass its root to bind, or calls bind directly on a view that
 * already has this layout. bind looks up each required child by id in a fixed order and hands them
 * all to the private constructor, which stores them in public final fields. If any lookup fails,
 * bind throws instead of returning a partly filled object, so every field of a returned instance
 * is set.
 */
package com.SyvaLio.GBus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.SyvaLio.GBus.R;

@SuppressWarnings("all")
public final class ActivityRouteArrivalBinding implements ViewBinding {
  /**
   * Root of the layout, returned by getRoot; it is the same object that rootLayout holds, because
   * bind passes the cast root for both.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout adLayout;

  @NonNull
  public final RelativeLayout adRootLayout;

  @NonNull
  public final TextView bookmarkButton;

  @NonNull
  public final ImageView bookmarkImageView1;

  @NonNull
  public final ImageView bookmarkImageView2;

  @NonNull
  public final LinearLayout buttonLayout;

  @NonNull
  public final TextView homeButton;

  @NonNull
  public final ListView listView;

  @NonNull
  public final TextView mapButton;

  @NonNull
  public final ImageView refreshButton;

  /**
   * Not looked up by id: bind casts the root view itself to RelativeLayout, so no missing-id check
   * covers this field and it shares its view with rootView.
   */
  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final TextView routeArrivalTitleTextView;

  @NonNull
  public final RelativeLayout routeLayout;

  @NonNull
  public final TextView routeTypeTextView;

  @NonNull
  public final TextView sortButton;

  @NonNull
  public final RelativeLayout stationLayout;

  @NonNull
  public final TextView subTitleTextView1;

  @NonNull
  public final TextView subTitleTextView2;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final TextView titleTextView1;

  @NonNull
  public final TextView titleTextView2;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Private, so bind is the one place instances are made; each child argument has already passed a
   * null check there, while rootView and rootLayout both come from the cast root.
   */
  private ActivityRouteArrivalBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout adLayout, @NonNull RelativeLayout adRootLayout,
      @NonNull TextView bookmarkButton, @NonNull ImageView bookmarkImageView1,
      @NonNull ImageView bookmarkImageView2, @NonNull LinearLayout buttonLayout,
      @NonNull TextView homeButton, @NonNull ListView listView, @NonNull TextView mapButton,
      @NonNull ImageView refreshButton, @NonNull RelativeLayout rootLayout,
      @NonNull TextView routeArrivalTitleTextView, @NonNull RelativeLayout routeLayout,
      @NonNull TextView routeTypeTextView, @NonNull TextView sortButton,
      @NonNull RelativeLayout stationLayout, @NonNull TextView subTitleTextView1,
      @NonNull TextView subTitleTextView2, @NonNull SwipeRefreshLayout swipeRefreshLayout,
      @NonNull TextView titleTextView1, @NonNull TextView titleTextView2,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.adLayout = adLayout;
    this.adRootLayout = adRootLayout;
    this.bookmarkButton = bookmarkButton;
    this.bookmarkImageView1 = bookmarkImageView1;
    this.bookmarkImageView2 = bookmarkImageView2;
    this.buttonLayout = buttonLayout;
    this.homeButton = homeButton;
    this.listView = listView;
    this.mapButton = mapButton;
    this.refreshButton = refreshButton;
    this.rootLayout = rootLayout;
    this.routeArrivalTitleTextView = routeArrivalTitleTextView;
    this.routeLayout = routeLayout;
    this.routeTypeTextView = routeTypeTextView;
    this.sortButton = sortButton;
    this.stationLayout = stationLayout;
    this.subTitleTextView1 = subTitleTextView1;
    this.subTitleTextView2 = subTitleTextView2;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.titleTextView1 = titleTextView1;
    this.titleTextView2 = titleTextView2;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut for inflating with no container: it delegates with parent null and attachToParent
   * false, so the root gets no layout params from a parent and is attached nowhere.
   */
  @NonNull
  public static ActivityRouteArrivalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRouteArrivalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attach set to false even when attachToParent is true, so parent
    // only supplies layout params here; the attaching is done by the explicit addView below.
    View root = inflater.inflate(R.layout.activity_route_arrival, parent, false);
    // attachToParent true needs a non-null parent, since addView is called on it directly; passing
    // null with true throws a NullPointerException here.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the root may already have been added to parent, so a missing child still
    // throws, but only once the view is attached.
    return bind(root);
  }

  /**
   * Finds each required child of rootView by id and builds the binding, or throws a
   * NullPointerException naming the first id that was not found.
   */
  @NonNull
  public static ActivityRouteArrivalBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labeled block lets each failed lookup jump straight to the error path, with id still
    // holding the id that failed; reaching the return at its end means every lookup found a view.
    missingId: {
      id = R.id.adLayout;
      LinearLayout adLayout = ViewBindings.findChildViewById(rootView, id);
      if (adLayout == null) {
        break missingId;
      }

      id = R.id.adRootLayout;
      RelativeLayout adRootLayout = ViewBindings.findChildViewById(rootView, id);
      if (adRootLayout == null) {
        break missingId;
      }

      id = R.id.bookmarkButton;
      TextView bookmarkButton = ViewBindings.findChildViewById(rootView, id);
      if (bookmarkButton == null) {
        break missingId;
      }

      id = R.id.bookmarkImageView1;
      ImageView bookmarkImageView1 = ViewBindings.findChildViewById(rootView, id);
      if (bookmarkImageView1 == null) {
        break missingId;
      }

      id = R.id.bookmarkImageView2;
      ImageView bookmarkImageView2 = ViewBindings.findChildViewById(rootView, id);
      if (bookmarkImageView2 == null) {
        break missingId;
      }

      id = R.id.buttonLayout;
      LinearLayout buttonLayout = ViewBindings.findChildViewById(rootView, id);
      if (buttonLayout == null) {
        break missingId;
      }

      id = R.id.homeButton;
      TextView homeButton = ViewBindings.findChildViewById(rootView, id);
      if (homeButton == null) {
        break missingId;
      }

      id = R.id.listView;
      ListView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.mapButton;
      TextView mapButton = ViewBindings.findChildViewById(rootView, id);
      if (mapButton == null) {
        break missingId;
      }

      id = R.id.refreshButton;
      ImageView refreshButton = ViewBindings.findChildViewById(rootView, id);
      if (refreshButton == null) {
        break missingId;
      }

      // A cast, not a lookup: the root must be a RelativeLayout, otherwise a ClassCastException is
      // thrown here, after the ten lookups above and before routeArrivalTitleTextView is looked
      // up.
      RelativeLayout rootLayout = (RelativeLayout) rootView;

      id = R.id.routeArrivalTitleTextView;
      TextView routeArrivalTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (routeArrivalTitleTextView == null) {
        break missingId;
      }

      id = R.id.routeLayout;
      RelativeLayout routeLayout = ViewBindings.findChildViewById(rootView, id);
      if (routeLayout == null) {
        break missingId;
      }

      id = R.id.routeTypeTextView;
      TextView routeTypeTextView = ViewBindings.findChildViewById(rootView, id);
      if (routeTypeTextView == null) {
        break missingId;
      }

      id = R.id.sortButton;
      TextView sortButton = ViewBindings.findChildViewById(rootView, id);
      if (sortButton == null) {
        break missingId;
      }

      id = R.id.stationLayout;
      RelativeLayout stationLayout = ViewBindings.findChildViewById(rootView, id);
      if (stationLayout == null) {
        break missingId;
      }

      id = R.id.subTitleTextView1;
      TextView subTitleTextView1 = ViewBindings.findChildViewById(rootView, id);
      if (subTitleTextView1 == null) {
        break missingId;
      }

      id = R.id.subTitleTextView2;
      TextView subTitleTextView2 = ViewBindings.findChildViewById(rootView, id);
      if (subTitleTextView2 == null) {
        break missingId;
      }

      id = R.id.swipeRefreshLayout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.titleTextView1;
      TextView titleTextView1 = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView1 == null) {
        break missingId;
      }

      id = R.id.titleTextView2;
      TextView titleTextView2 = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView2 == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The constructor receives the root cast a second time, as rootView, alongside rootLayout;
      // both point at the same view.
      return new ActivityRouteArrivalBinding((RelativeLayout) rootView, adLayout, adRootLayout,
          bookmarkButton, bookmarkImageView1, bookmarkImageView2, buttonLayout, homeButton, listView,
          mapButton, refreshButton, rootLayout, routeArrivalTitleTextView, routeLayout,
          routeTypeTextView, sortButton, stationLayout, subTitleTextView1, subTitleTextView2,
          swipeRefreshLayout, titleTextView1, titleTextView2, toolbar);
    }
    // Reached only by a break, so id is the last one assigned, which is the first missing child in
    // lookup order; for example, if both listView and toolbar were absent, the chain stops at
    // listView, the message names listView, and toolbar is never checked.
    String missingId = rootView.getResources().getResourceName(id);
    // getResourceName turns the numeric id into its package:type/entry name, so the message shows
    // a readable view name rather than a number.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
