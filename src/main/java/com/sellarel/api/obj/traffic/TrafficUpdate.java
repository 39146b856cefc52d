/*
 * Serializable snapshot of one traffic update: target schema, mode and provider strings, several
 * timestamps, and a table of speeds keyed by integer edge key. The speed table is created with the
 * object, so it is never null unless reset through serialization tricks outside this class, and
 * addEdgeSpeed can be called right after any constructor. Constructors differ only in which of
 * schema, mode and update time they set; everything else starts null.
 */
package com.sellarel.api.obj.traffic;

import java.io.Serializable;
import java.time.Instant;
import java.time.LocalDateTime;
import java.util.Hashtable;

public class TrafficUpdate implements Serializable {
	
	/**
	 * Fixed stream id for Java serialization; changing it makes previously serialized instances
	 * fail to deserialize.
	 */
	private static final long serialVersionUID = 7736951426790322587L;
	
	/**
	 * Static, so it is not written into the serialized form of an instance.
	 */
	public static final int versionId = 3;
	
	private String pgSchema;
	private String trafficMode;
	private String trafficProvider;
	private LocalDateTime trafficForDtm;
	private Instant pushDtm;
	private Instant updateDtm;
	/**
	 * Hashtable methods are synchronized and reject null keys and values; addEdgeSpeed passes
	 * boxed primitives, so neither is ever null there.
	 */
	private Hashtable<Integer, Double> edgeSpeeds = new Hashtable<Integer, Double>();
	private Instant trafficInfoDtm;
	/**
	 * A LocalDateTime with no zone, unlike the Instant fields, so the zone it refers to must be
	 * known by the caller.
	 */
	private LocalDateTime trafficInfoNyDtm;
	
	public TrafficUpdate() {
	}
	
	public TrafficUpdate(String pgSchema, String trafficMode) {
		this.pgSchema = pgSchema;
		this.trafficMode = trafficMode;
	}
	
	public TrafficUpdate(String pgSchema, String trafficMode, Instant updateDtmUtc) {
		this.pgSchema = pgSchema;
		this.trafficMode = trafficMode;
		this.updateDtm = updateDtmUtc;
	}

	public TrafficUpdate(Instant updateDtmUtc) {
		this.updateDtm = updateDtmUtc;
	}

	/**
	 * Returns the live table, not a copy, so changes made through it show up in this update.
	 */
	public Hashtable<Integer, Double> getEdgeSpeeds() {
		return edgeSpeeds;
	}
	
	/**
	 * A second speed for the same edge key replaces the first.
	 */
	public void addEdgeSpeed(int edgeKey, double speed) {		
		this.edgeSpeeds.put(edgeKey, speed);
	}

	public String getTrafficProvider() {
		return trafficProvider;
	}

	public void setTrafficProvider(String trafficProvider) {
		this.trafficProvider = trafficProvider;
	}

	public String getPgSchema() {
		return pgSchema;
	}

	public void setPgSchema(String pgSchema) {
		this.pgSchema = pgSchema;
	}

	public String getTrafficMode() {
		return trafficMode;
	}

	public void setTrafficMode(String trafficMode) {
		this.trafficMode = trafficMode;
	}

	public LocalDateTime getTrafficForDtm() {
		return trafficForDtm;
	}

	public void setTrafficForDtm(LocalDateTime trafficForDtm) {
		this.trafficForDtm = trafficForDtm;
	}

	public Instant getUpdateDtm() {
		return updateDtm;
	}

	public void setUpdateDtm(Instant updateDtmUtc) {
		this.updateDtm = updateDtmUtc;
	}

	public Instant getPushDtm() {
		return pushDtm;
	}

	public void setPushDtm(Instant pushDtmUtc) {
		this.pushDtm = pushDtmUtc;
	}

	public Instant getTrafficInfoDtm() {
		return trafficInfoDtm;
	}

	public void setTrafficInfoDtm(Instant trafficInfoDtmUtc) {
		this.trafficInfoDtm = trafficInfoDtmUtc;
	}

	public LocalDateTime getTrafficInfoNyDtm() {
		return trafficInfoNyDtm;
	}

	public void setTrafficInfoNyDtm(LocalDateTime trafficInfoNyDtm) {
		this.trafficInfoNyDtm = trafficInfoNyDtm;
	}
	
}
