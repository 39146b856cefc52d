/*
 * Holds the reply for one submission request. It identifies the request, the driver and the car
 * with its class, and carries a reply message. It also carries two lists of document forms
 * (provided documents and a submit batch), the review log, a reply object, messages, driver and
 * reviewer status strings, a finish time and document groups keyed by Integer. It has no logic;
 * every collection is stored and returned by reference and is null until set.
 */
package com.sellarel.tripslink.wsobj.docform;

import com.sellarel.tripslink.wsobj.fleet.WsMessage;
import com.sellarel.tripslink.wsobj.fleet.WsReviewLog;
import com.sellarel.tripslink.wsobj.fleet.WsSubmitReplyReqResp;

import java.time.LocalDateTime;
import java.util.HashMap;
import java.util.List;

public class WsGetSubmitResp {

	private Integer submitReqId;
	private Integer lsnId;
	private String driverDisplayId;
	private String carId;
	private String replyMsg;
	/**
	 * Both lists hold WsDocForm; nothing in this class relates one list to the other or checks for
	 * overlap.
	 */
	private List<WsDocForm> providedDocs;
	private List<WsDocForm> submitBatch;
	
	private List<WsReviewLog> reviewLog;
	private WsSubmitReplyReqResp reply;
	
	private String carClassId;
	private List<WsMessage> messages;
	
	/**
	 * Plain strings with no validation; any allowed values are set by whoever fills this response.
	 */
	private String driverSubmissionStatus;
	private String reviewerSubmissionStatus;
	/**
	 * A LocalDateTime, so it carries no zone or offset; its meaning depends on the zone the
	 * producer used.
	 */
	private LocalDateTime submitFinishedDtm;
	/**
	 * May be null, unlike WsDocumentGroup.getDocTypeIds, which creates an empty set on demand.
	 * Callers must check the map before reading groups from it.
	 */
	private HashMap<Integer,WsDocumentGroup> documentGroups;
	

	public Integer getSubmitReqId() {
		return submitReqId;
	}

	public void setSubmitReqId(Integer submitReqId) {
		this.submitReqId = submitReqId;
	}

	public Integer getLsnId() {
		return lsnId;
	}

	public void setLsnId(Integer lsnId) {
		this.lsnId = lsnId;
	}

	public String getDriverDisplayId() {
		return driverDisplayId;
	}

	public void setDriverDisplayId(String driverDisplayId) {
		this.driverDisplayId = driverDisplayId;
	}

	public String getCarId() {
		return carId;
	}

	public void setCarId(String carId) {
		this.carId = carId;
	}

	public String getReplyMsg() {
		return replyMsg;
	}

	public void setReplyMsg(String replyMsg) {
		this.replyMsg = replyMsg;
	}

	public List<WsDocForm> getProvidedDocs() {
		return providedDocs;
	}

	public void setProvidedDocs(List<WsDocForm> providedDocs) {
		this.providedDocs = providedDocs;
	}

	public List<WsDocForm> getSubmitBatch() {
		return submitBatch;
	}

	public void setSubmitBatch(List<WsDocForm> submitBatch) {
		this.submitBatch = submitBatch;
	}

	public List<WsReviewLog> getReviewLog() {
		return reviewLog;
	}

	public void setReviewLog(List<WsReviewLog> reviewLog) {
		this.reviewLog = reviewLog;
	}

	public WsSubmitReplyReqResp getReply() {
		return reply;
	}

	public void setReply(WsSubmitReplyReqResp reply) {
		this.reply = reply;
	}

	public String getCarClassId() {
		return carClassId;
	}

	public void setCarClassId(String carClassId) {
		this.carClassId = carClassId;
	}

	public List<WsMessage> getMessages() {
		return messages;
	}

	public void setMessages(List<WsMessage> messages) {
		this.messages = messages;
	}

	public String getDriverSubmissionStatus() {
		return driverSubmissionStatus;
	}

	public void setDriverSubmissionStatus(String driverSubmissionStatus) {
		this.driverSubmissionStatus = driverSubmissionStatus;
	}

	public String getReviewerSubmissionStatus() {
		return reviewerSubmissionStatus;
	}

	public void setReviewerSubmissionStatus(String reviewerSubmissionStatus) {
		this.reviewerSubmissionStatus = reviewerSubmissionStatus;
	}

	public LocalDateTime getSubmitFinishedDtm() {
		return submitFinishedDtm;
	}

	public void setSubmitFinishedDtm(LocalDateTime submitFinishedDtm) {
		this.submitFinishedDtm = submitFinishedDtm;
	}

	/**
	 * Returns the live map, so changes made by the caller change this response.
	 */
	public HashMap<Integer, WsDocumentGroup> getDocumentGroups() {
		return documentGroups;
	}

	public void setDocumentGroups(HashMap<Integer, WsDocumentGroup> documentGroups) {
		this.documentGroups = documentGroups;
	}
	
}
