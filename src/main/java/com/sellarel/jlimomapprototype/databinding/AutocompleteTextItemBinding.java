/*
 * Binds the autocomplete_text_item layout, whose root is itself the single TrRobotoTextView.
 * inflate builds that view and bind casts it, so both the root and autocompleteTextItem refer to
 * the same object and no id lookup takes place.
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

public final class AutocompleteTextItemBinding implements ViewBinding {
  @NonNull
  private final TrRobotoTextView rootView;

  /**
   * Same object as getRoot's result, since the layout's root is the text item itself.
   */
  @NonNull
  public final TrRobotoTextView autocompleteTextItem;

  private AutocompleteTextItemBinding(@NonNull TrRobotoTextView rootView,
      @NonNull TrRobotoTextView autocompleteTextItem) {
    this.rootView = rootView;
    this.autocompleteTextItem = autocompleteTextItem;
  }

  @Override
  @NonNull
  public TrRobotoTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static AutocompleteTextItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AutocompleteTextItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A parent only provides layout parameters; attaching is done below and needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.autocomplete_text_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AutocompleteTextItemBinding bind(@NonNull View rootView) {
    // Explicit because casting null does not throw, so without it a null root would be stored in
    // both fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of another type throws ClassCastException here, before any binding is created.
    TrRobotoTextView autocompleteTextItem = (TrRobotoTextView) rootView;

    return new AutocompleteTextItemBinding((TrRobotoTextView) rootView, autocompleteTextItem);
  }
}
