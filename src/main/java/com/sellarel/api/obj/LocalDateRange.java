/*
 * Mutable pair of LocalDate bounds with a no-argument constructor; nothing checks that minDt comes
 * before maxDt, and either bound may be null.
 */
package com.sellarel.api.obj;

import java.time.LocalDate;

public class LocalDateRange {
    private LocalDate minDt;
    private LocalDate maxDt;

    public LocalDateRange() {
    }

    public LocalDateRange(LocalDate minDt, LocalDate maxDt) {
        this.minDt = minDt;
        this.maxDt = maxDt;
    }

    public LocalDate getMinDt() {
        return minDt;
    }

    public void setMinDt(LocalDate minDt) {
        this.minDt = minDt;
    }

    public LocalDate getMaxDt() {
        return maxDt;
    }

    public void setMaxDt(LocalDate maxDt) {
        this.maxDt = maxDt;
    }
}
