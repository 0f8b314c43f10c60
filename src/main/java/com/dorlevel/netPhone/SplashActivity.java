/*
 * Runs the launch screen. On create it checks the running package, sets flavor-specific and
 * per-version constants, starts CzCoreService, initialises the feedback SDK and startup manager,
 * loads asset configuration, and then picks either the first-run path or the normal splash path.
 * The normal path shows a splash ad and posts a delayed MSG_LOGGED_IN or MSG_NOT_LOGGED_IN to the
 * SplashHandler built in the constructor. The first-run path posts MSG_FIRST_RUN at once.
 * loadConfig must run before checkFirstLogin, because a changed version name re-arms the
 * first-login flag that checkFirstLogin reads. Static accessors let outside helpers reach the
 * context and the launch URI.
 */
package com.dorlevel.netPhone;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.dorlevel.service.CzCoreService;
import com.dorlevel.util.AdManager;
import com.dorlevel.util.AppConstants;
import com.dorlevel.util.AppPrefs;
import com.dorlevel.util.CzUtil;
import com.dorlevel.util.DataLoader;
import com.dorlevel.util.DeviceInfo;
import com.dorlevel.util.Logger;
import com.dorlevel.util.RequestFactory;
import com.dorlevel.util.SplashCallback;
import com.dorlevel.util.SplashHandler;
import com.dorlevel.util.StartupManager;
import com.uull.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;
import java.util.Properties;

@SuppressLint("NewApi")
public class SplashActivity extends Activity {
	private Handler handler;
	private String logTag = "SplashActivity";
	private Context context;
	private ImageView splashImage;
	private View appLogo;
	/**
	 * Message codes sent to the SplashHandler; each char widens to the int what of the Message,
	 * giving 1, 2 and 3.
	 */
	public static final char MSG_LOGGED_IN = 0x0001;
	public static final char MSG_FIRST_RUN = 0x0002;
	public static final char MSG_NOT_LOGGED_IN = 0x0003;
	private String messageLink;
	
	public SplashActivity() {
		// Created at construction, so the handler exists before onCreate posts any message to it.
		handler = new SplashHandler(this);
	}

