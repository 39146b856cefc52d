/*
 * Holds one shuttle message, a title and text shown between msgStartDt and msgEndDt, with up to
 * four optional target ids. It is a plain getter/setter bean with no logic.
 */
package com.sellarel.ws.obj.shuttle;

import java.time.LocalDate;

public class ShuttleMsgObj {
	/**
	 * A primitive int, so an unset message id reads as 0 rather than null.
	 */
	private int msgId;

	/**
	 * The four target ids are Integer, so any of them can be left null; nothing here requires at
	 * least one to be set.
	 */
	private Integer routeGrpId;
	private Integer routeId;
	private Integer schedId;
	private Integer stopId;

	private String msgTitle;
	private String message;
	/**
	 * No check ties the two dates together, so an end date before the start date is stored as
	 * given.
	 */
	private LocalDate msgStartDt;
	private LocalDate msgEndDt;
	public int getMsgId() {
		return msgId;
	}
	public void setMsgId(int msgId) {
		this.msgId = msgId;
	}
	public Integer getRouteGrpId() {
		return routeGrpId;
	}
	public void setRouteGrpId(Integer routeGrpId) {
		this.routeGrpId = routeGrpId;
	}
	public Integer getRouteId() {
		return routeId;
	}
	public void setRouteId(Integer routeId) {
		this.routeId = routeId;
	}
	public Integer getSchedId() {
		return schedId;
	}
	public void setSchedId(Integer schedId) {
		this.schedId = schedId;
	}
	public Integer getStopId() {
		return stopId;
	}
	public void setStopId(Integer stopId) {
		this.stopId = stopId;
	}
	public String getMsgTitle() {
		return msgTitle;
	}
	public void setMsgTitle(String msgTitle) {
		this.msgTitle = msgTitle;
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public LocalDate getMsgStartDt() {
		return msgStartDt;
	}
	public void setMsgStartDt(LocalDate msgStartDt) {
		this.msgStartDt = msgStartDt;
	}
	public LocalDate getMsgEndDt() {
		return msgEndDt;
	}
	public void setMsgEndDt(LocalDate msgEndDt) {
		this.msgEndDt = msgEndDt;
	}

}
