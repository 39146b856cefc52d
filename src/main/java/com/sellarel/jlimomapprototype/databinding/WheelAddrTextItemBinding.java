/*
 * Wraps wheel_addr_text_item, whose root is one TrRobotoTextView; the binding exposes it both as
 * the root and as wheelTextItemTextview, which are the same object.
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

public final class WheelAddrTextItemBinding implements ViewBinding {
  @NonNull
  private final TrRobotoTextView rootView;

  @NonNull
  public final TrRobotoTextView wheelTextItemTextview;

  private WheelAddrTextItemBinding(@NonNull TrRobotoTextView rootView,
      @NonNull TrRobotoTextView wheelTextItemTextview) {
    this.rootView = rootView;
    this.wheelTextItemTextview = wheelTextItemTextview;
  }

  @Override
  @NonNull
  public TrRobotoTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static WheelAddrTextItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching, so the text view comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WheelAddrTextItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached makes inflate return this layout's root for bind; attaching afterward
    // is optional and needs a non-null parent.
    View root = inflater.inflate(R.layout.wheel_addr_text_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WheelAddrTextItemBinding bind(@NonNull View rootView) {
    // A run-time null check, since the annotation alone does not reject null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast fails with ClassCastException if the root is some other view type.
    TrRobotoTextView wheelTextItemTextview = (TrRobotoTextView) rootView;

    return new WheelAddrTextItemBinding((TrRobotoTextView) rootView, wheelTextItemTextview);
  }
}
