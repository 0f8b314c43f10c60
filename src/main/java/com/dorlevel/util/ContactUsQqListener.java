/*
 * From a dialog button, launches another app's entry activity by explicit component name, and then
 * dismisses the dialog whether or not the launch worked.
 */
package com.dorlevel.util;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import com.dorlevel.me.CzContactUsActivity;

public class ContactUsQqListener
  implements DialogInterface.OnClickListener
{
  final CzContactUsActivity activity;

  public ContactUsQqListener(CzContactUsActivity paramCzContactUsActivity)
  {
    this.activity = paramCzContactUsActivity;
  }

  @Override
  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    try
    {
      ComponentName localComponentName = new ComponentName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.SplashActivity");
      Intent localIntent = new Intent();
      localIntent.setComponent(localComponentName);
      // NEW_TASK opens the target in its own task rather than on top of this activity's stack.
      localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      this.activity.startActivity(localIntent);
    }
    catch (Exception localException)
    {
      // When startActivity throws, for example because the target package is not installed, the
      // error is printed and a long toast tells the user. The dialog is still dismissed below.
      localException.printStackTrace();
      Toast.makeText(CzContactUsActivity.getContext(this.activity), "您没有安装QQ！", Toast.LENGTH_LONG).show();
    }
    paramDialogInterface.dismiss();
  }
}
