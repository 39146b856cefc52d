/*
 * Binds the activity_webview layout to typed fields: the web view, a refresh icon, two text views,
 * a no-connection wrapper with its text, and the toolbar. inflate builds the tree and passes its
 * root to bind. bind looks up each view by id in field order, binds the toolbar as soon as it is
 * found, and reuses the root as webviewActivityRootRl. It either returns a fully populated
 * instance or throws naming the first id it could not find.
 */
package com.sellarel.jlimomapprototype.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.view.TrRobotoTextView;
import com.sellarel.jlimomapprototype.view.TrTextView;

public final class ActivityWebviewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TrTextView appVersionTv;

  @NonNull
  public final TrRobotoTextView noInternetConnectionTextView;

  /**
   * A RelativeLayout found by id below the root; it is a different object from
   * webviewActivityRootRl.
   */
  @NonNull
  public final RelativeLayout noInternetConnectionWrapper;

  @NonNull
  public final TrTextView onDemandPriceTv;

  @NonNull
  public final ToolbarLayoutBinding primaryToolbarLayout;

  @NonNull
  public final ImageView webViewRefreshIcon;

  /**
   * Same object as getRoot's result; bind casts the root rather than searching for it.
   */
  @NonNull
  public final RelativeLayout webviewActivityRootRl;

  @NonNull
  public final WebView wwWebview;

  /**
   * Positional parameters with repeated types (two TrTextViews, two RelativeLayouts), so their
   * order must match the call in bind or fields would silently be swapped.
   */
  private ActivityWebviewBinding(@NonNull RelativeLayout rootView,
      @NonNull TrTextView appVersionTv,
      @NonNull TrRobotoTextView noInternetConnectionTextView,
      @NonNull RelativeLayout noInternetConnectionWrapper,
      @NonNull TrTextView onDemandPriceTv,
      @NonNull ToolbarLayoutBinding primaryToolbarLayout,
      @NonNull ImageView webViewRefreshIcon, @NonNull RelativeLayout webviewActivityRootRl,
      @NonNull WebView wwWebview) {
    this.rootView = rootView;
    this.appVersionTv = appVersionTv;
    this.noInternetConnectionTextView = noInternetConnectionTextView;
    this.noInternetConnectionWrapper = noInternetConnectionWrapper;
    this.onDemandPriceTv = onDemandPriceTv;
    this.primaryToolbarLayout = primaryToolbarLayout;
    this.webViewRefreshIcon = webViewRefreshIcon;
    this.webviewActivityRootRl = webviewActivityRootRl;
    this.wwWebview = wwWebview;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWebviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so the layout's own root is returned; a non-null parent only
    // supplies its layout parameters.
    View root = inflater.inflate(R.layout.activity_webview, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWebviewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // id is set before each lookup, so after a break it names the first view not found. The check
    // order (version text, no-connection text and wrapper, price text, toolbar, refresh icon, web
    // view) decides which id is reported when several are missing.
    missingId: {
      id = R.id.app_version_tv;
      TrTextView appVersionTv = ViewBindings.findChildViewById(rootView, id);
      if (appVersionTv == null) {
        break missingId;
      }

      id = R.id.no_internet_connection_text_view;
      TrRobotoTextView noInternetConnectionTextView = ViewBindings.findChildViewById(rootView, id);
      if (noInternetConnectionTextView == null) {
        break missingId;
      }

      id = R.id.no_internet_connection_wrapper;
      RelativeLayout noInternetConnectionWrapper = ViewBindings.findChildViewById(rootView, id);
      if (noInternetConnectionWrapper == null) {
        break missingId;
      }

      id = R.id.on_demand_price_tv;
      TrTextView onDemandPriceTv = ViewBindings.findChildViewById(rootView, id);
      if (onDemandPriceTv == null) {
        break missingId;
      }

      id = R.id.primary_toolbar_layout;
      View primaryToolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (primaryToolbarLayout == null) {
        break missingId;
      }
      // ToolbarLayoutBinding.bind runs here, before the refresh icon and web view are checked, so
      // it is called even when a later lookup then fails.
      ToolbarLayoutBinding binding_primaryToolbarLayout = ToolbarLayoutBinding.bind(primaryToolbarLayout);

      id = R.id.web_view_refresh_icon;
      ImageView webViewRefreshIcon = ViewBindings.findChildViewById(rootView, id);
      if (webViewRefreshIcon == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout throws ClassCastException here, after the toolbar is
      // bound but before the web view lookup.
      RelativeLayout webviewActivityRootRl = (RelativeLayout) rootView;

      id = R.id.ww_webview;
      WebView wwWebview = ViewBindings.findChildViewById(rootView, id);
      if (wwWebview == null) {
        break missingId;
      }

      return new ActivityWebviewBinding((RelativeLayout) rootView, appVersionTv,
          noInternetConnectionTextView, noInternetConnectionWrapper, onDemandPriceTv,
          binding_primaryToolbarLayout, webViewRefreshIcon, webviewActivityRootRl, wwWebview);
    }
    // Reached only through a break; the message carries the resource name of id, not its number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
