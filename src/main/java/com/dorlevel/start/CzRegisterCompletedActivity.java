/*
 * Screen shown after registration. It swaps the left title button for a 完成 button and shows
 * register ads cached under jkey_addata_register. Pressing that button logs in automatically with
 * the phone number and password stored by CzRegisterSetPwdActivity. handleBaseMessage takes the
 * reply: after a login it finishes all registered activities, and on failure it sends the user to
 * CzLoginActivity. Back exits the whole app rather than returning to the password screen.
 */
package com.dorlevel.start;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlevel.application.CzApplication;
import com.dorlevel.base.activity.CzBaseActivity;
import com.dorlevel.item.CzAdConfigItem;
import com.dorlevel.widgets.AdWidget;
import com.dorlevel.util.AdManager;
import com.dorlevel.util.AppConstants;
import com.dorlevel.util.AppPrefs;
import com.dorlevel.util.BaseResponseHandler;
import com.dorlevel.util.NetworkMode;
import com.dorlevel.util.RequestFactory;
import com.umeng.analytics.MobclickAgent;
import com.uull.R;

import java.util.Hashtable;
import java.util.List;

public class CzRegisterCompletedActivity extends CzBaseActivity {
	
	private String phoneNumber,password;
	private TextView titleText;
	private TextView infoText;
	private AdWidget adWidget;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.cz_register_completed);
		initViews();
		CzApplication.getInstance().addActivity(this);
	}

	private void initViews() {
		// With the left button hidden, the right button and the back key are the only ways off
		// this screen.
		hideLeftButton();
		showRightButton();
		setRightButton("完成", R.drawable.cz_back_selecter);
		adWidget = (AdWidget) findViewById(R.id.register_adwidget);
		titleText = (TextView) findViewById(R.id.title_name);
		infoText = (TextView) findViewById(R.id.register_info); 
		titleText.setText("注册成功");

		showRegisterAds();
	}
	
	private void autoLogin() {
		showLoadingDialog();
		phoneNumber = AppPrefs.getString(context, "PREFS_PHONE_NUMBER");
		// This preference already holds the MD5 digest written after the password was set, so it
		// is sent unchanged and matches the digest CzLoginActivity sends.
		password = AppPrefs.getString(context, "jkey_user_password");

		String netMode = NetworkMode.getNetMode();
		Hashtable<String, String> params = new Hashtable<String, String>();
		params.put("account", phoneNumber);
		params.put("passwd", password);
		params.put("netmode", netMode);
		params.put("ptype", Build.MODEL);
		RequestFactory.getInstance(context).login(params, handler);
	}

	@Override
	protected void handleBaseMessage(Message msg) {
		dismissProgressDialog();
		Bundle bundle = msg.getData();
		String action = bundle.getString("flag");
		Intent intent;
		switch (msg.what) {
		// 异常返回处理
		case BaseResponseHandler.WHAT_FAILURE:
			// An ad-config failure only shows its reason and keeps the user here. Any other
			// failure blanks the stored password and opens the login screen.
			if (action.equals("action.actionAdsConfig")) {
				String reason = bundle.getString("reason");
				Toast.makeText(context, reason, Toast.LENGTH_SHORT).show();
				return;
			}
			AppPrefs.putString(context, "jkey_user_password", "");
			String reason = bundle.getString("reason");
			Toast.makeText(context, reason, Toast.LENGTH_SHORT).show();
			openActivity(context, CzLoginActivity.class);
			break;
		case BaseResponseHandler.WHAT_SUCCESS:
			if (action.equals("action.login")) {
				// Writes back the same digest that was just used to log in.
				AppPrefs.putString(context, "jkey_user_password", password);
				intent = new Intent("com.vs.login.loading");
				context.sendBroadcast(intent.setPackage(AppConstants.packageName));
				CzApplication.getInstance().finishActivities();
			}
			break;
		default:
			break;
		}
	}
	
	private void showRegisterAds() {
		
		String adString = AppPrefs.getString(context, "jkey_addata_register");
		
		// With nothing cached, the whole ad container is hidden and no parsing is attempted.
		if (TextUtils.isEmpty(adString)) {
			findViewById(R.id.completed_adwidget_ll).setVisibility(View.GONE);
			return;
		}else {
			findViewById(R.id.completed_adwidget_ll).setVisibility(View.VISIBLE);
			final AdManager adManager = AdManager.withKeyword("REGISTER");
			List adList = adManager.parseAdItems(adString);
			if (adList != null && adList.size() != 0) {
				// The des text of the first parsed item fills the info line.
				CzAdConfigItem item = (CzAdConfigItem) adList.get(0);
				if (item != null) {
					infoText.setText(item.des);
				}
				// Removing existing children and stopping the scroll first keeps a repeat call
				// from stacking a second set of ads.
				if (adWidget.getChildCount()>0) {
					adWidget.removeAllViews();
					adWidget.stopAutoScroll();
				}
				//添加定制的广告数据。
				adWidget.addAdData(adList);
				//是否需要带有小圈（指示器）的背景。
				adWidget.setNeedPointBg(true);
				//开始广告浏览。
				adWidget.startAutoScroll();
				adWidget.startAutoScroll(handler);
			}else {
				// A null or empty parse result hides only the widget; its container stays visible
				// along with the info text.
				adWidget.setVisibility(View.GONE);
			}
		}
	}
	
	@Override
	protected void onRightButtonClick() {
		autoLogin();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			// The back key is consumed here and ends the app, so the user cannot go back to the
			// password screen.
			CzApplication.getInstance().exitApp();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(context);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(context);
	}
}
