/*
 * Shows the traffic-invite activity's share dialog when clicked. Clicks that CzUtil.isDoubleClick
 * flags as repeats are dropped, so the dialog is not opened twice.
 */
package com.dorlevel.util;

import android.view.View;

import com.dorlevel.me.CzInviteTrafficActivity;

public class InviteTrafficClickListener
  implements View.OnClickListener
{
  final CzInviteTrafficActivity activity;

  public InviteTrafficClickListener(CzInviteTrafficActivity paramCzInviteTrafficActivity)
  {
    this.activity = paramCzInviteTrafficActivity;
  }

  @Override
  public void onClick(View paramView)
  {
    if (!CzUtil.isDoubleClick())
      CzInviteTrafficActivity.getShareDialog(this.activity).show();
  }
}
