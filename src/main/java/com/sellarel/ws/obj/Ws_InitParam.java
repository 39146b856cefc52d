/*
 * Carries the start-up settings the server gives the app. They include text values such as keys, a
 * URL, messages and country codes, numeric limits, ordered provider preference lists, sign-up
 * options, car classes, an OAuth map and a long run of boolean switches. compParameters maps a
 * company id to another object of this same class, so per-company values live in nested instances
 * that can hold their own compParameters. Apart from one setter for a payment gateway switch, the
 * class has only getters. Each getter returns its field as held, so lists and maps reach the
 * caller as the very objects this instance keeps.
 */
package com.sellarel.ws.obj;

import com.sellarel.api.redis.entity.GeocodeApiPrefs;
import com.sellarel.api.redis.entity.PlacesApiPrefs;
import com.sellarel.ws.obj.car.Ws_CarClass;
import com.sellarel.ws.obj.profile.Ws_SignUpOption;
import java.util.List;
import java.util.Map;

/**
 * Settings and feature switches the server gives the app at start; compParameters holds the ones that
 * differ for a company, by company id.
 */
public class Ws_InitParam extends Ws_Base {
	/**
	 * Text settings are null when never filled, and no getter here puts a default in their place.
	 */
	private String deviceId;
	private String systemCompany;
	private String dispatchPhoneNumber;
	/**
	 * Service keys, an API URL, a user id and a password travel in this result as plain strings,
	 * each with a public getter, so any code holding the object can read them.
	 */
	private String sellarelGeoApiKey;
	private String jlimoApiUrl;
	private String jlimoApiUserId;
	private String jlimoApiPass;
	private String googleKey;
	private String googlePlacesKey;
	/**
	 * Kept as one string; this class does not split it into separate codes.
	 */
	private String autocompleteCountryCodes;
	private String regionalGoogleCountryCode;
	private String airportInsidePUChargeWarning;
	private String stringToSortGeocoderResultsForJLimoDBAutocomplete;
	private String mobileCovid19InfoUrl;
	private String mobileCashPopupMsg;
	/**
	 * Numbers are primitives, so one that is never filled reads as 0 and cannot be told apart from
	 * a real 0; callers that need a default must decide what 0 means.
	 */
	private double mobileZoomLevel;
	private double airportCacheMiles;
	/**
	 * Held as a double; this class applies it to no price, and the totals in Ws_Fare do not read
	 * it.
	 */
	private double extraPercentagesOnCarPrice;
	/**
	 * An int, so only whole numbers fit, and this class does not check its range.
	 */
	private int custMobAppDefaultGratuity;
	/**
	 * maxHoursOnBTH and maxStops are plain limits, and nothing here checks a job against them.
	 */
	private int maxHoursOnBTH;
	private int maxStops;
	private int mobileAutocompleteSearchRadius;
	private long recentCacheDelayMs;
	private int showCustArrivedBeforeMinutes;
	/**
	 * Provider preference lists whose order is kept as held; the getters return the lists
	 * themselves, so sorting or editing a returned list changes this object.
	 */
	private List<PlacesApiPrefs> placesOrder;
	private List<GeocodeApiPrefs> geocodeOrder;
	/**
	 * This list and mobileSignUpOptions are also returned as held rather than copied, and they are
	 * null when never filled.
	 */
	private List<Ws_MobAddrAutocompleteItem> mobAddrAutocompleteList;
	private List<Ws_SignUpOption> mobileSignUpOptions;
	/**
	 * Keyed by OAuthProviderType, whose only constant is APPLE, so the map has at most one
	 * non-null key; the String value is handed back as stored.
	 */
	private Map<OAuthProviderType, String> oauth;
	/**
	 * Values are whole Ws_InitParam objects keyed by a company id string. Map.get gives null for a
	 * company with no entry, so a caller reading a company value must fall back to this top-level
	 * object. A nested object holds only what it was given, and its other switches read false.
	 */
	private Map<String, Ws_InitParam> compParameters;
	/**
	 * The getter returns this same list, and nothing here sorts or filters it.
	 */
	private List<Ws_CarClass> carClasses;
	/**
	 * Every switch from here on is a primitive boolean that starts false, so a switch never filled
	 * means off; none of them depends on another within this class.
	 */
	private boolean mobileNoBackDialog;
	private boolean mobileShowPushPopup;
	/**
	 * The JavaBeans rule leaves a name unchanged when its first two letters are capitals, so the
	 * getters isASAPJobsOnly, isBTHEnabled, isECL and isETG map back to these exact field names.
	 */
	private boolean ASAPJobsOnly;
	private boolean addAccountSimpleLogicEnabled;
	private boolean allowSkipBuildingNumberDialog;
	private boolean askCvvOnJobSave;
	private boolean askDescriptionForAddressAlways;
	private boolean askDescriptionForNotPreciseAddress;
	private boolean askForCancelCurrentRideEntry;
	/**
	 * This switch and its OnApAndOtOnly variant below are separate fields; nothing here makes one
	 * narrow the other, so any combining happens in the caller.
	 */
	private boolean askPassangersAndLuggageOnNewReservation;
	private boolean askPassangersAndLuggageOnNewReservationOnApAndOtOnly;
	private boolean automaticReservation;
	private boolean BTHEnabled;
	private boolean canOfferToAddCCMobile;
	private boolean checkForExistingJobsBeforeSave;
	private boolean checkLocationPolygonsOnAutocomplete;
	private boolean corpAccountsEnabled;
	/**
	 * Property names follow the field and getter names exactly as written, so renaming one side
	 * alone breaks the pairing between them.
	 */
	private boolean confirmeNonPreciseAddressOnScreen;
	private boolean connectedToAleph;
	private boolean custCanSendMsgsToDriver;
	private boolean custMobAppDORequiredForCCFormOfPayment;
	private boolean custMobAppDisableChangeOfGratuityAndUseDefaultValue;
	private boolean delux;
	private boolean dial7;
	private boolean disablePersonalCreditCard;
	private boolean ECL;
	private boolean ETG;
	private boolean emailReq;
	/**
	 * The two payment switches are independent: both false or both true are accepted here.
	 */
	private boolean enableCCFOP;
	private boolean enableCashFOP;
	private boolean enableMultipleProfiles;
	private boolean enablePhoneNumLogin;
	private boolean enableRoundTrips;
	private boolean enableSMSReceiver;
	/**
	 * Can be true together with skipBuildingNumber and allowSkipBuildingNumberDialog, and no rule
	 * in this class decides which one applies.
	 */
	private boolean forceCustomerToEnterBuildingNumber;
	private boolean forceFlightValidation;
	private boolean forcePassengerAndLuggageSelection;
	/**
	 * These hide switches, along with showOnlyCarIdOnDriverPanel and showCarColorOnDriverPanel
	 * below, all touch the driver panel yet are stored apart; any clash between them is left to
	 * the caller.
	 */
	private boolean hideCarIdFromDriverPanel;
	private boolean hideCarMakeFromDriverPanel;
	private boolean hideDriverPictureFromDriverPanel;
	private boolean hidePriceFromReservationScreen;
	private boolean hideRatingViewFromDriverPanel;
	private boolean legend;
	private boolean matchAddressInJlimo;
	private boolean meetAndGreetEnabled;
	private boolean mirageApp;
	private boolean mobileDisableAutoDelay;
	private boolean mobileHideDriverName;
	private boolean mobileReqMaskMsgMod;
	private boolean mobileReturnToLandingScreenAfterJobCreated;
	private boolean mobileShowPhoneNumberForAlterJob;
	private boolean mobileShowCarPlate;
	private boolean mobileShowDrvrImg;
	private boolean mobileShowFacebookLogin;
	private boolean mobileShowMapFirstForDropOff;
	private boolean mobileShowPreferredDriver;
	private boolean mobileShowTipQuestion;
	private boolean mobileUseLsGeoAPI;
	private boolean notShowCCAndCAWhenAccountAdded;
	private boolean offerInsideAirportPU;
	/**
	 * overrideCoordinatesByGeocoder and precisePUBuildingNumberOnly are plain flags; nothing here
	 * touches the coordinates or the precise field of Ws_Address.
	 */
	private boolean overrideCoordinatesByGeocoder;
	private boolean precisePUBuildingNumberOnly;
	/**
	 * requireDestination and requireDestinationOnFutureJob are stored apart, and one being true
	 * does not set the other.
	 */
	private boolean requireDestination;
	private boolean requireDestinationOnFutureJob;
	private boolean requireProfileForWork;
	private boolean showAddPromoCode;
	private boolean showAirportPickupOutsideTrack;
	private boolean showArriveAndGotLuggageForOutsidePu;
	private boolean showArrivedGotLuggage;
	/**
	 * These are three separate cancel switches, each read on its own through its own getter.
	 */
	private boolean showCancelCarAssigned;
	private boolean showCancelCarOnLocation;
	private boolean showCancelCurrentJob;
	private boolean showCarColorOnDriverPanel;
	/**
	 * showCouponCodeOnPaymentView and showCouponView are separate, and this class does not link
	 * them to showAddPromoCode.
	 */
	private boolean showCouponCodeOnPaymentView;
	private boolean showCouponView;
	private boolean showMapDirectionsOnTripEnabled;
	private boolean showMiscChargesInCarClassList;
	private boolean showMobileAffiliateUsage;
	private boolean showMoreLessOnSlidingPanel;
	private boolean showMsgAfterReservationWasCancelledFromServer;
	private boolean showOnlyCarIdOnDriverPanel;
	private boolean showPickUpAirportRemarks;
	private boolean showPricingPolicy;
	private boolean showSubTotalOnUnfinishedJob;
	private boolean showTermsAndConditions;
	private boolean skipBuildingNumber;
	/**
	 * useEmailAsLogin and enablePhoneNumLogin can both be true; this class leaves the choice of
	 * login to the caller.
	 */
	private boolean useEmailAsLogin;
	private boolean useJLimoDBAddressesForAutocompleteFirst;
	private boolean useMiscJobOptions;
	private boolean usePayrixCcGateway;
	private boolean useReactPaymentForm;
	private boolean useSellarelForDistanceMatrix;
	private boolean useServiceLevels;

