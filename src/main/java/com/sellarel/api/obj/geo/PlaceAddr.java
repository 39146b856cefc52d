/*
 * Holds one place result for display: its id and source code, a two-part address text, and the
 * offsets and lengths of the search match inside the first part. The initAddress overloads fill
 * the parts together and trim null inputs to empty strings. The other fields are set one by one
 * through setters. formatPlaceIdForSelect joins the source code and the id into one key.
 */
package com.sellarel.api.obj.geo;

import java.util.ArrayList;

public class PlaceAddr {

	private String placeId;
	private PlaceType placeType;
	private String markTxt;

	private String sourceCd;

	private String firstPart;
	private String secondPart;
	private int matchOffsetArr[];
	private int matchLengthArr[];

	private String verifyStatCd;
	private String placeAddrStr;
	private String landmarkTypeCd;
	private ArrayList<String> types = null;

	public String getPlaceId() {
		return placeId;
	}

	public void setPlaceId(String placeId) {
		this.placeId = placeId;
	}


	public PlaceType getPlaceType() {
		return placeType;
	}

	public void setPlaceType(PlaceType placeType) {
		this.placeType = placeType;
	}

	public String getMarkTxt() {
		return markTxt;
	}

	public void setMarkTxt(String markTxt) {
		this.markTxt = markTxt;
	}

	public String getSourceCd() {
		return sourceCd;
	}

	public void setSourceCd(String sourceCd) {
		this.sourceCd = sourceCd;
	}

	/**
	 * Error form: the message goes into secondPart untrimmed, and the match arrays are left as
	 * they were.
	 */
	public void initAddress(String errMsg) {

		this.firstPart = "";
		this.secondPart = errMsg;
		this.markTxt = "";

	}

	public void initAddress(String firstPart, String secondPart, String markTxt) {

		this.firstPart = firstPart == null ? "" : firstPart.trim();
		// The match arrays are cleared because this form carries no search highlight.
		this.matchOffsetArr = null;
		this.matchLengthArr = null;
		this.secondPart = secondPart == null ? "" : secondPart.trim();
		this.markTxt = markTxt == null ? "" : markTxt.trim();

	}

	public void initAddress(String name, String firstStr, String secondStr, String markTxt, String searchVal) {

		name = name == null ? "" : name.trim();
		firstStr = firstStr == null ? "" : firstStr.trim();
		secondStr = secondStr == null ? "" : secondStr.trim();

		// With a name, the name becomes the first part and the two address strings are joined into
		// the second. For example, "Cafe", "1 Main St", "Springfield" gives "Cafe" and "1 Main St,
		// Springfield". The ", " goes in only when both strings are non-empty.
		if (name.isEmpty()) {
			setFirstPart(firstStr);
			setSecondPart(secondStr);
		} else {
			setFirstPart(name);
			boolean isComma = !firstStr.isEmpty() && !secondStr.isEmpty();
			setSecondPart(firstStr + (isComma ? ", " : "") + secondStr);
		}

		if (searchVal != null && !searchVal.isEmpty()) {

			// The match is found without regard to case and only on firstPart. For example, "main"
			// in "1 Main St" gives offset 2 and length 4. Only the first occurrence is recorded,
			// as one-element arrays.
			int matchPos = firstPart.toLowerCase().indexOf(searchVal.toLowerCase());
			if (matchPos >= 0) {
				this.matchOffsetArr = new int[] {matchPos};
				this.matchLengthArr = new int[] {searchVal.length()};
			}
		}

		this.markTxt = markTxt == null ? "" : markTxt.trim();

	}

	public String getFirstPart() {
		return firstPart;
	}

	public void setFirstPart(String firstPart) {
		this.firstPart = firstPart;
	}

	public String getSecondPart() {
		return secondPart;
	}

	public void setSecondPart(String secondPart) {
		this.secondPart = secondPart;
	}

	public int[] getMatchOffsetArr() {
		return matchOffsetArr;
	}

	public void setMatchOffsetArr(int[] offset) {
		this.matchOffsetArr = offset;
	}

	public int[] getMatchLengthArr() {
		return matchLengthArr;
	}

	public void setMatchLengthArr(int[] length) {
		this.matchLengthArr = length;
	}

	public void initAddress(String firstPart, int[] offsetArr, int[] lengthArr, String secondPart, String markTxt) {

		this.setFirstPart(firstPart == null ? "" : firstPart.trim());
		// The arrays are stored as given, not checked, so the caller must keep each offset and its
		// length at the same index.
		this.matchOffsetArr = offsetArr;
		this.matchLengthArr = lengthArr;
		this.setSecondPart(secondPart == null ? "" : secondPart.trim());
		this.markTxt = markTxt == null ? "" : markTxt.trim();

	}

	public String getPlaceAddrStr() {
		return placeAddrStr;
	}

	public void setPlaceAddrStr(String placeAddrStr) {
		this.placeAddrStr = placeAddrStr;
	}

	public String getVerifyStatCd() {
		return verifyStatCd;
	}

	public void setVerifyStatCd(String verifyStatCd) {
		this.verifyStatCd = verifyStatCd;
	}

	public String getLandmarkTypeCd() {
		return landmarkTypeCd;
	}

	public void setLandmarkTypeCd(String landmarkTypeCd) {
		this.landmarkTypeCd = landmarkTypeCd;
	}

	public ArrayList<String> getTypes() {
		return types;
	}

	public void setTypes(ArrayList<String> types) {
		this.types = types;
	}
	
	/**
	 * Gives a key such as "G_abc" from sourceCd "G" and placeId "abc", or null when either is
	 * missing.
	 */
	public String formatPlaceIdForSelect() {
		if (this.sourceCd == null || this.placeId == null)
			return null;
		return (this.sourceCd + "_" + this.placeId);
	}

}
