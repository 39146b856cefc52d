package com.sellarel.jlimomapprototype.utils;

import java.text.ParseException;

/**
 * Parsed phone number; non-international numbers are held as 10 bare digits and printed as
 * xxx.yyy.zzzz.
 */
public class Telephone {

    private String num;

    /**
     * Throws ParseException with error offset -1 for empty, over-20-character or unrecognised
     * input.
     */
    public static Telephone getTelephone(String num) throws ParseException {
        return compileTelephone(num);
    }

    // If the first character is + then it is assumed
    // it is an international telephone number.

    private boolean isInternational(String num) {
        // True only when "+" is the first character.
        if (num.indexOf("+") == 0)
            return true;
        return false;
    }

    private static Telephone compileTelephone(String telephone) throws ParseException {

        if (telephone == null || telephone.trim().length() == 0)
            throw new ParseException("No Telephone Provided", -1);
        else
            telephone = telephone.trim();

        // The 20-character limit applies after trimming.
        if (telephone.length() > 20)
            throw new ParseException("Telephone Length is Greater than Maximum Length [" + 20 + "]", -1);

        Telephone tel = new Telephone();

        if (tel.isInternational(telephone)) {
            if (!tel.validateInternational(telephone))
                throw new ParseException("Invalid International Phone Number Format", -1);
            tel.num = telephone;
            return tel;
        }

        // A dot at index 0 does not count; such input falls through to the later checks.
        if (telephone.indexOf(".") > 0) {
            if (!tel.validateDottedNumber(telephone))
                throw new ParseException("Invalid Telephone [" + telephone + "].", -1);
            tel.num = tel.parseDottedNumber(telephone);
            if (tel.num == null)
                throw new ParseException("Invalid Telephone [" + telephone + "].", -1);
            return tel;
        }

        if (telephone.indexOf("(") == 0) {
            if (!tel.validateParenNumber(telephone))
                throw new ParseException("Invalid Telephone [" + telephone + "].", -1);
            tel.num = tel.parseParenNumber(telephone);
            if (tel.num == null)
                throw new ParseException("Invalid Telephone [" + telephone + "].", -1);
            return tel;
        }

        if (!tel.validateOnlyNumber(telephone))
            throw new ParseException("Invalid Telephone [" + telephone + "].", -1);

        tel.num = telephone;
        return tel;
    }


    // If Telephone number is in the format xxx.yyy.zzzz
    // then remove '.' and return the phone 10 digit String

    private String parseDottedNumber(String num) {
        StringBuffer sb = new StringBuffer(num);
        // After removing index 3 the second dot shifts from 7 to 6, so the second delete uses 6.
        sb.deleteCharAt(3);
        sb.deleteCharAt(6);

        // isNumber accepts anything Double parses, so signs, a decimal point or exponents can pass
        // here and in the other format checks.
        if (!isNumber(sb.toString()))
            return null;

        return sb.toString();
    }


    // If Telephone number is in the format (xxx)-yyy-zzzz
    // then remove the parens and '-' and return the phone 10 digit String

    private String parseParenNumber(String num) {
        StringBuffer sb = new StringBuffer(num);
        // Each delete shifts later characters left: "(212)-555-1234" loses "(" at 0, then ")" and
        // "-" at 3, then "-" at 6, giving "2125551234".
        sb.deleteCharAt(0);
        sb.deleteCharAt(3);
        sb.deleteCharAt(3);
        sb.deleteCharAt(6);

        if (!isNumber(sb.toString()))
            return null;

        return sb.toString();
    }

    // validate telephone is of the format: 3digit.3digit.4digit

    private boolean validateDottedNumber(String num) {

        // Only length and dot positions are checked; the digits are checked later by
        // parseDottedNumber.
        if (num.length() != 12)
            return false;

        StringBuffer sb = new StringBuffer(num);
        if (sb.charAt(3) != '.')
            return false;
        if (sb.charAt(7) != '.')
            return false;

        return true;
    }

    // validate telephone is of the format: (3digit)-3digit-4digit

    private boolean validateParenNumber(String num) {

        // "(xxx)-yyy-zzzz" is 14 characters.
        if (num.length() != 14)
            return false;

        StringBuffer sb = new StringBuffer(num);
        if (sb.charAt(0) != '(')
            return false;
        if (sb.charAt(4) != ')')
            return false;
        if (sb.charAt(5) != '-')
            return false;
        if (sb.charAt(9) != '-')
            return false;

        return true;
    }

