/*
 * Binds the activity_fop_v2 layout to typed fields: inflate builds the tree and passes its root to
 * bind. bind finds the frame layout, the separator view and the toolbar by id, reuses the root as
 * fopActivityRootRl, and wraps the toolbar in a ToolbarLayoutBinding. It returns an instance whose
 * fields are all non-null, or throws naming the first missing id.
 */
package com.sellarel.jlimomapprototype.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sellarel.jlimomapprototype.R;

public final class ActivityFopV2Binding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout faFrameLayout;

  /**
   * Typed only as View, so callers get no subclass-specific methods for it.
   */
  @NonNull
  public final View faSepView;

  /**
   * Same object as the root returned by getRoot; bind casts the root instead of searching for it
   * by id.
   */
  @NonNull
  public final RelativeLayout fopActivityRootRl;

  @NonNull
  public final ToolbarLayoutBinding primaryToolbarLayout;

  private ActivityFopV2Binding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout faFrameLayout, @NonNull View faSepView,
      @NonNull RelativeLayout fopActivityRootRl,
      @NonNull ToolbarLayoutBinding primaryToolbarLayout) {
    this.rootView = rootView;
    this.faFrameLayout = faFrameLayout;
    this.faSepView = faSepView;
    this.fopActivityRootRl = fopActivityRootRl;
    this.primaryToolbarLayout = primaryToolbarLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFopV2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFopV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A parent, if given, only provides layout parameters; attaching happens below, and it needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_fop_v2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFopV2Binding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // id is updated before each lookup, so after a break it holds the id of the first view not
    // found, in the order frame layout, separator, toolbar.
    missingId: {
      id = R.id.fa_frame_layout;
      FrameLayout faFrameLayout = ViewBindings.findChildViewById(rootView, id);
      if (faFrameLayout == null) {
        break missingId;
      }

      id = R.id.fa_sep_view;
      View faSepView = ViewBindings.findChildViewById(rootView, id);
      if (faSepView == null) {
        break missingId;
      }

      // Casting here means a root that is not a RelativeLayout throws ClassCastException before
      // the toolbar lookup.
      RelativeLayout fopActivityRootRl = (RelativeLayout) rootView;
      id = R.id.primary_toolbar_layout;
      View primaryToolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (primaryToolbarLayout == null) {
        break missingId;
      }
      ToolbarLayoutBinding binding_primaryToolbarLayout = ToolbarLayoutBinding.bind(primaryToolbarLayout);

      return new ActivityFopV2Binding((RelativeLayout) rootView, faFrameLayout, faSepView,
          fopActivityRootRl, binding_primaryToolbarLayout);
    }
    // Builds the message from the resource name of the missing id rather than its number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
