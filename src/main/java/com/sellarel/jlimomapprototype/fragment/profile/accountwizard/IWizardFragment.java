package com.sellarel.jlimomapprototype.fragment.profile.accountwizard;

/**
 * A wizard as its pages see it.
 */
public interface IWizardFragment {

    /**
     * Called by a page to move the wizard on; each wizard decides what that does.
     */
    void openCreateProfilePage();

    void showSocialMediaIcons();
}
