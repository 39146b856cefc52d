/*
 * Holds one document form: type, status codes, review details, an insertion-ordered map of fields,
 * a list of relevant fields and the layout containers. The copy constructor makes a template copy.
 * It carries only the type id, the title, the empty flag and deep copies of the three collections.
 * Ids, priority, statuses, review data and timestamps stay null. Copied fields also lose their
 * entered values, because WsDocField's copy constructor drops them.
 */
package com.sellarel.tripslink.wsobj.docform;

import java.time.LocalDateTime;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class WsDocForm {

	private Integer docId;
	private int docTypeId;
	private String priority;
	private String title;
	private String submitReqDocStatCd;
	private String submitReplyDocStatCd;
	private String jlimoDocStatusCd;
	private Integer jlimoDocSubmitId;
	private String reviewMsg;
	private LocalDateTime lastUpdated;
	private LocalDateTime reviewDtm;
	private String reviewBy;
	private Boolean pushedToJlimo;
	private Integer sortSeq;
	private Integer askGrpId;
	private String docTypeCode;
	private Integer docGroupId;
	private Integer multiDoc;

	/**
	 * LinkedHashMap keeps insertion order, so iterating the fields follows the order they were put
	 * in, and the copy constructor keeps that order.
	 */
	private LinkedHashMap<String, WsDocField> docFields;
	private List<WsDocField> relevantDocFields;
	private List<WsDocContainer> docContainers;
	
	/**
	 * Transient and never copied, so every copy starts with a null lookup until setHtContainers is
	 * called.
	 */
	private transient HashMap<String, WsDocContainer> htContainers;
	/**
	 * Starts true; only setEmpty and the copy constructor change it.
	 */
	private boolean empty = true;
	
	public WsDocForm() {}
	
	public WsDocForm(WsDocForm docForm) {

		if (docForm!=null) {
			this.docTypeId = docForm.docTypeId;
			// Copying goes through getTitle, so every '$' is removed in the copy: "A$B" becomes
			// "AB". The '$' information is therefore lost after one copy.
			this.title = docForm.getTitle();
			this.empty = docForm.empty;
			
			if (docForm.docFields != null) {
				
				// Sizes the map so all entries fit without rehashing at the default 0.75 load
				// factor, with 16 as the floor. 30 entries give (int)(40.0)+1 = 41; 5 entries give
				// 7, raised to 16.
				LinkedHashMap<String, WsDocField> copy = new LinkedHashMap<>(Math.max(16, (int) (docForm.docFields.size() / 0.75f) + 1));

				for (Map.Entry<String, WsDocField> entry : docForm.docFields.entrySet()) {
					// Null values are kept under their keys. Non-null values get a definition-only
					// copy, so entered values are not carried over.
					copy.put(entry.getKey(), entry.getValue() == null ? null : new WsDocField(entry.getValue()));
				}
				
				this.docFields = copy;
			}
			
			if (docForm.relevantDocFields != null) {
				// This list is copied separately from docFields. If one WsDocField object sits in
				// both, the copy holds two distinct objects, and an edit through one is not seen
				// through the other.
				this.relevantDocFields = docForm.relevantDocFields.stream()
						.map(f -> {
							if (f == null) {
								return null;
							} else {
								return new WsDocField(f);
							}
						})
						.collect(Collectors.toList());
			}
			
			if (docForm.docContainers != null) {
				this.docContainers = docForm.docContainers.stream()
						.map(d -> {
							if (d == null) {
								return null;
							} else {
								return new WsDocContainer(d);
							}
						})
						.collect(Collectors.toList());
			}
		}
	}
	
	public Integer getDocId() {
		return docId;
	}
	public void setDocId(Integer docId) {
		this.docId = docId;
	}
	public int getDocTypeId() {
		return docTypeId;
	}
	public String getPriority() {
		return priority;
	}
	public void setPriority(String priority) {
		this.priority = priority;
	}
	public void setDocTypeId(int docTypeId) {
		this.docTypeId = docTypeId;
	}
	/**
	 * Unlike WsDocFieldOption.getDisplayTitle, this removes every '$' instead of dropping a
	 * prefix: "A$B$C" gives "ABC".
	 */
	public String getTitle() {
		
		if (title == null)
			return null;
			
		return title.replace("$", "");
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getSubmitReqDocStatCd() {
		return submitReqDocStatCd;
	}
	public void setSubmitReqDocStatCd(String submitReqDocStatCd) {
		this.submitReqDocStatCd = submitReqDocStatCd;
	}
	public String getSubmitReplyDocStatCd() {
		return submitReplyDocStatCd;
	}
	public void setSubmitReplyDocStatCd(String submitReplyDocStatCd) {
		this.submitReplyDocStatCd = submitReplyDocStatCd;
	}
	public String getJlimoDocStatusCd() {
		return jlimoDocStatusCd;
	}
	public void setJlimoDocStatusCd(String jlimoDocStatusCd) {
		this.jlimoDocStatusCd = jlimoDocStatusCd;
	}
	public Integer getJlimoDocSubmitId() {
		return jlimoDocSubmitId;
	}
	public void setJlimoDocSubmitId(Integer jlimoDocSubmitId) {
		this.jlimoDocSubmitId = jlimoDocSubmitId;
	}
	public String getReviewMsg() {
		return reviewMsg;
	}
	public void setReviewMsg(String reviewMsg) {
		this.reviewMsg = reviewMsg;
	}
	public LocalDateTime getLastUpdated() {
		return lastUpdated;
	}
	public void setLastUpdated(LocalDateTime lastUpdated) {
		this.lastUpdated = lastUpdated;
	}
	public LinkedHashMap<String, WsDocField> getDocFields() {
		return docFields;
	}
	public void setDocFields(LinkedHashMap<String, WsDocField> docFields) {
		this.docFields = docFields;
	}
	public List<WsDocField> getRelevantDocFields() {
		return relevantDocFields;
	}
	public void setRelevantDocFields(List<WsDocField> relevantDocFields) {
		this.relevantDocFields = relevantDocFields;
	}
	public List<WsDocContainer> getDocContainers() {
		return docContainers;
	}
	public void setDocContainers(List<WsDocContainer> docContainers) {
		this.docContainers = docContainers;
	}
	public HashMap<String, WsDocContainer> getHtContainers() {
		return htContainers;
	}
	public void setHtContainers(HashMap<String, WsDocContainer> htContainers) {
		this.htContainers = htContainers;
	}
	public boolean isEmpty() {
		return empty;
	}
	public void setEmpty(boolean empty) {
		this.empty = empty;
	}
	public LocalDateTime getReviewDtm() {
		return reviewDtm;
	}
	public void setReviewDtm(LocalDateTime reviewDtm) {
		this.reviewDtm = reviewDtm;
	}
	public String getReviewBy() {
		return reviewBy;
	}
	public void setReviewBy(String reviewBy) {
		this.reviewBy = reviewBy;
	}
	/**
	 * This and getPushedToJlimo return the same boxed value, which is null until it is set.
	 */
	public Boolean isPushedToJlimo() {
		return pushedToJlimo;
	}
	public void setPushedToJlimo(Boolean pushedToJlimo) {
		this.pushedToJlimo = pushedToJlimo;
	}
	public Integer getSortSeq() {
		return sortSeq;
	}
	public void setSortSeq(Integer sortSeq) {
		this.sortSeq = sortSeq;
	}
	public Integer getAskGrpId() {
		return askGrpId;
	}
	public void setAskGrpId(Integer askGrpId) {
		this.askGrpId = askGrpId;
	}

	public String getDocTypeCode() {
		return docTypeCode;
	}
	public void setDocTypeCode(String docTypeCode) {
		this.docTypeCode = docTypeCode;
	}

	public Integer getDocGroupId() {
		return docGroupId;
	}

	public void setDocGroupId(Integer docGroupId) {
		this.docGroupId = docGroupId;
	}

	public Boolean getPushedToJlimo() {
		return pushedToJlimo;
	}

	public Integer getMultiDoc() {
		return multiDoc;
	}

	public void setMultiDoc(Integer multiDoc) {
		this.multiDoc = multiDoc;
	}
}
