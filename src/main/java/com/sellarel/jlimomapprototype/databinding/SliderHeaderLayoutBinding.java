/*
 * Binds the slider header layout by inflating it or taking an existing root, then finding the
 * car-type button, the open/close button and the selected-options grid and keeping them with the
 * root in final fields. Both inflate overloads end in bind, which is the one place where lookups
 * and checks happen. The RelativeLayout root is held twice, as rootView and as slidingPanelHeader,
 * so both refer to the same view.
 */
package com.sellarel.jlimomapprototype.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.view.CornerMarkButton;
import com.sellarel.jlimomapprototype.view.IconButton;
import com.sellarel.jlimomapprototype.view.TestGridView;

public final class SliderHeaderLayoutBinding implements ViewBinding {
  /**
   * Returned by getRoot, and the same object as slidingPanelHeader.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CornerMarkButton sliderHeaderCarTypeBtn;

  @NonNull
  public final IconButton sliderHeaderCloseOpenBtn;

  @NonNull
  public final TestGridView sliderHeaderSelectedOptionsContainer;

  @NonNull
  public final RelativeLayout slidingPanelHeader;

  private SliderHeaderLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull CornerMarkButton sliderHeaderCarTypeBtn,
      @NonNull IconButton sliderHeaderCloseOpenBtn,
      @NonNull TestGridView sliderHeaderSelectedOptionsContainer,
      @NonNull RelativeLayout slidingPanelHeader) {
    this.rootView = rootView;
    this.sliderHeaderCarTypeBtn = sliderHeaderCarTypeBtn;
    this.sliderHeaderCloseOpenBtn = sliderHeaderCloseOpenBtn;
    this.sliderHeaderSelectedOptionsContainer = sliderHeaderSelectedOptionsContainer;
    this.slidingPanelHeader = slidingPanelHeader;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SliderHeaderLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so no layout params come from a parent and the view is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SliderHeaderLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the root's layout params are resolved against it; attaching is done
    // by hand below, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.slider_header_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SliderHeaderLayoutBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // Views are looked up in this order, and the first one not found breaks out of the block, so
    // later ids are never checked and only one missing view is reported.
    missingId: {
      id = R.id.slider_header_car_type_btn;
      CornerMarkButton sliderHeaderCarTypeBtn = ViewBindings.findChildViewById(rootView, id);
      if (sliderHeaderCarTypeBtn == null) {
        break missingId;
      }

      id = R.id.slider_header_close_open_btn;
      IconButton sliderHeaderCloseOpenBtn = ViewBindings.findChildViewById(rootView, id);
      if (sliderHeaderCloseOpenBtn == null) {
        break missingId;
      }

      id = R.id.slider_header_selected_options_container;
      TestGridView sliderHeaderSelectedOptionsContainer = ViewBindings.findChildViewById(rootView, id);
      if (sliderHeaderSelectedOptionsContainer == null) {
        break missingId;
      }

      // The root is itself the header container; the cast throws ClassCastException if the
      // layout's root is not a RelativeLayout.
      RelativeLayout slidingPanelHeader = (RelativeLayout) rootView;

      return new SliderHeaderLayoutBinding((RelativeLayout) rootView, sliderHeaderCarTypeBtn,
          sliderHeaderCloseOpenBtn, sliderHeaderSelectedOptionsContainer, slidingPanelHeader);
    }
    // Example: the car-type button is found but the open/close button is absent, so id still holds
    // slider_header_close_open_btn and the message ends with that view's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
