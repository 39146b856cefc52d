/*
 * Defines the placeholder markers that email templates contain, as two tag sets, one for job
 * confirmations and one for driver pay requests, plus a set of email modes. Each tag constant
 * holds its literal marker, a data type and a format pattern, which is empty when no pattern is
 * needed. The shared static helpers derive a bare name and a format-name prefix from a marker by
 * removing its delimiters. Angle-percent delimiters are used for every type except Url, which uses
 * underscore-percent. ParseAndReplaceHtml declares how an implementer reads a typed value for any
 * tag and resolves boolean sections in the HTML.
 */
package com.sellarel.ws.obj;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;

public class LsEmail {

	////////////////////////////////////////////////////////////////
	public enum EmailDataType {
		/**
		 * The type decides which getter of ParseAndReplaceHtml suits a tag and which delimiters
		 * the name helpers strip; only Url changes the delimiters.
		 */
		Int, 
		String, 
		Date, 
		Double, 
		Time,
		DateTime,
		Url,
		;
	}
	
	////////////////////////////////////////////////////////////////
	public interface EmailTag {
		
		/**
		 * The full marker as it appears in the template, delimiters included.
		 */
		String getTag();
		/**
		 * The marker without delimiters, so "<%JobId%>" gives "JobId"; parseByName matches against
		 * this.
		 */
		String getTagName();
		/**
		 * The marker with its closing delimiter turned into a semicolon, so "<%PickUpTime%>" gives
		 * "<%PickUpTime;".
		 */
		String getTagFormatName();
		EmailDataType getDataType();		
		String getFormat();
		
		//has to delegate to values : EmailTag.values() - so similar to doing the follow
		EmailTag[] getAllValues();
				
	}

	
	///////////////////////////////////////////////////////////////////////////
	public enum JobConfEmailTag implements EmailTag {	 


			/**
			 * Marker names do not always equal constant names: PickUp uses "<%From%>", so its tag
			 * name is "From".
			 */
			JobId ("<%JobId%>",EmailDataType.Int,""),
			Passenger ("<%Psngr%>",EmailDataType.Int,""),
			Luggage ("<%Lgg%>",EmailDataType.Int,""),
			TotalJobsCount ("<%TtlJobsCnt%>",EmailDataType.Int,""),
			CompName ("<%CompName%>",EmailDataType.String,""),
			CompWebsiteUrl ("<%CompWebsiteURL%>",EmailDataType.String,""),
			CompanyBannerLogo ("<%CompanyBannerLogo%>",EmailDataType.String,""),
			PublicBookingUrl ("<%publicBookingUrl%>",EmailDataType.String,""),
			SysComp ("<%SysComp%>",EmailDataType.String,""),
			CompId ("<%CompId%>",EmailDataType.String,""),

			CompPhone ("<%CompPhone%>",EmailDataType.String,""),
			EmailCompPhoneNum1 ("<%EmailCompPhoneNum1%>",EmailDataType.String,""),
			EmailCompPhoneNum2 ("<%EmailCompPhoneNum2%>",EmailDataType.String,""),
			PuPhoneNum ("<%PuPhoneNum%>",EmailDataType.String,""),
			CellPhoneNum ("<%CellPhoneNum%>",EmailDataType.String,""),
			DriverPhone ("<%DriverPhone%>",EmailDataType.String,""),

			CustFirstName ("<%CfstNm%>",EmailDataType.String,""),
			CustLastName ("<%ClstNm%>",EmailDataType.String,""),
			CarType ("<%CarType%>",EmailDataType.String,""),
			JobDirections ("<%JobDirections%>",EmailDataType.String,""),

			PuAddr ("<%PuAddr%>",EmailDataType.String,""),
			DoAddr ("<%DoAddr%>",EmailDataType.String,""),

