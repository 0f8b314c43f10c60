/*
 * Carries one message entry's fields as independent values with paired accessors. No accessor
 * validates, trims or converts its value.
 */
package com.dorlevel.util;

/**
 * Plain holder of an item's display fields. Any string never set reads back as null, and msgId and
 * id default to 0. InfoItemClickListener logs its jumpUrl and passes it to
 * CzUtil.handleMessageLink.
 */
public class ItemInfo
{
  /**
   * jumpType and imgIndex are stored as strings, not numbers, so any parsing or comparison is left
   * to the caller.
   */
  private String jumpType;
  private int msgId;
  private String imgUrl;
  private String imgIndex;
  private String title;
  private String summary;
  private String jumpUrl;
  private String jumpBtnTitle;
  /**
   * id is separate from msgId; both are plain ints and nothing here links one to the other.
   */
  private int id;

  public String getJumpType()
  {
    return this.jumpType;
  }

  public int getMsgId()
  {
    return this.msgId;
  }

  public String getImgUrl()
  {
    return this.imgUrl;
  }

  public String getImgIndex()
  {
    return this.imgIndex;
  }

  public String getTitle()
  {
    return this.title;
  }

  public String getSummary()
  {
    return this.summary;
  }

  public String getJumpUrl()
  {
    return this.jumpUrl;
  }

  public String getJumpBtnTitle()
  {
    return this.jumpBtnTitle;
  }

  public int getId()
  {
    return this.id;
  }

  public void setJumpType(String jumpType)
  {
    this.jumpType = jumpType;
  }

  public void setMsgId(int msgId)
  {
    this.msgId = msgId;
  }

  public void setImgUrl(String imgUrl)
  {
    this.imgUrl = imgUrl;
  }

  public void setImgIndex(String imgIndex)
  {
    this.imgIndex = imgIndex;
  }

  public void setTitle(String title)
  {
    this.title = title;
  }

  public void setSummary(String summary)
  {
    this.summary = summary;
  }

  public void setJumpUrl(String jumpUrl)
  {
    // Stores the URL exactly as given. No decoding or scheme check happens here, so
    // handleMessageLink receives this value unchanged.
    this.jumpUrl = jumpUrl;
  }

  public void setJumpBtnTitle(String jumpBtnTitle)
  {
    this.jumpBtnTitle = jumpBtnTitle;
  }

  public void setId(int id)
  {
    this.id = id;
  }
}
