package com.sellarel.jlimomapprototype.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.format.DateFormat;

import com.sellarel.jlimomapprototype.appdata.AppState;
import com.sellarel.jlimomapprototype.translator.TranslatorFactory;
import com.sellarel.jlimomapprototype.translator.impl.TranslationManagerImpl;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;

/**
 * Static helpers for null-tolerant string checks, random strings, date/time display and
 * translation lookup; never instantiated.
 */
public class StringUtils {
    /**
     * Order matters: indexes 0-51 are letters and 52-61 are digits, which randomString relies on.
     */
    private static String randomStringData = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";

    private StringUtils() {
    }

    public static boolean isNumeric(String str) {
        if (str == null) return false;
        // Only ASCII digits pass; an empty string returns false because "+" needs at least one
        // digit, and a leading sign fails.
        return str.matches("[0-9]+");
    }

    public static boolean startsWith(String str, String prefix) {
        // A null or empty prefix gives false, unlike String.startsWith, which returns true for an
        // empty prefix.
        if (prefix == null || prefix.isEmpty() || str == null)
            return false;
        return str.startsWith(prefix);
    }

    public static boolean startsWithAny(String str, String[] prefixes) {
        if (str == null || prefixes == null || prefixes.length == 0)
            return false;
        for (int i = 0; i < prefixes.length; i++) {
            // A null element in prefixes would throw NullPointerException here.
            if (str.startsWith(prefixes[i]))
                return true;
        }
        return false;
    }

    /**
     * generate random String from 'abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789'
     *
     * @param length  length of the result random string
     * @param letters use symbols from 'abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ'
     * @param digits  use symbols from '0123456789'
     * @return return generated random string
     */
    public static String randomString(int length, boolean letters, boolean digits) {
        // A non-positive length, or neither letters nor digits, yields an empty string rather than
        // an exception.
        if (length <= 0 || (!letters && !digits))
            return "";

        Random random = new Random();
        int startIndex = 0;
        int letterNumber = 0;

        // Digits-only starts at index 52, the first digit in randomStringData.
        if (!letters)
            startIndex = 52;

        // letterNumber is the width of the window above startIndex: 62 for both, 52 for letters,
        // 10 for digits; e.g. digits only gives indexes 52..61.
        if (letters && digits)
            letterNumber = 52 + 10;
        else if (letters && !digits)
            letterNumber = 52;
        else if (!letters && digits)
            letterNumber = 10;

        char[] result = new char[length];
        for (int i = 0; i < length; i++) {
            int index = startIndex + random.nextInt(letterNumber);
            result[i] = randomStringData.charAt(index);
        }

        return String.valueOf(result);
    }

    /**
     * returns a new String removing {@code remove} string from end of {@code str}.
     *
     * @param str    the String to search
     * @param remove the String to search for and remove, may be null
     * @return the substring with the string removed if found, (<code>null</code> if {@code str} is <code>null</code>)
     */
    public static String removeEnd(String str, String remove) {
        if (str == null) {
            return null;
        }
        if (remove == null || remove.isEmpty()) {
            return str;
        }
        if (str.endsWith(remove)) {
            // Only one trailing occurrence is removed; removeEnd("abab", "ab") gives "ab".
            return str.substring(0, str.length() - remove.length());
        }
        return str;
    }

    public static String date2StringFull(Context context, Date date) {

        // A null context returns null while a null date returns an empty string, so callers must
        // handle both.
        if (context == null)
            return null;

        if (date == null) {
            return "";
        }

        // The date part always uses "dd MMM yyyy"; only the time part follows the device
        // 12/24-hour setting.
        String pattern = new SimpleDateFormat("dd MMM yyyy").toLocalizedPattern();
        SimpleDateFormat timeformat = (SimpleDateFormat) android.text.format.DateFormat.getTimeFormat(context);
        String timepattern = timeformat.toLocalizedPattern();
        SimpleDateFormat sdf = new SimpleDateFormat(pattern + " " + timepattern);

        Calendar calNow = Calendar.getInstance(context.getResources().getConfiguration().locale);
        Calendar calReq = Calendar.getInstance(context.getResources().getConfiguration().locale);
        String res = "";

        calNow.setTimeInMillis(System.currentTimeMillis());
        calReq.setTime(date);

        // Same year and day of year means the date is today in the configured locale's calendar;
        // such dates show only the time after a "Today" label.
        if (calNow.get(Calendar.YEAR) == calReq.get(Calendar.YEAR)
                && calNow.get(Calendar.DAY_OF_YEAR) == calReq.get(Calendar.DAY_OF_YEAR)) {
            SimpleDateFormat today = new SimpleDateFormat(timepattern);
            String translationTedey;
            // Any language other than "EN" asks the translation manager for "Today".
            if (!"EN".equals(AppState.getCurrentLangCode(context))) {
                translationTedey = new TranslationManagerImpl(context)
                        .getTranslation(AppState.getCurrentLangCode(context), "Today");
            } else {
                translationTedey = "Today";
            }

            // A null translation drops the time and shows plain "Today".
            if (translationTedey == null)
                res = "Today";
            else
                res = translationTedey + " " + today.format(date);
        } else {
            res = sdf.format(date);
        }

        return res;
    }

