/*
 * Aggregates one trip record as plain mutable fields: scalar trip details plus nested patient,
 * coverage, pick-up place, destination place and stage-event objects. Getters return the held
 * references directly, so changing a returned DocGoPlace or DocGoEvents changes this trip as well.
 * Nothing is copied or validated.
 */
package com.sellarel.api.obj.docgo;

public class DocGoTrip {
	
	//NOTE: There is no CUSTOMER info, like name or phone number

	private Integer id;   //Trip ID
	/**
	 * This is a boxed Boolean, so a trip whose flag was never set reports null rather than false.
	 * Callers must guard against null before unboxing it.
	 */
	private Boolean lights_and_sirens;
	private DocGoPatient patient;
	private String service_level;
	private String mobility;
	private String transport_reason;
	/**
	 * Kept as raw text; no parsing or time format is applied here.
	 */
	private String eta;   //Estimated time of arrival
	private String pick_up_instructions;
	private DocGoCoverage coverage;
	/**
	 * Pick-up and destination share the DocGoPlace type, each pairing a location with an address.
	 */
	private DocGoPlace pick_up_place;
	private DocGoPlace destination_place;
	private DocGoEvents events;
	
	public Integer getId() {
		return id;
	}
	public void setId(Integer id) {
		this.id = id;
	}
	public DocGoPlace getPick_up_place() {
		return pick_up_place;
	}
	public void setPick_up_place(DocGoPlace pick_up_place) {
		this.pick_up_place = pick_up_place;
	}
	public DocGoPlace getDestination_place() {
		return destination_place;
	}
	public void setDestination_place(DocGoPlace destination_place) {
		this.destination_place = destination_place;
	}
	public Boolean getLights_and_sirens() {
		return lights_and_sirens;
	}
	public void setLights_and_sirens(Boolean lights_and_sirens) {
		this.lights_and_sirens = lights_and_sirens;
	}
	public DocGoPatient getPatient() {
		return patient;
	}
	public void setPatient(DocGoPatient patient) {
		this.patient = patient;
	}
	public String getService_level() {
		return service_level;
	}
	public void setService_level(String service_level) {
		this.service_level = service_level;
	}
	public String getMobility() {
		return mobility;
	}
	public void setMobility(String mobility) {
		this.mobility = mobility;
	}
	public String getTransport_reason() {
		return transport_reason;
	}
	public void setTransport_reason(String transport_reason) {
		this.transport_reason = transport_reason;
	}
	
	public String getEta() {
		return eta;
	}
	public void setEta(String eta) {
		this.eta = eta;
	}
	public String getPick_up_instructions() {
		return pick_up_instructions;
	}
	public void setPick_up_instructions(String pick_up_instructions) {
		this.pick_up_instructions = pick_up_instructions;
	}

	public DocGoCoverage getCoverage() {
		return coverage;
	}
	public void setCoverage(DocGoCoverage coverage) {
		this.coverage = coverage;
	}
	public DocGoEvents getEvents() {
		return events;
	}
	public void setEvents(DocGoEvents events) {
		this.events = events;
	}

	
	
}
