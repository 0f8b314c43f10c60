/*
 * Dismisses the dialog on any button click. The activity passed to the constructor is kept but
 * never used.
 */
package com.dorlevel.util;

import android.content.DialogInterface;

import com.dorlevel.me.CzUserDataActivity;

public class DismissDialogListener
  implements DialogInterface.OnClickListener
{
  final CzUserDataActivity activity;

  public DismissDialogListener(CzUserDataActivity paramCzUserDataActivity)
  {
    this.activity = paramCzUserDataActivity;
  }

  @Override
  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    // Works for any button index, since paramInt is ignored.
    paramDialogInterface.dismiss();
  }
}
