/*
 * Turns the activity_feedback layout into one object holding typed references to its views, so
 * callers reach them as fields instead of looking them up by id. inflate builds the view tree and
 * hands its root to bind. bind looks up each required view under that root in a fixed order and
 * wraps the toolbar view in its own ToolbarLayoutBinding. Only then does it call the private
 * constructor, so every field of a returned instance is non-null. A missing view ends bind with an
 * exception naming the first absent id.
 */
package com.sellarel.jlimomapprototype.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.view.TrEditText;
import com.sellarel.jlimomapprototype.view.TrRobotoTextView;

public final class ActivityFeedbackBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ScrollView apFieldsContainer;

  @NonNull
  public final LinearLayout apFieldsPrimaryContainer;

  @NonNull
  public final LinearLayout feedbackActionBtnWrap;

  /**
   * Not looked up by id: bind fills it with the root view itself, so it is the same object that
   * getRoot returns.
   */
  @NonNull
  public final RelativeLayout feedbackActivityRootRl;

  @NonNull
  public final LinearLayout feedbackDivider;

  @NonNull
  public final TrEditText feedbackFeedbackEt;

  @NonNull
  public final LinearLayout feedbackFieldsLinearlayout;

  @NonNull
  public final ListView feedbackListview;

  @NonNull
  public final TrRobotoTextView feedbackNoFeedbackFound;

  @NonNull
  public final TrRobotoTextView feedbackTvFeedbacktype;

  @NonNull
  public final Spinner feedbackTypeSpinner;

  /**
   * Holds a nested binding built from the toolbar view found by id, not the bare view.
   */
  @NonNull
  public final ToolbarLayoutBinding primaryToolbarLayout;

  /**
   * Private, so instances come only from bind, directly or through inflate, which has already
   * checked every argument; the constructor just stores them.
   */
  private ActivityFeedbackBinding(@NonNull RelativeLayout rootView,
      @NonNull ScrollView apFieldsContainer, @NonNull LinearLayout apFieldsPrimaryContainer,
      @NonNull LinearLayout feedbackActionBtnWrap,
      @NonNull RelativeLayout feedbackActivityRootRl, @NonNull LinearLayout feedbackDivider,
      @NonNull TrEditText feedbackFeedbackEt, @NonNull LinearLayout feedbackFieldsLinearlayout,
      @NonNull ListView feedbackListview, @NonNull TrRobotoTextView feedbackNoFeedbackFound,
      @NonNull TrRobotoTextView feedbackTvFeedbacktype, @NonNull Spinner feedbackTypeSpinner,
      @NonNull ToolbarLayoutBinding primaryToolbarLayout) {
    this.rootView = rootView;
    this.apFieldsContainer = apFieldsContainer;
    this.apFieldsPrimaryContainer = apFieldsPrimaryContainer;
    this.feedbackActionBtnWrap = feedbackActionBtnWrap;
    this.feedbackActivityRootRl = feedbackActivityRootRl;
    this.feedbackDivider = feedbackDivider;
    this.feedbackFeedbackEt = feedbackFeedbackEt;
    this.feedbackFieldsLinearlayout = feedbackFieldsLinearlayout;
    this.feedbackListview = feedbackListview;
    this.feedbackNoFeedbackFound = feedbackNoFeedbackFound;
    this.feedbackTvFeedbacktype = feedbackTvFeedbacktype;
    this.feedbackTypeSpinner = feedbackTypeSpinner;
    this.primaryToolbarLayout = primaryToolbarLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the root gets no layout parameters from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach: a non-null parent only supplies layout parameters for
    // the root. The returned view is therefore the layout's own root rather than the parent, which
    // is what bind needs.
    View root = inflater.inflate(R.layout.activity_feedback, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFeedbackBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Each lookup stores its id in id before searching, so a break leaves id naming the view that
    // was missing. For example, if the first three views exist but feedback_divider does not, the
    // exception names feedback_divider. The order of these checks decides which id is reported
    // when several are missing.
    missingId: {
      id = R.id.ap_fields_container;
      ScrollView apFieldsContainer = ViewBindings.findChildViewById(rootView, id);
      if (apFieldsContainer == null) {
        break missingId;
      }

      id = R.id.ap_fields_primary_container;
      LinearLayout apFieldsPrimaryContainer = ViewBindings.findChildViewById(rootView, id);
      if (apFieldsPrimaryContainer == null) {
        break missingId;
      }

      id = R.id.feedback_action_btn_wrap;
      LinearLayout feedbackActionBtnWrap = ViewBindings.findChildViewById(rootView, id);
      if (feedbackActionBtnWrap == null) {
        break missingId;
      }

      // The root is cast rather than looked up. A root that is not a RelativeLayout fails here
      // with ClassCastException before the remaining lookups run.
      RelativeLayout feedbackActivityRootRl = (RelativeLayout) rootView;
      id = R.id.feedback_divider;
      LinearLayout feedbackDivider = ViewBindings.findChildViewById(rootView, id);
      if (feedbackDivider == null) {
        break missingId;
      }

      id = R.id.feedback_feedback_et;
      TrEditText feedbackFeedbackEt = ViewBindings.findChildViewById(rootView, id);
      if (feedbackFeedbackEt == null) {
        break missingId;
      }

      id = R.id.feedback_fields_linearlayout;
      LinearLayout feedbackFieldsLinearlayout = ViewBindings.findChildViewById(rootView, id);
      if (feedbackFieldsLinearlayout == null) {
        break missingId;
      }

      id = R.id.feedback_listview;
      ListView feedbackListview = ViewBindings.findChildViewById(rootView, id);
      if (feedbackListview == null) {
        break missingId;
      }

      id = R.id.feedback_no_feedback_found;
      TrRobotoTextView feedbackNoFeedbackFound = ViewBindings.findChildViewById(rootView, id);
      if (feedbackNoFeedbackFound == null) {
        break missingId;
      }

      id = R.id.feedback_tv_feedbacktype;
      TrRobotoTextView feedbackTvFeedbacktype = ViewBindings.findChildViewById(rootView, id);
      if (feedbackTvFeedbacktype == null) {
        break missingId;
      }

      id = R.id.feedback_type_spinner;
      Spinner feedbackTypeSpinner = ViewBindings.findChildViewById(rootView, id);
      if (feedbackTypeSpinner == null) {
        break missingId;
      }

      id = R.id.primary_toolbar_layout;
      View primaryToolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (primaryToolbarLayout == null) {
        break missingId;
      }
      // The toolbar is found as a plain View, then passed to ToolbarLayoutBinding.bind, and that
      // binding is what the field stores.
      ToolbarLayoutBinding binding_primaryToolbarLayout = ToolbarLayoutBinding.bind(primaryToolbarLayout);

      return new ActivityFeedbackBinding((RelativeLayout) rootView, apFieldsContainer,
          apFieldsPrimaryContainer, feedbackActionBtnWrap, feedbackActivityRootRl, feedbackDivider,
          feedbackFeedbackEt, feedbackFieldsLinearlayout, feedbackListview,
          feedbackNoFeedbackFound, feedbackTvFeedbacktype, feedbackTypeSpinner,
          binding_primaryToolbarLayout);
    }
    // Reached only through a break. getResourceName turns the numeric id into its resource name
    // for the message, and bind fails instead of returning a partial binding.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
