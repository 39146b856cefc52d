/*
 * Binds the toolbar layout's root and its two child views after checking that each is present, and
 * exposes the root through the ViewBinding contract.
 */
package com.sellarel.jlimomapprototype.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.view.ToolbarLayout;
import com.sellarel.jlimomapprototype.view.TrTextView;

/**
 * Holds the views of the toolbar layout: the ToolbarLayout root, its toolbar and the title in it.
 */
public final class ToolbarLayoutBinding implements ViewBinding {
  @NonNull
  private final ToolbarLayout rootView;

  @NonNull
  public final Toolbar generalToolbar;

  @NonNull
  public final TrTextView toolbarTitle;

  private ToolbarLayoutBinding(@NonNull ToolbarLayout rootView, @NonNull Toolbar generalToolbar,
      @NonNull TrTextView toolbarTitle) {
    this.rootView = rootView;
    this.generalToolbar = generalToolbar;
    this.toolbarTitle = toolbarTitle;
  }

  @Override
  @NonNull
  public ToolbarLayout getRoot() {
    return rootView;
  }

  /**
   * Throws a NullPointerException naming the first required view that is missing.
   */
  @NonNull
  public static ToolbarLayoutBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets each failed lookup break out with id still holding the id just
    // tried; the return inside the block runs only when both views are found.
    missingId: {
      id = R.id.general_toolbar;
      Toolbar generalToolbar = ViewBindings.findChildViewById(rootView, id);
      if (generalToolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_title;
      TrTextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      // The cast requires the root view to be a ToolbarLayout; any other type throws
      // ClassCastException.
      return new ToolbarLayoutBinding((ToolbarLayout) rootView, generalToolbar, toolbarTitle);
    }
    // If the toolbar is found but the title is not, id is R.id.toolbar_title, and getResourceName
    // yields a 'package:id/toolbar_title' string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
