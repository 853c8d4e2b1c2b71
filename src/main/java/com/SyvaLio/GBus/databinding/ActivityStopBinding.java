/*
 * Holds typed references to the views of the stop layout: toolbar, list, refresh control, several
 * TextView buttons and an ad container pair, all under a RelativeLayout root. A caller inflates it
 * with one of the inflate methods or calls bind on a view that already has this layout. bind looks
 * each child up by id in a fixed order and passes all of them to the private constructor. The
 * first lookup that finds nothing ends bind with a NullPointerException naming that id, so every
 * public field of a returned binding refers to a view.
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
public final class ActivityStopBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout adLayout;

  @NonNull
  public final RelativeLayout adRootLayout;

  @NonNull
  public final TextView bookmarkButton;

  @NonNull
  public final TextView homeButton;

  @NonNull
  public final ListView listView;

  @NonNull
  public final TextView mapButton;

  @NonNull
  public final ImageView refreshButton;

  /**
   * The root view cast to RelativeLayout, not a looked-up child, so it is the same object getRoot
   * returns and no id check applies to it.
   */
  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final TextView routeDirectionTextView;

  @NonNull
  public final TextView routeTimeButton;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Called only from bind, after each child lookup has returned a non-null view; rootView and
   * rootLayout receive the same root.
   */
  private ActivityStopBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout adLayout,
      @NonNull RelativeLayout adRootLayout, @NonNull TextView bookmarkButton,
      @NonNull TextView homeButton, @NonNull ListView listView, @NonNull TextView mapButton,
      @NonNull ImageView refreshButton, @NonNull RelativeLayout rootLayout,
      @NonNull TextView routeDirectionTextView, @NonNull TextView routeTimeButton,
      @NonNull SwipeRefreshLayout swipeRefreshLayout, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.adLayout = adLayout;
    this.adRootLayout = adRootLayout;
    this.bookmarkButton = bookmarkButton;
    this.homeButton = homeButton;
    this.listView = listView;
    this.mapButton = mapButton;
    this.refreshButton = refreshButton;
    this.rootLayout = rootLayout;
    this.routeDirectionTextView = routeDirectionTextView;
    this.routeTimeButton = routeTimeButton;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with parent null and attachToParent false, so the root is neither given container
   * layout params nor attached.
   */
  @NonNull
  public static ActivityStopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityStopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, so LayoutInflater only uses parent for layout params, and
    // attaching, when asked for, is the separate addView call below.
    View root = inflater.inflate(R.layout.activity_stop, parent, false);
    // This branch dereferences parent, so attachToParent true with a null parent throws a
    // NullPointerException before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityStopBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labeled block is the single exit for every failed lookup: a null result breaks out with
    // id holding the id that failed, and only a run through every check reaches the return.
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

      // If the layout's root is not a RelativeLayout, this cast throws a ClassCastException, after
      // the seven lookups above and before routeDirectionTextView is looked up.
      RelativeLayout rootLayout = (RelativeLayout) rootView;

      id = R.id.routeDirectionTextView;
      TextView routeDirectionTextView = ViewBindings.findChildViewById(rootView, id);
      if (routeDirectionTextView == null) {
        break missingId;
      }

      id = R.id.routeTimeButton;
      TextView routeTimeButton = ViewBindings.findChildViewById(rootView, id);
      if (routeTimeButton == null) {
        break missingId;
      }

      id = R.id.swipeRefreshLayout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root is cast again for rootView, so the binding's rootView and rootLayout fields point
      // at one view.
      return new ActivityStopBinding((RelativeLayout) rootView, adLayout, adRootLayout,
          bookmarkButton, homeButton, listView, mapButton, refreshButton, rootLayout,
          routeDirectionTextView, routeTimeButton, swipeRefreshLayout, toolbar);
    }
    // Reached only by a break, so the message names the first missing child in lookup order; for
    // example, with listView and toolbar both absent, it names listView and toolbar is never
    // checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
