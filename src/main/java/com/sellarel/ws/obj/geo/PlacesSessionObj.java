/*
 * The counts from one typed address search: key strokes, total characters and time taken, along
 * with the chosen suggestion, its place id and a street number. The constructor sets every field
 * once, and the class has no getters or setters.
 */
package com.sellarel.ws.obj.geo;

/**
 * One address search, logged for the places usage count.
 */
public class PlacesSessionObj {
	private String sessionId;
	private int keyStrokeCount;
	private int totalCharacterCount;
	/**
	 * A long count of time. The unit is not set by this class.
	 */
	private long timeForInput;
	private String googleSuggestion;
	private String googlePlaceId;
	private String streetNo;

	public PlacesSessionObj(String sessionId, int keyStrokeCount, int totalCharacterCount, long timeForInput, String googleSuggestion, String googlePlaceId, String streetNo) {
		this.sessionId = sessionId;
		this.keyStrokeCount = keyStrokeCount;
		this.totalCharacterCount = totalCharacterCount;
		this.timeForInput = timeForInput;
		this.googleSuggestion = googleSuggestion;
		this.googlePlaceId = googlePlaceId;
		this.streetNo = streetNo;
	}
}
