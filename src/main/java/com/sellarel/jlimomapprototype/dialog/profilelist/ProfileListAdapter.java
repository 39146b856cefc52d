/*
 * Builds the rows of a profile picker list and turns row taps into callback events. getView
 * inflates a row or reuses one through a ViewHolder kept in the view's tag. It fills the row from
 * whichever of the wrapper's plain profile or verification object is set, and rebinds the click
 * listeners on each call. Tapping a verification row toggles its button panel, records the state
 * with setExpanded and reports onListSizeChanged. Tapping a plain profile row reports that
 * profile. The email and phone buttons remove the other contact channel from the verification
 * object before reporting it, and a no-op callback takes events until one is set.
 */
package com.sellarel.jlimomapprototype.dialog.profilelist;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.dialog.profilelist.model.ProfileListDataWrapper;
import com.sellarel.jlimomapprototype.utils.AnimateElementUtils;
import com.sellarel.jlimomapprototype.utils.IconUtils;
import com.sellarel.jlimomapprototype.utils.StringUtils;
import com.sellarel.jlimomapprototype.view.IconView;
import com.sellarel.jlimomapprototype.view.TrButton;
import com.sellarel.jlimomapprototype.view.TrRobotoTextView;
import com.sellarel.jlimomapprototype.view.TrTextView;
import com.sellarel.ws.obj.profile.Ws_Profile;
import com.sellarel.ws.obj.profile.Ws_ProfileVerificationObj;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * Adapter of ProfileListDataWrapper elements. If profileVerificationObj is set,
 * the row expands to show verification buttons and the last login is shown.
 * If profile is set, clicking the row selects the profile.
 */
public class ProfileListAdapter extends ArrayAdapter<ProfileListDataWrapper> {
	@SuppressWarnings("unused")
	private String TAG = ProfileListAdapter.class.getCanonicalName();
	private LayoutInflater inflater;
	private Handler mHandler = new Handler();

	private ProfileListAdapterCallback callback;

	/**
	 * Background colours for the initials badge, picked by row position modulo the 12 entries, so
	 * position 13 uses index 1 and the colours repeat every 12 rows.
	 */
	private final static int[] colorsArray = {
			R.color.material_blue_400,
			R.color.material_red_300,
			R.color.material_brown_100,
			R.color.material_blue_500,
			R.color.material_deep_orange_300,
			R.color.material_yellow_300,
			R.color.material_pink_400,
			R.color.material_blue_100,
			R.color.material_orange_300,
			R.color.material_light_green_A200,
			R.color.material_light_green_500,
			R.color.material_indigo_A400 };




