/*
 * Maps each checklist item kind to a short string code, and parseCode turns a code back into its
 * constant.
 */
package com.sellarel.api.obj.driver.checklist;

public enum DriverChecklistItemType {

		HEADER("H"),
		FOOTER("F"),
		TITLE("T"),
		BOOLEAN("1"),		
		STRING("2"),		
		DRVR_LICENSE_NUM("3"),
		DRVR_SIGNATURE("4"),
		CATEGORY("5"),
		VEHICLE_YEAR_MAKE_MODEL("6"),
		DRVR_FIRST_LAST_NAME("7"),
		VEHICLE_PLATE("8")
		;
		
		private String code;

	    DriverChecklistItemType(String code)
	    {
	        this.code = code;
	    }

	    public String getCode()
	    {
	        return code;
	    }

	    /**
	     * Scans values() in order and returns null for an unknown or null code instead of
	     * throwing. Matching is exact and case-sensitive, so "h" yields null while "H" yields
	     * HEADER.
	     */
	    public static DriverChecklistItemType parseCode(String id) {
	    
	      DriverChecklistItemType status = null; // Default
	     
	      for (DriverChecklistItemType item : DriverChecklistItemType.values()) {
	        if (item.getCode().equals(id)) {
	            status = item;
	            break;
	        }
	      }
	      return status;
	    }
}