	/**
	 * Returns null until onCreate has assigned the field.
	 */
	public static Context getContext(SplashActivity activity) {
		return activity.context;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		
		String appName = getApplication().getPackageName();

		// When the package name differs, the activity finishes here and none of the setup below
		// runs.
		if (!appName.equals(AppConstants.packageName)) {
			finish();
		} else {

			if (AppConstants.flavor.equals("4g")) {
				AppConstants.adScheme = "fourgadspace://";
			} else if (AppConstants.flavor.equals("3g")) {
				AppConstants.adScheme = "threegadspace://";
			}

			// Suffixing the key with the version name gives each installed version its own upgrade
			// URL entry, so a value saved under an older version is not read under the new key.
			AppPrefs.JKEY_UPGRADE_URL = "JKey_UpgradeUrl" + CzUtil.getAppVersionName(context);

			// Both window changes must come before setContentView in checkFirstLogin; requesting a
			// window feature after content is set throws.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

			startService(new Intent(this, CzCoreService.class));

			initFeedbackSdk();

			loadConfig();
			checkFirstLogin();
		}

	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	private void initFeedbackSdk() {
		FeedbackAPI.init(getApplication(), AppConstants.appContext.getString(R.string.feedback_key));
		StartupManager.getInstance().init(this, new SplashCallback(this));
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(this);
		String registrationID = JPushInterface.getRegistrationID(context);
		Log.i(logTag, "registrationID:" + registrationID);//JPush ID
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
	}
	
	private void checkFirstLogin() {
		try {
			// The flag defaults to true, so a fresh install takes this branch, and so does any run
			// after loadConfig detects a new version. The branch adds a launcher shortcut and
			// returns early, which skips the daily flag reset and the data load below on that run.
			if (AppPrefs.getBooleanOrDefault(context, "jkey_frist_login_app", true)) {
				CzUtil.createShortcut(context, getString(R.string.app_name), R.drawable.icon);
				handler.sendEmptyMessage(MSG_FIRST_RUN);
				return;
			} else {
				setContentView(R.layout.splashregister);
				splashImage = (ImageView) findViewById(R.id.splash_image);
				AdManager.getInstance().showSplashAd(context, splashImage);
				appLogo = findViewById(R.id.app_logo);
				// On this layout the ad image takes the place of the logo.
				appLogo.setVisibility(View.GONE);
				// Waits two seconds before the handler chooses the next screen.
				scheduleNextScreen(2000);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		resetDailyFlags();

		// Data is loaded only when the shared list is null or empty, so a list already in memory
		// is reused.
		if (DataLoader.dataList == null || DataLoader.dataList.size() == 0) {
			DataLoader.load(context);
		}

	}

	private void scheduleNextScreen(int delayDuration) {
		boolean isUserLoggedIn = CzUtil.isLoggedIn(context);
		// Recording the install with a user id needs both a login and the recordinstall_with_uid
		// preference, which defaults to true. The service records installs separately under
		// recordinstall_no_uid.
		if (isUserLoggedIn && AppPrefs.getBooleanOrDefault(context, "recordinstall_with_uid", true)) {
			RequestFactory.getInstance(context).recordInstall();
		}

		if (isUserLoggedIn) {
			handler.sendEmptyMessageDelayed(MSG_LOGGED_IN, delayDuration);
		} else {
			handler.sendEmptyMessageDelayed(MSG_NOT_LOGGED_IN, delayDuration);
		}
	}

	public static Uri getLaunchUri(SplashActivity activity) {
		return activity.handleIntent();
	}
	
	private Uri handleIntent() {
		final Intent intent = getIntent();
		messageLink = intent.getStringExtra("messagelink");
		// A non-empty messagelink extra goes to CzUtil.handleLink and the splash finishes, but the
		// intent's data URI is still returned to the caller.
		if (messageLink != null && messageLink.length() > 0) {
			CzUtil.handleLink(context, messageLink, null);
			finish();
		}
		return intent.getData();
	}

	private void loadConfig() {
		CzUtil.initScreenMetrics(this);

		DeviceInfo.model = Build.MODEL;
		Logger.log(logTag, "手机型号:" + DeviceInfo.model);

		Properties props = new Properties();
		// If the asset cannot be read, the exception is caught and every property below falls back
		// to its default: contact and is_new on, invite 5, debug logging off.
		try {
			InputStream inputStream = this.getAssets().open("config.properties");
			props.load(inputStream);
			inputStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		AppConstants.showContactWx = "yes".equals(props.getProperty("contact_wx", "yes")) ? true : false;
		AppConstants.isNew = "yes".equals(props.getProperty("is_new", "yes")) ? true : false;
		AppConstants.invite = props.getProperty("inviete", "5");
		AppConstants.versionName = CzUtil.getAppVersionName(context);
		AppPrefs.putString(context, "invited", AppConstants.invite);

		// Compares the running version with the stored DfineV. After an upgrade from 1.0 to 1.1
		// the two differ, so 1.1 is saved and the first-login flag is set back to true.
		if (!AppConstants.versionName.equals(AppPrefs.getStringOrDefault(context, "DfineV", ""))) {
			AppPrefs.putString(context, "DfineV", AppConstants.versionName);
			AppPrefs.putBoolean(context, "jkey_frist_login_app", true);
		}
		Logger.setDebug((props.getProperty("istestv", "no")).equals("yes") ? true : false);
		props.clear();
	}

	@SuppressLint("NewApi")
	public void resetDailyFlags() {

		// Compares day-of-year numbers. A stored 100 and today 101 give 1, which resets the daily
		// flags. A stored 100 and today 107 give 7, which also sets both expired flags. A stored 0
		// means no earlier run and resets the daily flags too.
		int startTime = AppPrefs.getIntOrDefault(context, "NOW_START_TIME", 0);
		int nowTime = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
		int result = Math.abs(nowTime - startTime);
		if (result >= 1 || startTime == 0) { 
			AppPrefs.putBoolean(context, "Jkey_Show_message_bounced", true);
			AppPrefs.putInt(context, "JKEY_SOFTCALL_FAIL", 0);
			AppPrefs.putBoolean(context, "JKEY_BOTTOM_FOUND", true);
			AppPrefs.putBoolean(context, "JKEY_BOTTOM_SIGN", true);
		}

		if (result >= 7) {
			AppPrefs.putBoolean(context, "JKEY_PACKAGE_EXPIRED_FLAG", true);
			AppPrefs.putBoolean(context, "JKEY_BALANCE_EXPIRED_FLAG", true);
		}
		// Today's day is always written back, so the next launch compares against this one.
		AppPrefs.putInt(context, "NOW_START_TIME", nowTime);

	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
	}
}
