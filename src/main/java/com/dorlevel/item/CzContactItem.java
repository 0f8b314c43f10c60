/*
 * Contact record passed between components as a Parcelable. writeToParcel writes the fields in a
 * fixed sequence of byte, strings, ints, strings and lists. Adding, removing or reordering a field
 * means changing writeToParcel and ContactItemCreator together; otherwise every later field is
 * read with the wrong type. The match fields and indexLetter carry search and sort state beside
 * the contact data.
 */
package com.dorlevel.item;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorlevel.util.ContactItemCreator;

import java.util.ArrayList;

/**
 * 联系人。写入 Parcel 的顺序与 ContactItemCreator 读取的顺序一致
 */
public class CzContactItem implements Parcelable {
	public static final Parcelable.Creator CREATOR = new ContactItemCreator();

	public byte type;
	public String contactId;
	public String displayName;
	public String phoneNumber;
	public String pinyin;
	public String pinyinInitials;
	public String sortKey;
	public String photoUri;
	public String company;
	public String email;
	public String note;
	public int matchType;
	public int matchStart;
	public int matchLength;
	public String location;
	public String address;
	public String birthday;
	public String remark;
	public String lookupKey;
	public ArrayList<String> phoneList;
	public ArrayList<String> phoneTypeList;
	public ArrayList<String> emailList;
	public ArrayList<String> addressList;
	// 排序用的首字母（ContactComparator）
	public String indexLetter;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// type is written as a single byte, so only values from -128 to 127 survive the round
		// trip.
		dest.writeByte(type);
		dest.writeString(contactId);
		dest.writeString(displayName);
		dest.writeString(phoneNumber);
		dest.writeString(pinyin);
		dest.writeString(pinyinInitials);
		dest.writeString(sortKey);
		dest.writeString(photoUri);
		dest.writeString(company);
		dest.writeString(email);
		dest.writeString(note);
		dest.writeInt(matchType);
		dest.writeInt(matchStart);
		dest.writeInt(matchLength);
		dest.writeString(location);
		dest.writeString(address);
		dest.writeString(birthday);
		dest.writeString(remark);
		dest.writeString(lookupKey);
		// writeList stores each list's size before its elements, with -1 for a null list, so null
		// lists read back as null.
		dest.writeList(phoneList);
		dest.writeList(phoneTypeList);
		dest.writeList(emailList);
		// indexLetter is not written, so a copy rebuilt from a Parcel cannot get it from the
		// stream.
		dest.writeList(addressList);
	}
}
