/*
 * Mutable holder for one message event's data: sender, recipient array, text, part count, cost
 * objects, receipt time and errors. Each field has a plain getter and setter with no checks,
 * defaults or copying. Arrays are stored and returned as the same instance, so a caller that edits
 * a returned array changes this object too.
 */
package com.sellarel.api.obj.telnyx;

public class TelnyxEventPayload {

	private String direction;
	private TelnyxEventFrom from;
	private String id;
	/**
	 * Boxed, so an absent count stays null and is not read as zero.
	 */
	private Integer parts;
	/**
	 * The accessors keep the underscore (getRecord_type), so bean-style property names match the
	 * field names exactly.
	 */
	private String record_type;
	private TelnyxCost cost;
	private TelnyxCostBreakdown cost_breakdown;
	/**
	 * Kept as the raw string; nothing here parses it into a time.
	 */
	private String received_at;
	private TelnyxEventTo[] to;
	private String text;
	private TelnyxError[] errors;

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getDirection() {
		return direction;
	}
	public void setDirection(String direction) {
		this.direction = direction;
	}
	public TelnyxEventFrom getFrom() {
		return from;
	}
	public void setFrom(TelnyxEventFrom from) {
		this.from = from;
	}
	public String getText() {
		return text;
	}
	public void setText(String text) {
		this.text = text;
	}
	public TelnyxEventTo[] getTo() {
		return to;
	}
	public void setTo(TelnyxEventTo[] to) {
		this.to = to;
	}
	public String getRecord_type() {
		return record_type;
	}
	public void setRecord_type(String record_type) {
		this.record_type = record_type;
	}
	public TelnyxCost getCost() {
		return cost;
	}
	public void setCost(TelnyxCost cost) {
		this.cost = cost;
	}
	public TelnyxCostBreakdown getCost_breakdown() {
		return cost_breakdown;
	}
	public void setCost_breakdown(TelnyxCostBreakdown cost_breakdown) {
		this.cost_breakdown = cost_breakdown;
	}
	public String getReceived_at() {
		return received_at;
	}
	public void setReceived_at(String received_at) {
		this.received_at = received_at;
	}
	public Integer getParts() {
		return parts;
	}
	public void setParts(Integer parts) {
		this.parts = parts;
	}
	public TelnyxError[] getErrors() {
		return errors;
	}
	public void setErrors(TelnyxError[] errors) {
		this.errors = errors;
	}
  
}
