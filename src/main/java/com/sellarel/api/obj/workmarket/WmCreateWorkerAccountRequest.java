/*
 * Holds the data sent to create a worker account: name, email, postal address, phone, job title, a
 * recruiting campaign id and an array of WmNameValues profile updates. It is a plain mutable bean
 * in which each setter stores its argument as given and each getter returns it, with no
 * validation, defaults or derived values, so every field is null until set.
 */
package com.sellarel.api.obj.workmarket;

public class WmCreateWorkerAccountRequest {


    private String resourceFirstname;
    private String resourceLastname;

    /**
     * The email is stored unchanged, with no trimming or case folding.
     */
    private String resourceEmail;

    /**
     * The address parts are separate free-form strings, and nothing here checks state, zip or
     * country formats or that they agree with each other.
     */
    private String resourceAddress1;
    private String resourceCity;
    private String resourceState;
    private String resourceZip;
    private String resourceCountry;
    private String resourcePhone;
    
    private String  recruitingCampaignId;  //invite by Company id

    private String  resourceJobTitle;
    
    /**
     * Stays null until setProfileFieldUpdates is called; the setter keeps the caller's array
     * reference, so later edits to that array also change this request.
     */
    private WmNameValues[] profileFieldUpdates; 

	public WmNameValues[] getProfileFieldUpdates() {
		return profileFieldUpdates;
	}
	public void setProfileFieldUpdates(WmNameValues[] profileFieldUpdates) {
		this.profileFieldUpdates = profileFieldUpdates;
	}
    
    

	
	public String getResourceFirstname() {
		return resourceFirstname;
	}
	public void setResourceFirstname(String resourceFirstname) {
		this.resourceFirstname = resourceFirstname;
	}
	public String getResourceLastname() {
		return resourceLastname;
	}
	public void setResourceLastname(String resourceLastname) {
		this.resourceLastname = resourceLastname;
	}
	public String getResourceEmail() {
		return resourceEmail;
	}
	public void setResourceEmail(String resourceEmail) {
		this.resourceEmail = resourceEmail;
	}
	public String getResourceAddress1() {
		return resourceAddress1;
	}
	public void setResourceAddress1(String resourceAddress1) {
		this.resourceAddress1 = resourceAddress1;
	}
	public String getResourceCity() {
		return resourceCity;
	}
	public void setResourceCity(String resourceCity) {
		this.resourceCity = resourceCity;
	}
	public String getResourceState() {
		return resourceState;
	}
	public void setResourceState(String resourceState) {
		this.resourceState = resourceState;
	}
	public String getResourceZip() {
		return resourceZip;
	}
	public void setResourceZip(String resourceZip) {
		this.resourceZip = resourceZip;
	}
	public String getResourceCountry() {
		return resourceCountry;
	}
	public void setResourceCountry(String resourceCountry) {
		this.resourceCountry = resourceCountry;
	}
	public String getResourcePhone() {
		return resourcePhone;
	}
	public void setResourcePhone(String resourcePhone) {
		this.resourcePhone = resourcePhone;
	}
	public String getRecruitingCampaignId() {
		return recruitingCampaignId;
	}
	public void setRecruitingCampaignId(String recruitingCampaignId) {
		this.recruitingCampaignId = recruitingCampaignId;
	}
	public String getResourceJobTitle() {
		return resourceJobTitle;
	}
	public void setResourceJobTitle(String resourceJobTitle) {
		this.resourceJobTitle = resourceJobTitle;
	}



    
    

	
}
