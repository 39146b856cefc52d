/*
 * Response wrapper holding a list of bookable days and two refresh markers, a LocalDateTime and a
 * boxed millisecond count. The fields are set independently, so nothing here keeps the two markers
 * in step, and each stays null until set.
 */
package com.sellarel.ws.obj.shuttle;

import java.time.LocalDateTime;
import java.util.List;

public class ShuttleBookDaysRespObj {
    
    private LocalDateTime forceRefreshDtm;
    private Long forceRefreshMillis;
    private List<ShuttleBookDayObj> listOfDays;

    public List<ShuttleBookDayObj> getListOfDays() {
        return listOfDays;
    }

    public void setListOfDays(List<ShuttleBookDayObj> listOfDays) {
        this.listOfDays = listOfDays;
    }

    public Long getForceRefreshMillis() {
        return forceRefreshMillis;
    }

    public void setForceRefreshMillis(Long forceRefreshMillis) {
        this.forceRefreshMillis = forceRefreshMillis;
    }

    public LocalDateTime getForceRefreshDtm() {
        return forceRefreshDtm;
    }

    public void setForceRefreshDtm(LocalDateTime forceRefreshDtm) {
        this.forceRefreshDtm = forceRefreshDtm;
    }

    
    
}