			JobComments ("<%Comments%>",EmailDataType.String,""),
			Fop ("<%Fop%>",EmailDataType.String,""),
			CouponCode ("<%CouponCode%>",EmailDataType.String,""),
			CouponNum ("<%CouponNum%>",EmailDataType.String,""),
			PickUp ("<%From%>",EmailDataType.String,""), 
			PuStreet ("<%PUStreet%>",EmailDataType.String,""), 
			PuCity ("<%PUCity%>",EmailDataType.String,""), 
			PuState ("<%PUState%>",EmailDataType.String,""), 
			PuZip ("<%PUZip%>",EmailDataType.String,""), 
			PuPrimary ("<%PuPrimary%>",EmailDataType.String,""), 
			PuSecondary ("<%PuSecondary%>",EmailDataType.String,""), 
			Stops ("<%Stops%>",EmailDataType.String,""),
			DropOff ("<%To%>",EmailDataType.String,""),
			DoStreet ("<%DOStreet%>",EmailDataType.String,""),  
			DoCity ("<%DOCity%>",EmailDataType.String,""), 
			DoState ("<%DOState%>",EmailDataType.String,""), 
			DoZip ("<%DOZip%>",EmailDataType.String,""), 
			DoPrimary ("<%DoPrimary%>",EmailDataType.String,""), 
			DoSecondary ("<%DoSecondary%>",EmailDataType.String,""), 
			SpecialRequests ("<%SpecialRequests%>",EmailDataType.String,""),
			PaymentMethod ("<%PaymentMethod%>",EmailDataType.String,""),
			CouponCodeComment ("<%CouponCodeComment%>",EmailDataType.String,""),
			CcFourDigits ("<%CCfnl4%>",EmailDataType.String,""),
			AcctName ("<%AcctNme%>",EmailDataType.String,""),
			AcctNum ("<%AcctNum%>",EmailDataType.String,""),
			MsgAPPU ("<%MsgAPPU%>",EmailDataType.String,""),
			PassengerName ("<%PassengerName%>",EmailDataType.String,""),
			Phone ("<%Phone%>",EmailDataType.String,""),
			MiscHeader ("<%MiscHeader%>",EmailDataType.String,""),
			TollsHeader ("<%TollsHeader%>",EmailDataType.String,""),
			FeesHeader ("<%FeesHeader%>",EmailDataType.String,""),
			StopsPrimary ("<%StopsPrimary%>",EmailDataType.String,""),
			StopsSecondary ("<%StopsSecondary%>",EmailDataType.String,""),
			MiscItemLabel ("<%MiscItemLabel%>",EmailDataType.String,""),
			TollsItemLabel ("<%TollsItemLabel%>",EmailDataType.String,""),
			FeesItemLabel ("<%FeesItemLabel%>",EmailDataType.String,""),
			Promo ("<%Promo%>",EmailDataType.String,""),
			AirlinkJfFKAirportWarnings ("<%AirlinkJFKAirportWarning%>",EmailDataType.String,""),
			SharedRideDepartures ("<%ShareRideDepartures%>",EmailDataType.String,""),
			DriverFirstName ("<%DfstNm%>",EmailDataType.String,""),
			DriverLastName ("<%DlstNm%>",EmailDataType.String,""),

			/**
			 * Time and DateTime tags carry a date-time pattern; with "h:mm a" the time 14:05
			 * renders as "2:05 PM".
			 */
			PickUpTime("<%PickUpTime%>",EmailDataType.Time,"h:mm a"),
			DropOffTime("<%DropOffTime%>",EmailDataType.Time,"h:mm a"),
			DateTime("<%DateTime%>",EmailDataType.DateTime,"dd MMMM yyyy - h:mm a"),
			FirstJobDt("<%FstJobDt%>",EmailDataType.DateTime,"dd MMMM yyyy - h:mm a"),
			LastJobDt("<%LstJobDt%>",EmailDataType.DateTime,"dd MMMM yyyy - h:mm a"),
			Fare ("<%Fare%>",EmailDataType.Double,""),
			AmountDue ("<%AmountDue%>",EmailDataType.Double,""),
			TotalAmountDue("<%TotalAmountDue%>",EmailDataType.Double,""),
			Paid ("<%Paid%>",EmailDataType.Double,""),
			SalesTax ("<%SalesTax%>",EmailDataType.Double,""),
			StopsCharge ("<%StopsCharge%>",EmailDataType.Double,""),
			ChildSeatFee ("<%ChildSeatFee%>",EmailDataType.Double,""),
			Toll ("<%Toll%>",EmailDataType.Double,""),
			ParkingFee ("<%ParkingFee%>",EmailDataType.Double,""),
			CongFee ("<%CongFee%>",EmailDataType.Double,""),
			AccessFee ("<%AccessFee%>",EmailDataType.Double,""),
			Misc ("<%Misc%>",EmailDataType.Double,""),
			FuelCharge ("<%FuelCharge%>",EmailDataType.Double,""),
			MeetAndGreet ("<%MeetAndGreet%>",EmailDataType.Double,""),
			Gratuity ("<%Gratuity%>",EmailDataType.Double,""),
			ProcFeeAmt ("<%ProcFeeAmt%>",EmailDataType.Double,""),
			CouponAmt ("<%CouponAmt%>",EmailDataType.Double,""),
			Discount ("<%Discount%>",EmailDataType.Double,""),
			BasicFare ("<%BasicFare%>",EmailDataType.Double,""),
			TollsAndFees ("<%TotalTollsAndFees%>",EmailDataType.Double,""),
			SalesTaxFlat ("<%SalesTaxFlat%>",EmailDataType.Double,""),	
			Coupon ("<%Coupon%>",EmailDataType.Double,""),

