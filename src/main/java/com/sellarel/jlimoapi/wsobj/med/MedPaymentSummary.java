/*
 * Wraps the list of MedPaymentObj entries. setPayments keeps the caller's list, which stays null
 * until it is set.
 */
package com.sellarel.jlimoapi.wsobj.med;

import java.util.List;

public class MedPaymentSummary {

 
    private List<MedPaymentObj> payments;

    public MedPaymentSummary() {
    }

    public List<MedPaymentObj> getPayments() {
        return payments;
    }

    public void setPayments(List<MedPaymentObj> payments) {
        this.payments = payments;
    }

}
