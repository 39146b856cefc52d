/*
 * Compound view that shows a reservation's payment method and its fare amount. init inflates the
 * layout, finds the child views and wires the more-info icon and the main payment button to a
 * listener that is never null, because a no-op DEFAULT_LISTENER stands in for it. Tapping the
 * payment button opens a PaymentOptionsDlg over paymentObjList and forwards each dialog result to
 * the listener. setPaymentList fills that list and appends a synthetic "Manage Payments" entry.
 * setPaymentInfo picks one of two displays from the reservation's account display id: an account
 * row of two buttons and a divider, or a single card or cash button. The amount methods switch
 * visibility among the amount text, the progress bar and the info icon.
 */
package com.sellarel.jlimomapprototype.adapter.summary;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.appdata.AppState;
import com.sellarel.jlimomapprototype.appdata.reservation.Reservation;
import com.sellarel.jlimomapprototype.dialog.PaymentOptionsDlg;
import com.sellarel.jlimomapprototype.font.RobotoTypefaceManager;
import com.sellarel.jlimomapprototype.utils.DeviceUtils;
import com.sellarel.jlimomapprototype.utils.DisplayUtils;
import com.sellarel.jlimomapprototype.utils.IconUtils;
import com.sellarel.jlimomapprototype.utils.Logger;
import com.sellarel.jlimomapprototype.utils.database.obj.PaymentObj;
import com.sellarel.jlimomapprototype.view.CornerMarkButton;
import com.sellarel.jlimomapprototype.view.IconButton;
import com.sellarel.jlimomapprototype.view.TrTextView;
import com.sellarel.ws.obj.payment.Ws_Payment;

import java.util.ArrayList;
import java.util.List;

public class RSPaymentOptionsView extends RelativeLayout {

	/**
	 * Log tag used by showAmountProgress.
	 */
	public static final String TAG = RSPaymentOptionsView.class.getCanonicalName();
	/**
	 * Holds the last value passed to showAmountProgress.
	 */
	private boolean showProgress = false;
	private TrTextView amountTV;
	private IconButton explIconBtn;
	private CornerMarkButton basePaymentTypeBtn;
	private CornerMarkButton acctPaymentTypeBtn;
	private ProgressBar amountPB;
	private LinearLayout paymentTypeDiv;
	/**
	 * Starts empty, so a tap before setPaymentList goes straight to onManagePaymentSelected.
	 * setPaymentList replaces the whole list rather than changing it in place.
	 */
	private List<PaymentObj> paymentObjList = new ArrayList<PaymentObj>();
	/**
	 * Never null: setRSPaymentOptionsViewListener substitutes DEFAULT_LISTENER for a null
	 * argument.
	 */
	private RSPaymentOptionsViewListener listener = DEFAULT_LISTENER;
	/**
	 * Id given to the synthetic manage-payments entry built by addManagePaymentsOption.
	 */
	private final long MANAGE_PAYMENT_OBJ_ID = 9999L;

	/**
	 * One shared no-op listener, so click handlers can call the listener without null checks.
	 */
	private static final RSPaymentOptionsViewListener DEFAULT_LISTENER = new SimpleRSPaymentOptionsViewListener();

	/**
	 * Empty implementation; subclass it to override only the callbacks you need.
	 */
	public static class SimpleRSPaymentOptionsViewListener implements RSPaymentOptionsViewListener {

		public void onManagePaymentSelected() {

		}

		public void onCreditCardSelected(PaymentObj selectedObj) {

		}

		public void onAccountSelected(PaymentObj selectedObj) {

		}

		public void onMoreInfoButtonClicked() {

		}

	}

	public interface RSPaymentOptionsViewListener {
		public void onManagePaymentSelected();

		public void onCreditCardSelected(PaymentObj selectedObj);

		public void onAccountSelected(PaymentObj selectedObj);

		public void onMoreInfoButtonClicked();

	}

	public RSPaymentOptionsView(Context context) {
		super(context);
		init();
	}