	public ProfileListAdapter(Context context, List<ProfileListDataWrapper> carClassList) {
		super(context, R.layout.list_item_carclass, R.id.li_carclass_name_textview,
				carClassList);

		// Kept for getView, which inflates its own row layout rather than the one passed to super.
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Default call back handler
	 */
	private ProfileListAdapterCallback DEFAULT_CALLBACK = new ProfileListAdapterCallback() {
		@Override
		public void onProfileSelected(Ws_ProfileVerificationObj profile) {
		}

		@Override
		public void onProfileSelected(Ws_Profile profile) {
		}

		@Override
		public void onListSizeChanged() {
		}
	};

	/**
	 * Falls back to the no-op DEFAULT_CALLBACK, so the listeners in getView can call this without
	 * a null check before setCallback is used.
	 */
	public ProfileListAdapterCallback getCallback() {
		return (callback == null) ? DEFAULT_CALLBACK : callback;
	}

	/**
	 * Passing null puts the no-op default back in effect, through getCallback.
	 */
	public void setCallback(ProfileListAdapterCallback callback) {
		this.callback = callback;
	}

	/**
	 * Holds the child views of one inflated row and is stored as that row's tag, so a recycled row
	 * needs no findViewById calls.
	 */
	class ViewHolder {
		TextView profileIconTv;
		TrRobotoTextView firstName;
		TrTextView phoneNum;
		TrTextView email;
		TrTextView lastLogin;
		IconView nameIcon;
		IconView emailIcon;
		IconView phoneIcon;
		LinearLayout nameTvWrapper;
		LinearLayout emailTvWrapper;
		LinearLayout phoneTvWrapper;
		IconView lastLoginIcon;
		LinearLayout lastLoginWrapper;
		LinearLayout panelButton;
		LinearLayout profileIconTvWrapper;
		TrButton emailBtn;
		TrButton phoneBtn;

		TrTextView vipNum;
		IconView vipNumIcon;
		LinearLayout vipNumWrapper;

		public ViewHolder(TextView pProfileIconTv, TrRobotoTextView pFirstName,
						  TrTextView pPhoneNum, TrTextView pEmail, TrTextView pLastLogin,
						  IconView pNameIcon, IconView pEmailIcon, IconView pPhoneIcon,
						  LinearLayout pNameTvWrapper, LinearLayout pEmailTvWrapper,
						  LinearLayout pPhoneTvWrapper, IconView pLastLoginIcon,
						  LinearLayout pLastLoginWrapper, LinearLayout pPanelButton,
						  LinearLayout pProfileIconTvWrapper,
						  TrButton pEmailBtn, TrButton pPhoneBtn,
						  TrTextView pVipNum, IconView pVipNumIcon,
						  LinearLayout pVipNumWrapper) {
			profileIconTv = pProfileIconTv;
			firstName = pFirstName;
			phoneNum = pPhoneNum;
			email = pEmail;
			lastLogin = pLastLogin;
			nameIcon = pNameIcon;
			emailIcon = pEmailIcon;
			phoneIcon = pPhoneIcon;
			nameTvWrapper = pNameTvWrapper;
			emailTvWrapper = pEmailTvWrapper;
			phoneTvWrapper = pPhoneTvWrapper;
			lastLoginIcon = pLastLoginIcon;
			lastLoginWrapper = pLastLoginWrapper;
			panelButton = pPanelButton;
			profileIconTvWrapper = pProfileIconTvWrapper;
			emailBtn = pEmailBtn;
			phoneBtn = pPhoneBtn;

			vipNum = pVipNum;
			vipNumIcon = pVipNumIcon;
			vipNumWrapper = pVipNumWrapper;
		}
	}

	/**
	 * Binds the item at position to a new or recycled row, and runs all the steps again on every
	 * call, so no state from an item shown earlier in the same row survives. Listeners are
	 * replaced rather than added, and the panel visibility is restored from the wrapper's expanded
	 * flag.
	 */
	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		View itemView = view;
		ViewHolder viewHolder = null;
		TextView profileIconTv;
		TrRobotoTextView firstName;
		TrTextView phoneNum;
		TrTextView email;
		TrTextView lastLogin;
		IconView nameIcon;
		IconView emailIcon;
		IconView phoneIcon;
		LinearLayout nameTvWrapper;
		LinearLayout emailTvWrapper;
		LinearLayout phoneTvWrapper;
		IconView lastLoginIcon;
		LinearLayout lastLockinWrapper;
		LinearLayout panelButton;
		LinearLayout profileIconTvWrapper;
		TrButton emailBtn;
		TrButton phoneBtn;

		TrTextView vipNum;
		IconView vipNumIcon;
		LinearLayout vipNumWrapper;

		// A null view means nothing is recycled, so the row is inflated and its holder is created.
		// Otherwise the holder is read back from the tag, which assumes every recycled view passed
		// through this branch first.
		if (view == null) {
			itemView = inflater.inflate(R.layout.profile_login_list_item, null);
			profileIconTv = (TextView) itemView.findViewById(R.id.profile_icon);
			firstName = (TrRobotoTextView) itemView.findViewById(R.id.name_tv);
			phoneNum = (TrTextView) itemView.findViewById(R.id.phone_number_tv);
			email = (TrTextView) itemView.findViewById(R.id.email_tv);
			lastLogin = (TrTextView) itemView.findViewById(R.id.last_login_tv);
			nameIcon = (IconView) itemView.findViewById(R.id.name_icon);
			emailIcon = (IconView) itemView.findViewById(R.id.email_icon);
			phoneIcon = (IconView) itemView.findViewById(R.id.phone_icon);
			lastLoginIcon = (IconView) itemView.findViewById(R.id.last_login_icon);
			nameTvWrapper = (LinearLayout) itemView.findViewById(R.id.name_tv_wrapper);
			emailTvWrapper = (LinearLayout) itemView.findViewById(R.id.email_tv_wrapper);
			phoneTvWrapper = (LinearLayout) itemView.findViewById(R.id.phone_tv_wrapper);
			lastLockinWrapper = (LinearLayout) itemView.findViewById(R.id.last_login_tv_wrapper);
			panelButton = (LinearLayout) itemView.findViewById(R.id.button_panel);
			profileIconTvWrapper = (LinearLayout) itemView.findViewById(R.id.profile_icon_tv_wrapper);
			emailBtn = (TrButton) itemView.findViewById(R.id.email_validation_btn);
			phoneBtn = (TrButton) itemView.findViewById(R.id.phone_number_validation_btn);

			vipNum = (TrTextView) itemView.findViewById(R.id.profile_login_list_item_vip_num_text);
			vipNumIcon = (IconView) itemView.findViewById(R.id.profile_login_list_item_vip_num_icon);
			vipNumWrapper = (LinearLayout) itemView.findViewById(R.id.profile_login_list_item_vip_num_wrapper);

			viewHolder = new ViewHolder(profileIconTv, firstName, phoneNum,
					email, lastLogin, nameIcon, emailIcon, phoneIcon,
					nameTvWrapper, emailTvWrapper, phoneTvWrapper,
					lastLoginIcon, lastLockinWrapper, panelButton, profileIconTvWrapper,
					emailBtn, phoneBtn,
					vipNum, vipNumIcon, vipNumWrapper);

			itemView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
			profileIconTv = viewHolder.profileIconTv;
			firstName = viewHolder.firstName;
			phoneNum = viewHolder.phoneNum;
			email = viewHolder.email;
			lastLogin = viewHolder.lastLogin;
			nameIcon = viewHolder.nameIcon;
			emailIcon = viewHolder.emailIcon;
			phoneIcon = viewHolder.phoneIcon;
			nameTvWrapper = viewHolder.nameTvWrapper;
			emailTvWrapper = viewHolder.emailTvWrapper;
			phoneTvWrapper = viewHolder.phoneTvWrapper;
			lastLoginIcon = viewHolder.lastLoginIcon;
			lastLockinWrapper = viewHolder.lastLoginWrapper;
			panelButton = viewHolder.panelButton;
			profileIconTvWrapper = viewHolder.profileIconTvWrapper;
			emailBtn = viewHolder.emailBtn;
			phoneBtn = viewHolder.phoneBtn;

			vipNum = viewHolder.vipNum;
			vipNumIcon = viewHolder.vipNumIcon;
			vipNumWrapper = viewHolder.vipNumWrapper;
		}

		//row icons
		nameIcon.setIcon(IconUtils.loadIcon(getContext(), "user_icon.png"));
		// Icons are set again on each bind, recycled rows included.
		phoneIcon.setIcon(IconUtils.loadIcon(getContext(), "phonenumber_icon.png"));
		emailIcon.setIcon(IconUtils.loadIcon(getContext(), "email_icon.png"));
		lastLoginIcon.setIcon(IconUtils.recolorIconBitmap(getContext(), "time.png"));
		vipNumIcon.setIcon(IconUtils.recolorIconBitmap(getContext(), "info_icon.png"));

		//data for adapter row
		final ProfileListDataWrapper profileVerObj = getItem(position);
		// Names default to empty so the full-name line never contains "null". Email, phone and VIP
		// stay null unless found, and their sections are then hidden.
		String firstNameStr = "";
		String lastNameStr = "";
		String emailStr = null;
		String phoneNumStr = null;
		String vipNumStr = null;

		// The plain profile takes precedence, so a wrapper holding both shows no VIP number and no
		// verification data.
		if (profileVerObj.profile != null) {
			firstNameStr = profileVerObj.profile.getNameFirst();
			lastNameStr = profileVerObj.profile.getNameLast();
			phoneNumStr = profileVerObj.profile.getPhoneNumber();
			emailStr = profileVerObj.profile.getEmail();
		} else if (profileVerObj.profileVerificationObj != null) {
			vipNumStr = profileVerObj.profileVerificationObj.getVipNum();
			firstNameStr = profileVerObj.profileVerificationObj.getFirstName();
			lastNameStr = profileVerObj.profileVerificationObj.getLastName();
			phoneNumStr = profileVerObj.profileVerificationObj.getPhoneNum();
			emailStr = profileVerObj.profileVerificationObj.getEmail();
		}

		// Only verification entries can carry a VIP number, so plain profiles always hide this
		// section.
		if (!StringUtils.isNullOrEmpty(vipNumStr)) {
			vipNum.setText(vipNumStr);
			vipNumWrapper.setVisibility(View.VISIBLE);
		} else {
			vipNumWrapper.setVisibility(View.GONE);
		}

		//full name
		firstName.setTrText(firstNameStr + " " + lastNameStr);
		//phone number
		if (!StringUtils.isNullOrEmpty(phoneNumStr)) {
			// Dots become dashes, then replaceFromStart is called with a count of length minus
			// four. For "555.123.4567" the text becomes "555-123-4567" and the count is 8.
			phoneNumStr = phoneNumStr.replaceAll("\\.","-");
			phoneNum.setTrText(StringUtils.replaceFromStart(phoneNumStr, '*', phoneNumStr.length() - 4));
			phoneTvWrapper.setVisibility(View.VISIBLE);
			phoneBtn.setVisibility(View.VISIBLE);
		} else {
			phoneBtn.setVisibility(View.GONE);
			phoneTvWrapper.setVisibility(View.GONE);
		}

		//email
		if (!StringUtils.isNullOrEmpty(emailStr)) {
			email.setTrText(emailStr);
			emailTvWrapper.setVisibility(View.VISIBLE);
			emailBtn.setVisibility(View.VISIBLE);
		} else {
			emailBtn.setVisibility(View.GONE);
			emailTvWrapper.setVisibility(View.GONE);
		}

		// Final alias so the anonymous click listener can capture the panel; the panel's tag is
		// then set to this row's wrapper, and the handler reads the item from that tag.
		final LinearLayout btnPanel = panelButton;

		//link to real dataObj
		btnPanel.setTag(profileVerObj);

		// The verification branch is checked first. A wrapper with a verification object toggles
		// the panel based on its current visibility, and only a wrapper without one can report a
		// plain profile selection.
		itemView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Does nothing when the panel has no linked wrapper.
				if (getContext() == null || mHandler == null || btnPanel.getTag() == null) return;

				if (((ProfileListDataWrapper) btnPanel.getTag()).profileVerificationObj != null) {
					if (btnPanel.getVisibility() == View.GONE) {
						profileVerObj.setExpanded(true);
						AnimateElementUtils.fadeElementIn(getContext(), mHandler, btnPanel);
					} else {
						profileVerObj.setExpanded(false);
						AnimateElementUtils.fadeElementOut(getContext(), mHandler, btnPanel);
					}
					// Sent after every toggle, because showing or hiding the panel changes the row
					// height.
					getCallback().onListSizeChanged();
				} else if (((ProfileListDataWrapper) btnPanel.getTag()).profile != null) {
					getCallback().onProfileSelected(((ProfileListDataWrapper) btnPanel.getTag()).profile);
				}
			}
		});

		// Initials are the first character of each trimmed name, so "Ann" and "Lee" give "AL". An
		// empty first or last name adds nothing.
		String firstHalfString = StringUtils.isNullOrEmpty(firstNameStr) ? "" : firstNameStr.trim().substring(0, 1);
		String secondHalfString = StringUtils.isNullOrEmpty(lastNameStr) ? "" : lastNameStr.trim().substring(0, 1);
		profileIconTv.setText(firstHalfString + secondHalfString);
		profileIconTvWrapper.setBackgroundColor(ContextCompat.getColor(getContext(), colorsArray[position % colorsArray.length]));
		btnPanel.setVisibility(View.GONE);

		//get last login if exist;
		if (profileVerObj.profileVerificationObj != null && profileVerObj.profileVerificationObj.getLastLogin() != null) {
			// The last-login line appears only for verification entries that have a login date,
			// and plain profiles always hide it.
			lastLockinWrapper.setVisibility(View.VISIBLE);
			// HH is the hour from 0 to 23, and yyy prints the full year.
			SimpleDateFormat sdf = new SimpleDateFormat("HH:mm dd-MM-yyy");
			lastLogin.setTrText(sdf.format(profileVerObj.profileVerificationObj.getLastLogin()));
		} else {
			lastLockinWrapper.setVisibility(View.GONE);
		}

		// Reads the item again at click time and clears its phone number. It also drops
		// PHONE_NUMBER from the verification types, so the receiver sees email as the only
		// channel. This changes the object in the list, so later binds of this row show no phone.
		emailBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ProfileListDataWrapper dataWrapper = getItem(position);
				Ws_ProfileVerificationObj profile = dataWrapper.profileVerificationObj;
				if (profile != null) {
					profile.setPhoneNum(null);
					if (profile.getVerificationTypes() != null && profile.getVerificationTypes().contains(Ws_ProfileVerificationObj.VerificationType.PHONE_NUMBER)) {
						profile.getVerificationTypes().remove(Ws_ProfileVerificationObj.VerificationType.PHONE_NUMBER);
					}
					getCallback().onProfileSelected(profile);
				}
			}
		});

		// Mirror of the email button: it drops EMAIL from the verification types and clears the
		// email, leaving the phone number as the only channel.
		phoneBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ProfileListDataWrapper dataWrapper = getItem(position);
				Ws_ProfileVerificationObj profile = dataWrapper.profileVerificationObj;
				if (profile != null) {
					if (profile.getVerificationTypes() != null && profile.getVerificationTypes().contains(Ws_ProfileVerificationObj.VerificationType.EMAIL)) {
						profile.getVerificationTypes().remove(Ws_ProfileVerificationObj.VerificationType.EMAIL);
					}
					profile.setEmail(null);
					getCallback().onProfileSelected(profile);
				}
			}
		});

		// Restores the panel from the wrapper's flag, so a recycled row never shows another item's
		// expanded state.
		if (profileVerObj.isExpanded()) {
			btnPanel.setVisibility(View.VISIBLE);
		} else {
			btnPanel.setVisibility(View.GONE);
		}

		return itemView;
	}



	/**
	 * The two onProfileSelected overloads are chosen by argument type: the verification object
	 * comes from the email or phone buttons, and the plain profile comes from a row tap.
	 */
	public interface ProfileListAdapterCallback {
		/**
		 * Called when list size changed
		 */
		void onListSizeChanged();

		/**
		 * Called when profile was selected. Has phone number or email to validate
		 *
		 * @param pVerObj object
		 */
		void onProfileSelected(Ws_ProfileVerificationObj pVerObj);

		/**
		 * Profile was selected, login
		 *
		 * @param pProfile profile
		 */
		void onProfileSelected(Ws_Profile pProfile);
	}
}
