/*
 * Binds the slider_header_layout_v2 layout, whose car-type control is typed TrButton; bind finds
 * it, the open/close IconButton and the selected-options TestGridView under the root and keeps
 * them in final fields. Both inflate overloads go through bind, and the RelativeLayout root is
 * exposed twice, as rootView through getRoot and as slidingPanelHeader.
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
import com.sellarel.jlimomapprototype.view.IconButton;
import com.sellarel.jlimomapprototype.view.TestGridView;
import com.sellarel.jlimomapprototype.view.TrButton;

public final class SliderHeaderLayoutV2Binding implements ViewBinding {
  /**
   * Shares its object with slidingPanelHeader.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TrButton sliderHeaderCarTypeBtn;

  @NonNull
  public final IconButton sliderHeaderCloseOpenBtn;

  @NonNull
  public final TestGridView sliderHeaderSelectedOptionsContainer;

  @NonNull
  public final RelativeLayout slidingPanelHeader;

  private SliderHeaderLayoutV2Binding(@NonNull RelativeLayout rootView,
      @NonNull TrButton sliderHeaderCarTypeBtn, @NonNull IconButton sliderHeaderCloseOpenBtn,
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
  public static SliderHeaderLayoutV2Binding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for no parent and no attaching, so the root's own XML layout params are not
    // applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SliderHeaderLayoutV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false and then calling addView lets the binding be built the
    // same way in both cases; a null parent with attachToParent true throws at addView.
    View root = inflater.inflate(R.layout.slider_header_layout_v2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SliderHeaderLayoutV2Binding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // Each lookup sets id first, so on any break id names exactly the view that failed, and
    // lookups after the first failure do not run.
    missingId: {
      id = R.id.slider_header_car_type_btn;
      // The declared type drives an unchecked cast, so a view with this id that is not a TrButton
      // fails here with ClassCastException.
      TrButton sliderHeaderCarTypeBtn = ViewBindings.findChildViewById(rootView, id);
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

      // No lookup is needed because the header container is the root.
      RelativeLayout slidingPanelHeader = (RelativeLayout) rootView;

      return new SliderHeaderLayoutV2Binding((RelativeLayout) rootView, sliderHeaderCarTypeBtn,
          sliderHeaderCloseOpenBtn, sliderHeaderSelectedOptionsContainer, slidingPanelHeader);
    }
    // Example: if only the selected-options grid is missing, id holds
    // slider_header_selected_options_container when the block exits, and that resource's name goes
    // into the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
