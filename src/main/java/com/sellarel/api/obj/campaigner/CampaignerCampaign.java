/*
 * Mutable bean describing a campaign: its name, creative id, subject line, sender and recipient
 * display fields, target publication, filter, list and source ids, suppression ids, an analytics
 * flag and default custom field values. Each field is a nullable wrapper or reference with a plain
 * getter and setter. Nothing here validates the values or checks how they relate to one another.
 */
package com.sellarel.api.obj.campaigner;

import java.util.List;

public class CampaignerCampaign {
    private String Name;
    /**
     * The ids are Integer, so null marks an unset id, and unboxing one into an int throws
     * NullPointerException.
     */
    private Integer CreativeID;
    private String Subject;
    private String FromName;
    private String FromEmail;
    private String ToName;
    /**
     * PublicationID and the nested Publication are set independently, and nothing here keeps them
     * consistent.
     */
    private Integer PublicationID;
    private CampaignerPublication Publication;
    private Integer FilterID;
    private Integer ListID;
    private Integer SourceID;
    /**
     * A list of ids, unlike the single FilterID, ListID and SourceID.
     */
    private List<Integer> SuppressionIDs;
    /**
     * Read through getUserGoogleAnalytics, which returns the Boolean wrapper, so an unset flag
     * reads as null.
     */
    private Boolean UserGoogleAnalytics;
    /**
     * Reuses CampaignerCustomField, the same type subscribers use for their CustomFields.
     */
    private List<CampaignerCustomField> DefaultValues;

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public Integer getCreativeID() {
        return CreativeID;
    }

    public void setCreativeID(Integer creativeID) {
        CreativeID = creativeID;
    }

    public String getSubject() {
        return Subject;
    }

    public void setSubject(String subject) {
        Subject = subject;
    }

    public String getFromName() {
        return FromName;
    }

    public void setFromName(String fromName) {
        FromName = fromName;
    }

    public String getFromEmail() {
        return FromEmail;
    }

    public void setFromEmail(String fromEmail) {
        FromEmail = fromEmail;
    }

    public String getToName() {
        return ToName;
    }

    public void setToName(String toName) {
        ToName = toName;
    }

    public Integer getPublicationID() {
        return PublicationID;
    }

    public void setPublicationID(Integer publicationID) {
        PublicationID = publicationID;
    }

    public CampaignerPublication getPublication() {
        return Publication;
    }

    public void setPublication(CampaignerPublication publication) {
        Publication = publication;
    }

    public Integer getFilterID() {
        return FilterID;
    }

    public void setFilterID(Integer filterID) {
        FilterID = filterID;
    }

    public Integer getListID() {
        return ListID;
    }

    public void setListID(Integer listID) {
        ListID = listID;
    }

    public Integer getSourceID() {
        return SourceID;
    }

    public void setSourceID(Integer sourceID) {
        SourceID = sourceID;
    }

    public List<Integer> getSuppressionIDs() {
        return SuppressionIDs;
    }

    public void setSuppressionIDs(List<Integer> suppressionIDs) {
        SuppressionIDs = suppressionIDs;
    }

    public Boolean getUserGoogleAnalytics() {
        return UserGoogleAnalytics;
    }

    public void setUserGoogleAnalytics(Boolean userGoogleAnalytics) {
        UserGoogleAnalytics = userGoogleAnalytics;
    }

    public List<CampaignerCustomField> getDefaultValues() {
        return DefaultValues;
    }

    public void setDefaultValues(List<CampaignerCustomField> defaultValues) {
        DefaultValues = defaultValues;
    }
}
