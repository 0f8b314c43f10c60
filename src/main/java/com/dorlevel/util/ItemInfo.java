package com.dorlevel.util;

/**
 * Plain holder of an item's display fields. Any string never set reads back as null, and count and
 * status default to 0. InfoItemClickListener logs its remark and passes it to
 * CzUtil.handleMessageLink.
 */
public class ItemInfo
{
  private String address;
  private int count;
  private String email;
  private String imageUrl;
  private String name;
  private String phone;
  private String remark;
  private String company;
  private int status;

  public String getAddress()
  {
    return this.address;
  }

  public int getCount()
  {
    return this.count;
  }

  public String getEmail()
  {
    return this.email;
  }

  public String getImageUrl()
  {
    return this.imageUrl;
  }

  public String getName()
  {
    return this.name;
  }

  public String getPhone()
  {
    return this.phone;
  }

  public String getRemark()
  {
    return this.remark;
  }

  public String getCompany()
  {
    return this.company;
  }

  public int getStatus()
  {
    return this.status;
  }

  public void setAddress(String paramString)
  {
    this.address = paramString;
  }

  public void setCount(int paramInt)
  {
    this.count = paramInt;
  }

  public void setEmail(String paramString)
  {
    this.email = paramString;
  }

  public void setImageUrl(String paramString)
  {
    this.imageUrl = paramString;
  }

  public void setName(String paramString)
  {
    this.name = paramString;
  }

  public void setPhone(String paramString)
  {
    this.phone = paramString;
  }

  public void setRemark(String paramString)
  {
    this.remark = paramString;
  }

  public void setCompany(String paramString)
  {
    this.company = paramString;
  }

  public void setStatus(int paramInt)
  {
    this.status = paramInt;
  }
}
