/*
 * Background service started by the splash screen. On every start command it requests the default
 * and ad configuration, starts the X5 web engine and may record the install. The default-config
 * request reports to a CoreServiceHandler. dispatchMessage is the static entry that hands a
 * Message to handleMessage, where a success is announced by a broadcast limited to this package.
 */
package com.dorlevel.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.dorlevel.util.AppConstants;
import com.dorlevel.util.AppPrefs;
import com.dorlevel.util.BaseResponseHandler;
import com.dorlevel.util.CoreServiceHandler;
import com.dorlevel.util.Logger;
import com.dorlevel.util.RequestFactory;
import com.dorlevel.util.WebViewInitCallback;
import com.tencent.smtt.sdk.QbSdk;

public class CzCoreService extends Service {
	private final String tag = CzCoreService.class.getSimpleName();
	public Context context;
	private Handler messageHandler;

	public CzCoreService() {
		this.context = this;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Created in onCreate, so it exists before onStartCommand passes it to the config request.
		messageHandler = new CoreServiceHandler(this);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		initServices(intent);
		// START_STICKY asks the system to restart the service after it is killed, possibly with a
		// null intent; initServices never reads the intent.
		return START_STICKY;
	}

	private void initServices(Intent intent) {
		RequestFactory.getInstance(context).requestDefaultConfig(messageHandler);
		// 初始化X5WebView
		try {
			// A failure here is caught, so the ad-config request and the install record below
			// still run.
			QbSdk.initX5Environment(getApplicationContext(), new WebViewInitCallback(this));
		} catch (Exception e) {
			e.printStackTrace();
		}
		RequestFactory.getInstance(context).requestAdConfig(null);

		if (AppPrefs.getBooleanOrDefault(context, "recordinstall_no_uid", true)) {
			RequestFactory.getInstance(context).recordInstall();
		}
	}

	public static void dispatchMessage(CzCoreService service, Message msg) {
		service.handleMessage(msg);
	}

	private void handleMessage(Message msg) {
		switch (msg.what) {
		case BaseResponseHandler.WHAT_SUCCESS:
			// setPackage limits delivery of the end-of-config broadcast to receivers inside this
			// app.
			sendBroadcast(new Intent("ACTION_GET_APPCONFIG_END").setPackage(AppConstants.packageName));
			break;
		}
	}

	public class LocalBinder extends Binder {
		public CzCoreService getService() {
			Logger.log(tag, "getService....");
			return CzCoreService.this;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
