package com.dorlevel.util;

import android.content.DialogInterface;

import com.dorlevel.me.CzUserDataActivity;

/**
 * A dialog button listener whose onClick does nothing. Any closing or other reaction is left
 * entirely to the dialog itself.
 */
public class EmptyDialogListener
  implements DialogInterface.OnClickListener
{
  final CzUserDataActivity activity;

  public EmptyDialogListener(CzUserDataActivity paramCzUserDataActivity)
  {
    this.activity = paramCzUserDataActivity;
  }

  @Override
  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
  }
}
