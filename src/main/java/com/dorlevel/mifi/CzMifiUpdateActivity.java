/*
 * Shows the router's current firmware version, asks the server whether a newer one exists, and
 * takes the user through downloading and installing it. onCreate reads the version from the
 * launching intent and sends an upgrade query; its reply reaches handleMessage as WHAT_SUCCESS,
 * which reads the upgrade URL and new version from preferences. Tapping the button starts
 * UpgradeDownloadTask, which saves the firmware as dataDir plus version plus ".tgz" and then posts
 * MSG_DOWNLOAD_DONE. That message uploads the same file to the device, and MSG_UPLOAD_RESULT
 * reports the outcome on the button. The download and the upload both rebuild the file name from
 * the stored version, so that preference must not change between them.
 */
package com.dorlevel.mifi;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlevel.base.activity.CzBaseActivity;
import com.dorlevel.util.AgwHttpClient;
import com.dorlevel.util.AppPrefs;
import com.dorlevel.util.BaseResponseHandler;
import com.dorlevel.util.FileUtil;
import com.dorlevel.util.RequestFactory;
import com.umeng.analytics.MobclickAgent;
import com.uull.R;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Hashtable;

import okhttp3.MediaType;

/**
 * 固件升级
 */
@SuppressLint("ResourceAsColor")
public class CzMifiUpdateActivity extends CzBaseActivity implements View.OnClickListener {

	private TextView versionInfoView;
	private TextView updateVersionInfoView;

	private Button updateButton;

	/**
	 * Set by the background task from the response header; it is -1 when the server sends no
	 * length, and progress then stays at 0.
	 */
	private long contentLength;

	public static final char MSG_DOWNLOAD_DONE = 0x2174;
	private final char MSG_UDP_REPLY = 'e';
	private final char MSG_UPLOAD_RESULT = 'f';

	/**
	 * 当前版本
	 */
	private String currentVersion = null;

