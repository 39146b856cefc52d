/*
 * Wraps spinner_text_item, a layout made of a single TrRobotoTextView, and exposes that one view
 * as both the root and spinnerTextItemTextview. inflate always goes through bind, so both entry
 * points apply the same null check and cast.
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

public final class SpinnerTextItemBinding implements ViewBinding {
  @NonNull
  private final TrRobotoTextView rootView;

  @NonNull
  public final TrRobotoTextView spinnerTextItemTextview;

  private SpinnerTextItemBinding(@NonNull TrRobotoTextView rootView,
      @NonNull TrRobotoTextView spinnerTextItemTextview) {
    this.rootView = rootView;
    this.spinnerTextItemTextview = spinnerTextItemTextview;
  }

  @Override
  @NonNull
  public TrRobotoTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static SpinnerTextItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SpinnerTextItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent only for layout params; attaching happens in the next step when
    // requested.
    View root = inflater.inflate(R.layout.spinner_text_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SpinnerTextItemBinding bind(@NonNull View rootView) {
    // This guard is kept because the annotation does not stop a null argument at run time.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The whole layout is this one view, so no child search is done; a root of a different type
    // throws ClassCastException.
    TrRobotoTextView spinnerTextItemTextview = (TrRobotoTextView) rootView;

    return new SpinnerTextItemBinding((TrRobotoTextView) rootView, spinnerTextItemTextview);
  }
}
