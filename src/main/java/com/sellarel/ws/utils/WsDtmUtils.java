/*
 * Converts between java.time values, java.util.Date, Instant and epoch milliseconds, and formats
 * dates and times as text. Most conversions go through the JVM's default zone. The UTC and New
 * York variants fix the zone, so one instant can give different local values depending on the
 * method chosen. The date formatter reads the shared DT_FORMAT setting on every call. Most methods
 * return null or an empty string for null input. The toMillis, asDate(LocalDate, LocalTime) and
 * asLocalOffsetDateTime methods dereference their argument without a check.
 */
package com.sellarel.ws.utils;

import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;
import java.util.Date;
import java.util.Locale;

/**
 * Usage: 1) Use LocalDateTime for new date fields and methods 2) Keep Date
 * methods here to support legacy mapping with Hibernate (do not change/convert)
 *
 * This class converts between java new Date Api (LocalDate/LocalDateTime) and
 * legacy java.util.Date If we need to store data only for date (without time),
 * do NOT use java.util.Date for DB mapping. It will save both time and date.
 * java.sql.Date is not correct either since it is driver and database specific
 * Therefore java.sql.Date is ignored
 */
public class WsDtmUtils {

    /**
     * Public and mutable, and read on each call to formatDateMMDDYY. Changing it changes the
     * output for every caller from then on.
     */
    public static WsDateFormat DT_FORMAT = WsDateFormat.MDY; //Default: <CurrentDate> formatted for MDY locale: 11/23/15

    public static enum WsDateFormat {

        MDY, //Default: <CurrentDate> formatted for MDY locale: 11/23/15
        DMY, //<CurrentDate> formatted for DMY locale : 23/11/15
        YMD   //<CurrentDate> formatted for YMD locale : 15/11/23
    };

    public static String formatDateMMDDYY(Date dtm) {
        return dtm == null ? "" : formatDateMMDDYY(dtm.getTime());
    }

    public static String formatDateMMDDYY(LocalDate localDt) {
        return localDt == null ? "" : formatDateMMDDYY(asDate(localDt).getTime());
    }        

    public static String formatDateMMDDYY(LocalDateTime localDtm) {
        return localDtm == null ? "" : formatDateMMDDYY(asDate(localDtm).getTime());
    }
    
    /**
     * Builds a new SimpleDateFormat on every call, so no formatter instance is shared between
     * callers. For 5 March 2015: MDY gives 3/05/15, DMY gives 5/03/15 and YMD gives 15/03/05. The
     * month is written in full, so 23 November 2015 in MDY gives 11/23/15. The millis are shown in
     * the default zone.
     */
    public static String formatDateMMDDYY(long date) {
        SimpleDateFormat sdf;
        switch(DT_FORMAT) {
            case MDY: sdf = new SimpleDateFormat("M/dd/yy");  break;
            case DMY: sdf = new SimpleDateFormat("d/MM/yy"); break;
            case YMD: sdf = new SimpleDateFormat("yy/MM/dd");  break;
            default: sdf = new SimpleDateFormat("M/dd/yy"); break;
        }
        return sdf.format(date);
    }    

    /**
     * A null Date yields null here, while the LocalDate overload yields an empty string.
     */
    public static String formatDOW_short(Date dtm) {
        if (dtm == null) {
            return null;
        }
        return formatDOW_short(asLocalDate(dtm));
    }    

    public static String formatDOW_short(LocalDate localDt) {
        // The short name comes from the default locale, so the text changes with the JVM's locale
        // settings.
        return (localDt == null) ? "" : localDt.getDayOfWeek().getDisplayName(TextStyle.SHORT, Locale.getDefault()); //'Sat'
    }        

    public static Date asDate(LocalDate localDate) {
        if (localDate == null) {
            return null;
        }
        // atStartOfDay with a zone uses the first valid time of that day, so in a zone where
        // midnight is skipped the Date can fall after 00:00.
        return Date.from(localDate.atStartOfDay(ZoneId.systemDefault()).toInstant());
    }

    public static Date asDate(LocalDateTime localDateTime) {
        if (localDateTime == null) {
            return null;
        }
        // Local times that fall in a daylight-saving gap are moved forward by the gap. For
        // example, 02:30 on a spring-forward day becomes 03:30.
        return Date.from(localDateTime.atZone(ZoneId.systemDefault()).toInstant());
    }

    /**
     * dt is dereferenced directly, so it must not be null.
     */
    public static Date asDate(LocalDate dt, LocalTime tm) {
        return WsDtmUtils.asDate(dt.atTime(tm));
    }

    /**
     * Convert from new api to legacy if necessary
     */
    public static Date asDate(Instant dtm) {
        if (dtm == null) {
            return null;
        }
        return Date.from(dtm);
    }

