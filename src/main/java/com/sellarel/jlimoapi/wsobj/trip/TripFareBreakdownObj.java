/*
 * Carries the fare lines of one trip as boxed Double values that a caller fills through setters
 * and reads back through getters. The class does no arithmetic, so nothing checks grandTotal
 * against the other lines. Implementing Serializable lets the object be written with standard Java
 * serialization, which every field supports because Double is serializable.
 */
package com.sellarel.jlimoapi.wsobj.trip;

import java.io.Serializable;

/**
 * Fare lines of a trip; a null line was not given.
 */
public class TripFareBreakdownObj implements Serializable {
    /**
     * Changing this value makes previously serialized forms of the class fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Stored as given, not derived: setting fare or tolls leaves grandTotal unchanged.
     */
    private Double grandTotal;
    private Double fare;
    private Double tolls;
    private Double tax;
    private Double parking;
    private Double accessFee;
    private Double waitTime;
    private Double stops;
    private Double congestionFee;
    private Double voucherFee;
    private Double procFee;
    private Double misc;
    private Double meetAndGreet;
    private Double gratuity;
    /**
     * No sign is imposed on coupon or discount; the writer decides whether they are stored as
     * positive or negative amounts.
     */
    private Double coupon;
    private Double discount;
    private Double workersComm;
    private Double nycFund;

    /**
     * Every line starts null. A getter may therefore return null, so unboxing it straight into a
     * double, as in double t = getTolls() on a fresh object, throws NullPointerException.
     */
    public TripFareBreakdownObj() {
    }

    public Double getGrandTotal() {
        return grandTotal;
    }

    public void setGrandTotal(Double grandTotal) {
        this.grandTotal = grandTotal;
    }

    public Double getFare() {
        return fare;
    }

    public void setFare(Double fare) {
        this.fare = fare;
    }

    public Double getTolls() {
        return tolls;
    }

    public void setTolls(Double tolls) {
        this.tolls = tolls;
    }

    public Double getTax() {
        return tax;
    }

    public void setTax(Double tax) {
        this.tax = tax;
    }

    public Double getParking() {
        return parking;
    }

    public void setParking(Double parking) {
        this.parking = parking;
    }

    public Double getAccessFee() {
        return accessFee;
    }

    public void setAccessFee(Double accessFee) {
        this.accessFee = accessFee;
    }

    public Double getWaitTime() {
        return waitTime;
    }

    public void setWaitTime(Double waitTime) {
        this.waitTime = waitTime;
    }

    public Double getStops() {
        return stops;
    }

    public void setStops(Double stops) {
        this.stops = stops;
    }

    public Double getCongestionFee() {
        return congestionFee;
    }

    public void setCongestionFee(Double congestionFee) {
        this.congestionFee = congestionFee;
    }

    public Double getVoucherFee() {
        return voucherFee;
    }

    public void setVoucherFee(Double voucherFee) {
        this.voucherFee = voucherFee;
    }

    public Double getProcFee() {
        return procFee;
    }

    public void setProcFee(Double procFee) {
        this.procFee = procFee;
    }

    public Double getMisc() {
        return misc;
    }

    public void setMisc(Double misc) {
        this.misc = misc;
    }

    public Double getMeetAndGreet() {
        return meetAndGreet;
    }

    public void setMeetAndGreet(Double meetAndGreet) {
        this.meetAndGreet = meetAndGreet;
    }

    public Double getGratuity() {
        return gratuity;
    }

    /**
     * Like every line, gratuity accepts null, which sets it back to not given.
     */
    public void setGratuity(Double gratuity) {
        this.gratuity = gratuity;
    }

    public Double getCoupon() {
        return coupon;
    }

    public void setCoupon(Double coupon) {
        this.coupon = coupon;
    }

    public Double getDiscount() {
        return discount;
    }

    public void setDiscount(Double discount) {
        this.discount = discount;
    }

    public Double getWorkersComm() {
        return workersComm;
    }

    public void setWorkersComm(Double workersComm) {
        this.workersComm = workersComm;
    }

    public Double getNycFund() {
        return nycFund;
    }

    public void setNycFund(Double nycFund) {
        this.nycFund = nycFund;
    }
}
