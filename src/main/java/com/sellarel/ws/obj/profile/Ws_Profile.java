/*
 * Customer profile holding ids, name, contact data, language, flags, a default gratuity
 * percentage, linked profiles and a features object. The three constructors set nothing, the id,
 * or the id and name; every other value comes through a setter or stays at its Java default.
 * toString builds the display name from the two name parts.
 */
package com.sellarel.ws.obj.profile;

import com.sellarel.ws.obj.Ws_Base;
import java.util.List;

public class Ws_Profile extends Ws_Base {
	private int custId;
	private String compId;
	private String nameFirst;
	private String nameLast;
	private String email;
	private String phoneNumber;
	/**
	 * Write-only here: there is no getter for the language code.
	 */
	private String lngCode;
	private boolean chargeAgree;
	private boolean active;
	private boolean phoneNumberActive;
	private boolean emailVerified;
	private double defaultGratuityPct;
	/**
	 * Holds other Ws_Profile objects, so profiles can nest; it stays null until something fills
	 * it.
	 */
	private List<Ws_Profile> linkedProfiles;
	/**
	 * Created together with the object, so a profile built by any of these constructors never
	 * returns null from getFeatures.
	 */
	private Features features = new Features();

	public Ws_Profile() {
	}

	public Ws_Profile(int custId) {
		this.custId = custId;
	}

	public Ws_Profile(int custId, String nameFirst, String nameLast) {
		this.custId = custId;
		this.nameFirst = nameFirst;
		this.nameLast = nameLast;
	}

	public int getCustId() {
		return custId;
	}

	public String getCompId() {
		return compId;
	}

	public String getNameFirst() {
		return nameFirst;
	}

	public String getNameLast() {
		return nameLast;
	}

	public String getEmail() {
		return email;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public boolean isChargeAgree() {
		return chargeAgree;
	}

	public boolean isActive() {
		return active;
	}

	public boolean isPhoneNumberActive() {
		return phoneNumberActive;
	}

	public boolean getEmailVerified() {
		return emailVerified;
	}

	public double getDefaultGratuityPct() {
		return defaultGratuityPct;
	}

	public List<Ws_Profile> getLinkedProfiles() {
		return linkedProfiles;
	}

	public Features getFeatures() {
		return features;
	}

	public void setNameFirst(String nameFirst) {
		this.nameFirst = nameFirst;
	}

	public void setNameLast(String nameLast) {
		this.nameLast = nameLast;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public void setLngCode(String lngCode) {
		this.lngCode = lngCode;
	}

	public void setChargeAgree(boolean chargeAgree) {
		this.chargeAgree = chargeAgree;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public void setDefaultGratuityPct(double defaultGratuityPct) {
		this.defaultGratuityPct = defaultGratuityPct;
	}

	/**
	 * What the app offers this customer besides booking: a shuttle bus page when it has a url.
	 */
	public static class Features {
		private String shuttleBusUrl;

		public String getShuttleBusUrl() {
			return shuttleBusUrl;
		}
	}

	/**
	 * The name, as the profile lists show it.
	 */
	@Override
	public String toString() {
		// A missing part becomes empty, and the space goes only before a last name. "X" and "Y"
		// give "X Y"; "X" and null give "X"; null and "Y" give " Y" with a leading space; both
		// null give an empty string.
		return (nameFirst == null ? "" : nameFirst) + (nameLast == null ? "" : " " + nameLast);
	}
}