			MiscTotal ("<%MiscTotal%>",EmailDataType.Double,""),
			TollsTotal ("<%TollsTotal%>",EmailDataType.Double,""),
			FeesTotal ("<%FeesTotal%>",EmailDataType.Double,""),
			
			MiscItemAmt ("<%MiscItemAmt%>",EmailDataType.Double,""),
			TollsItemAmt ("<%TollsItemAmt%>",EmailDataType.Double,""),
			FeesItemAmt ("<%FeesItemAmt%>",EmailDataType.Double,""),
			
			JobsTotalAmt("<%JobsTtlAmt%>",EmailDataType.Double,""),
			JobsDueAmt("<%JobsDueAmt%>",EmailDataType.Double,""),
			
			TransAmt("<%TransAmt%>",EmailDataType.Double,""),
			DueAmt("<%DueAmt%>",EmailDataType.Double,""),
			
			/**
			 * The only Url tag, so the only one whose delimiters are "_%" and "%_"; its tag name
			 * comes out as "PassengerLinkUrl".
			 */
			PassengerLinkUserUrl("_%PassengerLinkUrl%_",EmailDataType.Url,""),
			;

			
			/**
			 * Set once by the constructor and never reassigned, so every getter returns the
			 * declared values.
			 */
			private String tag;
			private EmailDataType dataType;
			private String format;		


			private JobConfEmailTag(String tag, EmailDataType dataType, String format) {
				this.tag = tag;			
				this.dataType=dataType;
				this.format=format;
			}

			public String getTag() { return tag;	}			
			
			/**
			 * Derived on each call rather than stored, so it always follows the current tag and
			 * type.
			 */
			public String getTagName() { return getEmailTagName(dataType, tag);	}
			
			public String getTagFormatName() {	return getEmailTagFormatName(dataType, tag); }			
			
			public EmailDataType getDataType() {return dataType;}
			public String getFormat() {return format;}
			
			// has to as interface has to delegate to values : EmailTag.values() - so similar to doing the follow
			public EmailTag[] getAllValues() { return values(); }

		
			
			/**
			 * Linear scan in declaration order comparing full markers exactly and
			 * case-sensitively; an unknown or null marker returns null, since String.equals(null)
			 * is false.
			 */
			public static JobConfEmailTag parse(String tag) { 
				for (JobConfEmailTag tag1 : values()) { 
					if (tag1.tag.equals(tag))  
						return tag1;
				}		
				return null;
			}
			
			/**
			 * Matches the bare name, so "From" returns PickUp while "PickUp" returns null; the
			 * name is rebuilt for each constant on every call.
			 */
			public static JobConfEmailTag parseByName(String tag) {
				for (JobConfEmailTag tag1 : values()) { 
					if (tag1.getTagName().equals(tag))  
						return tag1;
				}		
				return null;
			}
			

		};
	
		

///////////////////////////////////////////////////////////////////////	
	public enum DrvrPayReqEmailTag implements EmailTag {	 


		/**
		 * Tags for the driver pay-request email, handled the same way as the job confirmation
		 * tags.
		 */
		DrvrId ("<%DrvrId%>",EmailDataType.String,""),
		DrvrName ("<%DrvrNme%>",EmailDataType.String,""),
		CarId ("<%CarId%>",EmailDataType.String,""),
		/**
		 * The only Date tag; "MM/dd/yyyy" gives the form 03/07/2024 for 7 March 2024.
		 */
		RequestDate ("<%RqstDt%>",EmailDataType.Date,"MM/dd/yyyy"),
		RequestTime ("<%RqstTm%>",EmailDataType.Time,"h:mm a"),
		/**
		 * Uses the same marker as the job confirmation CompName, so one template value serves both
		 * sets, but each parse only searches its own enum.
		 */
		CompName ("<%CompName%>",EmailDataType.String,""),
		PendingRequestNum ("<%PndgRqstNum%>",EmailDataType.Int,""),
		PendingRequestAmt ("<%PndgRqstAmt%>",EmailDataType.Double,""),
		TripsNum ("<%TripsNum%>",EmailDataType.Int,""),
		RequestAmt ("<%RqstAmt%>",EmailDataType.Double,""),
		MiscTransTotal ("<%MscTrxnTotal%>",EmailDataType.Double,""),
		PayItemTotal ("<%PyItemTotalAmt%>",EmailDataType.Double,""),		
		
		
		;
		
		
		private String tag;
		private EmailDataType dataType;
		private String format;		


