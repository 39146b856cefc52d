/*
 * Mutable bean for one suppression list: its id, name, active flag, and counts of suppressed
 * emails and domains. Fields and accessors keep the spellings SuppresionListID and
 * SuppresedDomains, so callers must use getSuppresionListID and getSuppresedDomains exactly as
 * written.
 */
package com.sellarel.api.obj.campaigner;

public class CampaignerSuppression {
    private Integer SuppresionListID;
    private String Name;
    /**
     * A nullable Boolean read through getIsActive; null means the flag was not set.
     */
    private Boolean IsActive;
    private Integer SuppressedEmails;
    private Integer SuppresedDomains;

    public Integer getSuppresionListID() {
        return SuppresionListID;
    }

    public void setSuppresionListID(Integer suppresionListID) {
        SuppresionListID = suppresionListID;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public Boolean getIsActive() {
        return IsActive;
    }

    public void setIsActive(Boolean isActive) {
        IsActive = isActive;
    }

    public Integer getSuppressedEmails() {
        return SuppressedEmails;
    }

    public void setSuppressedEmails(Integer suppressedEmails) {
        SuppressedEmails = suppressedEmails;
    }

    public Integer getSuppresedDomains() {
        return SuppresedDomains;
    }

    public void setSuppresedDomains(Integer suppresedDomains) {
        SuppresedDomains = suppresedDomains;
    }
}
