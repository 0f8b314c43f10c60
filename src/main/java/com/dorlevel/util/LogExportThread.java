/*
 * Runs MifiLogExporter.downloadFiles on its own thread. startDownload creates this thread and
 * starts it.
 */
package com.dorlevel.util;

class LogExportThread extends Thread
{
  final MifiLogExporter owner;

  LogExportThread(MifiLogExporter paramMifiLogExporter)
  {
    this.owner = paramMifiLogExporter;
  }

  @Override
  public void run()
  {
    this.owner.downloadFiles();
  }
}
