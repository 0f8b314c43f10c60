/*
 * Opens the invite activity's share dialog on a click, ignoring the click when
 * CzUtil.isDoubleClick reports it as a repeat.
 */
package com.dorlevel.util;

import android.view.View;

import com.dorlevel.me.CzInviteActivity;

public class InviteClickListener
  implements View.OnClickListener
{
  final CzInviteActivity activity;

  public InviteClickListener(CzInviteActivity paramCzInviteActivity)
  {
    this.activity = paramCzInviteActivity;
  }

  @Override
  public void onClick(View paramView)
  {
    if (!CzUtil.isDoubleClick())
      CzInviteActivity.getShareDialog(this.activity).show();
  }
}
