/*
 * Builds one node of a document form layout tree. A node carries a title, an orientation, a row
 * ratio, an ordered list of field codes and a list of child containers. The copy constructor
 * deep-copies the whole subtree recursively, while the setters and getters share lists by
 * reference. docContainerId and sequence are transient, so serializers that honour the modifier
 * leave them out.
 */
package com.sellarel.tripslink.wsobj.docform;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class WsDocContainer {

	private transient int docContainerId;
	private String displayTitle;
	private String multiDoc;
	private ContainerOrientation orientation;
	private String rowRatio;
	private transient int sequence;
	
	private List<WsDocContainer> docContainers;
	private List<String> docFields;
	
	public WsDocContainer() {}
	
	/**
	 * A null source produces an empty container instead of throwing.
	 */
	public WsDocContainer(WsDocContainer docContainer) {
		if (docContainer==null)
			return;
		
		this.docContainerId = docContainer.docContainerId;
		this.displayTitle = docContainer.displayTitle;
		this.multiDoc = docContainer.multiDoc;
		this.orientation = docContainer.orientation;
		this.rowRatio = docContainer.rowRatio;
		this.sequence = docContainer.sequence;
		
		if (docContainer.docFields != null) {
			// The field codes are immutable Strings, so a new list with the same elements is
			// already an independent copy.
			this.docFields = new ArrayList<>(docContainer.docFields);	
		}
		
		if (docContainer.docContainers != null) {
			// Recursion through this constructor copies nested containers to any depth. Null
			// children stay null, so positions keep their order: [a, null, b] becomes [copy of a,
			// null, copy of b].
			this.docContainers = docContainer.docContainers.stream()
					.map(d -> {
						if (d==null) {
							return null;
						} else {
							return new WsDocContainer(d);
						}
					})
					.collect(Collectors.toList());
		}

	}
	
	public int getDocContainerId() {
		return docContainerId;
	}
	public void setDocContainerId(int docContainerId) {
		this.docContainerId = docContainerId;
	}
	public String getDisplayTitle() {
		return displayTitle;
	}
	public void setDisplayTitle(String displayTitle) {
		this.displayTitle = displayTitle;
	}
	public String getMultiDoc() {
		return multiDoc;
	}
	public void setMultiDoc(String multiDoc) {
		this.multiDoc = multiDoc;
	}
	public ContainerOrientation getOrientation() {
		return orientation;
	}
	public void setOrientation(ContainerOrientation orientation) {
		this.orientation = orientation;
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

	public List<String> getDocFields() {
		return docFields;
	}

	public void setDocFields(List<String> docFields) {
		this.docFields = docFields;
	}
	
	/**
	 * The list is created on first use, so getDocFields returns null until a field is added or a
	 * list is set.
	 */
	public void addDocField(String docField) {
		if (docFields == null) {
			docFields = new ArrayList<>();
		}
		docFields.add(docField);
	}

	public List<WsDocContainer> getDocContainers() {
		return docContainers;
	}

	public void setDocContainers(List<WsDocContainer> docContainers) {
		this.docContainers = docContainers;
	}
	
	/**
	 * Same lazy creation as addDocField; a null argument is appended as is.
	 */
	public void addDocContainer(WsDocContainer docContainer) {
		if (docContainers == null) {
			docContainers = new ArrayList<>();
		}
		
		docContainers.add(docContainer);
	}
	
	public enum ContainerOrientation {
		VERTICAL,
		HORIZONTAL;
		
		/**
		 * Matching ignores case, so "horizontal" yields HORIZONTAL. Null or an unknown name
		 * returns null where valueOf would throw, so callers must check for null.
		 */
		public static ContainerOrientation parse(String name) {
			if(name == null) {
				return null;
			}
			for(ContainerOrientation co : ContainerOrientation.values()) {
				if(co.name().equalsIgnoreCase(name)) {
					return co;
				}
			}
			return null;
		}
	}
}
