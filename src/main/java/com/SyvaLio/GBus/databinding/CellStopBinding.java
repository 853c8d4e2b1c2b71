/*
 * Binds the cell_stop layout: a RelativeLayout root plus seven required children, one of them a
 * LinearLayout whose id is root. inflate builds the tree from R.layout.cell_stop and passes it to
 * bind. bind looks the children up by id in a fixed order and throws a NullPointerException naming
 * the first one absent. Only when all seven are present does it cast the root and call the private
 * constructor.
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

public final class CellStopBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView bookmarkImageView;

  @NonNull
  public final LinearLayout busLayout;

  @NonNull
  public final TextView carNumberTextView;

  /**
   * Typed as plain View, so any widget class under the lineView id passes the assignment.
   */
  @NonNull
  public final View lineView;

  /**
   * A child found under R.id.root, not the object getRoot returns; getRoot gives the
   * RelativeLayout held in rootView.
   */
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final RelativeLayout stationLayout;

  @NonNull
  public final TextView stationNameTextView;

  private CellStopBinding(@NonNull RelativeLayout rootView, @NonNull ImageView bookmarkImageView,
      @NonNull LinearLayout busLayout, @NonNull TextView carNumberTextView,
      @NonNull View lineView, @NonNull LinearLayout root, @NonNull RelativeLayout stationLayout,
      @NonNull TextView stationNameTextView) {
    this.rootView = rootView;
    this.bookmarkImageView = bookmarkImageView;
    this.busLayout = busLayout;
    this.carNumberTextView = carNumberTextView;
    this.lineView = lineView;
    this.root = root;
    this.stationLayout = stationLayout;
    this.stationNameTextView = stationNameTextView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellStopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellStopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies only LayoutParams because the inflater is told not to attach. With
    // attachToParent true, addView attaches the root and requires parent to be non-null.
    View root = inflater.inflate(R.layout.cell_stop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellStopBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.bookmarkImageView;
      ImageView bookmarkImageView = ViewBindings.findChildViewById(rootView, id);
      if (bookmarkImageView == null) {
        break missingId;
      }

      id = R.id.busLayout;
      LinearLayout busLayout = ViewBindings.findChildViewById(rootView, id);
      if (busLayout == null) {
        break missingId;
      }

      id = R.id.carNumberTextView;
      TextView carNumberTextView = ViewBindings.findChildViewById(rootView, id);
      if (carNumberTextView == null) {
        break missingId;
      }

      id = R.id.lineView;
      View lineView = ViewBindings.findChildViewById(rootView, id);
      if (lineView == null) {
        break missingId;
      }

      id = R.id.root;
      // A view of another class under R.id.root fails this LinearLayout assignment with
      // ClassCastException before the null check runs.
      LinearLayout root = ViewBindings.findChildViewById(rootView, id);
      if (root == null) {
        break missingId;
      }

      id = R.id.stationLayout;
      RelativeLayout stationLayout = ViewBindings.findChildViewById(rootView, id);
      if (stationLayout == null) {
        break missingId;
      }

      id = R.id.stationNameTextView;
      TextView stationNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (stationNameTextView == null) {
        break missingId;
      }

      // The cast to RelativeLayout happens after all seven lookups, so a wrong root type never
      // hides a missing child.
      return new CellStopBinding((RelativeLayout) rootView, bookmarkImageView, busLayout,
          carNumberTextView, lineView, root, stationLayout, stationNameTextView);
    }
    // For example, "com.SyvaLio.GBus:id/lineView" if that child is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
