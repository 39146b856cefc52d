/*
 * Carries one voucher's details: number, display number, booking code, block times, trip limit,
 * type code, validity text and flag, and allowed time ranges. Static methods derive the type from
 * a voucher number and classify a trip date as inside or outside a fixed summer-school-end window.
 * clone copies only the identifying and block-time fields.
 */
package com.sellarel.ws.obj.doe;

import java.time.LocalDate;
import java.time.LocalTime;
import java.util.List;

public class DoeTripVoucherObj {
	/**
	 * Because this is true, isOfType_SummerSchoolEnd ignores the voucher type and depends only on
	 * the date.
	 */
	private static final boolean useSummerSchoolEndForAllVouchers = true;
	/**
	 * Both bounds are inclusive in isOfType_SummerSchoolEnd, while isOfType_SummerSchool matches
	 * only dates strictly outside them.
	 */
	private static final LocalDate dtStartSummerSchoolEnd = LocalDate.of(2025, 8, 11);
	private static final LocalDate dtEndSummerSchoolEnd = LocalDate.of(2025, 8, 20);
	
	private String vouchNum;
	private String bookCd;
	private LocalTime bookBlockBeforeTm;
	private LocalTime bookBlockAfterTm;
	private String vouchDsplNum;
	private Integer maxTripsPerDay;
	//"SR" or "RO", see parseVouchTypeCd
	private String vouchTypeCd;   
	private String validDatesMsg;
	private Boolean isValidToday;
	private List<DoeTimeRange> allowedTimes;
	
	/**
	 * The check is case-sensitive, so "sr123" gives "RO".
	 */
	public static String parseVouchTypeCd(String vouchNum) {    // vouchNum starting with "SR" -> "SR", otherwise "RO"
		if (vouchNum !=null && vouchNum.startsWith("SR")) {
			return "SR";
		}
		return "RO";
	}

	/**
	 * Both arguments must be non-null, since the voucher and then the date are dereferenced.
	 */
	public static boolean isOfType_SummerSchool(DoeTripVoucherObj vouchObj, LocalDate tripDt) {
		return DoeTripVoucherObj.isOfType_SummerSchool(vouchObj.getVouchTypeCd(), tripDt);
	}
	
	public static boolean isOfType_SummerSchool(String vouchTypeCd, LocalDate tripDt) {
		// For an "SR" type the two checks split the dates: a date inside the window is
		// SummerSchoolEnd, any other date is SummerSchool. For "RO" this is always false.
		return ("SR".equals(vouchTypeCd) && (tripDt.isBefore(dtStartSummerSchoolEnd) || tripDt.isAfter(dtEndSummerSchoolEnd)));
	}
	
	public static boolean isOfType_SummerSchoolEnd(DoeTripVoucherObj vouchObj, LocalDate tripDt) {
		return isOfType_SummerSchoolEnd(vouchObj.getVouchTypeCd(), tripDt);
	}
	public static boolean isOfType_SummerSchoolEnd(String vouchTypeCd, LocalDate tripDt) {
		// With the flag false, only "SR" vouchers could be SummerSchoolEnd.
		boolean isAllowedSummerSchoolDate = (useSummerSchoolEndForAllVouchers? true : "SR".equals(vouchTypeCd));
		return (isAllowedSummerSchoolDate && !tripDt.isBefore(dtStartSummerSchoolEnd) && !tripDt.isAfter(dtEndSummerSchoolEnd));
	}
	
	/**
	 * Matches the fallback of parseVouchTypeCd.
	 */
	public DoeTripVoucherObj() {
		this.vouchTypeCd = "RO";
	}
	public DoeTripVoucherObj(String vouchTypeCd) {
		this.vouchTypeCd = vouchTypeCd;
	}
	
	/**
	 * The copy leaves maxTripsPerDay, validDatesMsg, isValidToday and allowedTimes null; it does
	 * not call super.clone.
	 */
	@Override
	public DoeTripVoucherObj clone() {
	   DoeTripVoucherObj res = new DoeTripVoucherObj(vouchTypeCd);
	   res.setVouchNum(vouchNum);
	   res.setVouchDsplNum(vouchDsplNum);
	   res.setBookCd(bookCd);
	   res.setBookBlockBeforeTm(bookBlockBeforeTm);
	   res.setBookBlockAfterTm(bookBlockAfterTm);
	   return res;
	}

	public String getVouchNum() {
		return vouchNum;
	}
	public void setVouchNum(String vouchNum) {
		this.vouchNum = vouchNum;
	}
	public String getBookCd() {
		return bookCd;
	}
	public void setBookCd(String bookCd) {
		this.bookCd = bookCd;
	}
	public String getVouchDsplNum() {
		return vouchDsplNum;
	}
	public void setVouchDsplNum(String vouchDsplNum) {
		this.vouchDsplNum = vouchDsplNum;
	}
	public LocalTime getBookBlockBeforeTm() {
		return bookBlockBeforeTm;
	}
	public void setBookBlockBeforeTm(LocalTime bookBlockBeforeTm) {
		this.bookBlockBeforeTm = bookBlockBeforeTm;
	}
	public LocalTime getBookBlockAfterTm() {
		return bookBlockAfterTm;
	}
	public void setBookBlockAfterTm(LocalTime bookBlockAfterTm) {
		this.bookBlockAfterTm = bookBlockAfterTm;
	}
	public Integer getMaxTripsPerDay() {
		return maxTripsPerDay;
	}
	public void setMaxTripsPerDay(Integer maxTripsPerDay) {
		this.maxTripsPerDay = maxTripsPerDay;
	}
	public String getVouchTypeCd() {
		return vouchTypeCd;
	}
	public void setVouchTypeCd(String vouchTypeCd) {
		this.vouchTypeCd = vouchTypeCd;
	}
	public String getValidDatesMsg() {
		return validDatesMsg;
	}
	public void setValidDatesMsg(String validDatesMsg) {
		this.validDatesMsg = validDatesMsg;
	}
	
	public Boolean getIsValidToday() {
		return isValidToday;
	}
	public void setIsValidToday(Boolean isValidToday) {
		this.isValidToday = isValidToday;
	}
	/**
	 * Each entry is a DoeTimeRange with its own limit and booked count; the list is held as given.
	 */
	public List<DoeTimeRange> getAllowedTimes() {
		return allowedTimes;
	}
	public void setAllowedTimes(List<DoeTimeRange> allowedTimes) {
		this.allowedTimes = allowedTimes;
	}
	

}
