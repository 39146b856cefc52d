/*
 * Describes one field of a document form. It holds definition data (id, code, title, priority, row
 * ratio, type, aspect ratio, group id and a list of choice options) plus the entered value in one
 * of three typed slots, with an error message. The copy constructor copies only the definition and
 * deep-copies the options. A copy therefore starts with no value and no error message.
 */
package com.sellarel.tripslink.wsobj.docform;

import java.time.LocalDateTime;
import java.util.List;
import java.util.stream.Collectors;

public class WsDocField {

	private int docFieldId;
	private String fieldCd;
	private String multiDoc;
	private String priority;
	private String displayTitle;
	
	/**
	 * There are three value slots for text, date-time and boolean input. Nothing here limits a
	 * field to using one slot.
	 */
	private String stringValue;
	private LocalDateTime dateValue;
	private Boolean booleanValue;
	private String errorMessage;
	
	private String rowRatio;
	/**
	 * Transient like WsDocContainer.sequence, so serializers that honour the modifier drop it and
	 * it reads 0 afterwards.
	 */
	private transient int sequence;
	
	private String docFieldType;
	private String aspectRatio;
	private Integer fieldGroupId;
	
	private List<WsDocFieldOption> options;
	
	public WsDocField() {}
	
	/**
	 * stringValue, dateValue, booleanValue and errorMessage are left out on purpose of the copy as
	 * coded, so the copy is a blank field with the same definition. A null source leaves every
	 * field at its default.
	 */
	public WsDocField(WsDocField docField) {

		if (docField!=null) {
			this.docFieldId = docField.docFieldId;
			this.fieldCd = docField.fieldCd;
			this.multiDoc = docField.multiDoc;
			this.priority = docField.priority;
			this.displayTitle = docField.displayTitle;
			this.rowRatio = docField.rowRatio;
			this.sequence = docField.sequence;
			this.docFieldType = docField.docFieldType;
			this.aspectRatio = docField.aspectRatio;
			this.fieldGroupId = docField.fieldGroupId;

			if (docField.options != null) {
				// Each option is copied through its own copy constructor, so editing a copied
				// option does not touch the source; null entries are kept in place.
				this.options = docField.options.stream()
						.map(o -> {
							if (o == null) {
								return null;
							} else {
								return new WsDocFieldOption(o);
							}
						})
						.collect(Collectors.toList());
			}
		}
	}
	
	/**
	 * Only the code is set; options stay null and the id stays 0.
	 */
	public WsDocField(String docFieldCd) {
		this.fieldCd = docFieldCd;
	}
	
	public int getDocFieldId() {
		return docFieldId;
	}
	public void setDocFieldId(int docFieldId) {
		this.docFieldId = docFieldId;
	}
	public String getFieldCd() {
		return fieldCd;
	}
	public void setFieldCd(String fieldCd) {
		this.fieldCd = fieldCd;
	}
	public String getMultiDoc() {
		return multiDoc;
	}
	public void setMultiDoc(String multiDoc) {
		this.multiDoc = multiDoc;
	}
	public String getPriority() {
		return priority;
	}
	public void setPriority(String priority) {
		this.priority = priority;
	}
	public String getDisplayTitle() {
		return displayTitle;
	}
	public void setDisplayTitle(String displayTitle) {
		this.displayTitle = displayTitle;
	}
	public String getStringValue() {
		return stringValue;
	}
	public void setStringValue(String stringValue) {
		this.stringValue = stringValue;
	}
	public LocalDateTime getDateValue() {
		return dateValue;
	}
	public void setDateValue(LocalDateTime dateValue) {
		this.dateValue = dateValue;
	}
	public Boolean getBooleanValue() {
		return booleanValue;
	}
	public void setBooleanValue(Boolean booleanValue) {
		this.booleanValue = booleanValue;
	}
	public String getErrorMessage() {
		return errorMessage;
	}
	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}
	public String getRowRatio() {
		return rowRatio;
	}
	public void setRowRatio(String rowRatio) {
		this.rowRatio = rowRatio;
	}
	public int getSequence() {
		return sequence;
	}
	public void setSequence(int sequence) {
		this.sequence = sequence;
	}
	
	public String getDocFieldType() {
		return docFieldType;
	}
	public void setDocFieldType(String docFieldType) {
		this.docFieldType = docFieldType;
	}
	public String getAspectRatio() {
		return aspectRatio;
	}
	public void setAspectRatio(String aspectRatio) {
		this.aspectRatio = aspectRatio;
	}
	public Integer getFieldGroupId() {
		return fieldGroupId;
	}
	public void setFieldGroupId(Integer fieldGroupId) {
		this.fieldGroupId = fieldGroupId;
	}
	/**
	 * Returns the live list, which may be null; changes made through it change this field.
	 */
	public List<WsDocFieldOption> getOptions() {
		return options;
	}
	public void setOptions(List<WsDocFieldOption> options) {
		this.options = options;
	}
}
