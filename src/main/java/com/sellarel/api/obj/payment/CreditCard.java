/*
 * Carries the details of one payment card, its billing address and its status flags as a mutable
 * bean with a getter and setter per field. No method checks or changes a value on the way in or
 * out, so any string, null included, is stored and returned as given. The flags are primitive
 * booleans, so they read false until set and can never be null.
 */
package com.sellarel.api.obj.payment;

public class CreditCard {

/**
 * The code, token hash and token id sit beside the card number, expiry and security code, and
 * nothing in this class links these values or keeps them consistent with each other.
 */
private String ccCode;
private String ccTokenHash;
private String ccTokenId;

private String ccNum;
/**
 * The display number is kept apart from ccNum, and neither setter derives one from the other.
 */
private String ccDisplNum;
private String ccExp;
private String ccCvv;
private String ccHolderName;

private String blngAddr;
private String blngCity;
private String blngState;
private String blngZip;
/**
 * The sequence starts at 0 on every new instance because the field initializer runs before any
 * setter can be called, while fopId stays null.
 */
private int fopSeq = 0;
private String fopId;
private boolean ccAuthAmtVerificationPending;
private boolean verificationAuthExists;
private boolean deleted;
private boolean exists;

public String getCcCode() {
	return ccCode;
}
public void setCcCode(String ccCode) {
	this.ccCode = ccCode;
}
public String getCcTokenHash() {
	return ccTokenHash;
}
public void setCcTokenHash(String ccTokenHash) {
	this.ccTokenHash = ccTokenHash;
}
public String getCcTokenId() {
	return ccTokenId;
}
public void setCcTokenId(String ccTokenId) {
	this.ccTokenId = ccTokenId;
}
public String getCcNum() {
	return ccNum;
}
public void setCcNum(String ccNum) {
	this.ccNum = ccNum;
}
public String getCcDisplNum() {
	return ccDisplNum;
}
public void setCcDisplNum(String ccDisplNum) {
	this.ccDisplNum = ccDisplNum;
}
public String getCcExp() {
	return ccExp;
}
public void setCcExp(String ccExp) {
	this.ccExp = ccExp;
}
public String getCcCvv() {
	return ccCvv;
}
public void setCcCvv(String ccCvv) {
	this.ccCvv = ccCvv;
}
public String getCcHolderName() {
	return ccHolderName;
}
public void setCcHolderName(String ccHolderName) {
	this.ccHolderName = ccHolderName;
}
public String getBlngAddr() {
	return blngAddr;
}
public void setBlngAddr(String blngAddr) {
	this.blngAddr = blngAddr;
}
public String getBlngCity() {
	return blngCity;
}
public void setBlngCity(String blngCity) {
	this.blngCity = blngCity;
}
public String getBlngState() {
	return blngState;
}
public void setBlngState(String blngState) {
	this.blngState = blngState;
}
public String getBlngZip() {
	return blngZip;
}
public void setBlngZip(String blngZip) {
	this.blngZip = blngZip;
}
public int getFopSeq() {
	return fopSeq;
}
public void setFopSeq(int fopSeq) {
	this.fopSeq = fopSeq;
}
public String getFopId() {
	return fopId;
}
public void setFopId(String fopId) {
	this.fopId = fopId;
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
public boolean isDeleted() {
	return deleted;
}
public void setDeleted(boolean deleted) {
	this.deleted = deleted;
}
public boolean isExists() {
	return exists;
}
public void setExists(boolean exists) {
	this.exists = exists;
}




}
