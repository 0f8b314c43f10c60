/*
 * Main tabbed screen that holds three fragments and acts on server results, push notifications and
 * app-wide state. onCreate can first open the intro slides, then creates a MainMessageHandler,
 * starts the request sequence through RequestFactory, selects the tab from the intent and handles
 * push-notification extras. Handler messages reach handleMessage through the static
 * dispatchMessage. A WHAT_SUCCESS bundle "flag" chooses between reloading ads and checking for an
 * app upgrade. The upgrade dialog appears only when a daily quota kept in preferences allows it.
 * AppState.currentTab is shared with other screens, and onResume follows any change to it. A
 * broadcast receiver is registered in onCreate and unregistered in onDestroy.
 */
package com.dorlevel.netPhone;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import cn.jpush.android.api.JPushInterface;

import com.dorlevel.application.CzApplication;
import com.dorlevel.html.CzMifiFragment;
import com.dorlevel.html.CzTrafficFragment;
import com.dorlevel.jpush.JPushActivity;
import com.dorlevel.widgets.BulletinDialog;
import com.dorlevel.widgets.FragmentIndicator;
import com.dorlevel.widgets.UpdateDialog;
import com.dorlevel.widgets.WifiSlideView;
import com.dorlevel.util.AdManager;
import com.dorlevel.util.AppConstants;
import com.dorlevel.util.AppPrefs;
import com.dorlevel.util.BaseResponseHandler;
import com.dorlevel.util.ContactUtil;
import com.dorlevel.util.CzUtil;
import com.dorlevel.util.DetailInfo;
import com.dorlevel.util.DialogDismissListener;
import com.dorlevel.util.AppState;
import com.dorlevel.util.ItemInfo;
import com.dorlevel.util.Logger;
import com.dorlevel.util.MainMessageHandler;
import com.dorlevel.util.MainTrafficReceiver;
import com.dorlevel.util.RequestFactory;
import com.dorlevel.util.SchemeHandler;
import com.dorlevel.util.TabIndicateListener;
import com.dorlevel.util.UpdateCheckAction;
import com.umeng.analytics.MobclickAgent;
import com.uull.R;

import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint("NewApi")
public class CzMainActivity extends FragmentActivity implements View.OnClickListener {
	// 主界面tab下标
	public int indicatorIndex = 0;

	// 免费通话权限更新
	private final int updateWhat = 6;

	public FragmentIndicator indicator;

	/**
	 * Order is fixed: 0 found, 1 mifi, 2 me; casts elsewhere treat index 1 as CzMifiFragment and
	 * index 0 as CzTrafficFragment.
	 */
	public Fragment[] fragments;

	public Context context;

	private WifiSlideView slideView;

	public Handler handler;

	private BroadcastReceiver receiver = new MainTrafficReceiver(this);