    /**
     * Reverses asDate in the default zone. The time of day is dropped.
     */
    public static LocalDate asLocalDate(Date dtm) {
        if (dtm == null) {
            return null;
        }
        return dtm.toInstant().atZone(ZoneId.systemDefault()).toLocalDate();
    }

    public static LocalDateTime asLocalDateTime(Date dtm) {
        if (dtm == null) {
            return null;
        }
        return dtm.toInstant().atZone(ZoneId.systemDefault()).toLocalDateTime();
    }

    /**
     * Takes a boxed Long so that a null can mean "no value" and give back null.
     */
    public static LocalDate asLocalDate(Long dtmMillis) {
        if (dtmMillis == null) {
            return null;
        }
        return Instant.ofEpochMilli(dtmMillis).atZone(ZoneId.systemDefault()).toLocalDate();
    }

    public static LocalDateTime asLocalDateTime(Long dtmMillis) {
        if (dtmMillis == null) {
            return null;
        }
        return Instant.ofEpochMilli(dtmMillis).atZone(ZoneId.systemDefault()).toLocalDateTime();
    }

    public static LocalTime asLocalTime(Long dtmMillis) {
        if (dtmMillis == null) {
            return null;
        }
        return Instant.ofEpochMilli(dtmMillis).atZone(ZoneId.systemDefault()).toLocalTime();
    }

    public static LocalTime asLocalTime(Date dtm) {
        if (dtm == null) {
            return null;
        }
        return dtm.toInstant().atZone(ZoneId.systemDefault()).toLocalTime();
    }

    /**
     * save timestamp without time. Use date only.
     */
    @Deprecated
    public static Date convertToDate(LocalDate localDate) {
        // Same conversion as asDate(LocalDate).
        if (localDate == null) {
            return null;
        }
        return Date.from(localDate.atStartOfDay(ZoneId.systemDefault()).toInstant());
    }

    @Deprecated
    public static Date convertToDate(LocalDateTime localDateTime) {
        if (localDateTime == null) {
            return null;
        }
        return Date.from(localDateTime.atZone(ZoneId.systemDefault()).toInstant());
    }

    @Deprecated
    public static LocalDate convertToLocalDate(Date dtm) {
        if (dtm == null) {
            return null;
        }
        return dtm.toInstant().atZone(ZoneId.systemDefault()).toLocalDate();
    }

    @Deprecated
    public static LocalDateTime convertToLocalDateTime(Date dtm) {
        if (dtm == null) {
            return null;
        }
        return dtm.toInstant().atZone(ZoneId.systemDefault()).toLocalDateTime();
    }

    public static LocalDateTime atStartOfDay(Date dtm) {
        if (dtm == null) {
            return null;
        }
        return WsDtmUtils.asLocalDate(dtm).atStartOfDay();
    }

    public static LocalDateTime atEndOfDay(Date dtm) {
        if (dtm == null) {
            return null;
        }
        // LocalTime.MAX is 23:59:59.999999999, so 23 November gives 2015-11-23T23:59:59.999999999.
        return WsDtmUtils.asLocalDate(dtm).atTime(LocalTime.MAX);
    }

    public static LocalDateTime atStartOfDay(LocalDate localDate) {
        if (localDate == null) {
            return null;
        }
        return localDate.atStartOfDay();
    }

    public static LocalDateTime atEndOfDay(LocalDate localDate) {
        if (localDate == null) {
            return null;
        }
        return localDate.atTime(LocalTime.MAX);
    }

    /**
     * Uses the current moment.
     */
    public static String formatTime24Millis() { //Format current date as 24h with millis HH:mm:ss.SSS                        
        return formatTime24Millis(new Date());
    }

    public static String formatTime24Millis(Date date) { //Format date as 24h with millis HH:mm:ss.SSS                        
        return (date == null) ? "" : new SimpleDateFormat("HH:mm:ss.SSS").format(date);
    }

    public static String formatTime24Millis(LocalDateTime localDtm) {
        return localDtm == null ? "" : formatTime24Millis(asDate(localDtm));
    }

    /**
     * A primitive long cannot be null, so there is no empty-string case. Millis 0 gives
     * 00:00:00.000 only when the default zone is UTC.
     */
    public static String formatTime24Millis(long dtmMillis) {
        return new SimpleDateFormat("HH:mm:ss.SSS").format(new Date(dtmMillis));
    }

    public static String formatTime24(Date date) {
        // HH is the 0 to 23 hour, so 4 PM shows as 16:00.
        return (date == null) ? "" : new SimpleDateFormat("HH:mm").format(date);  //Note *mm 
    }

    public static String formatTime24(LocalDateTime localDtm) {
        return localDtm == null ? "" : formatTime24(asDate(localDtm));
    }

    /**
     * Formats the LocalTime exactly as given, with no zone conversion.
     */
    public static String formatTime24(LocalTime tm) {
        return tm == null ? "" : DateTimeFormatter.ofPattern("HH:mm").format(tm);
    }