		private DrvrPayReqEmailTag(String tag, EmailDataType dataType, String format) {
			this.tag = tag;			
			this.dataType=dataType;
			this.format=format;
		}

		public String getTag() { return tag;	}
		
		public String getTagName() { return getEmailTagName(dataType, tag);	}
		
		public String getTagFormatName() {
			return getEmailTagFormatName(dataType, tag);
		}
		
		public EmailDataType getDataType() {	return dataType; }
		public String getFormat() {return format;}
		
		public EmailTag[] getAllValues() { return values();	}

		/**
		 * Same exact, case-sensitive scan as the job confirmation parse, and likewise returns null
		 * when nothing matches.
		 */
		public static DrvrPayReqEmailTag parse(String tag) { 
			for (DrvrPayReqEmailTag tag1 : values()) { 
				if (tag1.tag.equals(tag))  
					return tag1;
			}		
			return null;
		}
		
		public static DrvrPayReqEmailTag parseByName(String tag) {
			for (DrvrPayReqEmailTag tag1 : values()) { 
				if (tag1.getTagName().equals(tag))  
					return tag1;
			}		
			return null;
		}
		

	};
	
	//////////////////////////////////////////////////////////////////
	public enum EmailMode {
			/**
			 * Each mode keeps the string used to look it up, which can differ from the constant
			 * name.
			 */
			Dev("dev"), 
			Airport("airport"), 
			Cash("cash"), 
			CreditCard("creditcard"), 
			Voucher("voucher"), 
			
			ShowPayment("showPayment"), 
			/**
			 * The stored string is "canceledTrip", so parse("cancelTrip") returns null.
			 */
			CancelTrip("canceledTrip"), 
			;
			
			private String mode;
			
			EmailMode(String mode) {
				this.mode = mode;
			}	
			
			/**
			 * Exact, case-sensitive match on the stored string; an unknown or null input returns
			 * null.
			 */
			public static EmailMode parse(String mode) { 
				for (EmailMode mode1 : values()) { 
					if (mode1.mode.equals(mode))  
						return mode1;
				}		
				return null;			
			}
			
			public String getModeName() { return mode;}
	}
	
	/**
	 * Implementers supply each tag's value in the type given by its EmailDataType and rewrite
	 * conditional parts of the HTML.
	 */
	public interface ParseAndReplaceHtml {
		
		//tag methods
		public int getTagAsInt(EmailTag tag);	
		public String getTagAsString (EmailTag tag);
		/**
		 * Double is boxed here while the int getter returns a primitive.
		 */
		public Double getTagAsDouble (EmailTag tag);
		public LocalDate getTagAsDate(EmailTag tag);
		public LocalTime getTagAsTime(EmailTag tag);
		public LocalDateTime getTagAsDateTime(EmailTag tag);

		
		/**
		 * Takes the HTML and returns the rewritten HTML; the condition flag comes from the caller.
		 */
		public String replaceModeBooleanCondition(String html, boolean condition);
		public String replaceTagBooleanCondition(String html, boolean condition);
	}
	
	////////////////////////////////////////////////////////////////////////
	
	public static String getEmailTagName(EmailDataType dataType, String tag)  {
		// Removes only the opening delimiter for the tag's type; for Url, "_%PassengerLinkUrl%_"
		// becomes "PassengerLinkUrl%_" here.
		String name = dataType == EmailDataType.Url ? tag.replace("_%", "") : tag.replace("<%", "");		
		// Removes the matching closing delimiter, finishing "PassengerLinkUrl"; String.replace
		// removes every occurrence, not only the ends.
		return dataType == EmailDataType.Url ?  name.replace("%_", "") : name.replace("%>", "");  
	}
	
	public static String getEmailTagFormatName(EmailDataType dataType, String tag)  {
		// Keeps the opening delimiter and turns the closing one into ";", giving
		// "_%PassengerLinkUrl;" for the Url tag.
		return dataType == EmailDataType.Url ?  tag.replace("%_", ";") : tag.replace("%>", ";");	
	}

}
