/*
 * Forwards every message to CzMainActivity.dispatchMessage together with the activity it was built
 * for, so all message handling lives in that activity.
 */
package com.dorlevel.util;

import android.os.Handler;
import android.os.Message;

import com.dorlevel.netPhone.CzMainActivity;

/**
 * The no-argument Handler constructor binds to the Looper of the thread that creates it, so the
 * handler must be built on a thread that has one.
 */
public class MainMessageHandler extends Handler
{
  final CzMainActivity activity;

  public MainMessageHandler(CzMainActivity paramCzMainActivity)
  {
    this.activity = paramCzMainActivity;
  }

  @Override
  public void handleMessage(Message paramMessage)
  {
    CzMainActivity.dispatchMessage(this.activity, paramMessage);
  }
}