	public static WifiSlideView getSlideView(CzMainActivity activity) {
		return activity.slideView;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Defaults to true, so the slides open on the very first launch; storing false means they
		// open only once.
		boolean isFirst = AppPrefs.getBooleanOrDefault(context, "jkey_frist_login_app", true);
		if (isFirst) {
			startActivity(new Intent(this,SlideActivity.class));
			AppPrefs.putBoolean(context, "jkey_frist_login_app", false);
		}
		
		context = this;

		// Must exist before initFromIntent, which passes it to RequestFactory.start.
		handler = new MainMessageHandler(this);
		setContentView(R.layout.cz_main_layout);
		if(Build.VERSION.SDK_INT>=21){
			findViewById(R.id.title_top_v).setVisibility(View.VISIBLE);
		}else{
			findViewById(R.id.title_top_v).setVisibility(View.GONE);
		}
		initFromIntent();
		initViews();
		initSplashAd();

		// 处理极光消息
		Intent intent = getIntent();
		// A non-empty alert marks a push notification: an http or https jpushUrl opens through
		// SchemeHandler, any other jpushUrl goes to CzUtil.handleLink, and with no URL the whole
		// bundle goes to JPushActivity. Without an alert, an optional "uri" extra goes to
		// handleUri.
		if (null != intent) {
			Bundle bundle = getIntent().getExtras();
			if (null != bundle) {
				String alert = bundle.getString(JPushInterface.EXTRA_ALERT);
				if (TextUtils.isEmpty(alert)) {
					Uri uri = intent.getParcelableExtra("uri");
					if (null != uri) {
						handleUri(uri);
					}
				} else {
					// 处理极光推广消息
					String jpushUrl = bundle.getString("jpushUrl");
					String jpushTitle = bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE);
					if (!TextUtils.isEmpty(jpushUrl)) {
						if (jpushUrl.startsWith("http://") || jpushUrl.startsWith("https://")) {
							SchemeHandler.openUrl(jpushUrl, jpushTitle==null?"":jpushTitle, context, null);
						} else {

							CzUtil.handleLink(this, jpushUrl, null);

						}
					} else {
						Intent i = new Intent();
						i.setClass(context, JPushActivity.class);
						i.putExtras(bundle);
						i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
								| Intent.FLAG_ACTIVITY_CLEAR_TOP);
						context.startActivity(i);
					}
				}
			}
		}

		CzApplication.getInstance().addActivity(this);

		// Paired with the unregisterReceiver call in onDestroy.
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.vs.login.loading");
		filter.addAction("ACTION_GET_APPCONFIG_END");
		registerReceiver(receiver, filter);
		
	}

	private void handleUri(Uri uri) {
		if (null != uri) {
			// URIs that start with the app's scheme are passed to SchemeHandler.
			if (uri.toString().startsWith(AppConstants.URL_SCHEME)) {
				SchemeHandler.handleUrl(uri.toString(), this, 0, null);
			} else {
				String url = uri.toString();
				url = url.replaceAll("%20", "");
				url = url.replaceAll("%2B86", "");
				url = url.replaceAll("%2B", "");
				url = url.substring(4);
				int index = url.indexOf("%");
			}
		}
	}

	/**
	 * @Title: initFromIntent
	 * @Description:从启动页跳转到主界面
	 * @return void 返回值
	 */
	private void initFromIntent() {
		// Defaults to tab 0 and is copied into AppState.currentTab, so the first onResume sees no
		// change.
		indicatorIndex = getIntent().getIntExtra(
				"indicator", 0);
		AppState.currentTab = indicatorIndex;
		
		RequestFactory.getInstance(this).start(handler);
		
	}
	
	/**
	 * 显示升级提示
	 */
	public void showUpgradeDialogIfNeeded() {
		// Needs at least one earlier cancel, an upgrade URL longer than five characters, and a
		// mode other than "manual". Because && stops early, shouldShowUpgradeTip, which uses up
		// one tip, runs only when the first three conditions hold.
		if ((AppPrefs.getInt(context, "JKEY_CANCEL_NUMBER") > 0)
				&& (AppPrefs.getString(context, AppPrefs.JKEY_UPGRADE_URL)
						.length() > 5)
				&& (!AppPrefs.getString(context, "JKey_UpgradeMandatory")
						.equals("manual"))
				&& (shouldShowUpgradeTip())) {
			// The dialog itself is built later, in handleMessage under updateWhat.
			handler.sendEmptyMessage(updateWhat);
		}
	}

	/**
	 * @Title: initViews
	 * @Description:主界面tab选择
	 * @return void 返回值
	 */
	private void initViews() {
		slideView = (WifiSlideView) findViewById(R.id.mifi_silde_view);

		indicator = (FragmentIndicator) findViewById(R.id.tob_btn_layout);

		switchTab(indicatorIndex);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	/**
	 * @param index
	 *            void
	 * @Description:主界面tab切换
	 * @title switchTab
	 */
	public void switchTab(int index) {
		// The fragments are looked up once, on the first switch, from the layout's fragment
		// containers.
		if (null == fragments) {
			fragments = new Fragment[3];
			fragments[0] = getSupportFragmentManager().findFragmentById(
					R.id.fragment_found);
			fragments[1] = getSupportFragmentManager().findFragmentById(
					R.id.fragment_mifi);
			fragments[2] = getSupportFragmentManager().findFragmentById(
					R.id.fragment_me);
		}

		indicator.setIndicator(index);
		indicatorIndex = AppState.currentTab = index;

		if (index > 3)
			showFragment(0);
		showFragment(index);
		// A new listener is set on every switch.
		indicator.setOnIndicateListener(new TabIndicateListener(this));
	}

	/**
	 * Static entry point to the private handleMessage.
	 */
	public static void dispatchMessage(CzMainActivity activity, Message msg) {
		activity.handleMessage(msg);
	}

	private void handleMessage(Message msg) {

		switch (msg.what) {
		case updateWhat:
			UpdateDialog updateDialog = new UpdateDialog(context, true);
			updateDialog.setText(
					AppPrefs.getString(context, "JKey_new_version"),
					AppPrefs.getString(context, "JKey_UpgradeInfo"));
			updateDialog.show();
			break;
		// Server replies carry a "flag" in their data bundle that says which request finished.
		case BaseResponseHandler.WHAT_SUCCESS:
			handleBundleFlag(msg.getData());
			break;
		default:
			break;
		}
	}

	private void initSplashAd() {
		try {
			// A failure to parse the stored ad JSON is printed and ignored, so startup continues.
			String adJson = AppPrefs.getString(context, "jkey_splash_addata");
			AdManager.getInstance().parseAdItems(adJson);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void handleBundleFlag(Bundle b) {
		String flag = b.getString("flag");
		// The ads flag reloads the splash ads and the mifi tab's stored ads; a flag equal to
		// UpdateCheckAction's simple name runs the upgrade check when auto-update is on, which it
		// is by default.
		if ("action.actionAdsConfig".equals(flag)) {
			initSplashAd();
			((CzMifiFragment) fragments[1]).loadStoredAds();
		} else if (UpdateCheckAction.class.getSimpleName().equals(flag)) {
			if (AppPrefs.getBooleanOrDefault(context, "jkey_open_autoupdate", true)) {
				showUpgradeDialogIfNeeded();
			}
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this.context);	
		
		// Another screen may have changed AppState.currentTab while this one was hidden.
		if (AppState.currentTab != indicatorIndex) {
			switchTab(AppState.currentTab);
		}
		indicatorIndex = AppState.currentTab;
	}

	public void showFragment(int index) {
		// Hides all three fragments and shows one in a single transaction; commitAllowingStateLoss
		// lets it run even after the state has been saved.
		getSupportFragmentManager().beginTransaction().hide(fragments[0])
				.hide(fragments[1]).hide(fragments[2]).show(fragments[index])
				.commitAllowingStateLoss();
	}

	@Override
	public void onClick(View v) {

	}

	/*
	 * 拦截手机back键事件，直接退出应用
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		// Back exits the whole app and is reported as handled; other keys get the default
		// handling.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			CzApplication.getInstance().exitApp();
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	public void showBulletin(ItemInfo itemInfo, DetailInfo detailInfo) {
		BulletinDialog dialog = new BulletinDialog(this.context, itemInfo,
				detailInfo);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		dialog.setOnDismissListener(new DialogDismissListener(this));

	}

	/**
	 * Allows at most jkey_upgradetipsnumber tips per calendar day; that preference must parse as
	 * an integer. For example, with a maximum of 2, same-day counts of 0 and 1 return true and are
	 * raised to 1 and 2; the next call sees 2, which is not below 2, and returns false. On a new
	 * day the count resets and the next call returns true again.
	 */
	public boolean shouldShowUpgradeTip() {
		int maxNumber = Integer.parseInt(AppPrefs.getString(this.context,
				"jkey_upgradetipsnumber"));
		int currentNumber = 0;

		String now = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

		String day = AppPrefs.getString(this.context, "jkey_upgrade_day");
		// On the first ever call today's date is stored, so the comparison below treats it as the
		// same day.
		if (day.length() == 0) {

			day = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
			AppPrefs.putString(this.context, "jkey_upgrade_day", day);
		}
		if (!now.equals(day)) {
			day = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
			AppPrefs.putString(this.context, "jkey_upgrade_day", day);
			AppPrefs.putInt(this.context, "jkey_upgradecurrenttipsnumber", 0);
		} else {

			currentNumber = AppPrefs.getInt(this.context,
					"jkey_upgradecurrenttipsnumber");
		}
		boolean showTip = false;
		if (currentNumber < maxNumber) {
			currentNumber++;

			AppPrefs.putInt(this.context, "jkey_upgradecurrenttipsnumber",
					currentNumber);
			showTip = true;
		}

		return showTip;
	}

	
	/**
	 * Name of the page's JavaScript function that receives the picked number.
	 */
	public String jsCallbackName = "CallBackName";

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Request code 1 returns a picked contact; dashes and spaces are stripped, so "123-456
		// 789" becomes "123456789", which is passed to fragment 0's web view as a javascript:
		// call.
		case 1: // 呼转时打开联系人

			if (resultCode == RESULT_OK) {
				String number = "";
				Uri uri = data.getData();
				Cursor cursor = managedQuery(uri, null, null, null, null);
				cursor.moveToFirst();
				try {
					// If reading the number throws, it stays an empty string.
					number = ContactUtil.getPhoneNumber(context, cursor);
				} catch (Exception e) {
					e.printStackTrace();
				}
				String phoneNumber = ContactUtil.formatPhoneNumber(number);

				phoneNumber = phoneNumber.replaceAll("-", "");
				phoneNumber = phoneNumber.replaceAll(" ", "");

				Logger.debug(getClass().getName(), "所选手机号为：" + phoneNumber);
				String js = "javascript:" + jsCallbackName + "('" + phoneNumber
						+ "')";
				((CzTrafficFragment) this.fragments[0]).getWebView().loadUrl(js);
			}

			break;
		default:
			break;
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Pairs with MobclickAgent.onResume in onResume.
		MobclickAgent.onPause(this.context);		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (null != receiver) {
			
			unregisterReceiver(receiver);
		}
	}

}
