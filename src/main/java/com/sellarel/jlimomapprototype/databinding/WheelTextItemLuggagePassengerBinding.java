/*
 * Wraps wheel_text_item_luggage_passenger, a layout consisting of a single TrRobotoTextView that
 * serves as both the root and wheelTextItemTextview. Both inflate overloads end in bind, so every
 * path applies the same null check and cast.
 */
package com.sellarel.jlimomapprototype.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.view.TrRobotoTextView;

public final class WheelTextItemLuggagePassengerBinding implements ViewBinding {
  @NonNull
  private final TrRobotoTextView rootView;

  @NonNull
  public final TrRobotoTextView wheelTextItemTextview;

  private WheelTextItemLuggagePassengerBinding(@NonNull TrRobotoTextView rootView,
      @NonNull TrRobotoTextView wheelTextItemTextview) {
    // Both fields hold the one view passed in by bind.
    this.rootView = rootView;
    this.wheelTextItemTextview = wheelTextItemTextview;
  }

  @Override
  @NonNull
  public TrRobotoTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static WheelTextItemLuggagePassengerBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WheelTextItemLuggagePassengerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Stays unattached so that the returned view is the layout root that bind expects, not parent.
    View root = inflater.inflate(R.layout.wheel_text_item_luggage_passenger, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WheelTextItemLuggagePassengerBinding bind(@NonNull View rootView) {
    // The @NonNull annotation is not a run-time check, so null is caught here explicitly.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No search is needed because the text view is the root; any other root type throws
    // ClassCastException.
    TrRobotoTextView wheelTextItemTextview = (TrRobotoTextView) rootView;

    return new WheelTextItemLuggagePassengerBinding((TrRobotoTextView) rootView, wheelTextItemTextview);
  }
}
