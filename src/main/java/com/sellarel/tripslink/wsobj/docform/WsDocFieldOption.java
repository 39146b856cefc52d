/*
 * Represents one choice offered for a form field: a stored value plus a display title. The title
 * getter drops the prefix up to the first '$'.
 */
package com.sellarel.tripslink.wsobj.docform;

public class WsDocFieldOption {

	private String stringValue;
	private String displayTitle;
	
	public WsDocFieldOption() {}
	
	/**
	 * A null source leaves both values null.
	 */
	public WsDocFieldOption(WsDocFieldOption docFieldOption) {
		
		if (docFieldOption==null)
			return;
		
		this.stringValue = docFieldOption.stringValue;
		this.displayTitle = docFieldOption.displayTitle;
	}
	
	public WsDocFieldOption(String stringValue, String displayTitle) {
		this.stringValue = stringValue;
		this.displayTitle = displayTitle;
	}

	public String getStringValue() {
		return stringValue;
	}

	public void setStringValue(String stringValue) {
		this.stringValue = stringValue;
	}

	// Returns the part of the title after the first '$', if any
	public String getDisplayTitle() {
		if (this.displayTitle == null)
			return null;
		
		// Only the first '$' counts: "a$b" gives "b", "$x$y" gives "x$y" and "ab" is returned
		// unchanged.
		int ix = displayTitle.indexOf('$');
		
		if (ix >= 0) {
			return this.displayTitle.substring(ix+1);
		} else {
			return this.displayTitle;
		}
	}

	public void setDisplayTitle(String displayTitle) {
		this.displayTitle = displayTitle;
	}
	
	
}
