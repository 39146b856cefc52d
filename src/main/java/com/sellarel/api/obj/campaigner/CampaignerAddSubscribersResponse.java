/*
 * Mutable bean for the outcome of adding subscribers: how many were submitted, how many succeeded,
 * and a list of failure entries. Nothing here checks that Successes plus the failures adds up to
 * ContactsSubmitted, and each count is a nullable Integer.
 */
package com.sellarel.api.obj.campaigner;

import java.util.List;

public class CampaignerAddSubscribersResponse {
    private Integer ContactsSubmitted;
    private Integer Successes;
    private List<CampaignerAddSubscribersResponseFailures> Failures;

    public Integer getContactsSubmitted() {
        return ContactsSubmitted;
    }

    public void setContactsSubmitted(Integer contactsSubmitted) {
        ContactsSubmitted = contactsSubmitted;
    }

    public Integer getSuccesses() {
        return Successes;
    }

    public void setSuccesses(Integer successes) {
        Successes = successes;
    }

    public List<CampaignerAddSubscribersResponseFailures> getFailures() {
        return Failures;
    }

    public void setFailures(List<CampaignerAddSubscribersResponseFailures> failures) {
        Failures = failures;
    }
}
