/*
 * Collects log files over HTTP from the host named by udp_mifi_ip into a local folder, zips the
 * folder and mails the zip. startDownload stores the context and handler and starts
 * LogExportThread, whose downloadFiles reports the outcome to the handler as MSG_DONE or
 * MSG_FAILED. sendLog runs separately on the caller's thread; it mails the zip and, on success,
 * deletes both the folder and the zip. Only startDownload sets context and handler, so it must run
 * before any download.
 */
package com.dorlevel.util;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONObject;

import com.uull.R;

public class MifiLogExporter
{
  // handler message codes 505 and 100, kept as chars
  public static final char MSG_FAILED = 'ǹ';
  public static final char MSG_DONE = 'd';
  private Context context;
  private Handler handler;
  /**
   * Both paths are fixed when the object is built. The zip sits next to logDir rather than inside
   * it, so zipping does not include the zip itself.
   */
  private String logDir = Environment.getExternalStorageDirectory() + File.separator + "data" + File.separator + "mifiLog";
  private String zipPath = Environment.getExternalStorageDirectory() + File.separator + "data" + File.separator + "zipMifiLog.zip";

  final void downloadFiles()
  {
    // Base URL made from resource strings: scheme, host, port and a trailing slash.
    String mifiHost = "http://" + this.context.getString(R.string.udp_mifi_ip) + ":" + this.context.getString(R.string.mifi_http_port) + "/";
    // The first listing gives the top-level directories; each entry's name is then sent back as
    // the dir query.
    String fileListJson = AgwHttpClient.getInstance(this.context).requestString(mifiHost + "file_list.json");
    // Old logs are deleted before any writing, so the zip holds only files from this run.
    FileUtil.deleteDirectory(new File(this.logDir));
    try
    {
      JSONArray localJSONArray1 = new JSONObject(fileListJson).getJSONArray("files");
      for (int i = 0; i < localJSONArray1.length(); i++)
      {
        String dirName = ((JSONObject)localJSONArray1.get(i)).getString("name");
        String dirListJson = AgwHttpClient.getInstance(this.context).requestString(mifiHost + "file_list.json?dir=" + dirName);
        JSONObject localJSONObject;
        try
        {
          localJSONObject = new JSONObject(dirListJson);
        }
        catch (Exception localException)
        {
          localException.printStackTrace();
          continue;
        }
        // A listing that parses but has no files array throws here, outside the inner catches, and
        // ends the whole run with MSG_FAILED.
        JSONArray localJSONArray2 = localJSONObject.getJSONArray("files");
        for (int k = 0; k < localJSONArray2.length(); k++)
        {
          try
          {
            String fileName = localJSONArray2.getJSONObject(k).getString("name");
            // Each target must resolve inside logDir. For example, directory a with file name
            // ../../x resolves to data/x, which is outside mifiLog, so that file is skipped.
            if (!isInsideDir(new File(this.logDir), new File(this.logDir + File.separator + dirName, fileName)))
              continue;
            writeFile(AgwHttpClient.getInstance(this.context).requestString(mifiHost + dirName + "/" + fileName), this.logDir + File.separator + dirName, fileName);
          }
          catch (Exception localException2)
          {
            // A failure on one file is printed and the loop moves on to the next file.
            localException2.printStackTrace();
          }
        }
      }
      // The zip is made even if some files failed. Only an exception here or elsewhere in the
      // outer try reports failure.
      ZipUtils.zipFolder(this.logDir, this.zipPath);
      this.handler.sendEmptyMessage(MSG_DONE);
      return;
    }
    catch (Exception localException1)
    {
      localException1.printStackTrace();
      this.handler.sendEmptyMessage(MSG_FAILED);
    }
  }

  private static boolean isInsideDir(File paramBase, File paramTarget)
  {
    try
    {
      String basePath = paramBase.getCanonicalPath();
      String targetPath = paramTarget.getCanonicalPath();
      // Adding the separator rejects logDir itself and any sibling that shares its prefix, such as
      // mifiLog2.
      return targetPath.startsWith(basePath + File.separator);
    }
    catch (IOException localIOException)
    {
      // A path that cannot be resolved counts as outside.
      return false;
    }
  }

  public boolean hasZipFile()
  {
    return new File(this.zipPath).exists();
  }

  /**
   * Returns 505 when there is no network, 0 after a successful send and -999 on any send error. On
   * error the zip and folder are kept, so a later call can send them again.
   */
  public int sendLog(Context paramContext)
  {
    int i;
    if (!NetworkMode.isNetworkAvailable(paramContext))
    {
      i = 505;
    }
    else
    {
      MailSender localMailSender = new MailSender(paramContext.getString(R.string.smtp_host), true);
      try
      {
        String phoneNumber = AppPrefs.getString(paramContext, "PREFS_PHONE_NUMBER");
        String dateTime = CzUtil.getNowDateTime();
        // The subject is the stored phone number, a fixed label and the current time. The sending
        // and receiving account are the same.
        localMailSender.sendMail(phoneNumber + "Mifi日志" + dateTime, this.zipPath, "zipMifiLog.zip", "logs" + "@" + "company.example", "logs" + "@" + "company.example");
        FileUtil.deleteDirectory(new File(this.logDir));
        FileUtil.deleteFile(this.zipPath);
        i = 0;
      }
      catch (Exception localException)
      {
        localException.printStackTrace();
        i = -999;
      }
    }
    return i;
  }

  public void startDownload(Handler paramHandler, Context paramContext)
  {
    this.context = paramContext;
    this.handler = paramHandler;
    // context and handler are assigned before the thread starts, because downloadFiles reads both.
    new LogExportThread(this).start();
  }

  /**
   * Overwrites the file with content encoded as UTF-8, creating any missing parent folders. Errors
   * are printed, not thrown, so the caller cannot tell that a write failed.
   */
  public void writeFile(String content, String dir, String fileName)
  {
    File localFile1 = new File(dir, fileName);
    File localFile2 = localFile1.getParentFile();
    if ((localFile2 != null) && (!localFile2.exists()))
      localFile2.mkdirs();
    try
    {
      if (!localFile1.exists())
        localFile1.createNewFile();
      FileOutputStream localFileOutputStream = new FileOutputStream(localFile1);
      localFileOutputStream.write(content.getBytes("UTF-8"));
      localFileOutputStream.close();
      return;
    }
    catch (FileNotFoundException localFileNotFoundException)
    {
      localFileNotFoundException.printStackTrace();
      return;
    }
    catch (IOException localIOException)
    {
      localIOException.printStackTrace();
      return;
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
  }
}
