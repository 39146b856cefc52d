/*
 * Shows the profile list in a borderless Android dialog and passes the user's choice to a
 * caller-supplied callback. The constructor builds the dialog once. showProfiles or
 * showVerificationProfiles wrap each input in a ProfileListDataWrapper and call show, which stores
 * the list and callback in fields before calling dialog.show(). The show listener then creates a
 * fresh adapter from those fields, so they must be set before the dialog appears. Each selection
 * is forwarded and closes the dialog: verification entries go to onProfileAuthenticationSelected,
 * plain profiles to onProfileSelected.
 */
package com.sellarel.jlimomapprototype.dialog.profilelist;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.dialog.profilelist.model.ProfileListDataWrapper;
import com.sellarel.jlimomapprototype.utils.DisplayUtils;
import com.sellarel.jlimomapprototype.view.TrRobotoTextView;
import com.sellarel.jlimomapprototype.view.TrTextView;
import com.sellarel.ws.obj.profile.Ws_Profile;
import com.sellarel.ws.obj.profile.Ws_ProfileVerificationObj;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ProfileListDialog {
	private Handler			handler = new Handler();

	private final Context	context;
	private ListView	listView;
	private TrRobotoTextView title;
	private TrTextView titleSeparator;

	private Dialog dialog;
	private ProfileListAdapter profileAdapter;

	private List<ProfileListDataWrapper> listOfProfiles;
	private ProfileListDialogCallback callback;

	protected Context getContext() {
		return this.context;
	}

	public ProfileListDialog(Context pCtx) {
		this.context = pCtx;
		init();
	}

	private void init() {

		RelativeLayout layout = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.profile_list_dialog_layout, null);

		title = (TrRobotoTextView) layout.findViewById(R.id.sl_dlg_title);
		titleSeparator = (TrTextView) layout.findViewById(R.id.sl_dlg_title_separator);
		listView = (ListView) layout.findViewById(R.id.sl_dlg_list_view);

		dialog = new Dialog(getContext());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(layout);
		// A transparent window background lets the inflated layout define the dialog's visible
		// shape.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		title.setTrText("Select your profile");

		// The adapter is rebuilt on each show, so it picks up the list and callback stored by the
		// latest show call. Changes in row height are ignored here.
		dialog.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(final DialogInterface dialog) {

				profileAdapter = new ProfileListAdapter(getContext(), listOfProfiles);

				listView.setAdapter(profileAdapter);
				profileAdapter.setCallback(new ProfileListAdapter.ProfileListAdapterCallback() {
					@Override
					public void onListSizeChanged() {

					}

					@Override
					public void onProfileSelected(Ws_ProfileVerificationObj profileVerObj) {
						// The dismissed dialog is the DialogInterface passed to onShow, which
						// shadows the field.
						callback.onProfileAuthenticationSelected(profileVerObj);
						dialog.dismiss();
					}

					@Override
					public void onProfileSelected(Ws_Profile profile) {
						callback.onProfileSelected(profile);
						dialog.dismiss();
					}
				});
			}
		});
	}

	/**
	 * A null list becomes an empty one and a null callback becomes a no-op SimpleCallback, so the
	 * adapter and the forwarding code never get null. The window layout is set after show(): full
	 * width, with the height wrapping its content.
	 */
	private void show(List<ProfileListDataWrapper> dataToShow, ProfileListDialogCallback callback){
		if (dialog != null) {
			this.listOfProfiles = (dataToShow == null) ? new ArrayList<ProfileListDataWrapper>() : dataToShow;
			this.callback = (callback == null) ? new SimpleCallback() : callback;
			dialog.show();
			Point size = new Point();
			DisplayUtils.getDisplaySize(dialog.getWindow().getWindowManager().getDefaultDisplay(), size);
			dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
		}
	}

	/**
	 * A null collection opens the dialog with an empty list.
	 */
	public void showVerificationProfiles(Collection<Ws_ProfileVerificationObj> profilesToShow, ProfileListDialogCallback callback) {
		if (profilesToShow == null) {
			show(null, callback);
			return;
		}

		List<ProfileListDataWrapper> profiles = new ArrayList<>();
		for (Ws_ProfileVerificationObj profileVerificationObj : profilesToShow) {
			profiles.add(new ProfileListDataWrapper(profileVerificationObj));
		}

		show(profiles, callback);
	}

	public void showProfiles(List<Ws_Profile> profilesToShow, ProfileListDialogCallback callback) {
		if (profilesToShow == null) {
			show(null, callback);
			return;
		}

		List<ProfileListDataWrapper> profiles = new ArrayList<>();
		for (Ws_Profile profile : profilesToShow) {
			profiles.add(new ProfileListDataWrapper(profile));
		}

		show(profiles, callback);
	}

	/**
	 * No-op callback used when show receives null.
	 */
	public class SimpleCallback implements ProfileListDialogCallback {
		public void onProfileAuthenticationSelected(Ws_ProfileVerificationObj pProfile) {
		}

		public void onProfileSelected(Ws_Profile pProfile) {
		}
	}


	public static interface ProfileListDialogCallback {
		public void onProfileAuthenticationSelected(Ws_ProfileVerificationObj pProfile);
		public void onProfileSelected(Ws_Profile pProfile);
	}
}