	public String getDeviceId() {
		return deviceId;
	}

	public String getSystemCompany() {
		return systemCompany;
	}

	public String getDispatchPhoneNumber() {
		return dispatchPhoneNumber;
	}

	public String getSellarelGeoApiKey() {
		return sellarelGeoApiKey;
	}

	public String getJlimoApiUrl() {
		return jlimoApiUrl;
	}

	public String getJlimoApiUserId() {
		return jlimoApiUserId;
	}

	public String getJlimoApiPass() {
		return jlimoApiPass;
	}

	public String getGoogleKey() {
		return googleKey;
	}

	public String getGooglePlacesKey() {
		return googlePlacesKey;
	}

	public String getAutocompleteCountryCodes() {
		return autocompleteCountryCodes;
	}

	public String getRegionalGoogleCountryCode() {
		return regionalGoogleCountryCode;
	}

	public String getAirportInsidePUChargeWarning() {
		return airportInsidePUChargeWarning;
	}

	public String getStringToSortGeocoderResultsForJLimoDBAutocomplete() {
		return stringToSortGeocoderResultsForJLimoDBAutocomplete;
	}

	public String getMobileCovid19InfoUrl() {
		return mobileCovid19InfoUrl;
	}

	public String getMobileCashPopupMsg() {
		return mobileCashPopupMsg;
	}

