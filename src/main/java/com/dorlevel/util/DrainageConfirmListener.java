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
    // The notice is followed by its type first and the dialog is finished afterward, so it closes after handling.
    AdManager.getInstance().handleAdClick(CzDrainageDialog.getItem(this.dialog), CzDrainageDialog.getContext(this.dialog));
    this.dialog.finish();
  }
}