	/**
	 * Goes in the first slot of each progress array; updateProgress reads only the second slot,
	 * the percentage.
	 */
	private static final int progressFlag = 2;
	/**
	 * Ends with a separator, so a file name can be appended directly.
	 */
	public final String dataDir = Environment.getExternalStorageDirectory()+ File.separator + "data" + File.separator + "wldh" + File.separator + "MifiUpdate"
			+ File.separator;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.cz_mifi_update);
		initViews();
		loadVersionInfo();

		// 友盟统计，固件升级页面浏览数
		MobclickAgent.onEvent(context, "Mifi_Update_Page");
	}

	/**
	 * 
	 * @Description: 初始化视图
	 */
	private void initViews() {

		versionInfoView = (TextView) findViewById(R.id.mifi_version_info);
		updateVersionInfoView = (TextView) findViewById(R.id.mifi_update_version_info);
		updateButton = (Button) findViewById(R.id.mifi_update_btn);
		updateButton.setOnClickListener(this);
		
		setLeftButtonIcon(R.drawable.cz_back_selecter);
		titleView.setText("固件升级");
		
	}

	/**
	 * 
	 * @Description: 读取并显示版本信息
	 */
	private void loadVersionInfo() {
		String versionInfo=getIntent().getStringExtra("mifi_v");
		// Keeps the text before the first "(", so "1.2.3(x)" gives "1.2.3"; the extra must be
		// present and contain "(".
		currentVersion = versionInfo.substring(0, versionInfo.indexOf("("));
		
		versionInfoView.setText(currentVersion);

		// Hashtable rejects null values, so the stored password must not be null.
		Hashtable<String, String> map = new Hashtable<String, String>();
		map.put("mv", currentVersion);
		map.put("pwd", AppPrefs.getString(context, "jkey_user_password"));
		// The reply comes back through handler and is handled in handleMessage as WHAT_SUCCESS.
		RequestFactory.getInstance(context).requestMifiUpgrade(handler, map);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mifi_update_btn:
			MobclickAgent.onEvent(context, "Mifi_Update_click");
			// A URL longer than five characters counts as an available upgrade; anything shorter,
			// including an empty one, only shows the up-to-date toast.
			if (AppPrefs.getString(context, "JKey_Mifi_UpgradeUrl").length() > 5) {
				new UpgradeDownloadTask().execute();
			} else {
				Toast.makeText(context, "已经是最新版本无需更新！", Toast.LENGTH_SHORT).show();
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void handleMessage(Message msg) {
		super.handleMessage(msg);

		// Read on every message because both the reply handling and the upload path depend on
		// these values.
		String mifiV = AppPrefs.getString(context, "JKey_Mifi_version");
		String mifiUrl = AppPrefs.getString(context, "JKey_Mifi_UpgradeUrl");

		switch (msg.what) {
		case BaseResponseHandler.WHAT_SUCCESS:
			// With no usable URL the current version is shown as the target, and the button is
			// greyed and disabled.
			if (mifiUrl.length() < 5) {
				updateVersionInfoView.setText(currentVersion);
				updateButton.setBackgroundColor(resources.getColor(R.color.activity_backgroud_color));
				updateButton.setClickable(false);
			} else {
				updateVersionInfoView.setText(mifiV);
			}

			AgwHttpClient.getInstance(context).sendUdpMessage(
					"{\"msg\":\"GET\",\"seq\":4294967295}", handler, MSG_UDP_REPLY);
			break;

		case MSG_DOWNLOAD_DONE:
			/**
			 * 下载完毕后向Mifi路由器发送升级指令
			 */
			MediaType contentType = MediaType.parse("text/plain;charset=UTF-8");
			// Must match the path the download task wrote, which it also builds from
			// JKey_Mifi_version.
			File firmwareFile = new File(dataDir + mifiV + ".tgz");
			// The device address and port come from string resources, and the result is posted
			// back as MSG_UPLOAD_RESULT.
			AgwHttpClient.getInstance(context).uploadFile(contentType,
					"http://" + getString(R.string.udp_mifi_ip) + ":" + getString(R.string.mifi_http_port) + "/vad", firmwareFile, handler, MSG_UPLOAD_RESULT);
			break;

		case MSG_UPLOAD_RESULT:
			// msg.obj is the device's reply and status, "<body>:<code>"
			if (!String.valueOf(msg.obj).endsWith(":200")) {
				updateButton.setText("升级失败");
				// Re-enabled so the user can retry, which downloads the file again.
				updateButton.setClickable(true);
				break;
			}
			// After a successful upload the downloaded version becomes the current one.
			currentVersion = AppPrefs.getString(context, "JKey_Mifi_version");
			versionInfoView.setText(currentVersion);
			updateButton.setText("升级成功");
			updateButton.setClickable(false);
			Toast.makeText(context, "升级成功", Toast.LENGTH_SHORT).show();
			break;

		default:
			break;
		}

	}

	/**
	 * Takes no parameters and returns a non-null string on success or null after any exception;
	 * onPostExecute passes that value to onDownloadFinished.
	 */
	class UpgradeDownloadTask extends AsyncTask {
		@Override
		protected Object doInBackground(Object... urls) {
			try {
				URL url = new URL(AppPrefs.getString(context,
						"JKey_Mifi_UpgradeUrl"));// 下载文件的地址

				HttpURLConnection conn = (HttpURLConnection) url
						.openConnection();
				contentLength = conn.getContentLength();

				// 获取文件总大小,size单位byte
				/**
				 * 把数据存入路径+文件名
				 */

				BufferedInputStream bis = new BufferedInputStream(
						conn.getInputStream());
				String mifiV = AppPrefs.getString(context,
						"JKey_Mifi_version");

				File firmwareFile = FileUtil.createFile(dataDir + mifiV + ".tgz");
				BufferedOutputStream bos = new BufferedOutputStream(
						new FileOutputStream(firmwareFile));

				byte[] buf = new byte[1024];// 每次从网络流读取1024个字节然后即刻写入文件输出流
				int len;// 读取的流的长度
				long iCursor = 0;// 初始化已读取的字节数
				int iProgressTemp = 0; // 当前进度的中间变量

				// Progress is a whole percent, for example 512000 of 1024000 bytes gives 51200000
				// / 1024000 = 50; iCursor is a long, so multiplying by 100 does not overflow.
				while ((len = bis.read(buf)) != -1) { // 从网络流读取
					bos.write(buf, 0, len); // 写入文件输出流
					bos.flush(); // 清空缓冲区数据，将缓冲区的数据全部写入到输出流bos中
					iCursor += len;
					// Skips the division when the length is unknown (-1) or zero.
					if (contentLength > 0) {
						iProgressTemp = (int) (((iCursor * 100) / contentLength));
					}

					// 会回调主线程的onProgressUpdate方法
					publishProgress(new Integer[] { progressFlag, iProgressTemp });
				}
				bos.close();
				bis.close(); // 关闭
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
			// Any non-null result marks success.
			return "下载完成";
		}

		protected void onProgressUpdate(Object... progress) {
			// publishProgress received an Integer[], which Java passes on as the varargs array
			// itself, so this cast holds.
			this.updateProgress((Integer[]) progress);
		}

		protected void onPreExecute() {
			super.onPreExecute();

			// Runs on the UI thread before doInBackground starts.
			updateButton.setText("正在下载...0%");
			// a second tap would download over the file while it is being put to the device
			updateButton.setClickable(false);
		}

		/**
		 * @function 回调更新进度
		 * @param progress
		 * @return void
		 */
		protected void updateProgress(Integer... progress) {
			super.onProgressUpdate(progress);
			updateButton.setText("正在下载：" + progress[1] + "%");
		}

		protected void onPostExecute(Object result) {
			this.onDownloadFinished((String) result);
		}

		/**
		 * @function 下载完成后调用
		 * @param result
		 *            void
		 */
		protected void onDownloadFinished(String result) {
			super.onPostExecute(result);
			// Null means the download threw; the button is re-enabled so the user can try again.
			if (result == null) {
				updateButton.setText("下载失败");
				updateButton.setClickable(true);
				return;
			}
			updateButton.setText("正在安装...");
			// Moves to handleMessage on the UI thread, which starts the upload.
			Message msg = new Message();
			msg.what = MSG_DOWNLOAD_DONE;
			handler.sendMessage(msg);
		}

	}

}
