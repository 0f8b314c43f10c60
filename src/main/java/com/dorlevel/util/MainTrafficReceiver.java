/*
 * On any broadcast it receives, reloads the pages of the main activity's first two fragments and
 * refreshes the user info and account of the third. The intent's contents are never read.
 */
package com.dorlevel.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dorlevel.fragment.CzMeFragment;
import com.dorlevel.html.CzMifiFragment;
import com.dorlevel.html.CzTrafficFragment;
import com.dorlevel.netPhone.CzMainActivity;

public class MainTrafficReceiver extends BroadcastReceiver
{
  final CzMainActivity activity;

  public MainTrafficReceiver(CzMainActivity paramCzMainActivity)
  {
    this.activity = paramCzMainActivity;
  }

  @Override
  public void onReceive(Context paramContext, Intent paramIntent)
  {
    ((CzTrafficFragment)this.activity.fragments[0]).loadPage();
    ((CzMifiFragment)this.activity.fragments[1]).loadPage();
    // The fragment slots are fixed: index 0 must be a CzTrafficFragment, 1 a CzMifiFragment and 2
    // a CzMeFragment, or the casts throw ClassCastException.
    CzMeFragment localCzMeFragment = (CzMeFragment)this.activity.fragments[2];
    localCzMeFragment.refreshUserInfo();
    localCzMeFragment.refreshAccount();
  }
}
