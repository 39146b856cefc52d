package com.sellarel.jlimomapprototype.fragment.reservation;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.widget.TextView;
import android.widget.Toast;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.activity.reservation.IReservationActivity;
import com.sellarel.jlimomapprototype.activity.reservation.ReservationActivity;
import com.sellarel.jlimomapprototype.appdata.AppState;
import com.sellarel.jlimomapprototype.appdata.reservation.Reservation;
import com.sellarel.jlimomapprototype.dialog.ActivateProfileDlg_v2;
import com.sellarel.jlimomapprototype.dialog.MessageDialog;
import com.sellarel.jlimomapprototype.dialog.MessageOkDialog;
import com.sellarel.jlimomapprototype.dialog.QuestionYesNoDlg;
import com.sellarel.jlimomapprototype.events.PushNotificationEvent;
import com.sellarel.jlimomapprototype.fragment.BackButtonEventHandler;
import com.sellarel.jlimomapprototype.fragment.payrixgateway.model.CCAmtVerify;
import com.sellarel.jlimomapprototype.fragment.payrixgateway.model.PayricAdditionalSecurityObj;
import com.sellarel.jlimomapprototype.utils.CompanyAccountUtils;
import com.sellarel.jlimomapprototype.utils.DeviceUtils;
import com.sellarel.jlimomapprototype.utils.GsonUtils;
import com.sellarel.jlimomapprototype.utils.IconUtils;
import com.sellarel.jlimomapprototype.utils.ProfileUtils;
import com.sellarel.jlimomapprototype.utils.StringUtils;
import com.sellarel.jlimomapprototype.utils.database.DbProvider;
import com.sellarel.jlimomapprototype.utils.database.obj.PaymentObj;
import com.sellarel.jlimomapprototype.utils.reservation.ReservationUtils;
import com.sellarel.jlimomapprototype.utils.reservation.ToastUtils;
import com.sellarel.jlimomapprototype.utils.reservation.reservation.check.tasks.RTCheckAirportPickUp;
import com.sellarel.jlimomapprototype.utils.reservation.reservation.check.tasks.RTCheckProfile;
import com.sellarel.jlimomapprototype.view.addressbar.ILSMobileAddressBarView;
import com.sellarel.ws.obj.Ws_Address;
import com.sellarel.ws.obj.Ws_Base;
import com.sellarel.ws.obj.Ws_InitParam;
import com.sellarel.ws.obj.job.Ws_JobObj;
import com.sellarel.ws.obj.payment.Ws_Payment;
import com.sellarel.ws.obj.payment.account.Ws_MobileAccount;

import java.lang.ref.WeakReference;