	public double getMobileZoomLevel() {
		return mobileZoomLevel;
	}

	public double getAirportCacheMiles() {
		return airportCacheMiles;
	}

	public double getExtraPercentagesOnCarPrice() {
		return extraPercentagesOnCarPrice;
	}

	public int getCustMobAppDefaultGratuity() {
		return custMobAppDefaultGratuity;
	}

	public int getMaxHoursOnBTH() {
		return maxHoursOnBTH;
	}

	public int getMaxStops() {
		return maxStops;
	}

	public int getMobileAutocompleteSearchRadius() {
		return mobileAutocompleteSearchRadius;
	}

	public long getRecentCacheDelayMs() {
		return recentCacheDelayMs;
	}

	public int getShowCustArrivedBeforeMinutes() {
		return showCustArrivedBeforeMinutes;
	}

	public List<PlacesApiPrefs> getPlacesOrder() {
		return placesOrder;
	}

	public List<GeocodeApiPrefs> getGeocodeOrder() {
		return geocodeOrder;
	}

	public List<Ws_MobAddrAutocompleteItem> getMobAddrAutocompleteList() {
		return mobAddrAutocompleteList;
	}

	public List<Ws_SignUpOption> getMobileSignUpOptions() {
		return mobileSignUpOptions;
	}

