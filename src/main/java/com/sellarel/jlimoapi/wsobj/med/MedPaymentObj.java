/*
 * Describes one payment: its date, amount and reference number, the span of trip dates it covers,
 * the number of trips, and a trip pay amount. Every field is nullable and set on its own.
 */
package com.sellarel.jlimoapi.wsobj.med;

import java.time.LocalDate;

public class MedPaymentObj {

    
    private LocalDate paymentDt;
    /**
     * Held apart from tripPayAmt. Nothing here makes the two equal or derives one from the other.
     */
    private Double paymentAmt;
    /**
     * The reference number is kept as text, so any leading zeros and non-digit characters stay as
     * given.
     */
    private String paymentRefNum;
    /**
     * The first and last trip dates the payment covers. Nothing checks that they are in order or
     * that they match paymentDt.
     */
    private LocalDate minTripDt;
    private LocalDate maxTripDt;
    /**
     * Not checked against the trip date span or against the amounts.
     */
    private Integer tripCount;
    private Double tripPayAmt;

    public MedPaymentObj() {
    }

    public LocalDate getPaymentDt() {
        return paymentDt;
    }

    public void setPaymentDt(LocalDate paymentDt) {
        this.paymentDt = paymentDt;
    }

    public Double getPaymentAmt() {
        return paymentAmt;
    }

    public void setPaymentAmt(Double paymentAmt) {
        this.paymentAmt = paymentAmt;
    }

    public String getPaymentRefNum() {
        return paymentRefNum;
    }

    public void setPaymentRefNum(String paymentRefNum) {
        this.paymentRefNum = paymentRefNum;
    }

    public LocalDate getMinTripDt() {
        return minTripDt;
    }

    public void setMinTripDt(LocalDate minTripDt) {
        this.minTripDt = minTripDt;
    }

    public LocalDate getMaxTripDt() {
        return maxTripDt;
    }

    public void setMaxTripDt(LocalDate maxTripDt) {
        this.maxTripDt = maxTripDt;
    }

    public Integer getTripCount() {
        return tripCount;
    }

    public void setTripCount(Integer tripCount) {
        this.tripCount = tripCount;
    }

    public Double getTripPayAmt() {
        return tripPayAmt;
    }

    public void setTripPayAmt(Double tripPayAmt) {
        this.tripPayAmt = tripPayAmt;
    }

}
