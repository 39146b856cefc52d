/*
 * Static helpers for card entry: a Luhn checksum test, a guess at the brand code from leading
 * digits, a minimum length for each brand code, and parsing of "a/b" expiry strings. predictCCType
 * builds two static prefix lists the first time it needs them and reuses them afterwards.
 */
package com.sellarel.jlimomapprototype.utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CreditCardUtils {

    /**
     * Holds 808 Discover prefixes once filled: "6011", "65", "644" to "649", and 622126 to 622925.
     */
    private static List<String> discoverPref;

    /**
     * Holds 50005 Mastercard prefixes once filled: the 50000 values from 222100 to 272099 plus
     * "51" to "55".
     */
    private static List<String> mcPref;


    private CreditCardUtils(){};

    /**
     * This is a Luhn check. Digits are stored in reverse, so index 0 is the last digit. Every
     * second digit from the right is doubled, and the number is valid when the sum is divisible by
     * 10. For example, "79927398713" sums to 70 and returns true. A null, blank or non-numeric
     * input returns false.
     */
    public static boolean isCCNumberValid(String ccType, String ccNumber) {
        if (ccNumber != null && !"".equals(ccNumber.trim()) && StringUtils.isNumeric(ccNumber)) {
            int[] digits = new int[ccNumber.length()];
            for (int i = 0; i < ccNumber.length(); i++) {
                digits[ccNumber.length() - i - 1] = Integer.parseInt(ccNumber.substring(i, i + 1));
            }
            int sum = 0;
            for (int i = 0; i < digits.length; i++) {
                if ((i + 1) % 2 == 0) {
                    digits[i] = digits[i] * 2;
                    if (digits[i] > 9) {
                        // For a doubled value between 10 and 18, 1 + d % 10 equals its digit sum.
                        // For example, 7 doubled is 14, which becomes 5.
                        digits[i] = 1 + (digits[i] % 10);
                    }
                }
                sum += digits[i];
            }

            if ((sum % 10) == 0) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }

    }

    /**
     * Brands are tested in the order Visa, Diners, Amex, Discover, Mastercard, and the first match
     * wins. Input is trimmed first, and a non-numeric input returns null. For example, "4111"
     * returns "VI" and "37" returns "AE".
     */
    public static String predictCCType(String ccPart) {
        if (ccPart != null && !"".equals(ccPart.trim())) {
            ccPart = ccPart.trim();
            
            if(! StringUtils.isNumeric(ccPart)) {
            	return null;
            }
            // VISA
            if (StringUtils.startsWith(ccPart, "4")) {
                return "VI";
      
            // DINERS
            } else if (StringUtils.startsWithAny(ccPart, new String[]{"300", "301", "302", "303", "304", "305", "309", "36", "38", "39"})) {
                return "DC";

                // AMEX
            } else if (StringUtils.startsWithAny(ccPart, new String[]{"34", "37"})) {
                return "AE";

                // DISCOVER
            } else {

                if(discoverPref == null){
                    discoverPref = new ArrayList<String>();
                    discoverPref.addAll(Arrays.asList("6011", "65"));
                    // The upper bound is exclusive, so this adds 644 to 649.
                    for(int i=644; i< 650; i++) discoverPref.add(String.valueOf(i));
                    for(int i=622126; i<= 622925; i++) discoverPref.add(String.valueOf(i)) ;
                }
                // The list is copied to an array on every call that reaches this branch.
                if (StringUtils.startsWithAny(ccPart, discoverPref.toArray(new String[discoverPref.size()] ))) {
                    return "DS";

                    // MASTERCARD
                } else  {

                    if (mcPref == null) {
                        mcPref = new ArrayList<String>();
                        for (int i = 222100; i <= 272099; i++){
                            mcPref.add(String.valueOf(i));
                        }                        
                        for (int i = 51; i <= 55; i++){                        	
                            mcPref.add(String.valueOf(i));
                        }
                    }

                    if (StringUtils.startsWithAny(ccPart, mcPref.toArray(new String[mcPref.size()]))) {
                        return "MC";
                    } else {
                        return null;
                    }
                }
            }
        } else {
            return null;
        }
    }
    
    /**
     * A null or unknown code returns 0.
     */
    public static int getMinCcNumberLength(String ccType){
    	int minLength=0;
    	if("AE".equals(ccType)){
    		minLength=15;
    	} else if("DC".equals(ccType)){
    		minLength=14;
    	} else if("DS".equals(ccType)){
    		minLength=16;
    	} else if("MC".equals(ccType)){
    		minLength=16;
    	} else if("VI".equals(ccType)){
    		minLength=15;
    	}
    	return minLength;
    }
    
    /**
     * Splits on "/" into exactly two integers, with no range check. For example, "07/25" gives {7,
     * 25} and "7/2025" gives {7, 2025}. A null or empty string, any other number of parts, or a
     * non-integer part returns null.
     */
    public static int[] getMonthYear(String dateStr){
    	int[] arrDate=null;
    	if(dateStr!= null && !dateStr.isEmpty()){
    		String[] arrStr=dateStr.split("/");
    		if(arrStr.length==2){
    			try{
    			   arrDate= new int[]{Integer.parseInt(arrStr[0]), Integer.parseInt(arrStr[1])};   
    			} catch(NumberFormatException nfEx){
    				return null;
    			}
    		}    		
    	}    
    	return arrDate;    	
    }


}