    @SuppressLint("SimpleDateFormat")
    public static String date2StringDate(Context context, Date date) {

        if (date != null) {
            SimpleDateFormat dateformat = (SimpleDateFormat) android.text.format.DateFormat.getDateFormat(context);
            String pattern = dateformat.toLocalizedPattern();
            return new SimpleDateFormat(pattern).format(date);
        } else {
            return "";
        }
    }

    @SuppressLint("SimpleDateFormat")
    public static String date2StringDateLongVersion(Context context, Date date) {

        if (date != null) {
            String pattern = new SimpleDateFormat("dd MMM yyyy").toLocalizedPattern();
            return new SimpleDateFormat(pattern).format(date);
        } else {
            return "";
        }
    }

    public static String date2StringTime(Context context, Date date) {
        if (date != null) {
            SimpleDateFormat collectionformat = (SimpleDateFormat) android.text.format.DateFormat.getTimeFormat(context);
            String pattern = collectionformat.toLocalizedPattern();
            return new SimpleDateFormat(pattern).format(date);
        } else {
            return "";
        }
    }

    public static boolean isNullOrEmpty(String str) {
        // Whitespace-only strings count as empty.
        return str == null || str.trim().isEmpty();
    }

    /**
     * @param stringWithInts String with integer values, listed by comma, example: "1,2,3,4"
     * @return int[] or <code>null</code> if {@code stringWithInts} is <code>null</code>
     */
    public static int[] stringWithIntValuesListedByCommaToIntArray(String stringWithInts) {
        if (stringWithInts == null) {
            return null;
        }

        // split drops trailing empty strings, so "1,2," gives two elements; "" gives one empty
        // element, producing [0].
        String[] splitedStr = stringWithInts.split(",");
        // elements that are not integers (e.g. " 133" or " ") would throw NumberFormatException, they are left as 0
        if (splitedStr != null && splitedStr.length > 0) {
            int[] res = new int[splitedStr.length];
            for (int i = 0; i < splitedStr.length; i++) {
                // Elements that fail to parse, e.g. " 3" or "", stay 0 rather than throwing.
                if (isInteger(splitedStr[i])) {
                    res[i] = Integer.parseInt(splitedStr[i]);
                }
            }
            return res;
        }

        return null;
    }

    private static boolean isInteger(String s) {
        try {
            Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return false;
        }
        // only got here if we didn't return false
        return true;
    }

    /**
     * @return <code>true</code> if {@code str} contains at least one digit
     */
    public static boolean containsDigits(String str) {
        if (str == null) {
            return false;
        }

        // Equivalent to finding any single digit; matches() needs the pattern to cover the whole
        // string.
        String regex = ".*\\d+.*";
        return str.matches(regex);
    }

    /**
     * Make the first symbol uppercase and the rest lowercase.
     * If the string is null or empty, return original string.
     */
    public static String makeFirstWord(String name) {
        if (name == null || name.isEmpty()) {
            return name;
        }
        name = name.substring(0, 1).toUpperCase() + (name.length() > 1 ? name.substring(1, name.length()).toLowerCase() : "");
        return name;
    }

    /**
     * Replaces first {@code numOfChar} symbols of {@code s} with {@code sign}.
     *
     * @param s         input string
     * @param sign      char to replace with
     * @param numOfChar number of first symbols to replace
     * @return a new {@code String} with replaced symbols
     */
    public static String replaceFromStart(String s, char sign, int numOfChar) {
        // s must be non-null; numOfChar is capped at the length, and a zero or negative value
        // leaves s unchanged.
        if (numOfChar > s.length()) {
            numOfChar = s.length();
        }

        char[] arr = s.toCharArray();

        for (int i = 0; i < numOfChar; i++) {
            arr[i] = sign;
        }

        return new String(arr);
    }

    /**
     * Translates <code>originalString</code> into currnet language.
     *
     * @param originalString the phrase to translate
     * @param params         arguments for phrases with placeholders
     * @return translated phrase
     */
    public static String getTranslation(Context context, String originalString, Object... params) {
        return TranslatorFactory.getTranslationManager().getTranslation(AppState.getCurrentLangCode(context), originalString, params);
    }

    /**
     * Returns a substring of the 'sourceString', starting at the end of the string and X characters back.
     * If the string has length less than numOfSymbols, then just return a string 'sourceString'
     *
     * Example:
     * sourceString = "Hi there";
     * numOfSymbols = 4;
     * result:             "here"
     */
    public static String getLastNumOfSymbols(String sourceString, int numOfSymbols) {
        // A negative count makes substring throw.
        return sourceString.substring(Math.max(0, sourceString.length() - numOfSymbols), sourceString.length());
    }
}
