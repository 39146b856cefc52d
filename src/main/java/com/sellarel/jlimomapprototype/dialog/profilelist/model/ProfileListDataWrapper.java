package com.sellarel.jlimomapprototype.dialog.profilelist.model;

import com.sellarel.ws.obj.profile.Ws_Profile;
import com.sellarel.ws.obj.profile.Ws_ProfileVerificationObj;

/**
 * One row of the profile list: a stored profile or a profile found on the server, and whether
 * its row is expanded.
 */
public class ProfileListDataWrapper {

    /**
     * Each constructor sets one of these and leaves the other null, so the kind of row is read
     * from which one is set.
     */
    public final Ws_Profile profile;
    public final Ws_ProfileVerificationObj profileVerificationObj;
    /**
     * Every row starts collapsed.
     */
    private boolean expanded;

    public ProfileListDataWrapper(Ws_Profile profile) {
        this.profile = profile;
        this.profileVerificationObj = null;
    }

    public ProfileListDataWrapper(Ws_ProfileVerificationObj profileVerificationObj) {
        this.profile = null;
        this.profileVerificationObj = profileVerificationObj;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }
}
