/*
 * Mutable outbound message request: sender, recipient, text, subject, profile id, webhook
 * addresses and option flags, each with a plain getter and setter. No field is required or checked
 * here, and nothing is filled in by default. Underscored accessor names keep bean property names
 * identical to the field names.
 */
package com.sellarel.api.obj.telnyx;

public class TelnyxMessage {

	private String from;
	private String messaging_profile_id;
	private String to;
	private String text;
	private String subject;
	private String webhook_url;
	private String webhook_failover_url;
	/**
	 * Boolean wrapper, so unset (null) stays distinct from an explicit false.
	 */
	private Boolean use_profile_webhooks;
	private String type;
	/**
	 * Same three-state rule as use_profile_webhooks: null, true or false.
	 */
	private Boolean auto_detect;

	public String getFrom() {
		return from;
	}
	public void setFrom(String from) {
		this.from = from;
	}
	public String getMessaging_profile_id() {
		return messaging_profile_id;
	}
	public void setMessaging_profile_id(String messaging_profile_id) {
		this.messaging_profile_id = messaging_profile_id;
	}
	public String getTo() {
		return to;
	}
	public void setTo(String to) {
		this.to = to;
	}
	public String getText() {
		return text;
	}
	public void setText(String text) {
		this.text = text;
	}
	public String getSubject() {
		return subject;
	}
	public void setSubject(String subject) {
		this.subject = subject;
	}
	public String getWebhook_url() {
		return webhook_url;
	}
	public void setWebhook_url(String webhook_url) {
		this.webhook_url = webhook_url;
	}
	public String getWebhook_failover_url() {
		return webhook_failover_url;
	}
	public void setWebhook_failover_url(String webhook_failover_url) {
		this.webhook_failover_url = webhook_failover_url;
	}
	public Boolean getUse_profile_webhooks() {
		return use_profile_webhooks;
	}
	public void setUse_profile_webhooks(Boolean use_profile_webhooks) {
		this.use_profile_webhooks = use_profile_webhooks;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public Boolean getAuto_detect() {
		return auto_detect;
	}
	public void setAuto_detect(Boolean auto_detect) {
		this.auto_detect = auto_detect;
	}
  
}
