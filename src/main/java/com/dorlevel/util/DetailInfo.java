/*
 * Holds one information entry's fields through plain setters and getters. Title, subtitle and code
 * read back as an empty string when unset, the other strings as null, and the ints as 0.
 */
package com.dorlevel.util;

public class DetailInfo
{
  private int type;
  private int level;
  private String title;
  private String subtitle;
  private int order;
  private String link;
  private int flag;
  private String jumpUrl;
  /**
   * InfoItemClickListener passes this value to CzUtil.isNotExpired to choose between the message
   * jump and the fallback link. Changing what is stored here therefore changes that choice.
   */
  private String iconUrl;
  private String code;

  /**
   * Maps null to an empty string so that callers can concatenate or compare the value without a
   * null check.
   */
  public String getCode()
  {
    return this.code == null ? "" : this.code;
  }

  public void setCode(String paramString)
  {
    this.code = paramString;
  }

  public String getIconUrl()
  {
    // Unlike getCode, this returns null when the field was never set.
    return this.iconUrl;
  }

  public void setIconUrl(String paramString)
  {
    this.iconUrl = paramString;
  }

  public void setType(int paramInt)
  {
    this.type = paramInt;
  }

  public int getType()
  {
    return this.type;
  }

  public void setLevel(int paramInt)
  {
    this.level = paramInt;
  }

  public int getLevel()
  {
    return this.level;
  }

  public void setTitle(String paramString)
  {
    this.title = paramString;
  }

  public void setOrder(int paramInt)
  {
    this.order = paramInt;
  }

  public String getTitle()
  {
    return this.title == null ? "" : this.title;
  }

  public void setSubtitle(String paramString)
  {
    this.subtitle = paramString;
  }

  public void setFlag(int paramInt)
  {
    this.flag = paramInt;
  }

  public void setLink(String paramString)
  {
    this.link = paramString;
  }

  public String getSubtitle()
  {
    return this.subtitle == null ? "" : this.subtitle;
  }

  public void setJumpUrl(String paramString)
  {
    this.jumpUrl = paramString;
  }

  public int getOrder()
  {
    return this.order;
  }

  public String getLink()
  {
    return this.link;
  }

  public int getFlag()
  {
    return this.flag;
  }

  public String getJumpUrl()
  {
    return this.jumpUrl;
  }
}
