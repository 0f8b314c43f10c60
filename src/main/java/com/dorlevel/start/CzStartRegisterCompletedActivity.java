/*
 * Shown after registration sets a password. It shows registration ads if any are cached, and the
 * left "首页" button logs in automatically with the phone number and password digest that the
 * set-password screen saved in AppPrefs. A successful login finishes all tracked activities and
 * opens the main screen. A failed login clears the stored digest and opens the login screen.
 * Pressing back finishes every tracked activity instead of going back through the registration
 * steps.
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
import com.dorlevel.netPhone.CzMainActivity;
import com.dorlevel.widgets.AdWidget;
import com.dorlevel.util.AdManager;
import com.dorlevel.util.AppPrefs;
import com.dorlevel.util.BaseResponseHandler;
import com.dorlevel.util.NetworkMode;
import com.dorlevel.util.RequestFactory;
import com.umeng.analytics.MobclickAgent;
import com.uull.R;

import java.util.Hashtable;
import java.util.List;

/**
 * 注册完成页面（可能会有小广告）
 */
public class CzStartRegisterCompletedActivity extends CzBaseActivity {

	private AdWidget adWidget;
	private TextView titleText;
	private TextView infoText;
	private String phoneNumber;
	private String password;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setLayout(R.layout.cz_register_completed);
		initViews();
		CzApplication.getInstance().addActivity(this);
	}

	private void initViews() {
		resetTitleBar();
		showTitleBar();
		showLeftButton("首页", R.drawable.cz_back_selecter);
		adWidget = (AdWidget) findViewById(R.id.register_adwidget);
		titleText = (TextView) findViewById(R.id.title_name);
		infoText = (TextView) findViewById(R.id.register_info);
		titleText.setText("注册成功");
		loadAds();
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

	private void autoLogin() {
		showLoading();
		phoneNumber = AppPrefs.getString(context, "PREFS_PHONE_NUMBER");
		// This value is already a digest, so it is sent as is, while CzStartLoginActivity digests
		// the typed text before sending.
		password = AppPrefs.getString(context, "jkey_user_password");
		String netmode = NetworkMode.getNetMode();

		Hashtable<String, String> params = new Hashtable<String, String>();
		params.put("account", phoneNumber);
		params.put("passwd", password);
		params.put("netmode", netmode);
		params.put("ptype", Build.MODEL);

		RequestFactory.getInstance(context).login(params, handler);
	}

	@Override
	protected void handleMessage(Message message) {
		dismissProgressDialog();
		Bundle bundle = message.getData();
		String flag = bundle.getString("flag");
		switch (message.what) {
		case BaseResponseHandler.WHAT_SUCCESS:
			if (flag.equals("action.login")) {
				CzApplication.getInstance().finishAllActivities();
				// Writes back the same digest that autoLogin read.
				AppPrefs.putString(context, "jkey_user_password", password);
				Intent intent = new Intent(context, CzMainActivity.class);
				startActivity(intent);
			}
			break;
		case BaseResponseHandler.WHAT_FAILURE:
			// An ad-config failure only shows the reason and leaves the user here; any other
			// failure counts as a failed login.
			if (flag.equals("action.actionAdsConfig")) {
				Toast.makeText(context, bundle.getString("reason"), Toast.LENGTH_SHORT).show();
			} else {
				AppPrefs.putString(context, "jkey_user_password", "");
				Toast.makeText(context, message.getData().getString("reason"), Toast.LENGTH_SHORT).show();
				// The login screen is started before the tracked activities are finished, so the
				// user still has a screen after they close.
				goToActivity(context, CzStartLoginActivity.class);
				CzApplication.getInstance().finishAllActivities();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 加载获取的广告数据
	 */
	private void loadAds() {
		// The ad data is cached as a string in AppPrefs; an empty value hides the whole ad
		// container.
		String adSource = AppPrefs.getString(context, "jkey_addata_register");
		if (TextUtils.isEmpty(adSource)) {
			findViewById(R.id.completed_adwidget_ll).setVisibility(View.GONE);
		} else {
			findViewById(R.id.completed_adwidget_ll).setVisibility(View.VISIBLE);
			AdManager manager = AdManager.withKeyword("REGISTER");
			List<CzAdConfigItem> adList = manager.parseAdItems(adSource);
			if (adList != null && adList.size() != 0) {
				// Only the first parsed item's description fills the info text; the full list goes
				// to the widget.
				final CzAdConfigItem item = adList.get(0);
				if (item != null) {
					infoText.setText(item.des);
				}

				// Removing old views and stopping the scroll before adding keeps a repeated load
				// from stacking duplicate ads.
				if (adWidget.getChildCount() > 0) {
					adWidget.removeAllViews();
					adWidget.stopAutoScroll();
				}

				adWidget.addAdData(adList);
				adWidget.setNeedPointBg(true);
				adWidget.startAutoScroll();
				adWidget.startAutoScroll(handler);
			} else {
				// When the parsed list is null or empty, only the widget is hidden and its
				// container stays visible.
				adWidget.setVisibility(View.GONE);
			}
		}

	}

	@Override
	protected void onLeftButtonClick() {
		autoLogin();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed here, so the default back handling never runs; every tracked activity
		// is finished instead.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			CzApplication.getInstance().finishAllActivities();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
