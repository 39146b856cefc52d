/*
 * Describes one bookable day: its instant in milliseconds, three display labels derived from a
 * Date, and a list of route groups with booked flags added one at a time. The labels are computed
 * only in the Date constructors, and only the day-of-week name has a setter.
 */
package com.sellarel.ws.obj.shuttle;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Date;

public class ShuttleBookDayObj {        
    private long bookDtMillis;
    private String bookDtDOW;
    private String bookDtMthDay;//e.g. 7/27
    private String bookDtDayOfWeek; //e.g. Monday
    
    /**
     * Starts empty, and getRouteGroups returns this same list, so caller changes show here;
     * addRouteGrp appends without checking for repeated ids.
     */
    private ArrayList<ShuttleBookRouteGrpObj> routeGroups = new ArrayList<ShuttleBookRouteGrpObj>();
    private String shuttleUserType;
    
    public ShuttleBookDayObj() {
    } 
    

    
    public ShuttleBookDayObj(Date dt) {
        this(dt, null);
    }    
    public ShuttleBookDayObj(Date dt, String dtAsMoDay) {
        // A null date gives 0 millis and null for every label, even when dtAsMoDay is supplied.
        this.bookDtMillis = (dt==null) ? 0 : dt.getTime();

        LocalDate localDate = (dt==null) ? null : dt.toInstant()
                                                      .atZone(ZoneId.systemDefault())
                                                      .toLocalDate();   
        // A supplied dtAsMoDay wins; otherwise the default-zone date is formatted as M/d with no
        // leading zeros, so month 7 day 3 gives 7/3.
        dtAsMoDay = (dtAsMoDay==null && localDate!=null) ? localDate.format(DateTimeFormatter.ofPattern("M/d")) : dtAsMoDay;    
        this.bookDtMthDay = (localDate==null) ? null : dtAsMoDay;
        
        // Both day-name patterns use the JVM default locale and time zone, so the names follow
        // that locale and match the zone used for the LocalDate above.
        this.bookDtDOW = (dt==null) ? null : new SimpleDateFormat("EEE").format(dt);  //"Mon' or "Tue" 
        this.bookDtDayOfWeek = (dt==null) ? null : new SimpleDateFormat("EEEE").format(dt);  //"Monday' or "Tuesday" 
    }    

    public long getBookDtMillis() {
        return bookDtMillis;
    }

    public String getBookDtDOW() {
        return bookDtDOW;
    }

    public String getBookDtMthDay() {
        return bookDtMthDay;
    }

    public ArrayList<ShuttleBookRouteGrpObj> getRouteGroups() {
        return routeGroups;
    }
    
    
    
    public void addRouteGrp(int routeGrpId, boolean isBooked) {
        routeGroups.add(new ShuttleBookRouteGrpObj(routeGrpId, isBooked));       
    }



    public String getBookDtDayOfWeek() {
        return bookDtDayOfWeek;
    }



    public void setBookDtDayOfWeek(String bookDtDayOfWeek) {
        this.bookDtDayOfWeek = bookDtDayOfWeek;
    }



    public String getShuttleUserType() {
        return shuttleUserType;
    }



    public void setShuttleUserType(String shuttleUserType) {
        this.shuttleUserType = shuttleUserType;
    }







    
    
}