    public static String formatTime24(long dtmMillis) {
        return new SimpleDateFormat("HH:mm").format(new Date(dtmMillis));  //Note *mm and system default zone        
    }    

    public static String formatTime24Sec(long dtmMillis) {
        return new SimpleDateFormat("HH:mm:ss").format(new Date(dtmMillis));  
    }    
    
    public static String formatTime24Sec(Date date) {
        return (date == null) ? "" : new SimpleDateFormat("HH:mm:ss").format(date);  
    }

    public static String formatTime24Sec(LocalDateTime localDtm) {
        return localDtm == null ? "" : formatTime24Sec(asDate(localDtm));
    }
    
    public static String formatTime24Sec(LocalTime tm) {
        return tm == null ? "" : DateTimeFormatter.ofPattern("HH:mm:ss").format(tm);
    }
    
    /**
     * Counts millis from the local start of the day in the default zone. A null date throws.
     */
    public static long toMillis(LocalDate localDt) {
        return localDt.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli(); 
    }
    
    public static long toMillis(LocalDateTime localDtm) {
        return localDtm.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }
    
    public static String formatTimeAmPm(LocalTime tm) { //return 4:00 PM
        return tm == null ? "" : DateTimeFormatter.ofPattern("h:mm a").format(tm);
    }
    
    public static String formatTimeAmPmShort(LocalTime tm) { //4pm                
        // 16:00 becomes "4:00 PM", then "4 PM", then "4PM", then "4pm". 16:30 keeps its minutes
        // and becomes "4:30pm".
        return formatTimeAmPm(tm).replace(":00", "").replace(" ", "").toLowerCase();
    }    
    
    public static String formatTimeAmPm(Date tm) {
        return (tm == null) ? "" : new SimpleDateFormat("h:mm a").format(tm);
    }
    
    /**
     * hh pads the hour to two digits, so 3 PM shows as 03:00 PM where formatTimeAmPm gives 3:00
     * PM.
     */
    public static String formatTimeAmPmFull(Date tm) { //return '03:00 PM'
        return (tm == null) ? "" : new SimpleDateFormat("hh:mm a").format(tm);
    }    

    public static String formatTimeAmPmShort(Date tm) { //4pm                
        return formatTimeAmPm(tm).replace(":00", "").replace(" ", "").toLowerCase();
    }       
    
    /**
     * True when both are null, or when both are set and compareTo returns 0. One null alone gives
     * false.
     */
    public static boolean isSame(LocalDate dt1, LocalDate dt2) {
        return (dt1 == null && dt2 == null)
                || (dt1 != null && dt2 != null && dt1.compareTo(dt2) == 0);
    }
    
    public static boolean isSame(LocalTime tm1, LocalTime tm2) {
        return (tm1 == null && tm2 == null)
                || (tm1 != null && tm2 != null && tm1.compareTo(tm2) == 0);
    }    
    
    public static LocalDateTime asLocalDateTimeUtc(Date dtm) {
        if (dtm == null) {
            return null;
        }
        // Reads the instant at UTC whatever the default zone is.
        return dtm.toInstant().atZone(ZoneId.of("UTC")).toLocalDateTime();
    }
    
    public static LocalDateTime asLocalDateTimeUtc(Long dtmMillis) {
        if (dtmMillis == null) {
            return null;
        }
        return Instant.ofEpochMilli(dtmMillis).atZone(ZoneId.of("UTC")).toLocalDateTime();
    }    
    
    public static LocalDateTime asLocalDateTimeNY(Instant dtm) {
        if (dtm == null) {
            return null;
        }
        // Millis 0 gives 1970-01-01T00:00 through the UTC methods and 1969-12-31T19:00 here.
        return dtm.atZone(ZoneId.of("America/New_York")).toLocalDateTime();
    }        
    
    public static LocalDateTime asLocalDateTimeNY(Date dtm) {
        if (dtm == null) {
            return null;
        }
        return dtm.toInstant().atZone(ZoneId.of("America/New_York")).toLocalDateTime();
    }        

    public static LocalDateTime asLocalDateTimeNY(Long dtmMillis) { //"America/New_York"
        if (dtmMillis == null) {
            return null;
        }
        return Instant.ofEpochMilli(dtmMillis).atZone(ZoneId.of("America/New_York")).toLocalDateTime();
    } 
    
    public static Instant asInstant(Date dtm){
        return dtm == null ? null : dtm.toInstant();
    }
    
    /**
     * A null input gives null rather than the epoch.
     */
    public static Instant asInstant(Long dtmMillis){
        return dtmMillis == null ? null : Instant.ofEpochMilli(dtmMillis);
    }    
    
    public static OffsetDateTime asLocalOffsetDateTime(Date date){
        // A null date throws, unlike most methods here.
        return date.toInstant().atZone(ZoneId.systemDefault()).toOffsetDateTime();        
    }        
    

}
