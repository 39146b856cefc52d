/*
 * Binds the time-or-date moving panel: a RelativeLayout root holding a "later" container with its
 * icon and text, a left icon, a single text view, and a pair of date and time text views. bind
 * finds all seven children in a fixed order and builds the binding only when every one exists;
 * otherwise it throws, naming the first one that is absent. The root is kept twice, as rootView
 * for getRoot and as timeOrDate, so the two fields always refer to the same view.
 */
package com.sellarel.jlimomapprototype.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.view.TrTextView;

public final class TimeOrDateMovingPanelViewBinding implements ViewBinding {
  /**
   * Same object as timeOrDate.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout dateTimeViewLaterContainer;

  @NonNull
  public final ImageView dateTimeViewLaterIcon;

  @NonNull
  public final TrTextView dateTimeViewLaterText;

  @NonNull
  public final TrTextView doubleDateTextMovingPanel;

  @NonNull
  public final TrTextView doubleTimeTextMovingPanelView;

  @NonNull
  public final ImageView leftIconTimeOrDateMovingPanelView;

  @NonNull
  public final TrTextView singleTextMovingPanelView;

  @NonNull
  public final RelativeLayout timeOrDate;

  private TimeOrDateMovingPanelViewBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout dateTimeViewLaterContainer,
      @NonNull ImageView dateTimeViewLaterIcon, @NonNull TrTextView dateTimeViewLaterText,
      @NonNull TrTextView doubleDateTextMovingPanel,
      @NonNull TrTextView doubleTimeTextMovingPanelView,
      @NonNull ImageView leftIconTimeOrDateMovingPanelView,
      @NonNull TrTextView singleTextMovingPanelView, @NonNull RelativeLayout timeOrDate) {
    this.rootView = rootView;
    this.dateTimeViewLaterContainer = dateTimeViewLaterContainer;
    this.dateTimeViewLaterIcon = dateTimeViewLaterIcon;
    this.dateTimeViewLaterText = dateTimeViewLaterText;
    this.doubleDateTextMovingPanel = doubleDateTextMovingPanel;
    this.doubleTimeTextMovingPanelView = doubleTimeTextMovingPanelView;
    this.leftIconTimeOrDateMovingPanelView = leftIconTimeOrDateMovingPanelView;
    this.singleTextMovingPanelView = singleTextMovingPanelView;
    this.timeOrDate = timeOrDate;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TimeOrDateMovingPanelViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent to take layout params from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TimeOrDateMovingPanelViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the layout root, not parent, which is what
    // bind needs; the optional addView then attaches it and requires a non-null parent.
    View root = inflater.inflate(R.layout.time_or_date_moving_panel_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TimeOrDateMovingPanelViewBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // The seven lookups run one after another, each searching the views below rootView, and the
    // block stops at the first miss.
    missingId: {
      id = R.id.date_time_view_later_container;
      // Typed lookups cast unchecked, so an id matched by a view of another type throws
      // ClassCastException at this assignment instead of breaking out.
      RelativeLayout dateTimeViewLaterContainer = ViewBindings.findChildViewById(rootView, id);
      if (dateTimeViewLaterContainer == null) {
        break missingId;
      }

      id = R.id.date_time_view_later_icon;
      ImageView dateTimeViewLaterIcon = ViewBindings.findChildViewById(rootView, id);
      if (dateTimeViewLaterIcon == null) {
        break missingId;
      }

      id = R.id.date_time_view_later_text;
      TrTextView dateTimeViewLaterText = ViewBindings.findChildViewById(rootView, id);
      if (dateTimeViewLaterText == null) {
        break missingId;
      }

      id = R.id.double_date_text_moving_panel;
      TrTextView doubleDateTextMovingPanel = ViewBindings.findChildViewById(rootView, id);
      if (doubleDateTextMovingPanel == null) {
        break missingId;
      }

      id = R.id.double_time_text_moving_panel_view;
      TrTextView doubleTimeTextMovingPanelView = ViewBindings.findChildViewById(rootView, id);
      if (doubleTimeTextMovingPanelView == null) {
        break missingId;
      }

      id = R.id.left_icon_time_or_date_moving_panel_view;
      ImageView leftIconTimeOrDateMovingPanelView = ViewBindings.findChildViewById(rootView, id);
      if (leftIconTimeOrDateMovingPanelView == null) {
        break missingId;
      }

      id = R.id.single_text_moving_panel_view;
      TrTextView singleTextMovingPanelView = ViewBindings.findChildViewById(rootView, id);
      if (singleTextMovingPanelView == null) {
        break missingId;
      }

      // The root is the container itself; it must be a RelativeLayout or the cast throws.
      RelativeLayout timeOrDate = (RelativeLayout) rootView;

      // Reached only after all seven views were found, so every field of the binding is non-null.
      return new TimeOrDateMovingPanelViewBinding((RelativeLayout) rootView,
          dateTimeViewLaterContainer, dateTimeViewLaterIcon, dateTimeViewLaterText,
          doubleDateTextMovingPanel, doubleTimeTextMovingPanelView,
          leftIconTimeOrDateMovingPanelView, singleTextMovingPanelView, timeOrDate);
    }
    // Example: the container, both later views and the date text are found but the time text is
    // missing, which leaves id as double_time_text_moving_panel_view, whose full resource name
    // ends the exception message; the left icon and the single text are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
