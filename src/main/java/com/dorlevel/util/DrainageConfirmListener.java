package com.dorlevel.util;

import android.view.View;

import com.dorlevel.me.CzDrainageDialog;

public class DrainageConfirmListener
  implements View.OnClickListener
{
  final CzDrainageDialog dialog;

  public DrainageConfirmListener(CzDrainageDialog paramCzDrainageDialog)
  {
    this.dialog = paramCzDrainageDialog;
  }

  @Override
  public void onClick(View paramView)
  {
    // The link is handled first and the dialog is finished afterward, so it closes after handling.
    CzUtil.handleLink(CzDrainageDialog.getContext(this.dialog), CzDrainageDialog.getLink(this.dialog), null);
    this.dialog.finish();
  }
}