	public RSPaymentOptionsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public RSPaymentOptionsView(Context context, AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	/**
	 * Shared by all three constructors. inflate with this as root attaches the layout to this view
	 * and returns this view, so the cast to RelativeLayout holds and every findViewById searches
	 * the inflated children.
	 */
	private void init() {
		String infService = Context.LAYOUT_INFLATER_SERVICE;
		LayoutInflater li = (LayoutInflater) getContext().getSystemService(infService);
		RelativeLayout relLayout = (RelativeLayout) li.inflate(R.layout.rs_payment_options_layout, this);
		basePaymentTypeBtn = (CornerMarkButton) relLayout.findViewById(R.id.rs_payment_type_btn);
		amountTV = (TrTextView) relLayout.findViewById(R.id.rs_amount_textview);
		explIconBtn = (IconButton) relLayout.findViewById(R.id.rs_amount_explain_button);
		amountPB = (ProgressBar) relLayout.findViewById(R.id.rs_amount_progressbar);
		paymentTypeDiv = (LinearLayout) relLayout.findViewById(R.id.rs_payment_type_divider);
		acctPaymentTypeBtn = (CornerMarkButton) relLayout.findViewById(R.id.rs_acct_payment_type_btn);
		// Only the account button has its corner mark turned off here; the base button keeps its
		// mark unless drawCorner changes it.
		acctPaymentTypeBtn.setDrawCorner(false);

		explIconBtn.setIcon("rs_more_info.png");
		explIconBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onMoreInfoButtonClicked();
			}
		});

		basePaymentTypeBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Selection is blocked only when all three hold: the init parameters' legend flag
				// is set, the current profile's cust id is zero or less, and the device account is
				// valid.
				if (AppState.getInitParameters(getContext()).isLegend() && AppState.getCurrentProfile(getContext(), false).getCustId() <= 0 && DeviceUtils.getAccount(getContext()).isValid()) {
					// Payment selection is locked for legend guests with a valid device account
					return;
				}
				// The list is empty only before the first setPaymentList call, because that method
				// always appends the manage entry. Example: after setPaymentList(null) the list
				// holds one entry and the dialog opens.
				if (paymentObjList.isEmpty()) {
					listener.onManagePaymentSelected();
					return;
				}
				PaymentOptionsDlg paymentDlg = new PaymentOptionsDlg(getContext());
				// Dialog results map to listener calls: onOk goes to onCreditCardSelected,
				// onAccountOk goes to onAccountSelected, and onManagePayments goes to
				// onManagePaymentSelected. Cancel and dismiss are ignored.
				paymentDlg.show(paymentObjList, new PaymentOptionsDlg.Callback() {

					public void onCancel() {
					}

					public void onDismiss() {
					}

					public void onManagePayments() {
						listener.onManagePaymentSelected();
					}

					public void onOk(PaymentObj selected) {
						listener.onCreditCardSelected(selected);
					}

					public void onAccountOk(PaymentObj childSelected) {
						listener.onAccountSelected(childSelected);
					}
				});
			}
		});

		// Placeholder text until setPaymentInfo sets a payment.
		basePaymentTypeBtn.setTrText("Select Payment");
		basePaymentTypeBtn.setTypeface(RobotoTypefaceManager.obtainTypeface(getContext(), 4));
		acctPaymentTypeBtn.setTypeface(RobotoTypefaceManager.obtainTypeface(getContext(), 4));
	}

	/**
	 * Appended after the real entries, so it is always the last entry in the dialog list.
	 */
	private void addManagePaymentsOption() {
		PaymentObj managePaymentObj = new PaymentObj();
		managePaymentObj.setDisplayStr("Manage Payments");
		managePaymentObj.setId(MANAGE_PAYMENT_OBJ_ID);
		String paymentType = "MP"; // Manage Payments Object
		managePaymentObj.setPaymentType(paymentType);

		paymentObjList.add(managePaymentObj);
	}

	public void setRSPaymentOptionsViewListener(RSPaymentOptionsViewListener listener) {
		this.listener = listener != null ? listener : DEFAULT_LISTENER;
	}

	/**
	 * A value of exactly zero hides both the amount and the info icon. Any other value is shown
	 * with a dollar sign and two decimals, for example 12.5 becomes "$12.50". String.format uses
	 * the default locale, so the decimal separator follows the device locale.
	 */
	public void setAmount(double value) {
		if (value == 0) {
			amountTV.setVisibility(View.GONE);
			explIconBtn.setVisibility(View.GONE);
		} else {
			amountTV.setTrText("$" + String.format("%.2f", value));
			amountTV.setVisibility(View.VISIBLE);
			explIconBtn.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * While loading, the amount text is INVISIBLE, so it keeps its space, and the progress bar and
	 * info icon are shown. Ending progress always hides the info icon and shows the text, even
	 * after setAmount(0) hid it. Call setAmount or setExplIconBtnVisible after
	 * showAmountProgress(false) to get the final state.
	 */
	public void showAmountProgress(boolean isShow) {
		Logger.print(TAG, "showAmountProgress was called for show = " + isShow);
		showProgress = isShow;
		if (isShow) {
			amountTV.setVisibility(View.INVISIBLE);
			amountPB.setVisibility(View.VISIBLE);
			explIconBtn.setVisibility(View.VISIBLE);
		} else {
			amountPB.setVisibility(View.GONE);
			explIconBtn.setVisibility(View.GONE);
			amountTV.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Same visibility result as setAmount(0), but it leaves the amount text unchanged.
	 */
	public void setAmountNA() {
		amountTV.setVisibility(View.GONE);
		explIconBtn.setVisibility(View.GONE);
	}

	public void setExplIconBtnVisible(boolean isVisible) {
		explIconBtn.setVisibility(isVisible ? View.VISIBLE : View.GONE);
	}

	/**
	 * A null reservation, or one without a job object, leaves the view unchanged. The account
	 * display is used only for a non-empty display id that is neither "WEBCLIENT" nor "VISA". For
	 * example, "VISA" takes the card path.
	 */
	public void setPaymentInfo(Reservation reserv) {
		if (reserv == null || reserv.getJobObj() == null) {
			return;
		}
		if (reserv.getAccountDisplayId() != null && !reserv.getAccountDisplayId().isEmpty() && !"WEBCLIENT".equals(reserv.getAccountDisplayId()) && !"VISA".equals(reserv.getAccountDisplayId())) {
			setAccountInfo(reserv.getAccountDisplayId(), reserv.getPayment());
		} else {
			setCcInfoObj(reserv.getPayment());
		}
	}

	/**
	 * The base button shows the account id with the "CH.png" icon at 30 dp on the left. The second
	 * button shows how the account is paid: cash when there is no payment, otherwise an icon named
	 * after the payment type plus ".png".
	 */
	private void setAccountInfo(String acctDispId, Ws_Payment acctPayment) {
		IconUtils.setTextViewIcon(getContext(), basePaymentTypeBtn, "CH.png", IconUtils.loadIcon(getContext(), "CH.png"), (int) DisplayUtils.dp2pixel(getContext(), 30),
				IconUtils.ButtonIconPlace.LEFT);
		basePaymentTypeBtn.setTrText(acctDispId);

		if (acctPayment == null) {
			IconUtils.setTextViewIcon(getContext(), acctPaymentTypeBtn, "pt_cash.png", IconUtils.loadIcon(getContext(), "pt_cash.png"),
					(int) DisplayUtils.dp2pixel(getContext(), 30), IconUtils.ButtonIconPlace.LEFT);
			acctPaymentTypeBtn.setTrText("CASH");
		} else {
			IconUtils.setTextViewIcon(getContext(), acctPaymentTypeBtn, acctPayment.getType() + ".png", IconUtils.loadIcon(getContext(), acctPayment.getType() + ".png"),
					(int) DisplayUtils.dp2pixel(getContext(), 30), IconUtils.ButtonIconPlace.LEFT);
			// Cash type shows CASH, anything else shows its details
			acctPaymentTypeBtn.setTrText("CA".equals(acctPayment.getType()) ? "CASH" : acctPayment.getDetails());
		}

		// The second button and the divider are made INVISIBLE, so they keep their layout space,
		// when the payment details equal the account id or contain "Charge". Example: account id
		// "A100" with details "A100" hides them.
		if (acctPayment != null && acctPayment.getDetails() != null && (acctPayment.getDetails().equals(acctDispId) || acctPayment.getDetails().contains("Charge"))) {
			acctPaymentTypeBtn.setVisibility(View.INVISIBLE);
			paymentTypeDiv.setVisibility(View.INVISIBLE);
		} else {
			acctPaymentTypeBtn.setVisibility(View.VISIBLE);
			paymentTypeDiv.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Card and cash path: the account row is always hidden. With a null payment only the text
	 * resets, and the icon from any earlier call stays. A "CA" payment with cash disabled also
	 * keeps the earlier icon but shows the placeholder text. "GP" uses the bundled drawable; every
	 * other type loads its type plus ".png". For the label, "CC" gets a fixed text, "GP" shows
	 * "Pay", and other types show their details.
	 */
	private void setCcInfoObj(Ws_Payment paymentObj) {

		acctPaymentTypeBtn.setVisibility(View.INVISIBLE);
		paymentTypeDiv.setVisibility(View.INVISIBLE);

		if (paymentObj == null) {
			basePaymentTypeBtn.setTrText("Select Payment");
		} else {
			//Base payment type
			if (AppState.getInitParameters(getContext()).isEnableCashFOP() || !"CA".equals(paymentObj.getType())) {
				
				if("GP".equals(paymentObj.getType()) )
				{
					Bitmap icon = BitmapFactory.decodeResource(getContext().getResources(),
				            R.drawable.google);
					IconUtils.setTextViewIcon(getContext(), basePaymentTypeBtn, "google", icon, (int) DisplayUtils.dp2pixel(getContext(), 30),
							IconUtils.ButtonIconPlace.LEFT);
				}
				else
				{
					IconUtils.setTextViewIcon(getContext(), basePaymentTypeBtn, paymentObj.getType() + ".png", IconUtils.loadIcon(getContext(), paymentObj.getType() + ".png"),
							(int) DisplayUtils.dp2pixel(getContext(), 30), IconUtils.ButtonIconPlace.LEFT);
				}
					
			}

			if ("CA".equals(paymentObj.getType())) {
				if (AppState.getInitParameters(getContext()).isEnableCashFOP()) {
					basePaymentTypeBtn.setTrText("CASH");
				} else {
					basePaymentTypeBtn.setTrText("Select Payment");
				}
			} else if ("CC".equals(paymentObj.getType())) {
				basePaymentTypeBtn.setTrText("Credit Card in Car");
			}
			else if ("GP".equals(paymentObj.getType())) {
				basePaymentTypeBtn.setTrText("Pay");
			}
			else {
				basePaymentTypeBtn.setTrText(paymentObj.getDetails());
			}
		}

	}

	public void setTextColor(int color) {
		basePaymentTypeBtn.setTextColor(color);
		acctPaymentTypeBtn.setTextColor(color);
		amountTV.setTextColor(color);
	}

	/**
	 * Affects only the base payment button; the account button's corner mark stays off from init.
	 */
	public void drawCorner(boolean value) {
		basePaymentTypeBtn.setDrawCorner(value);
	}

	/**
	 * Disabling the base button stops its click handler, so neither the dialog nor the manage
	 * callback can be reached.
	 */
	public void enableButton(boolean value) {
		basePaymentTypeBtn.setEnabled(value);
	}

	/**
	 * Copies the entries into a new list, so later changes to the caller's list do not reach this
	 * view. A null argument counts as empty. Example: two cards produce three entries, the last
	 * being manage payments.
	 */
	public void setPaymentList(List<PaymentObj> newPaymentObjList) {
		paymentObjList = new ArrayList<PaymentObj>();
		if (newPaymentObjList != null) {
			for (PaymentObj pObj : newPaymentObjList) {
				paymentObjList.add(pObj);
			}
		}
		addManagePaymentsOption();
	}

}
