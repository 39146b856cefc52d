/*
 * Finds three views of the profile editor by id and keeps them, with the e-hail panel wrapped in
 * its own holder. It also keeps two strings whose setters push them into the matching debug
 * TextViews. bind is the entry point, since the constructor is private, and the panel's holder is
 * made only from inside bind.
 */
package com.sellarel.jlimomapprototype.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.viewbinding.ViewBindings;

import com.sellarel.jlimomapprototype.R;

/**
 * Binding of the profile editor layout, written by hand because the layout is a plain one: its two
 * variables are the texts of the debug place and geocoder order lines, and the included e-hail
 * panel has its own binding.
 */
public final class FragmentProfileEditorBinding extends ViewDataBinding {

  @NonNull
  public final TextView debugPlaceApiOrder;

  @NonNull
  public final TextView debugGeocoderApiOrder;

  @NonNull
  public final EhailProfileViewBinding fragmentEhailProfileViewId;

  /**
   * Last value given to its setter; null until set.
   */
  private String placeApiOrder;

  private String geocoderApiOrder;

  private FragmentProfileEditorBinding(@NonNull View root, @NonNull TextView debugPlaceApiOrder,
      @NonNull TextView debugGeocoderApiOrder, @NonNull EhailProfileViewBinding fragmentEhailProfileViewId) {
    // No DataBindingComponent and zero observed fields: the superclass has nothing to watch, and
    // text changes come only from the two setters.
    super(null, root, 0);
    this.debugPlaceApiOrder = debugPlaceApiOrder;
    this.debugGeocoderApiOrder = debugGeocoderApiOrder;
    this.fragmentEhailProfileViewId = fragmentEhailProfileViewId;
  }

  public String getPlaceApiOrder() {
    return placeApiOrder;
  }

  /**
   * Stores the value and sets the TextView at once, with no pending binding pass; a null value
   * leaves the line empty.
   */
  public void setPlaceApiOrder(String placeApiOrder) {
    this.placeApiOrder = placeApiOrder;
    debugPlaceApiOrder.setText(placeApiOrder);
  }

  public String getGeocoderApiOrder() {
    return geocoderApiOrder;
  }

  public void setGeocoderApiOrder(String geocoderApiOrder) {
    this.geocoderApiOrder = geocoderApiOrder;
    debugGeocoderApiOrder.setText(geocoderApiOrder);
  }

  @NonNull
  public static FragmentProfileEditorBinding bind(@NonNull View rootView) {
    // All three lookups run before the single null check, so any missing view leads to the same
    // exception, whose message names the layout rather than the view.
    TextView debugPlaceApiOrder = ViewBindings.findChildViewById(rootView, R.id.debug_place_api_order);
    TextView debugGeocoderApiOrder = ViewBindings.findChildViewById(rootView, R.id.debug_geocoder_api_order);
    LinearLayout ehail = ViewBindings.findChildViewById(rootView, R.id.fragment_ehail_profile_view_id);
    if (debugPlaceApiOrder == null || debugGeocoderApiOrder == null || ehail == null) {
      throw new NullPointerException("Missing required view in " + rootView.getResources().getResourceName(R.layout.fragment_profile_editor));
    }
    return new FragmentProfileEditorBinding(rootView, debugPlaceApiOrder, debugGeocoderApiOrder,
        EhailProfileViewBinding.bind(ehail));
  }

  /**
   * The included e-hail panel: its root (the include's id replaces the panel's own) and its three
   * lines.
   */
  public static final class EhailProfileViewBinding {
    @NonNull
    public final LinearLayout ehailProfileInfoMainId;

    @NonNull
    public final TextView ehailProfileAmountView;

    @NonNull
    public final TextView ehailProfileRideUsed;

    @NonNull
    public final TextView ehailProfileRideRemain;

    private EhailProfileViewBinding(@NonNull LinearLayout root, @NonNull TextView amount, @NonNull TextView rideUsed,
        @NonNull TextView rideRemain) {
      this.ehailProfileInfoMainId = root;
      this.ehailProfileAmountView = amount;
      this.ehailProfileRideUsed = rideUsed;
      this.ehailProfileRideRemain = rideRemain;
    }

    @NonNull
    static EhailProfileViewBinding bind(@NonNull LinearLayout root) {
      // Unlike the outer bind, these lookups are not checked, so each field holds whatever
      // findChildViewById returns for its id.
      return new EhailProfileViewBinding(root,
          ViewBindings.findChildViewById(root, R.id.ehail_profile_amount_view),
          ViewBindings.findChildViewById(root, R.id.ehail_profile_ride_used),
          ViewBindings.findChildViewById(root, R.id.ehail_profile_ride_remain));
    }
  }
}
