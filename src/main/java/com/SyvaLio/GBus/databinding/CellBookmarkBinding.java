/*
 * Keeps typed references to the nine required children of the cell_bookmark layout and to its
 * RelativeLayout root. The inflate overloads build the tree from R.layout.cell_bookmark and
 * forward it to bind. bind looks up each child by id and calls the private constructor only when
 * all of them are found. No field points at the root, so getRoot is the only way to reach it. A
 * missing child ends bind with a NullPointerException that names the first id not found.
 */
package com.SyvaLio.GBus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.SyvaLio.GBus.R;

public final class CellBookmarkBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout buttonLayout;

  /**
   * deleteButton and memoButton are typed as RelativeLayout, so code that reads them sees layout
   * containers rather than Button widgets.
   */
  @NonNull
  public final RelativeLayout deleteButton;

  @NonNull
  public final LinearLayout infoLayout;

  @NonNull
  public final RelativeLayout memoButton;

  @NonNull
  public final TextView memoTextView;

  @NonNull
  public final RelativeLayout stationLayout;

  @NonNull
  public final TextView subTitleTextView;

  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final TextView typeTextView;

  /**
   * Private; bind is its only caller and passes it nine children already checked for null,
   * together with the cast root.
   */
  private CellBookmarkBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout buttonLayout,
      @NonNull RelativeLayout deleteButton, @NonNull LinearLayout infoLayout,
      @NonNull RelativeLayout memoButton, @NonNull TextView memoTextView,
      @NonNull RelativeLayout stationLayout, @NonNull TextView subTitleTextView,
      @NonNull TextView titleTextView, @NonNull TextView typeTextView) {
    this.rootView = rootView;
    this.buttonLayout = buttonLayout;
    this.deleteButton = deleteButton;
    this.infoLayout = infoLayout;
    this.memoButton = memoButton;
    this.memoTextView = memoTextView;
    this.stationLayout = stationLayout;
    this.subTitleTextView = subTitleTextView;
    this.titleTextView = titleTextView;
    this.typeTextView = typeTextView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellBookmarkBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and no attaching, so the returned root
    // has no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellBookmarkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies LayoutParams here, because the inflater is told not to attach.
    // Attaching is done by addView, which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.cell_bookmark, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellBookmarkBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // buttonLayout is checked first, so a root that has none of the nine children produces a
      // message naming buttonLayout.
      id = R.id.buttonLayout;
      LinearLayout buttonLayout = ViewBindings.findChildViewById(rootView, id);
      if (buttonLayout == null) {
        break missingId;
      }

      id = R.id.deleteButton;
      RelativeLayout deleteButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }

      id = R.id.infoLayout;
      LinearLayout infoLayout = ViewBindings.findChildViewById(rootView, id);
      if (infoLayout == null) {
        break missingId;
      }

      id = R.id.memoButton;
      RelativeLayout memoButton = ViewBindings.findChildViewById(rootView, id);
      if (memoButton == null) {
        break missingId;
      }

      id = R.id.memoTextView;
      TextView memoTextView = ViewBindings.findChildViewById(rootView, id);
      if (memoTextView == null) {
        break missingId;
      }

      id = R.id.stationLayout;
      RelativeLayout stationLayout = ViewBindings.findChildViewById(rootView, id);
      if (stationLayout == null) {
        break missingId;
      }

      id = R.id.subTitleTextView;
      TextView subTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (subTitleTextView == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      id = R.id.typeTextView;
      TextView typeTextView = ViewBindings.findChildViewById(rootView, id);
      if (typeTextView == null) {
        break missingId;
      }

      // The root is cast only after every child was found, so a non-RelativeLayout root with all
      // children present fails with ClassCastException rather than the missing-view message.
      return new CellBookmarkBinding((RelativeLayout) rootView, buttonLayout, deleteButton,
          infoLayout, memoButton, memoTextView, stationLayout, subTitleTextView, titleTextView,
          typeTextView);
    }
    // The thrown message carries the full resource name of the first id not found, such as
    // "com.SyvaLio.GBus:id/memoButton".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
