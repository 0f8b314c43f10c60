/*
 * Closes the dialog on a button click and does nothing else. The stored activity plays no part in
 * the click.
 */
package com.dorlevel.util;

import android.content.DialogInterface;

import com.dorlevel.me.CzContactUsActivity;

public class ContactUsDismissListener
  implements DialogInterface.OnClickListener
{
  /**
   * Held only as a reference; onClick does not use it.
   */
  final CzContactUsActivity activity;

  public ContactUsDismissListener(CzContactUsActivity paramCzContactUsActivity)
  {
    this.activity = paramCzContactUsActivity;
  }

  @Override
  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    paramDialogInterface.dismiss();
  }
}
