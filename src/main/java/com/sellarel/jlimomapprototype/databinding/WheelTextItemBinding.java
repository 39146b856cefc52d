/*
 * Wraps wheel_text_item, a one-view layout whose TrRobotoTextView root is also published as
 * wheelTextItemTextview, so no child lookups are needed.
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

public final class WheelTextItemBinding implements ViewBinding {
  @NonNull
  private final TrRobotoTextView rootView;

  @NonNull
  public final TrRobotoTextView wheelTextItemTextview;

  private WheelTextItemBinding(@NonNull TrRobotoTextView rootView,
      @NonNull TrRobotoTextView wheelTextItemTextview) {
    // rootView and wheelTextItemTextview receive the same view from bind.
    this.rootView = rootView;
    this.wheelTextItemTextview = wheelTextItemTextview;
  }

  @Override
  @NonNull
  public TrRobotoTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static WheelTextItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WheelTextItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used for layout params only; the addView below attaches when asked and throws if
    // parent is null.
    View root = inflater.inflate(R.layout.wheel_text_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WheelTextItemBinding bind(@NonNull View rootView) {
    // Rejects null up front with the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Same object as the root; a root that is not a TrRobotoTextView throws ClassCastException.
    TrRobotoTextView wheelTextItemTextview = (TrRobotoTextView) rootView;

    return new WheelTextItemBinding((TrRobotoTextView) rootView, wheelTextItemTextview);
  }
}
