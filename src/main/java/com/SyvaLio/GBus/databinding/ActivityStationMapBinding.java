/*
 * Gives typed access to the views of the station map layout: an ad container pair, a ProgressBar
 * and a Toolbar under a RelativeLayout root. Callers use inflate, or bind on an existing view;
 * bind stops at the first child not found by id and throws, so it never returns a binding with a
 * null field.
 */
package com.SyvaLio.GBus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.SyvaLio.GBus.R;

@SuppressWarnings("all")
public final class ActivityStationMapBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout adLayout;

  @NonNull
  public final RelativeLayout adRootLayout;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * The root view cast to RelativeLayout, the same object returned by getRoot, so it has no
   * separate id check.
   */
  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final Toolbar toolbar;

  private ActivityStationMapBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout adLayout, @NonNull RelativeLayout adRootLayout,
      @NonNull ProgressBar progressBar, @NonNull RelativeLayout rootLayout,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.adLayout = adLayout;
    this.adRootLayout = adRootLayout;
    this.progressBar = progressBar;
    this.rootLayout = rootLayout;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityStationMapBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityStationMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; parent only supplies layout params, and attaching happens through
    // the addView call below.
    View root = inflater.inflate(R.layout.activity_station_map, parent, false);
    // With attachToParent true and parent null, addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityStationMapBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each null lookup breaks out of this block with id still set to the id that failed; the
    // return at its end runs only when all three lookups and the toolbar lookup succeed.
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

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // The cast throws a ClassCastException if the layout's root is not a RelativeLayout; it runs
      // after progressBar is found and before toolbar is looked up.
      RelativeLayout rootLayout = (RelativeLayout) rootView;

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ActivityStationMapBinding((RelativeLayout) rootView, adLayout, adRootLayout,
          progressBar, rootLayout, toolbar);
    }
    // The error names only the first missing id in lookup order, so, for example, with adLayout
    // absent, none of the later children are checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
