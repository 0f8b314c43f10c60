/*
 * On the dialog's confirm button, copies the birthday chosen in the activity's picker into the
 * birthday view and saves the same string in preferences under jkey_birthday.
 */
package com.dorlevel.util;

import android.content.DialogInterface;

import com.dorlevel.me.CzUserDataActivity;

public class BirthdayConfirmListener
  implements DialogInterface.OnClickListener
{
  final CzUserDataActivity activity;

  public BirthdayConfirmListener(CzUserDataActivity paramCzUserDataActivity)
  {
    this.activity = paramCzUserDataActivity;
  }

  @Override
  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    CzUserDataActivity.getBirthdayView(this.activity).setText(this.activity.birthdayPicker.getBirthday());
    // getBirthday is read again here rather than reused, so the view and the stored value both
    // reflect the picker's state at the moment of the click.
    AppPrefs.putString(CzUserDataActivity.getContext(this.activity), "jkey_birthday", this.activity.birthdayPicker.getBirthday());
  }
}