    private boolean isNumber(String num) {
        try {
            // Parsing as double accepts numbers longer than an int or long.
            Double.parseDouble(num);
        } catch (NumberFormatException nfe) {
            return false;
        }
        return true;
    }

    public String toString() {
        // num is null when no factory parse ran.
        if (this.num == null)
            return null;

        // IS INTERNATIONAL DON'T TOUCH FORMATTING JUST USE WHAT WAS GIVEN
        if (isInternational(this.num))
            return this.num;

        return getFormatedNumber();
    }

    // FORMAT THE NUMBER FOR USE INSIDE THE LIMO PROGRAM
    // (AS DESCRIBED ABOVE WITH XXX.XXX.XXXX NATIONAL FORMAT

    private String getFormatedNumber() {
        StringBuffer sb = new StringBuffer(this.num);
        // Inserting at 3 shifts the rest right, so the second dot goes at 7: "2125551234" becomes
        // "212.555.1234".
        sb.insert(3, '.');
        sb.insert(7, '.');
        return sb.toString();
    }

    // validate telephone is just a number of the format: 10digits with no spaces

    private boolean validateOnlyNumber(String num) {

        if (num.length() != 10)
            return false;

        if (!isNumber(num))
            return false;

        return true;
    }

    // validate International number - must use plus (+) symbol at the beginning.
    // just string must be number

    private boolean validateInternational(String num) {

        if (num.indexOf("+") < 0)
            return false;

        // Only the leading "+" is stripped; the rest must parse as a number.
        num = num.substring(1, num.length());

        if (!isNumber(num))
            return false;

        return true;
    }

    // An optional 3 or 4 digit area code separated by a space; a "15" prefix adds 3 digits to the expected length

    public static boolean validateAR_CF(String tel) {


        String ac = "";
        String tno = "";
        int digc = 0;

        // A space at index 3 marks a 3-digit area code, checked before the 4-digit case at index
        // 4.
        if (tel.length() >= 4 && tel.charAt(3) == ' ') {
            ac = tel.substring(0, 3);
            tno = tel.substring(4);
        } else if (tel.length() >= 5 && tel.charAt(4) == ' ') {
            ac = tel.substring(0, 4);
            tno = tel.substring(5);
        }
        // not AC
        else {
            ac = "";
            tno = tel;
        }

        if (tno.startsWith("15")) {
            digc = 3;
        }

        // Expected number length is 9 with no area code, 8 with 3 digits, 7 with 4, plus 3 for a
        // "15" prefix; e.g. "011 15123456789" needs 11.
        int tlen = 9;

        // If local call
        if (ac.length() == 3) {
            tlen = 8;
        } else if (ac.length() == 4) {
            tlen = 7;
        }

        tlen += digc;

        return (tno.length() == tlen);
    }


    public static String formatMobileNumber(String entryText) {
        // Parentheses, spaces, plus, minus, brackets and dots are stripped; any other character
        // returns null, and the original text is returned unchanged.
        String mobile = getDigitsOnly(entryText, "() +-[].");

        if (mobile == null) {
            return entryText;

        } else if (mobile.isEmpty()) {
            return "";
        }

        return formatMobileNumber_US(mobile);
    }


    /**
     * Get digits from the string and return them.
     * Characters from the parameter charsOKtoStrip are permitted and skipped;
     * any other non-digit character makes the method return null.
     *
     * @param s              string to check
     * @param charsOKtoStrip symbols to permit in string
     * @return string with the digits only, or null if a character is not permitted
     */
    private static String getDigitsOnly(String s, String charsOKtoStrip) {
        StringBuffer digitsOnly = new StringBuffer();
        char c;
        // s must be non-null.
        int len = s.length();
        for (int i = 0; i < len; i++) {
            c = s.charAt(i);
            if (Character.isDigit(c)) {
                digitsOnly.append(c);
            } else {
                int p = charsOKtoStrip.indexOf(c);
                if (p < 0)
                    return null;
            }
        }
        return digitsOnly.toString();
    }


    private static String formatMobileNumber_US(String mobileNumDigitsOnly) {
        // Only exactly 10 digits get dots; other lengths are returned as bare digits.
        if (mobileNumDigitsOnly.length() == 10) {
            return mobileNumDigitsOnly.substring(0, 3) + "." + mobileNumDigitsOnly.substring(3, 6) + "." + mobileNumDigitsOnly.substring(6);
        } else {
            return mobileNumDigitsOnly;
        }
    }

}
