/*
 * Lists every email template type with its numeric id, file name, placeholder tag and a parent
 * flag. The first eleven entries are marked parents and have no tag except JOB_CONF, and the rest
 * are marked children, each with a placeholder tag of the form <%...%>. parseFromCode looks a type
 * up by its id. filterTemplateByMode rewrites template HTML so that an element whose data-modes
 * attribute does not contain a given mode code gets its class value replaced with mode-off.
 */
package com.sellarel.api.obj.email;

public enum EmailTemplateType {

	  // Parent Email Templates
	  	JOB_CONF(1, "confirmation.htm", "<%ConfirmationHTML%>", true),
		CANCEL(2, "cancel.htm", "", true),
		ON_LOCATION(3, "onLocation.htm", "", true),
		RECEIPT(4, "receipt.htm", "", true),
		RE_CONFIRMED(5, "reconfirmed.htm", "", true),
		PICK_UP(6, "pickup.htm", "", true),
		DROP_OFF(7, "dropoff.htm", "", true),
		LATE_CANCEL(8, "lateCancel.htm", "", true),
		UPDATES(9, "updates.htm", "", true),
		DRIVER(10, "driver.htm", "", true),	
		AFFILIATE(11, "affiliate.htm", "", true),	


		// Child Email Templates
		CAR(12, "carInfo.htm", "<%CarInfoHTML%>", false),
		FARE(13, "pricing.htm", "<%FareBreakdownHTML%>", false),//pricing
		STOPS(14, "stops.htm", "<%StopListHTML%>", false),
		AP_INSTRUCTIONS(15, "airportInstr.htm", "<%MsgAPPUHTML%>", false), 
		FOP(16, "fop.htm", "<%FopHTML%>", false),
		HEADER(17, "header.htm", "<%HeaderHTML%>", false),
		FOOTER(18, "footer.htm", "<%FooterHTML%>", false),
		TRIP_DETAILS(19, "tripDetails.htm", "<%TripDetailsHTML%>", false),
		MISC_MESSAGES(20, "miscMsg.htm", "<%MiscMsgHTML%>", false),
		DIVIDER(21, "divider.htm", "<%DividerHTML%>", false),
		FOOTER_MESSAGE(22, "footerMsg.htm", "<%FooterMessageHTML%>", false),
		PROMOS(23, "promos.htm", "<%PromosHTML%>", false),
		FOOTER_LOGO(24, "footerLogo.htm", "<%FooterLogoHTML%>", false),
		COPYRIGHT(25, "copyright.htm", "<%CopyrightHTML%>", false),
		COMP_BANNER_LOGO(26, "compBannerLogo.htm", "<%CompBannerLogoHTML%>", false),
		SUB_HEADER(27, "subHeader.htm", "<%SubheaderHTML%>", false),
		PASSENGER_INFO(28, "passengerInfo.htm", "<%PassengerInfoHTML%>", false),
		SPACING(29, "spacing.htm", "<%SpacingHTML%>", false),
		TRIP_INFO(30, "tripInfo.htm", "<%TripInfoHTML%>", false),	
		COMPACT_PASSENGER_INFO(31, "compactPassengerInfo.htm", "<%CompactPassengerInfoHTML%>", false),	
		PAYMENT(32, "payment.htm", "<%PaymentHTML%>", false),
		CHARGE_BREAKDOWN(33, "chargeBreakdown.htm", "<%ChargeBreakdownHTML%>", false),
		TRIP_RECEIPT(34, "tripReceipt.htm", "<%TripReceiptHTML%>", false),
		TRIP_RECEIPT_HEADER(35, "tripReceiptHeader.htm", "<%TripReceiptHeaderHTML%>", false),
		
		/**
		 * These three types have an empty file name, carrying only a tag.
		 */
		PROMO(36, "", "<%Promo%>", false),
		AIRLINKJFK(37, "", "<%AirlinkJFKAirportWarning%>", false),
		SHARERIDEDEPARTURES(38, "", "<%ShareRideDepartures%>", false),
		DRVR_PAY_REQ(39, "drvrPayReq.htm", "<%DrvrPayReqHTML%>", false);

	
	private int templateTypeId;
	private String fileName;
	private String htmlTag;
	private boolean parent;
	
	public int getTemplateTypeId() {
		return templateTypeId;
	}
	public String getFileName() {
		return fileName;
	}
	public String getHtmlTag() {
		return htmlTag;
	}
	
	public boolean isParent() {
		return parent;
	}
	EmailTemplateType(int templateTypeId, String fileName, String htmlTag, boolean parent) {
		this.templateTypeId = templateTypeId;
		this.fileName = fileName;
		this.htmlTag = htmlTag;
		this.parent = parent;
	}
	
	/**
	 * Linear scan over all values; returns null when no type has the given id.
	 */
	public static EmailTemplateType parseFromCode(int code) {
		for(EmailTemplateType e : EmailTemplateType.values()) {
			if(e.getTemplateTypeId() == code) {
				return e;
			}
		}
		return null;
		
	}
	
	/**
	 * Returns the template with filtered class values; on any exception it returns the HTML as
	 * rewritten up to that point, and null input is returned as null.
	 */
	public static String filterTemplateByMode(String htmlTemplate, String modeCode) {
			
		try {
			int startIdx = 0;
			int endIdx = 0;
			int firstIdx = 0;
			// Only an occurrence after index 0 starts the loop, because startIdx 0 is also the
			// loop's stop value.
			if(htmlTemplate.indexOf("data-modes=\"") > 0) {
				firstIdx = htmlTemplate.indexOf("data-modes=\"");
				// 12 is the length of data-modes=" so startIdx points at the first character of
				// the attribute value.
				startIdx = firstIdx + 12;
			}
			else {
				firstIdx = startIdx;
			}
			while(startIdx > 0) {
				// endIdx is the closing quote of the data-modes value; if it is missing, endIdx
				// becomes startIdx - 1 and substring throws.
				endIdx = htmlTemplate.substring(startIdx).indexOf("\"") + startIdx;

				//if current mode does not match data-modes: change class value to mode-off
				if(!htmlTemplate.substring(startIdx, endIdx).contains(modeCode)) {
					//find index of next > after end index
					int divModesGTIndex = htmlTemplate.indexOf(">",endIdx);

					//check if 'class=' index is btw data-modes and index of next '>' symbol
					//class might not be present or class might not belong to data-modes
					if(htmlTemplate.indexOf("class=\"",endIdx) > 0 && htmlTemplate.indexOf("class=\"",endIdx) < divModesGTIndex) {
						int classStartIdx = htmlTemplate.indexOf("class=\"",endIdx) + 7;
						int classEndIdx = htmlTemplate.substring(classStartIdx).indexOf("\"") + classStartIdx;
						// Replaces the whole class value, for example <div data-modes="CA CH"
						// class="row"> with mode "CC_OF" becomes class="mode-off".
						htmlTemplate = htmlTemplate.substring(0, classStartIdx) + "mode-off" +htmlTemplate.substring(classEndIdx, htmlTemplate.length());
					}

				}
				
				//check if there is more data-mode tags
				if(htmlTemplate.indexOf("data-modes=\"",endIdx) > 0) {
					// The rewrite only changes text after endIdx, so endIdx is still a valid
					// position to search on from.
					startIdx = htmlTemplate.indexOf("data-modes=\"",endIdx) + 12;					
				}
				else {
					startIdx = 0;
				}
			}//while
			
			return htmlTemplate;
		} catch (Exception e) {
		  e.printStackTrace();
		}
		return htmlTemplate;

	}
	
	
}