	public Map<OAuthProviderType, String> getOauth() {
		return oauth;
	}

	/**
	 * Returns the map itself, so a caller adding or removing a company entry changes what every
	 * later reader sees.
	 */
	public Map<String, Ws_InitParam> getCompParameters() {
		return compParameters;
	}

	/**
	 * The company's car classes, in the order the app offers them.
	 */
	public List<Ws_CarClass> getCarClasses() {
		return carClasses;
	}

	/**
	 * Named without the is prefix that the other switch getters use; under the JavaBeans rule, a
	 * boolean getter named this way is not seen as a property accessor.
	 */
	public boolean mobileNoBackDialog() {
		return mobileNoBackDialog;
	}

	public boolean isMobileShowPushPopup() {
		return mobileShowPushPopup;
	}

	public boolean isASAPJobsOnly() {
		return ASAPJobsOnly;
	}

	public boolean isAddAccountSimpleLogicEnabled() {
		return addAccountSimpleLogicEnabled;
	}

	public boolean isAllowSkipBuildingNumberDialog() {
		return allowSkipBuildingNumberDialog;
	}

	public boolean isAskCvvOnJobSave() {
		return askCvvOnJobSave;
	}

	public boolean isAskDescriptionForAddressAlways() {
		return askDescriptionForAddressAlways;
	}

	public boolean isAskDescriptionForNotPreciseAddress() {
		return askDescriptionForNotPreciseAddress;
	}

	public boolean isAskForCancelCurrentRideEntry() {
		return askForCancelCurrentRideEntry;
	}

	public boolean isAskPassangersAndLuggageOnNewReservation() {
		return askPassangersAndLuggageOnNewReservation;
	}

	public boolean isAskPassangersAndLuggageOnNewReservationOnApAndOtOnly() {
		return askPassangersAndLuggageOnNewReservationOnApAndOtOnly;
	}

	public boolean isAutomaticReservation() {
		return automaticReservation;
	}

	public boolean isBTHEnabled() {
		return BTHEnabled;
	}

	public boolean isCanOfferToAddCCMobile() {
		return canOfferToAddCCMobile;
	}

	public boolean isCheckForExistingJobsBeforeSave() {
		return checkForExistingJobsBeforeSave;
	}

	public boolean isCheckLocationPolygonsOnAutocomplete() {
		return checkLocationPolygonsOnAutocomplete;
	}

	public boolean isCorpAccountsEnabled() {
		return corpAccountsEnabled;
	}

	public boolean isConfirmeNonPreciseAddressOnScreen() {
		return confirmeNonPreciseAddressOnScreen;
	}

