/*
 * Holds the process-wide application instance and context, and keeps a list of open activities so
 * login, logout and exit flows can close them together. Until onCreate runs, getInstance,
 * getAppContext and AppConstants.appContext all return null. Callers register activities through
 * addActivity, and the finish methods both close the activities and remove them from the list.
 */
package com.dorlevel.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.dorlevel.netPhone.CzMainActivity;
import com.dorlevel.util.AppConstants;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用入口：保存全局 Context，并管理已打开的 Activity
 */
public class CzApplication extends Application {

	private static CzApplication instance;

	private static Context appContext;

	private final List<Activity> activities = new ArrayList<Activity>();

	public static CzApplication getInstance() {
		return instance;
	}

	public static Context getAppContext() {
		return appContext;
	}

	public static Context getContext() {
		return getAppContext();
	}

	@Override
	public void onCreate() {
		// AppPrefs 在类加载时读取 Context，所以必须最先设置
		instance = this;
		appContext = getApplicationContext();
		// Copies the context into AppConstants so code there can use it without going through this
		// class.
		AppConstants.appContext = appContext;
		super.onCreate();
	}

	public void addActivity(Activity activity) {
		// A second add of the same activity is ignored, so each activity has at most one entry.
		if (!activities.contains(activity)) {
			activities.add(activity);
		}
	}

	/**
	 * 关闭登录流程中打开的页面，保留主界面
	 */
	public void finishActivities() {
		// Iterates over a copy because entries are removed inside the loop; removing from the list
		// being iterated would throw ConcurrentModificationException.
		for (Activity activity : new ArrayList<Activity>(activities)) {
			if (!(activity instanceof CzMainActivity)) {
				activity.finish();
				activities.remove(activity);
			}
		}
	}

	/**
	 * 关闭所有页面（包括主界面）
	 */
	public void finishAllActivities() {
		for (Activity activity : new ArrayList<Activity>(activities)) {
			activity.finish();
		}
		// Cleared in one step after the loop, so every tracked activity is dropped even though
		// finish only requests closing.
		activities.clear();
	}

	/**
	 * 退出应用
	 */
	public void exitApp() {
		finishAllActivities();
		// Ends the process right after the finish requests; nothing after this call runs.
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	/**
	 * 注销登录后关闭所有页面，由调用者打开登录页
	 */
	public void onLogout() {
		finishAllActivities();
	}
}
