/*
 * Rebuilds a CzContactItem from a Parcel, reading its fields in a fixed order: one byte, a run of
 * strings, three ints, more strings, then four lists. The two Creator methods each delegate to a
 * typed helper, so callers that know the type can use the helpers directly.
 */
package com.dorlevel.util;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorlevel.item.CzContactItem;

public class ContactItemCreator
  implements Parcelable.Creator
{
  @Override
  public Object createFromParcel(Parcel paramParcel)
  {
    return readContactItem(paramParcel);
  }

  @Override
  public Object[] newArray(int paramInt)
  {
    return createContactItemArray(paramInt);
  }

  /**
   * The reads must follow exactly the order and types the writing side used. A field added or
   * moved on one side only shifts every later read into the wrong field.
   */
  public CzContactItem readContactItem(Parcel paramParcel)
  {
    CzContactItem localCzContactItem = new CzContactItem();
    // type is read as a single byte, so the writer must use writeByte for it and not writeInt.
    localCzContactItem.type = paramParcel.readByte();
    localCzContactItem.contactId = paramParcel.readString();
    localCzContactItem.displayName = paramParcel.readString();
    localCzContactItem.phoneNumber = paramParcel.readString();
    localCzContactItem.pinyin = paramParcel.readString();
    localCzContactItem.pinyinInitials = paramParcel.readString();
    localCzContactItem.sortKey = paramParcel.readString();
    localCzContactItem.photoUri = paramParcel.readString();
    localCzContactItem.company = paramParcel.readString();
    localCzContactItem.email = paramParcel.readString();
    localCzContactItem.note = paramParcel.readString();
    localCzContactItem.matchType = paramParcel.readInt();
    localCzContactItem.matchStart = paramParcel.readInt();
    localCzContactItem.matchLength = paramParcel.readInt();
    localCzContactItem.location = paramParcel.readString();
    localCzContactItem.address = paramParcel.readString();
    localCzContactItem.birthday = paramParcel.readString();
    localCzContactItem.remark = paramParcel.readString();
    localCzContactItem.lookupKey = paramParcel.readString();
    // String's class loader is enough here because the lists are expected to hold strings.
    // readArrayList returns null when a null list was written, so any of these four lists may be
    // null.
    localCzContactItem.phoneList = paramParcel.readArrayList(String.class.getClassLoader());
    localCzContactItem.phoneTypeList = paramParcel.readArrayList(String.class.getClassLoader());
    localCzContactItem.emailList = paramParcel.readArrayList(String.class.getClassLoader());
    localCzContactItem.addressList = paramParcel.readArrayList(String.class.getClassLoader());
    return localCzContactItem;
  }

  public CzContactItem[] createContactItemArray(int paramInt)
  {
    // Returns an array of nulls of the requested size, which the Parcel machinery then fills.
    return new CzContactItem[paramInt];
  }
}
