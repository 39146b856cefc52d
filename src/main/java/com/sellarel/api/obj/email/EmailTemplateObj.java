/*
 * Holds one email template record: its id, type name and type id, placeholder tag, file path,
 * flags, and optionally the template HTML itself. The two full constructors copy their arguments
 * and, when includeTemplateHtml is true, load the HTML at once through fetchHtmlContent. That
 * method reads a local file if one exists at the path and otherwise opens the path as a URL.
 * getTemplateFileName derives the bare file name from the path on each call. The msg constructor
 * fills only the message, and the nested template map and mode list are only stored and returned
 * here.
 */
package com.sellarel.api.obj.email;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;

public class EmailTemplateObj {
	private Integer templateId;
	private String templateType;
	private Integer templateTypeId;
	private String templateHtmlTag;
	private String templateFilePath;
	private String templateFileName;
	private String templateFileDisplayName;
	private String templateHtml;
	private Boolean dflt;
	private Boolean active;
	private Boolean parent;
	private String msg;
	
	/**
	 * Only set and read through its accessors; nothing in this class fills it.
	 */
	private HashMap<String, EmailTemplateObj> nestedTemplateMap;
	private List<String> modes;

	/**
	 * Sets every field except msg, and templateHtml only when includeTemplateHtml is true.
	 */
	public EmailTemplateObj(Integer templateId, String templateType, Integer templateTypeId, String templateHtmlTag,
			String templateFilePath, Boolean dflt, Boolean includeTemplateHtml, Boolean isParent, Boolean active) {
		this.templateId = templateId;
		this.templateType = templateType;
		this.templateTypeId = templateTypeId;
		this.templateHtmlTag = templateHtmlTag;
		this.templateFilePath = templateFilePath;
		this.dflt = dflt;
		
		// includeTemplateHtml is unboxed here, so passing null throws NullPointerException.
		if(includeTemplateHtml) {
			this.templateHtml = fetchHtmlContent(templateFilePath);			
		}
		this.parent = isParent;
		this.active = active;		
	}
	
	/**
	 * Same as the constructor above but takes no active flag, so active stays null.
	 */
	public EmailTemplateObj(Integer templateId, String templateType, Integer templateTypeId, String templateHtmlTag,
			String templateFilePath, Boolean dflt, Boolean includeTemplateHtml, Boolean isParent) {
		this.templateId = templateId;
		this.templateType = templateType;
		this.templateTypeId = templateTypeId;
		this.templateHtmlTag = templateHtmlTag;
		this.templateFilePath = templateFilePath;
		this.dflt = dflt;
		
		if(includeTemplateHtml) {
			this.templateHtml = fetchHtmlContent(templateFilePath);			
		}
		this.parent = isParent;
	}
	
	//constructor for error msg
	public EmailTemplateObj(String msg) {
		this.msg = msg;
	}
	
	public EmailTemplateObj() {
		
	}

	public Integer getTemplateId() {
		return templateId;
	}

	public void setTemplateId(Integer templateId) {
		this.templateId = templateId;
	}

	public String getTemplateType() {
		return templateType;
	}

	public void setTemplateType(String templateType) {
		this.templateType = templateType;
	}

	public Integer getTemplateTypeId() {
		return templateTypeId;
	}

	public void setTemplateTypeId(Integer templateTypeId) {
		this.templateTypeId = templateTypeId;
	}

	public String getTemplateHtmlTag() {
		return templateHtmlTag;
	}

	public void setTemplateHtmlTag(String templateHtmlTag) {
		this.templateHtmlTag = templateHtmlTag;
	}

	public String getTemplateFilePath() {
		return templateFilePath;
	}

	public void setTemplateFilePath(String templateFilePath) {
		this.templateFilePath = templateFilePath;
	}

	public String getTemplateFileName() {
		try {
			// Takes the text between the last '/' and the last '.', for example
			// "templates/receipt.htm" gives substring(10, 17) = "receipt"; with no '/' it starts
			// at 0.
			templateFileName = templateFilePath.substring(templateFilePath.lastIndexOf("/")+1, templateFilePath.lastIndexOf("."));
		} catch (Exception e) {
	
			
		}
		// If the path is null or has no '.' after the last '/', the substring call throws and the
		// previous templateFileName value, possibly set via the setter, is returned unchanged.
		return templateFileName;
	}

	public void setTemplateFileName(String templateFileName) {
		this.templateFileName = templateFileName;
	}

	public String getTemplateFileDisplayName() {
		return templateFileDisplayName;
	}

	public void setTemplateFileDisplayName(String templateFileDisplayName) {
		this.templateFileDisplayName = templateFileDisplayName;
	}

	public String getTemplateHtml() {
		return templateHtml;
	}

	public void setTemplateHtml(String templateHtml) {
		this.templateHtml = templateHtml;
	}

	public Boolean getDflt() {
		return dflt;
	}

	public void setDflt(Boolean dflt) {
		this.dflt = dflt;
	}

	public Boolean getActive() {
		return active;
	}

	public void setActive(Boolean active) {
		this.active = active;
	}

	public Boolean isParent() {
		return parent;
	}

	public void setParent(Boolean parent) {
		this.parent = parent;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public HashMap<String, EmailTemplateObj> getNestedTemplateMap() {
		return nestedTemplateMap;
	}

	public void setNestedTemplateMap(HashMap<String, EmailTemplateObj> nestedTemplateMap) {
		this.nestedTemplateMap = nestedTemplateMap;
	}
	
	public List<String> getModes() {
		return modes;
	}

	public void setModes(List<String> modes) {
		this.modes = modes;
	}

	/**
	 * Returns the whole file or URL content as a string, or null if reading fails.
	 */
	private String fetchHtmlContent(String fileURL){
		String result = null;
		try {	
			File file = new File(fileURL);		
			// A path that exists on disk is read as a file even if it could also be parsed as a
			// URL; the file is decoded as UTF-8 in one read.
			if(file.exists()) { //local file
				result = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);		
			}
			else { //file URL
				URL url = new URL(fileURL);
				String sCurrentLine;
				// URL content is decoded with the platform default charset and each line is
				// followed by a line break.
				result = "";
				BufferedReader br = new BufferedReader(new InputStreamReader(url.openStream()));
				 
				while ((sCurrentLine = br.readLine()) != null) {
					result += sCurrentLine + "\n";
				}
				br.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Discards any partially built URL content, so callers see either the complete text or
			// null.
			result = null;
		}		
		return result;
	}

}
