package com.sellarel.jlimomapprototype.utils.database.obj;

import com.sellarel.ws.obj.car.Ws_CarPrice;

import java.util.Date;

/**
 * The fare quoted for one car class of a saved job, kept so the job is priced the same later.
 */
public class JobFareObj {

    private int jobId;
    private String carClassId;
    private double price;
    private String fareId;
    private int waitingMinutes;
    private Date blockedTillDtm;

    public JobFareObj(int jobId, Ws_CarPrice carPrice) {
        this.jobId = jobId;
        this.carClassId = carPrice.getCarType();
        this.price = carPrice.getPrice();
        this.fareId = carPrice.getFareId();
        this.waitingMinutes = carPrice.getWaitingMinutes();
        this.blockedTillDtm = carPrice.getBlockedTillDtm();
    }

    public int getJobId() {
        return jobId;
    }

    public String getCarClassId() {
        return carClassId;
    }

    public double getPrice() {
        return price;
    }

    public String getFareId() {
        return fareId;
    }

    public int getWaitingMinutes() {
        return waitingMinutes;
    }

    public Date getBlockedTillDtm() {
        return blockedTillDtm;
    }
}
