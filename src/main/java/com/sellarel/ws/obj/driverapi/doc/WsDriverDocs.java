/*
 * Carries a list of document forms together with the driver, car, company, car class and submit
 * request identifiers they belong to, on top of whatever WsDriverApiAuth holds. Values are set
 * through a constructor or setters and read back unchanged.
 */
package com.sellarel.ws.obj.driverapi.doc;

import com.sellarel.tripslink.wsobj.docform.WsDocForm;
import com.sellarel.ws.obj.driverapi.auth.WsDriverApiAuth;

import java.util.List;

public class WsDriverDocs extends WsDriverApiAuth {
    private static final long serialVersionUID = 1L;
    private List<WsDocForm> docs;
    private String driverDisplayId;
    private String driverPhoneNumber;
    private String carId;
    private String driverCompId;
    private String carCompId;
    private String carClassId;
    /**
     * A boxed Integer, so it stays null until a submit request id is set.
     */
    private Integer submitReqId;

    /**
     * Sets only docs, driverDisplayId and carId. The phone number, company ids, car class id and
     * submitReqId stay null until their setters are called.
     */
    public WsDriverDocs(List<WsDocForm> docs, String driverDisplayId, String carId){
        this.carId = carId;
        this.docs = docs;
        this.driverDisplayId = driverDisplayId;
    }

    /**
     * Leaves every field declared here null, including docs.
     */
    public WsDriverDocs() {

    }

    /**
     * Returns the stored list itself, so a caller that adds to it changes this object's docs.
     * Returns null if docs was never set.
     */
    public List<WsDocForm> getDocs() {
        return docs;
    }

    public void setDocs(List<WsDocForm> docs) {
        this.docs = docs;
    }

    public String getDriverDisplayId() {
        return driverDisplayId;
    }

    public void setDriverDisplayId(String driverDisplayId) {
        this.driverDisplayId = driverDisplayId;
    }

    public String getCarId() {
        return carId;
    }

    public void setCarId(String carId) {
        this.carId = carId;
    }

    public String getDriverPhoneNumber() {
        return driverPhoneNumber;
    }

    public void setDriverPhoneNumber(String driverPhoneNumber) {
        this.driverPhoneNumber = driverPhoneNumber;
    }

    public String getCarCompId() {
        return carCompId;
    }

    public void setCarCompId(String carCompId) {
        this.carCompId = carCompId;
    }

    public String getDriverCompId() {
        return driverCompId;
    }

    public void setDriverCompId(String driverCompId) {
        this.driverCompId = driverCompId;
    }

    public String getCarClassId() {
        return carClassId;
    }

    public void setCarClassId(String carClassId) {
        this.carClassId = carClassId;
    }

    public Integer getSubmitReqId() {
        return submitReqId;
    }

    public void setSubmitReqId(Integer submitReqId) {
        this.submitReqId = submitReqId;
    }
}
