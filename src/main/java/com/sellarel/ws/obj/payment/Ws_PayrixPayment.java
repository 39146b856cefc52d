/*
 * Mutable holder for one payment entry: a string id, a numeric method code and several string
 * fields, each with a plain getter and setter. Only the implicit constructor exists, so every
 * field starts null, and setters store values as given with no parsing or checking.
 */
package com.sellarel.ws.obj.payment;

public class Ws_PayrixPayment {

    private String id;
    /**
     * Boxed Integer, so an unset method stays null rather than 0; unboxing it into an int while
     * unset throws NullPointerException.
     */
    private Integer method;
    private String number;
    private String last4;
    private String mask;
    private String routing;
    private String bin;
    private String payment;
    /**
     * Kept as plain text, so any date handling is left to the code that reads it.
     */
    private String lastChecked;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Integer getMethod() {
        return method;
    }

    public void setMethod(Integer method) {
        this.method = method;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getRouting() {
        return routing;
    }

    public void setRouting(String routing) {
        this.routing = routing;
    }

    public String getBin() {
        return bin;
    }

    public void setBin(String bin) {
        this.bin = bin;
    }

    public String getPayment() {
        return payment;
    }

    public void setPayment(String payment) {
        this.payment = payment;
    }

    public String getLastChecked() {
        return lastChecked;
    }

    public void setLastChecked(String lastChecked) {
        this.lastChecked = lastChecked;
    }

    public String getLast4() {
        return last4;
    }

    public void setLast4(String last4) {
        this.last4 = last4;
    }

    public String getMask() {
        return mask;
    }

    public void setMask(String mask) {
        this.mask = mask;
    }
}
