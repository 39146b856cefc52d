/*
 * Holds a driver's name, phone, contact options and license number as plain mutable fields. No
 * setter validates its input.
 */
package com.sellarel.api.obj.holidaytaxis;

public class HolidayTaxisDriver {

    private String name;
    private String phoneNumber;
    /**
     * Nothing here requires the preferred method to be one of the entries in contactMethods,
     * because the two are set independently.
     */
    private HolidayTaxisContactMethod preferredContactMethod;
    private HolidayTaxisContactMethod[] contactMethods;

    private String licenseNumber; //Driver's driver license number

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public HolidayTaxisContactMethod getPreferredContactMethod() {
        return preferredContactMethod;
    }

    public void setPreferredContactMethod(HolidayTaxisContactMethod preferredContactMethod) {
        this.preferredContactMethod = preferredContactMethod;
    }

    /**
     * Returns the stored array itself rather than a copy, so changing its elements changes this
     * driver's list.
     */
    public HolidayTaxisContactMethod[] getContactMethods() {
        return contactMethods;
    }

    public void setContactMethods(HolidayTaxisContactMethod[] contactMethods) {
        this.contactMethods = contactMethods;
    }

    public String getLicenseNumber() {
        return licenseNumber;
    }

    public void setLicenseNumber(String licenseNumber) {
        this.licenseNumber = licenseNumber;
    }
}