	public boolean isConnectedToAleph() {
		return connectedToAleph;
	}

	public boolean isCustCanSendMsgsToDriver() {
		return custCanSendMsgsToDriver;
	}

	public boolean isCustMobAppDORequiredForCCFormOfPayment() {
		return custMobAppDORequiredForCCFormOfPayment;
	}

	public boolean isCustMobAppDisableChangeOfGratuityAndUseDefaultValue() {
		return custMobAppDisableChangeOfGratuityAndUseDefaultValue;
	}

	public boolean isDelux() {
		return delux;
	}

	public boolean isDial7() {
		return dial7;
	}

	public boolean isDisablePersonalCreditCard() {
		return disablePersonalCreditCard;
	}

	public boolean isECL() {
		return ECL;
	}

	public boolean isETG() {
		return ETG;
	}

	public boolean isEmailReq() {
		return emailReq;
	}

	public boolean isEnableCCFOP() {
		return enableCCFOP;
	}

	public boolean isEnableCashFOP() {
		return enableCashFOP;
	}

	public boolean isEnableMultipleProfiles() {
		return enableMultipleProfiles;
	}

	public boolean isEnablePhoneNumLogin() {
		return enablePhoneNumLogin;
	}

	public boolean isEnableRoundTrips() {
		return enableRoundTrips;
	}

	public boolean isEnableSMSReceiver() {
		return enableSMSReceiver;
	}

	public boolean isForceCustomerToEnterBuildingNumber() {
		return forceCustomerToEnterBuildingNumber;
	}

	public boolean isForceFlightValidation() {
		return forceFlightValidation;
	}

	public boolean isForcePassengerAndLuggageSelection() {
		return forcePassengerAndLuggageSelection;
	}

	public boolean isHideCarIdFromDriverPanel() {
		return hideCarIdFromDriverPanel;
	}

	public boolean isHideCarMakeFromDriverPanel() {
		return hideCarMakeFromDriverPanel;
	}

	public boolean isHideDriverPictureFromDriverPanel() {
		return hideDriverPictureFromDriverPanel;
	}

	public boolean isHidePriceFromReservationScreen() {
		return hidePriceFromReservationScreen;
	}

	public boolean isHideRatingViewFromDriverPanel() {
		return hideRatingViewFromDriverPanel;
	}

	public boolean isLegend() {
		return legend;
	}

	public boolean isMatchAddressInJlimo() {
		return matchAddressInJlimo;
	}

	public boolean isMeetAndGreetEnabled() {
		return meetAndGreetEnabled;
	}

	public boolean isMirageApp() {
		return mirageApp;
	}

	public boolean isMobileDisableAutoDelay() {
		return mobileDisableAutoDelay;
	}

	public boolean isMobileHideDriverName() {
		return mobileHideDriverName;
	}

	public boolean isMobileReqMaskMsgMod() {
		return mobileReqMaskMsgMod;
	}

	public boolean isMobileReturnToLandingScreenAfterJobCreated() {
		return mobileReturnToLandingScreenAfterJobCreated;
	}

	public boolean isMobileShowPhoneNumberForAlterJob() {
		return mobileShowPhoneNumberForAlterJob;
	}

	public boolean isMobileShowCarPlate() {
		return mobileShowCarPlate;
	}

	public boolean isMobileShowDrvrImg() {
		return mobileShowDrvrImg;
	}

	public boolean isMobileShowFacebookLogin() {
		return mobileShowFacebookLogin;
	}

	public boolean isMobileShowMapFirstForDropOff() {
		return mobileShowMapFirstForDropOff;
	}

	public boolean isMobileShowPreferredDriver() {
		return mobileShowPreferredDriver;
	}

	public boolean isMobileShowTipQuestion() {
		return mobileShowTipQuestion;
	}

	public boolean isMobileUseLsGeoAPI() {
		return mobileUseLsGeoAPI;
	}

