/*
 * Data holder for one saved payment method, read and written through plain getters and setters.
 * Nothing is checked or derived except isBusinessCard. The id, the parent account and the profile
 * are transient, so serializers that honour the modifier leave them out. The other fields travel
 * with the object, including the nested address and card info.
 */
package com.sellarel.jlimomapprototype.utils.database.obj;

import com.sellarel.ws.obj.Ws_Address;
import com.sellarel.ws.obj.payment.Ws_CreditCardInfo;
import com.sellarel.ws.obj.payment.account.Ws_MobileAccount;
import com.sellarel.ws.obj.profile.Ws_Profile;

/**
 * One stored form of payment of a customer: a card, cash, card in car or an account (whose
 * Ws_MobileAccount is kept as JSON in jsonObj). The profile and parent account are set by the
 * screens that list the payments and are not stored.
 */
public class PaymentObj {

    /**
     * Local row key. It is transient, so a restored object has 0 here until setId is called.
     */
    private transient long id;
    private String paymentType;
    private String displayStr;
    private long fopSeqNum;
    private boolean isDefault;
    private String compId;
    private String parentAcctDispId;
    private String jsonObj;
    private boolean blockedForFraud;
    private boolean requiresCreditCard;
    private boolean ccAuthAmtVerificationPending;
    private boolean verificationAuthExists;
    private boolean reenterCvv;
    private boolean reenterCCInfo;
    private boolean validateCard;
    /**
     * The nested objects are held by reference: the setters store the given instance, so later
     * changes to it show through this object.
     */
    private Ws_Address address;
    private Ws_CreditCardInfo creditCardInfo;
    /**
     * A restored object has this as null until setParentAccount is called again. The same holds
     * for profile below.
     */
    private transient Ws_MobileAccount parentAccount;
    private transient Ws_Profile profile;

    /**
     * All fields start at Java defaults (null, 0, false), so a new object is not default, not
     * blocked for fraud and not a business card.
     */
    public PaymentObj() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

    public String getDisplayStr() {
        return displayStr;
    }

    public void setDisplayStr(String displayStr) {
        this.displayStr = displayStr;
    }

    public long getFopSeqNum() {
        return fopSeqNum;
    }

    public void setFopSeqNum(long fopSeqNum) {
        this.fopSeqNum = fopSeqNum;
    }

    public boolean isDefault() {
        return isDefault;
    }

    /**
     * Sets the flag read by isDefault(). It does not touch any other payment, so keeping a single
     * default among several happens outside this object.
     */
    public void setDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }

    public String getCompId() {
        return compId;
    }

    public void setCompId(String compId) {
        this.compId = compId;
    }

    public String getParentAcctDispId() {
        return parentAcctDispId;
    }

    public void setParentAcctDispId(String parentAcctDispId) {
        this.parentAcctDispId = parentAcctDispId;
    }

    /**
     * A card that belongs to a company account.
     */
    public boolean isBusinessCard() {
        // Only the parent account display id decides this, not parentAccount. Null and "" give
        // false, and any other text gives true, even a blank " ".
        return parentAcctDispId != null && !parentAcctDispId.isEmpty();
    }

    public String getJsonObj() {
        return jsonObj;
    }

    public void setJsonObj(String jsonObj) {
        this.jsonObj = jsonObj;
    }

    public boolean isBlockedForFraud() {
        return blockedForFraud;
    }

    public void setBlockedForFraud(boolean blockedForFraud) {
        this.blockedForFraud = blockedForFraud;
    }

    public boolean isRequiresCreditCard() {
        return requiresCreditCard;
    }

    public void setRequiresCreditCard(boolean requiresCreditCard) {
        this.requiresCreditCard = requiresCreditCard;
    }

    public boolean isCcAuthAmtVerificationPending() {
        return ccAuthAmtVerificationPending;
    }

    public void setCcAuthAmtVerificationPending(boolean ccAuthAmtVerificationPending) {
        this.ccAuthAmtVerificationPending = ccAuthAmtVerificationPending;
    }

    public boolean isVerificationAuthExists() {
        return verificationAuthExists;
    }

    public void setVerificationAuthExists(boolean verificationAuthExists) {
        this.verificationAuthExists = verificationAuthExists;
    }

    public boolean isReenterCvv() {
        return reenterCvv;
    }

    public void setReenterCvv(boolean reenterCvv) {
        this.reenterCvv = reenterCvv;
    }

    public void setReenterCCInfo(boolean reenterCCInfo) {
        this.reenterCCInfo = reenterCCInfo;
    }

    public void setValidateCard(boolean validateCard) {
        this.validateCard = validateCard;
    }

    public Ws_Address getAddress() {
        return address;
    }

    public void setAddress(Ws_Address address) {
        this.address = address;
    }

    public Ws_CreditCardInfo getCreditCardInfo() {
        return creditCardInfo;
    }

    public void setCreditCardInfo(Ws_CreditCardInfo creditCardInfo) {
        this.creditCardInfo = creditCardInfo;
    }

    public Ws_MobileAccount getParentAccount() {
        return parentAccount;
    }

    public void setParentAccount(Ws_MobileAccount parentAccount) {
        this.parentAccount = parentAccount;
    }

    public Ws_Profile getProfile() {
        return profile;
    }

    public void setProfile(Ws_Profile profile) {
        this.profile = profile;
    }
}