import javax.inject.Inject;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ReservationMapFragment extends Fragment implements
        ReservationMapFragmentContract.View, BackButtonEventHandler, IReservationMapFragment {

    /**
     * Built in a field initializer, so it wraps whatever locationListener holds when the fragment
     * instance is constructed.
     */
    private WeakLocationListener weakLocationListener = new WeakLocationListener(locationListener);

    /**
     * Forwards only location fixes, through a weak reference, so holding this adapter does not
     * keep the wrapped listener alive. Status and provider callbacks are dropped.
     */
    static class WeakLocationListener implements LocationListener {
        private WeakReference<LocationListener> weakLocationListener;

        public WeakLocationListener(LocationListener locationListener) {
            this.weakLocationListener = new WeakReference<>(locationListener);
        }

        @Override
        public void onLocationChanged(Location location) {
            // The referent can be cleared between calls. Once it is gone, updates are silently
            // ignored rather than throwing.
            if (weakLocationListener.get() != null) {
                weakLocationListener.get().onLocationChanged(location);
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    }



    @BindView(R.id.reservation_address_bar_view)
    ILSMobileAddressBarView addressBarView;

    @Inject
    Ws_InitParam initParam;

    @Inject
    ReservationMapFragmentContract.Presenter presenter;

    private TextView covid19Check;
    private TextView covid19Subtitle;
    private ReservationFragmentNewUICallback reservationFragmentNewUICallback;

    private Reservation reservation = null;
    private Ws_Payment paymentHolder = null;

    @Override
    public void startEditDOLocation() {
        if (getAddressBarView() != null
                && getAddressBarView().getSelectedItem() != null)
         {
            getAddressBarView().startEditingAddressBarItem(getAddressBarView().getSelectedItem());
        }
    }

    @Override
    public void callPhoneNumber(String phoneNum) {
        if (reservationFragmentNewUICallback != null) {
            reservationFragmentNewUICallback.callPhoneNumber(phoneNum);
        }
    }

    public interface HandleAcctPaymentMatchCarClassCallback {
        void onCarClassChanged(Reservation res);

        void onCancel();
    }

    public interface ShowAddressCheckDialog {
        void onSuccess(Ws_Address address);

        void onCancel();
    }

    class MyJavaScriptInterface {

        /**
         * Not called on the UI thread, so the text updates are posted to the views.
         */
        @JavascriptInterface
        public void processHTML(String title, String subtitle) {
            // The title is written only when the mask-message mode is on, while the subtitle is
            // always written. With the mode off, covid19Check keeps whatever text it had before.
            if (initParam.isMobileReqMaskMsgMod()) {
                // post() queues the update on the view's UI thread, because a JavaScript bridge
                // callback must not touch views directly.
                covid19Check.post(() -> covid19Check.setText(title));
            }
            covid19Subtitle.post(() -> covid19Subtitle.setText(subtitle));
        }
    }


    private void onAccountSelectedAsFop(Reservation res,
                                        PaymentObj p,
                                        Ws_MobileAccount acct,
                                        OpenPaymentOptionDialog callback) {
        if (initParam.isEnableMultipleProfiles() && p != null && p.getProfile() != null) {
            AppState.setCurrentProfile(getActivity(), p.getProfile());
        }

        if (res != null) {
            // isDefaultFop and isCallback are always opposites, so the ternary passed to
            // setPayment below always yields true exactly when no callback was supplied.
            boolean isDefaultFop = (callback == null);
            boolean isCallback = callback != null;
            boolean accountChanged = false;
            String accountDisplayId = res.getAccountDisplayId();

            // A reservation with no account yet counts as changed. Clearing its requirements here
            // means stale ones from a previous account are never carried over.
            if (accountDisplayId == null
                    || (acct != null && acct.getAccountDispId() != null
                    && !accountDisplayId.equals(acct.getAccountDispId()))) {
                accountChanged = true;
                res.setAcctReq(null);
            }

            // p is dereferenced unguarded from here on, even though the profile check above
            // tolerates a null p. Callers must pass a non-null PaymentObj.
            String displayStr = p.getDisplayStr();
            paymentHolder = new Ws_Payment();
            paymentHolder.setName(displayStr);
            paymentHolder.setDetails(displayStr);
            paymentHolder.setIsDefault(p.isDefault());
            // The stored FOP sequence number is narrowed to int. A value above Integer.MAX_VALUE
            // would wrap to a negative or other wrong number.
            paymentHolder.setSeq((int) p.getFopSeqNum());
            // acct is likewise dereferenced here without a null check, although the conditions
            // further down test acct != null.
            paymentHolder.setCompId(acct.getCompId());
            paymentHolder.setType(p.getPaymentType());
            if(p.getCreditCardInfo() != null){
                paymentHolder.setCreditCardInfo(p.getCreditCardInfo());
            }

            // Check Update Job Account Requirements
            // isCallback true - Show Account Requirements Page

            if ((res.getStatus() == Reservation.ReservationStatus.NEW || accountChanged)
                    && res.getJobObj() != null &&
                    (res.getJobObj().getAcctReq() == null || res.getJobObj().getAcctReq().isEmpty()) &&
                    (acct.getReqs() != null && !acct.getReqs().isEmpty())
                    && (getActivity() instanceof IReservationActivity)
            ) {
                // The method returns early on this path. The payment, account id and requirements
                // are not written to res, car class and coupon are not checked, and the callback
                // is not invoked here. That flow is left to the requirements page.
                showAccountRequirementsPage(acct.getAccountDispId(), isCallback);
                return;
            }

            // Mobile Company Icon
            if (getActivity() != null && (res.getStatus() == Reservation.ReservationStatus.NEW)
                    && getActivity() instanceof IReservationActivity && acct != null) {

                Drawable navigationIcon = IconUtils.getCompIconByType(getActivity(), IconUtils.CompIconType.LEFT_SIDE_TOOLBAR_ICON, acct.getCompId());
                Drawable menuIcon = IconUtils.getCompIconByType(getActivity(), IconUtils.CompIconType.TOOLBAR_ICON, acct.getCompId());
                Drawable menu = IconUtils.getCompIconByType(getActivity(), IconUtils.CompIconType.MENU_ICON, acct.getCompId());
                ((IReservationActivity) getActivity()).setToolbarCompanyIcons(navigationIcon, menuIcon, menu);
            }
            // Update account Payment
            res.setAccountDispId(acct.getAccountDispId());
            // Evaluates to true exactly when callback is null. A payment chosen through the dialog
            // is therefore never marked default by this call.
            res.setPayment(paymentHolder, callback == null ? true : isDefaultFop);
            res.setAcctReq(acct.getReqs());
            // Check car class auto change
            if (CompanyAccountUtils.checkAcctPaymentMatchCarClass(getContext(), res, acct)) {
                // Passing a null callback means the car-class adjustment result is not reported
                // back to anyone.
                handleAcctPaymentNotMatchCarClass(getContext(), res, null);
            }
            // The coupon is re-verified after every payment change, because its validity can
            // depend on the account.
            verifyCoupon();
            // Additional function
            if (callback != null) {
                callback.onPaymentSelected(res);
            }
            if (res.getStatus() == Reservation.ReservationStatus.NEW) {
                // The price is recalculated only for reservations not yet booked. Existing ones
                // keep their quoted price.
                recalculatePrice("FOP changed from dialog");
            }
        }
    }

    private ActivateProfileDlg_v2 activationCodeDialog;

    @Override
    public void openEnterActivationCodeDialog(Reservation reservation, RTCheckProfile.FragmentActivationCodeDialogCallback callback) {
        if (getContext() != null) {
            // A single dialog instance is reused while it exists. onCancel and onDismiss null it,
            // so the next request builds a fresh one.
            if (activationCodeDialog == null) {
                activationCodeDialog = new ActivateProfileDlg_v2(getContext());
            }
            activationCodeDialog.show(new ActivateProfileDlg_v2.ActivationDialogCallback() {
                @Override
                public void onShow() {

                }

                @Override
                public void onActivate(String activationCode) {
                    if (getContext() != null) {
                        ProfileUtils.activateProfile(getContext(), AppState.getCurrentProfile(getContext(), false), activationCode, new ProfileUtils.ActivateProfileCallback() {
                            @Override
                            public void onSuccess() {
                                // The caller is notified before the dialog is dismissed. The
                                // dialog's own dismiss callback then clears the field.
                                callback.onSuccess(reservation);
                                if (activationCodeDialog != null && activationCodeDialog.isOnScreen()) {
                                    activationCodeDialog.dismiss();
                                }

                            }

                            @Override
                            public void onError(String msg) {
                                if (getContext() != null) {
                                    if (activationCodeDialog != null && activationCodeDialog.isOnScreen()) {
                                        activationCodeDialog.activationFailed();
                                    }
                                    // Every activation error shows the same fixed text. The
                                    // server's msg is discarded.
                                    ToastUtils.showError(getContext(), "Invalid activation code", Toast.LENGTH_LONG);
                                }
                            }
                        });
                    }

                }

                @Override
                public void onResendCode() {
                    ProfileUtils.reqProfileActivation(getContext(), AppState.getCurrentProfile(getContext(), false), new ProfileUtils.ReqProfileActivationCallback() {
                        @Override
                        public void onSuccess(boolean isActive, boolean valentionCodeExists) {
                            if (getContext() != null) {
                                if (isActive) {
                                    new MessageDialog(getContext()).show("Activation", "Profile is activated");
                                } else {
                                    // When the profile is not yet active and no code exists,
                                    // nothing is shown to the user.
                                    if (valentionCodeExists) {
                                        ToastUtils.showNotification(getContext(), "New activation code has been sent.", Toast.LENGTH_LONG);
                                    }
                                }
                            }
                        }

                        @Override
                        public void onError(String msg, Ws_Base.ErrorType errorType) {
                            if (getContext() != null) {
                                new MessageDialog(getContext()).show("Error", msg);
                            }
                        }
                    });

                }

                @Override
                public void onCancel() {
                    // Only cancel propagates to the caller. A plain dismiss just drops the dialog
                    // reference without notifying the callback.
                    activationCodeDialog = null;
                    callback.onCancel();
                }

                @Override
                public void onDismiss() {
                    activationCodeDialog = null;
                }
            });
        }
    }

    @Override
    public void showAirportASAPDialog(RTCheckAirportPickUp.FragmentShowAirportASAPDialogCallback callback) {
        if (getContext() != null) {
            new QuestionYesNoDlg(getContext()).show("Asap Airport Pick-up", "Did you arrive and pick up your luggage?",
                    new QuestionYesNoDlg.Callback() {
                        @Override
                        public void onOk() {
                            callback.onSuccess();
                        }

                        @Override
                        public void onCancel() {
                            callback.onCancel();

                        }
                    }
            );
        }
    }

    public interface OpenPaymentOptionDialog {
        void onPaymentSelected(Reservation reservation);

        void onCancel();
    }

    public interface ReservationFragmentNewUICallback {
        void callPhoneNumber(String phoneNumber);
    }

    private ResChangesPendingObj pendingObj;

    /**
     * Passing isNew=true discards any unrestored pending data and starts fresh. Otherwise the
     * existing holder is reused.
     */
    public ResChangesPendingObj getPendingObj(boolean isNew) {
        if (pendingObj == null || isNew) {
            pendingObj = new ResChangesPendingObj();
        }
        return pendingObj;
    }

    /**
     * Holds reservation changes across a detour to another screen. Only the car class is saved and
     * restored.
     */
    public static class ResChangesPendingObj {
        private Ws_JobObj pendingJobObj = new Ws_JobObj();  // obj is never null
        private boolean hasPendingData = false;

        public void saveReservationPendingData(Reservation r) {
            // Nothing is marked pending unless a car class exists. A later restore is then a
            // no-op.
            if (r != null && r.getJobObj() != null && r.getJobObj().getCarClass() != null) {
                hasPendingData = true;
                pendingJobObj.setCarClass(r.getJobObj().getCarClass());
            }
        }

        public Reservation restoreReservationPendingData(Reservation r) {
            if (hasPendingData && r != null
                    && r.getJobObj() != null) {
                if (pendingJobObj != null && pendingJobObj.getCarClass() != null) {
                    r.getJobObj().setCarClass(pendingJobObj.getCarClass());
                }
                // The flag is cleared even when no car class was applied, so each save is restored
                // at most once.
                hasPendingData = false;
            }
            return r;
        }
    }

    @Override
    public void openProfileEditFragment() {
        ((ReservationActivity) getActivity()).openEditProfile();
    }

    @Override
    public void showCallDispatcherOnErrorDialog(String title, String message, Reservation reservation) {
        // Its result is unused. The effective message text is built below.
        StringUtils.getTranslation(getContext(), "", "");
        if (getContext() != null && reservation != null) {
            if (isDispatcherPhoneNumberExist(getContext(), reservation)) {
                String dispatchNumber = ReservationUtils.getDispatchPhoneNumber(getContext(), reservation);
                String dispatcherName = initParam.getSystemCompany();
                if (AppState
                        .getInitParameters(getContext())
                        .isMobileShowPhoneNumberForAlterJob()) {
                    String displayNumber = dispatchNumber;
                    String dispatchNumCopia = dispatchNumber;
                    dispatchNumCopia = dispatchNumCopia.replace(".", "");
                    // Only exactly ten digits after removing dots are reformatted. For example,
                    // "212.555.1234" becomes "(212) 555-1234". Any other length is shown as-is.
                    if (dispatchNumCopia.length() == 10) {// US XXX-XXX-XXXX
                        displayNumber = dispatchNumCopia
                                .trim()
                                .replaceFirst("(\\d{3})(\\d{3})(\\d+)", "($1) $2-$3");
                    }

                    // In this mode the incoming message is replaced entirely rather than appended
                    // to.
                    message = "Please call us at " + displayNumber + " to alter any ride details";
                } else {
                    message = message + ", please contact our customer care center " + dispatchNumber;
                }
                new MessageOkDialog(getContext())
                        .setDialogTitle("Cancel")
                        .setDialogMessage(message)
                        .setDialogOkButtonText("Call %s", dispatcherName)
                        .show(new MessageOkDialog.Callback() {
                            @Override
                            public void onOk() {
                                // The number is re-checked before dialing, as the dialog may have
                                // been built with an empty number.
                                if (dispatchNumber != null && !dispatchNumber.isEmpty()) {
                                    callPhoneNumber(dispatchNumber);
                                }
                            }

                            @Override
                            public void onDismiss() {
                            }
                        });
            }
        }
    }


    @Override
    public void showYesNoDialog(String title, String message, boolean isyesNoDialog, QuestionYesNoDlg.Callback callback) {
        new QuestionYesNoDlg(getActivity()).show(title, message, isyesNoDialog, callback);
    }

    @Override
    public void showCustomizableDialog(String title, String desc, boolean customizable,
                                       String positiveMsg, String negativeMsg, QuestionYesNoDlg.Callback callback) {
        new QuestionYesNoDlg(getActivity()).show(title, desc, customizable,
                positiveMsg, negativeMsg, callback);
    }

    @Override
    public void showYesNoDialogWithSubMessage(String title, String message, String subMessage, boolean isyesNoDialog, QuestionYesNoDlg.Callback callback) {
        new QuestionYesNoDlg(getActivity()).show(title, message, subMessage, isyesNoDialog, callback);
    }

    @Override
    public void launchPayrixPaymentView(PayricAdditionalSecurityObj obj) {
        if (getContext() != null) {
            DbProvider dbProvider = new DbProvider(getContext());
            String profileId = AppState.getCurrentProfile(getContext(), false).getCustId();
            PaymentObj defaultPayment = dbProvider.getDefaultPayment(profileId);
            if (defaultPayment != null && defaultPayment.getJsonObj() != null) {
                Ws_MobileAccount account = GsonUtils.fromJson(defaultPayment.getJsonObj(), Ws_MobileAccount.class);
                if (account != null && getActivity() != null && (getActivity() instanceof IReservationActivity)) {
                    // The car class is snapshotted before leaving for the card editor, so it can
                    // be restored when the reservation screen resumes.
                    getPendingObj(true).saveReservationPendingData(reservation);

                    // The payment's details are preferred. Otherwise the card's display number is
                    // used, which requires getCreditCardInfo() to be non-null.
                    String invoiceCode = obj.getWsPayment().getDetails() != null &&
                            !obj.getWsPayment().getDetails().isEmpty() ?
                            obj.getWsPayment().getDetails() :
                            obj.getWsPayment().getCreditCardInfo().getDisplayNumber();
                    String type = obj.getWsPayment().getType() != null &&
                            !obj.getWsPayment().getType().isEmpty() ? obj.getWsPayment().getType() : "";
                    // Fallback order: the payment's own seq, then the default payment's FOP
                    // sequence if the card has a FOP id, else -1 as "no sequence".
                    long seq = obj.getWsPayment().getSeq() != null ? obj.getWsPayment()
                            .getSeq() :
                            (obj.getWsPayment().getCreditCardInfo().getFopId() != null
                                    ? defaultPayment.getFopSeqNum() : -1);
                    CCAmtVerify ccAmt = new CCAmtVerify(
                            obj.isVerificationRequired(),
                            defaultPayment.getCompId().isEmpty() && defaultPayment.getProfile() != null ? defaultPayment.getProfile().getCompId() :
                                    defaultPayment.getCompId(),
                            invoiceCode,
                            seq,
                            obj.isVerificationAuthExists(),
                            type,
                            obj.getWsPayment().getCreditCardInfo().getLastFourStr());
                    ((IReservationActivity) getActivity()).openCreditCardEditorForAccount(account, paymentOptionsCallback, ccAmt, obj);
                }
            }
        }
    }

    /**
     * Delivered on the main thread, so the presenter and views can be touched directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPushMessageReceived(PushNotificationEvent e) {
        int jobUniqueId = e.jobId;
        // Non-positive job ids skip the refetch, but trip info is still refreshed below for every
        // event.
        if (getActivity() != null && jobUniqueId > 0) {
            String deviceUid = DeviceUtils.getDeviceId(getContext());
            // getReservation() is assumed non-null here. Its custId scopes the fetch to the
            // current customer.
            String custId = getReservation()
                    .getCustId();
            presenter.fetchReservation(deviceUid, jobUniqueId, custId);
        }
        presenter.updateTripInfo();
    }

    public void pushAddressFromAutocompleteView(Ws_Address address) {
        addressBarView.pushAddressFromExternalAutocomplete(address);
    }

    public int getMovingPanelInitialHeight() {
        return 121;
    }

    public static class ReservationMapFragmentArgs {
    }
}
