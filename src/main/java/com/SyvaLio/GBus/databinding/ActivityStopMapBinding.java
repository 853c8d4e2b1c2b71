/*
 * Gives typed access to the views of the stop map layout: an ad container pair and a Toolbar under
 * a RelativeLayout root. inflate builds the layout and passes its root to bind, and bind checks
 * each child by id before storing it, throwing on the first one missing.
 */
package com.SyvaLio.GBus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.SyvaLio.GBus.R;

@SuppressWarnings("all")
public final class ActivityStopMapBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout adLayout;

  @NonNull
  public final RelativeLayout adRootLayout;

  /**
   * The root cast to RelativeLayout in bind, so it is the same object getRoot returns and is not
   * checked for a missing id.
   */
  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final Toolbar toolbar;

  private ActivityStopMapBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout adLayout,
      @NonNull RelativeLayout adRootLayout, @NonNull RelativeLayout rootLayout,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.adLayout = adLayout;
    this.adRootLayout = adRootLayout;
    this.rootLayout = rootLayout;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityStopMapBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityStopMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so that attaching is done only by the addView below, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_stop_map, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityStopMapBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in the order adLayout, adRootLayout, toolbar; a null result breaks out here with
    // id still set to the failing one.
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

      // This cast throws a ClassCastException if the root is not a RelativeLayout; it runs only
      // after both ad containers were found.
      RelativeLayout rootLayout = (RelativeLayout) rootView;

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ActivityStopMapBinding((RelativeLayout) rootView, adLayout, adRootLayout,
          rootLayout, toolbar);
    }
    // id names the first missing child; for example, if adRootLayout is absent, toolbar is never
    // looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