	public boolean isNotShowCCAndCAWhenAccountAdded() {
		return notShowCCAndCAWhenAccountAdded;
	}

	public boolean isOfferInsideAirportPU() {
		return offerInsideAirportPU;
	}

	public boolean isOverrideCoordinatesByGeocoder() {
		return overrideCoordinatesByGeocoder;
	}

	public boolean isPrecisePUBuildingNumberOnly() {
		return precisePUBuildingNumberOnly;
	}

	public boolean isRequireDestination() {
		return requireDestination;
	}

	public boolean isRequireDestinationOnFutureJob() {
		return requireDestinationOnFutureJob;
	}

	public boolean isRequireProfileForWork() {
		return requireProfileForWork;
	}

	public boolean isShowAddPromoCode() {
		return showAddPromoCode;
	}

	public boolean isShowAirportPickupOutsideTrack() {
		return showAirportPickupOutsideTrack;
	}

	public boolean isShowArriveAndGotLuggageForOutsidePu() {
		return showArriveAndGotLuggageForOutsidePu;
	}

	public boolean isShowArrivedGotLuggage() {
		return showArrivedGotLuggage;
	}

	public boolean isShowCancelCarAssigned() {
		return showCancelCarAssigned;
	}

	public boolean isShowCancelCarOnLocation() {
		return showCancelCarOnLocation;
	}

	public boolean isShowCancelCurrentJob() {
		return showCancelCurrentJob;
	}

	public boolean isShowCarColorOnDriverPanel() {
		return showCarColorOnDriverPanel;
	}

	public boolean isShowCouponCodeOnPaymentView() {
		return showCouponCodeOnPaymentView;
	}

	public boolean isShowCouponView() {
		return showCouponView;
	}

	public boolean isShowMapDirectionsOnTripEnabled() {
		return showMapDirectionsOnTripEnabled;
	}

	public boolean isShowMiscChargesInCarClassList() {
		return showMiscChargesInCarClassList;
	}

	public boolean isShowMobileAffiliateUsage() {
		return showMobileAffiliateUsage;
	}

	public boolean isShowMoreLessOnSlidingPanel() {
		return showMoreLessOnSlidingPanel;
	}

	public boolean isShowMsgAfterReservationWasCancelledFromServer() {
		return showMsgAfterReservationWasCancelledFromServer;
	}

	public boolean isShowOnlyCarIdOnDriverPanel() {
		return showOnlyCarIdOnDriverPanel;
	}

	public boolean isShowPickUpAirportRemarks() {
		return showPickUpAirportRemarks;
	}

	public boolean isShowPricingPolicy() {
		return showPricingPolicy;
	}

	public boolean isShowSubTotalOnUnfinishedJob() {
		return showSubTotalOnUnfinishedJob;
	}

	public boolean isShowTermsAndConditions() {
		return showTermsAndConditions;
	}

	public boolean isSkipBuildingNumber() {
		return skipBuildingNumber;
	}

	public boolean isUseEmailAsLogin() {
		return useEmailAsLogin;
	}

	public boolean isUseJLimoDBAddressesForAutocompleteFirst() {
		return useJLimoDBAddressesForAutocompleteFirst;
	}

	public boolean isUseMiscJobOptions() {
		return useMiscJobOptions;
	}

	public boolean isUsePayrixCcGateway() {
		return usePayrixCcGateway;
	}

	public boolean isUseReactPaymentForm() {
		return useReactPaymentForm;
	}

	public boolean isUseSellarelForDistanceMatrix() {
		return useSellarelForDistanceMatrix;
	}

	public boolean isUseServiceLevels() {
		return useServiceLevels;
	}

	/**
	 * The only setter in this class, so this gateway switch is the one value that code can change
	 * through the class after it is filled.
	 */
	public void setUsePayrixCcGateway(boolean usePayrixCcGateway) {
		this.usePayrixCcGateway = usePayrixCcGateway;
	}
}
