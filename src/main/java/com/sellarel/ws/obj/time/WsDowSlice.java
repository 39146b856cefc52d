package com.sellarel.ws.obj.time;

import java.time.DayOfWeek;
import java.time.LocalDateTime;
import java.time.LocalTime;

/**
 * Weekly window from a start day and time to an end day and time; days are ISO numbers 1 (Monday)
 * to 7 (Sunday), so a slice may wrap past Sunday.
 */
public class WsDowSlice {
   
    private int startDowId;
    private LocalTime startTm;
    private int endDowId;
    private LocalTime endTm;
    
    public WsDowSlice() {}
    
    public WsDowSlice(DayOfWeek startDow, LocalTime startTm, DayOfWeek endDow, LocalTime endTm) {
        this.startDowId = startDow.getValue();
        this.startTm = startTm;
        this.endDowId = endDow.getValue();
        this.endTm = endTm;
    }    
    
     public int getStartDowId() {
        return startDowId;
    }

    public void setStartDowId(int startDowId) {
        this.startDowId = startDowId;
    }

    public LocalTime getStartTm() {
        return startTm;
    }

    public void setStartTm(LocalTime startTm) {
        this.startTm = startTm;
    }

    public LocalTime getEndTm() {
        return endTm;
    }

    public void setEndTm(LocalTime endTm) {
        this.endTm = endTm;
    }

    public int getEndDowId() {
        return endDowId;
    }

    public void setEndDowId(int endDowId) {
        this.endDowId = endDowId;
    }

    /**
     * DayOfWeek.of throws when the stored id is outside 1..7.
     */
    public DayOfWeek parseStartDow() {
        return DayOfWeek.of(startDowId);
    }
    
    public DayOfWeek parseEndDow() {
        return DayOfWeek.of(endDowId);
    }    
    
    /**
     * True only when dtm falls in the window, start inclusive, end exclusive. Null dtm, a day
     * outside 1..7 or a missing time gives false.
     */
    public boolean validateDtm(LocalDateTime dtm) {               
        if (dtm != null && isValidDowSlice()) {
            int dtm_dow = dtm.getDayOfWeek().getValue();
            LocalTime dtm_tm = dtm.toLocalTime();

            //First Time include; Last Time exclude
            //example startDow=7, startTime='06:00', endDow=3, endTime='10:00'
            //Sunday 6:00am include and Wednesday (last time -1) at 9:59:59am include            
            // A same-day window whose end is not after its start wraps the week, so on that day
            // times from the start or before the end match.
            if (dtm_dow == startDowId && startDowId == endDowId && !endTm.isAfter(startTm)) return !dtm_tm.isBefore(startTm) || dtm_tm.isBefore(endTm);
            if (dtm_dow == startDowId && dtm_tm.isBefore(startTm)) return false;
            // A time equal to endTm on the end day is excluded, so 10:00 itself fails while
            // 09:59:59 passes.
            if (dtm_dow == endDowId && !dtm_tm.isBefore(endTm)) return false;

            // With the same start and end day only the two time checks above apply, so that day
            // counts as both ends of the window. Start 06:00 and end 10:00 keeps 06:00 to
            // 09:59:59 of that day only. If endTm is not after startTm, every other day of the
            // week passes.
            if (startDowId == endDowId) return dtm_dow == startDowId || !endTm.isAfter(startTm);
            // Start after end means the window wraps the week. Start 7 and end 3 accepts days 7,
            // 1, 2 and 3.
            if (startDowId < endDowId) return (startDowId <= dtm_dow && dtm_dow <= endDowId);
            else return (startDowId <= dtm_dow || dtm_dow <= endDowId);

        }
        return false;
    }    
    
    private boolean isValidDowSlice() {
        return (startDowId >= 1 && startDowId <= 7 && startTm != null && endDowId >= 1 && endDowId <= 7 && endTm != null);
    }
    
}
