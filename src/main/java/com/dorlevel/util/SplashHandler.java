/*
 * Routes the splash screen to the next screen by message code and then finishes the splash
 * activity. Logged-in goes to CzMainActivity with the launch uri and launcher extras, and first
 * run goes straight to CzMainActivity. Not-logged-in goes to a login screen or to the main screen,
 * depending on stored flags.
 */
package com.dorlevel.util;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.dorlevel.netPhone.CzMainActivity;
import com.dorlevel.netPhone.SplashActivity;
import com.dorlevel.start.CzStartLoginActivity;
import com.dorlevel.start.CzStartSmsCodeActivity;

public class SplashHandler extends Handler {

	final SplashActivity activity;
	
	public SplashHandler(SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case SplashActivity.MSG_LOGGED_IN:
			Uri uri = SplashActivity.getLaunchUri(activity);
			Intent intent = new Intent(SplashActivity.getContext(activity), CzMainActivity.class);
			// 将uri带上跳转
			intent.putExtra("uri", uri);
			// 将launcher的extra带上跳转
			Bundle bundle = activity.getIntent().getExtras();
			// The extras are copied after the uri extra, so a launcher extra named "uri" would
			// replace it.
			if (bundle != null) {
				intent.putExtras(bundle);
			}
			activity.startActivity(intent);
			activity.finish();
			break;
		case SplashActivity.MSG_FIRST_RUN:
			Intent mainIntent = new Intent(SplashActivity.getContext(activity), CzMainActivity.class);
			activity.startActivity(mainIntent);
			activity.finish();
			break;
		case SplashActivity.MSG_NOT_LOGGED_IN:
			// 跳转到登录页
			if (AppPrefs.getBooleanOrDefault(SplashActivity.getContext(activity), "JKEY_MUST_LOGIN", false)) {
				if (AppConstants.useSmsLogin) {
					Intent smsIntent = new Intent(SplashActivity.getContext(activity), CzStartSmsCodeActivity.class);
					smsIntent.putExtra("regorsetpwd", 3012);
					activity.startActivity(smsIntent);
				} else {
					Intent loginIntent = new Intent(SplashActivity.getContext(activity), CzStartLoginActivity.class);
					activity.startActivity(loginIntent);
				}
			} else {
				Intent loginIntent = new Intent(SplashActivity.getContext(activity), CzMainActivity.class);
				activity.startActivity(loginIntent);
			}
			activity.finish();
			break;
		default:
			break;
		}
	}

}
