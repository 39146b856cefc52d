/*
 * Carries the fields of a request to pull email templates: a last-sync value, system and company
 * identifiers, and a template type id.
 */
package com.sellarel.api.obj.email;

public class PullEmailTemplateReq {
	private Long lastSyncDtm;
    private String sysComp;
    private String compId;
    /**
     * Primitive int, so an unset value reads as 0, which matches no EmailTemplateType id.
     */
    private int templateTypeId;
    
    
	public Long getLastSyncDtm() {
		return lastSyncDtm;
	}
	public void setLastSyncDtm(Long lastSyncDtm) {
		this.lastSyncDtm = lastSyncDtm;
	}
	public String getSysComp() {
		return sysComp;
	}
	public void setSysComp(String sysComp) {
		this.sysComp = sysComp;
	}
	public String getCompId() {
		return compId;
	}
	public void setCompId(String compId) {
		this.compId = compId;
	}
	public int getTemplateTypeId() {
		return templateTypeId;
	}
	public void setTemplateTypeId(int templateTypeId) {
		this.templateTypeId = templateTypeId;
	}

    
}
