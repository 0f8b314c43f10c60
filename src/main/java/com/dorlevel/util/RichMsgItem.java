/*
 * Holds one rich message entry as plain fields with getters and setters. Every field matches a key
 * QueryRichMsgListAction reads, either from a group or from its list entries. sortId is the only
 * int; the times, index and jump values are kept as strings, unparsed.
 */
package com.dorlevel.util;

/**
 * 
 * @category 具体图文消息类
 */
public class RichMsgItem {

	/**
	 * The only numeric field; the other twelve are strings.
	 */
	private int sortId;

	private String title;

	private String summary;

	private String image;

	private String jumpType;

	private String jumpButtonTitle;

	private String url;

	private String index;

	/**
	 * Kept as a raw string, so any time comparison must parse it first.
	 */
	private String validTime;

	private String popTitle;

	private String effectTime;

	private String rnType;

	private String rnTypeName;

	/**
	 * All thirteen values are stored as given, with no checks or defaults. sortId comes first
	 * among the parameters but is assigned later, which has no effect on the result.
	 */
	public RichMsgItem(int sortIdParam, String titleParam,
			String summaryParam, String imageParam, String jumpTypeParam,
			String jumpButtonTitleParam, String urlParam, String indexParam,
			String validTimeparam, String popTitleParam,
			String effectTimeparam, String rnTypeParam, String rnTypeNameParam) {
		this.title = titleParam;
		this.summary = summaryParam;
		this.image = imageParam;
		this.jumpType = jumpTypeParam;
		this.jumpButtonTitle = jumpButtonTitleParam;
		this.url = urlParam;
		this.sortId = sortIdParam;
		this.index = indexParam;
		this.validTime = validTimeparam;
		this.popTitle = popTitleParam;
		this.effectTime = effectTimeparam;
		this.rnType = rnTypeParam;
		this.rnTypeName = rnTypeNameParam;
	}

	public int getSortId() {
		return sortId;
	}

	public void setSortId(int sortId) {
		this.sortId = sortId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getJumpType() {
		return jumpType;
	}

	public void setJumpType(String jumpType) {
		this.jumpType = jumpType;
	}

	public String getJumpButtonTitle() {
		return jumpButtonTitle;
	}

	public void setJumpButtonTitle(String jumpButtonTitle) {
		this.jumpButtonTitle = jumpButtonTitle;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getIndex() {
		return index;
	}

	public void setIndex(String index) {
		this.index = index;
	}

	public String getValidTime() {
		return validTime;
	}

	public void setValidTime(String validTime) {
		this.validTime = validTime;
	}

	public String getPopTitle() {
		return popTitle;
	}

	public void setPopTitle(String popTitle) {
		this.popTitle = popTitle;
	}

	public String getEffectTime() {
		return effectTime;
	}

	public void setEffectTime(String effectTime) {
		this.effectTime = effectTime;
	}

	public String getRnType() {
		return rnType;
	}

	public void setRnType(String rnType) {
		this.rnType = rnType;
	}

	public String getRnTypeName() {
		return rnTypeName;
	}

	public void setRnTypeName(String rnTypeName) {
		this.rnTypeName = rnTypeName;
	}
	
}
