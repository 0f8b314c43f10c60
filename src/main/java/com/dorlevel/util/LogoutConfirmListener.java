/*
 * On confirm, logs the user out through CzUtil, records the ME_USER_EXIT analytics event and then
 * dismisses the dialog.
 */
package com.dorlevel.util;

import android.content.DialogInterface;

import com.dorlevel.me.CzUserDataActivity;
import com.umeng.analytics.MobclickAgent;

public class LogoutConfirmListener
  implements DialogInterface.OnClickListener
{
  final CzUserDataActivity activity;

  public LogoutConfirmListener(CzUserDataActivity paramCzUserDataActivity)
  {
    this.activity = paramCzUserDataActivity;
  }

  @Override
  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    // Logout runs first; the analytics event and the dismissal follow only if logout returns
    // without throwing.
    CzUtil.logout(CzUserDataActivity.getContext(this.activity));
    MobclickAgent.onEvent(CzUserDataActivity.getContext(this.activity), "ME_USER_EXIT");
    paramDialogInterface.dismiss();
  }
}
