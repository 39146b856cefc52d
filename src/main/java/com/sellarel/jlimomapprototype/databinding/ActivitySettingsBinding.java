/*
 * Binds the activity_settings layout so callers get typed fields for its charge-account section,
 * language spinner and title, separator, affiliate view and toolbar. inflate builds the tree and
 * passes its root to bind. bind searches for each view by id in a fixed order, wraps the toolbar
 * in a ToolbarLayoutBinding, and only after all lookups succeed casts the root and calls the
 * private constructor. The first view not found makes bind throw with that view's resource name,
 * so a returned instance never has a null field.
 */
package com.sellarel.jlimomapprototype.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.view.AffiliateLinearLayoutView;
import com.sellarel.jlimomapprototype.view.TrRobotoTextView;

public final class ActivitySettingsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView activitySettingChargeAccountAccountIdTv;

  /**
   * A separate RelativeLayout found by id inside the tree, not the root; the root is held in
   * settingsActivityRootRl.
   */
  @NonNull
  public final RelativeLayout activitySettingChargeAccountDetails;

  @NonNull
  public final TextView activitySettingChargeAccountLabel;

  @NonNull
  public final LinearLayout activitySettingChargeAccountLl;

  @NonNull
  public final Switch activitySettingChargeAccountUserSwitch;

  @NonNull
  public final Spinner activitySettingLangSpinner;

  @NonNull
  public final TrRobotoTextView activitySettingLangTitle;

  /**
   * Typed only as View, so no subclass methods are available on it.
   */
  @NonNull
  public final View activitySettingSeparator;

  /**
   * Project view type looked up like the built-in widgets; a view with this id of a different
   * class would not match this field's type.
   */
  @NonNull
  public final AffiliateLinearLayoutView affiliateLayoutView;

  @NonNull
  public final ToolbarLayoutBinding primaryToolbarLayout;

  /**
   * Same object as the root returned by getRoot, taken from the argument of bind rather than found
   * by id.
   */
  @NonNull
  public final RelativeLayout settingsActivityRootRl;

  /**
   * Parameters are positional and several share a type (two TextViews, two RelativeLayouts), so a
   * swapped argument in bind would still compile; the order here must match the call in bind.
   */
  private ActivitySettingsBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView activitySettingChargeAccountAccountIdTv,
      @NonNull RelativeLayout activitySettingChargeAccountDetails,
      @NonNull TextView activitySettingChargeAccountLabel,
      @NonNull LinearLayout activitySettingChargeAccountLl,
      @NonNull Switch activitySettingChargeAccountUserSwitch,
      @NonNull Spinner activitySettingLangSpinner,
      @NonNull TrRobotoTextView activitySettingLangTitle,
      @NonNull View activitySettingSeparator,
      @NonNull AffiliateLinearLayoutView affiliateLayoutView,
      @NonNull ToolbarLayoutBinding primaryToolbarLayout,
      @NonNull RelativeLayout settingsActivityRootRl) {
    this.rootView = rootView;
    this.activitySettingChargeAccountAccountIdTv = activitySettingChargeAccountAccountIdTv;
    this.activitySettingChargeAccountDetails = activitySettingChargeAccountDetails;
    this.activitySettingChargeAccountLabel = activitySettingChargeAccountLabel;
    this.activitySettingChargeAccountLl = activitySettingChargeAccountLl;
    this.activitySettingChargeAccountUserSwitch = activitySettingChargeAccountUserSwitch;
    this.activitySettingLangSpinner = activitySettingLangSpinner;
    this.activitySettingLangTitle = activitySettingLangTitle;
    this.activitySettingSeparator = activitySettingSeparator;
    this.affiliateLayoutView = affiliateLayoutView;
    this.primaryToolbarLayout = primaryToolbarLayout;
    this.settingsActivityRootRl = settingsActivityRootRl;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false so the inflater returns the layout's own root; a non-null
    // parent only contributes layout parameters.
    View root = inflater.inflate(R.layout.activity_settings, parent, false);
    // Needs a non-null parent when true, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Each id is stored in id before its lookup, so a break leaves id on the first missing view.
    // For example, if the two charge-account views exist but activity_setting_charge_account_label
    // does not, the exception names that label's id.
    missingId: {
      id = R.id.activity_setting_charge_account_account_id_tv;
      TextView activitySettingChargeAccountAccountIdTv = ViewBindings.findChildViewById(rootView, id);
      if (activitySettingChargeAccountAccountIdTv == null) {
        break missingId;
      }

      id = R.id.activity_setting_charge_account_details;
      RelativeLayout activitySettingChargeAccountDetails = ViewBindings.findChildViewById(rootView, id);
      if (activitySettingChargeAccountDetails == null) {
        break missingId;
      }

      id = R.id.activity_setting_charge_account_label;
      TextView activitySettingChargeAccountLabel = ViewBindings.findChildViewById(rootView, id);
      if (activitySettingChargeAccountLabel == null) {
        break missingId;
      }

      id = R.id.activity_setting_charge_account_ll;
      LinearLayout activitySettingChargeAccountLl = ViewBindings.findChildViewById(rootView, id);
      if (activitySettingChargeAccountLl == null) {
        break missingId;
      }

      id = R.id.activity_setting_charge_account_user_switch;
      Switch activitySettingChargeAccountUserSwitch = ViewBindings.findChildViewById(rootView, id);
      if (activitySettingChargeAccountUserSwitch == null) {
        break missingId;
      }

      id = R.id.activity_setting_lang_spinner;
      Spinner activitySettingLangSpinner = ViewBindings.findChildViewById(rootView, id);
      if (activitySettingLangSpinner == null) {
        break missingId;
      }

      id = R.id.activity_setting_lang_title;
      TrRobotoTextView activitySettingLangTitle = ViewBindings.findChildViewById(rootView, id);
      if (activitySettingLangTitle == null) {
        break missingId;
      }

      id = R.id.activity_setting_separator;
      View activitySettingSeparator = ViewBindings.findChildViewById(rootView, id);
      if (activitySettingSeparator == null) {
        break missingId;
      }

      id = R.id.affiliate_layout_view;
      AffiliateLinearLayoutView affiliateLayoutView = ViewBindings.findChildViewById(rootView, id);
      if (affiliateLayoutView == null) {
        break missingId;
      }

      id = R.id.primary_toolbar_layout;
      View primaryToolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (primaryToolbarLayout == null) {
        break missingId;
      }
      // Only the nested binding is kept; the toolbar View itself is not stored in any field.
      ToolbarLayoutBinding binding_primaryToolbarLayout = ToolbarLayoutBinding.bind(primaryToolbarLayout);

      // The root cast comes after every lookup here, so a missing view is reported before the
      // root's type is checked.
      RelativeLayout settingsActivityRootRl = (RelativeLayout) rootView;

      return new ActivitySettingsBinding((RelativeLayout) rootView,
          activitySettingChargeAccountAccountIdTv, activitySettingChargeAccountDetails,
          activitySettingChargeAccountLabel, activitySettingChargeAccountLl,
          activitySettingChargeAccountUserSwitch, activitySettingLangSpinner,
          activitySettingLangTitle, activitySettingSeparator, affiliateLayoutView,
          binding_primaryToolbarLayout, settingsActivityRootRl);
    }
    // Reached only through a break; the resource name makes the message readable instead of a bare
    // number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
