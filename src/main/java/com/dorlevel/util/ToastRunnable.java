/*
 * Shows a short toast from a worker thread by giving that thread its own Looper and then running
 * it.
 */
package com.dorlevel.util;

import android.content.Context;
import android.os.Looper;
import android.widget.Toast;

class ToastRunnable
  implements Runnable
{
  private final Context context;
  private final String message;

  ToastRunnable(Context paramContext, String paramString)
  {
    this.context = paramContext;
    this.message = paramString;
  }

  @Override
  public void run()
  {
    // prepare throws if the thread already has a Looper, so this must run on a thread that has
    // none, which excludes the main thread.
    Looper.prepare();
    Toast.makeText(this.context, this.message, Toast.LENGTH_SHORT).show();
    // loop keeps processing messages so the toast can appear; run does not return until this
    // looper is quit.
    Looper.loop();
  }
}
