/*
 * Shows a web page described by intent extras in a WebView, with loading, error, pull-to-refresh
 * and tap-through guide image overlays. onCreate builds the views, lets initExtras choose one of
 * two WebViews, sets up the WebView and its cache mode from the network type, then initBusiness
 * loads the page URL and attaches the clients, the download listener and a JavaScript bridge.
 * Helper objects built with this activity get its state through the public and static accessors
 * and through showLoading and showError. Lifecycle events are passed on to page JavaScript
 * functions, and handleMessage turns a delayed timeout message into the error view while progress
 * is below 100.
 */
package com.dorlevel.html;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlevel.base.activity.CzBaseActivity;
import com.dorlevel.widgets.MySwipeRefreshLayout;
import com.dorlevel.widgets.MyWebView;
import com.dorlevel.util.ContactUtil;
import com.dorlevel.util.AppPrefs;
import com.dorlevel.util.AppConstants;
import com.dorlevel.util.WebViewActivityClickListener;
import com.dorlevel.util.WebViewLoginReceiver;
import com.dorlevel.util.WebViewActivityScrollListener;
import com.dorlevel.util.WebViewDownloadListener;
import com.dorlevel.util.CzWebViewClient;
import com.dorlevel.util.CzWebChromeClient;
import com.dorlevel.util.AdManager;
import com.dorlevel.util.BitmapUtil;
import com.dorlevel.util.Logger;
import com.dorlevel.util.NetworkMode;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.umeng.analytics.MobclickAgent;
import com.uull.R;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;

public class CzWebViewActivity extends CzBaseActivity implements
        SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
	private final static String TAG = CzWebViewActivity.class.getSimpleName();
	/**
	 * Outer-instance reference used by the ActivityCloser bridge and by guide image loading.
	 */
	private Activity thisActivity = CzWebViewActivity.this;

	/**
	 * Static accessor that returns the given instance's baseActivity, inherited from the base
	 * class.
	 */
	public static Activity getActivity(CzWebViewActivity czWebViewActivity) {
		return czWebViewActivity.baseActivity;
	}

	private ImageView guideImage;// 这里显示的是引导图

	public static String getTag() {
		return TAG;
	}

	private AnimationDrawable loadingAnimation;
	private ImageView loadingImage;// 加载动画
	private TextView loadingText; // 加载中或错误提示
	private LinearLayout loadingLayout; // 显示加载中
	private LinearLayout errorLayout;// 显示加载错误

	public LinearLayout getLoadLayout() {
		return loadingLayout;
	}

	private Timer loadTimer;// 定时取消webview加载
	private String currentUrl;

	public long getTimeout() {
		return loadTimeout;
	}

	private String failingUrl = "";
	private boolean loadFailed = false; // 是否连接失败
	private String smsCallback;

	public void setFailingUrl(String url) {
		failingUrl = url;
	}

	public String getFailingUrl() {
		return failingUrl;
	}

	public boolean isLoadError() {
		return loadFailed;
	}

	private MySwipeRefreshLayout swipeRefreshLayout;// 下拉刷新
	/**
	 * Message code sent 500 ms after initBusiness; handleMessage then starts the loading animation
	 * if it was created.
	 */
	private final char MSG_START_ANIMATION = 400;
	private String jsCallback = ""; // js回调
	private String rightName = ""; // native名称（用于设置rightbutton文字）
	/**
	 * Timeout message code; handleMessage shows the error view only if the page is still below 100
	 * percent progress.
	 */
	public static final char MSG_LOAD_TIMEOUT = 101;

	public TextView titleText;

	public static String getPageUrl(CzWebViewActivity czWebViewActivity) {
		return czWebViewActivity.currentUrl;
	}

	public void setPageUrl(String url) {
		currentUrl = url;
	}

	/**
	 * Prefix joined with pageIndex to form the preference key that records whether that page's
	 * guide has already been shown.
	 */
	private String guideFlagKey = "WVGUIDEFLAG";
	private String guideImageUrls = ""; // 保存引导图片地址
	private String pageIndex = ""; // 显示引导图的webview页面索引值
	private boolean showGuide = false;// 是否显示引导图

	public static Handler getHandler(CzWebViewActivity czWebViewActivity) {
		return czWebViewActivity.handler;
	}

	public Timer getTimer() {
		return loadTimer;
	}

	public void setTimer(Timer timer) {
		loadTimer = timer;

	}

	private Bitmap bitmap;

	/**
	 * Registered in onCreate for one broadcast action and unregistered in onDestroy.
	 */
	private BroadcastReceiver loginReceiver = new WebViewLoginReceiver(this);

	public static MySwipeRefreshLayout getSwipeRefresh(CzWebViewActivity czWebViewActivity) {
		return czWebViewActivity.swipeRefreshLayout;
	}

	public MySwipeRefreshLayout getSwipeRefresh() {
		return swipeRefreshLayout;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// A window feature has to be requested before setContentView adds content, so this runs
		// first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(null);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cz_webview);
		// Any failure to turn on hardware acceleration is ignored and the page still loads.
		try {
			// 开启硬件加速
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
						WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
			}
		} catch (Exception e) {
		}
		// Order matters: initViews creates swipeRefreshLayout, which initExtras uses, and
		// initExtras assigns webView, which the settings below and initBusiness need.
		initViews();// 初始化控件
		initExtras();

		initCommon();

		// Font size defaults to 16. initBusiness and onBackClick read the business extra at
		// indices 0 to 2, so it must hold at least three entries.
		int aboutTextSize = getIntent().getIntExtra("AboutTextSize", 16);
		// 业务配置信息
		business = getIntent().getStringArrayExtra("AboutBusiness");
		// 设置支持JavaScript
		WebSettings webSettings = webView.getSettings();
		webSettings.setDomStorageEnabled(true);

		// The app cache and the geolocation database both live under the app's cache directory.
		String appCacheDir = getCacheDir().getAbsolutePath();
		webSettings.setAppCachePath(appCacheDir);
		webSettings.setAppCacheEnabled(true);
		webSettings.setAllowUniversalAccessFromFileURLs(false);
		webSettings.setDatabaseEnabled(true);
		webSettings.setGeolocationDatabasePath(appCacheDir);
		webSettings.setJavaScriptEnabled(true);// 设置打开js
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);// 允许js自动打开窗口
		webSettings.setUseWideViewPort(true);
		webSettings.setPluginsEnabled(true);// 支持插件
		webSettings.setDefaultFontSize(aboutTextSize);
		webSettings.setGeolocationEnabled(true);
		webSettings.setSupportZoom(false);
		int netType = NetworkMode.getNetType(baseActivity);
		Logger.debug(TAG, "netType = " + netType);
		// Example: with no network, cached pages are used before the network; on Wi-Fi the cache
		// is skipped; on every other type the default policy applies.
		switch (netType) {
		case NetworkMode.NET_NONE:
			webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
			break;
		case NetworkMode.NET_WIFI:
			webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
			break;
		default:
			webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
			break;
		}

		initBusiness();

		registerReceiver(loginReceiver, new IntentFilter("com.vs.login.loading"));
	}

	private void initViews() {
		initTitleBar();
		setBackIcon(R.drawable.cz_back_selecter);
		// The top spacer view is shown only on Lollipop and later.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			findViewById(R.id.title_top_v).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.title_top_v).setVisibility(View.GONE);
		}

		titleText = (TextView) findViewById(R.id.sys_title_txt);
		swipeRefreshLayout = (MySwipeRefreshLayout) findViewById(R.id.swipe_container);
		loadingImage = (ImageView) findViewById(R.id.load_img);
		// If decoding the animation runs out of memory, loadingAnimation stays null, and
		// handleMessage checks for that.
		try {
			loadingImage.setImageResource(R.drawable.cz_loading);
			loadingAnimation = (AnimationDrawable) loadingImage.getDrawable();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}

		loadingText = (TextView) findViewById(R.id.load_text);
		loadingLayout = (LinearLayout) findViewById(R.id.load_layout);
		errorLayout = (LinearLayout) findViewById(R.id.load_error_ayout);
		guideImage = (ImageView) findViewById(R.id.wv_guide_image);

		loadingText.setText("正在加载");

		errorLayout.setOnClickListener(errorClickListener);

		// 下拉刷新的设置
		swipeRefreshLayout.setTouchSlop(30);
		swipeRefreshLayout.setOnRefreshListener(this);
		// Starts hidden; initExtras shows it again unless pull-to-refresh is turned off.
		swipeRefreshLayout.setVisibility(View.GONE);
		guideImage.setOnClickListener(this);
	}

	/**
	 * The right button is set up only when a callback extra is present; a null rightName becomes
	 * empty, and a value starting with "http" is shown as an image instead of text.
	 */
	private void initExtras() {
		Bundle bundle = getIntent().getExtras();
		String pullrefresh = "";
		if (bundle != null) {
			pullrefresh = bundle.getString("pullrefresh");
			jsCallback = bundle.getString("callback");
			rightName = bundle.getString("rightName");
		}

		if (!TextUtils.isEmpty(jsCallback)) {
			rightName = rightName != null ? rightName : "";
			if (rightName.startsWith("http")) {
				setRightButtonImage(rightName);
			} else {
				setRightButtonText(rightName);
			}

		}

		// 判断需不需要下拉刷新功能
		if (pullrefresh != null && pullrefresh.equals("false")) {
			// pullrefresh为false时，隐去下拉刷新功能
			webView = (MyWebView) findViewById(R.id.my_webview);
			// With pullrefresh equal to "false", the standalone my_webview is used. With any other
			// value, including a missing one, the WebView inside the swipe container is used and
			// my_webview is hidden.
			webView.setVisibility(View.VISIBLE);
			// 下拉刷新的设置
			swipeRefreshLayout.setVisibility(View.GONE);
		} else {
			swipeRefreshLayout.setVisibility(View.VISIBLE);
			findViewById(R.id.my_webview).setVisibility(View.GONE);
			webView = (MyWebView) findViewById(R.id.webview);

		}
		// The scroll listener goes on whichever WebView was chosen above.
		webView.setScrollViewListener(new WebViewActivityScrollListener(this));

	}

	// 初始化引导图
	private String[] guideDrawables = null;

	/**
	 * Shows a page's guide at most once: the flag defaults to true and is stored as false after
	 * the first image is shown. If pageIndex is empty, showGuide stays false. Bad JSON or an empty
	 * URL list makes the guide use the drawable names in R.array.myflow.
	 */
	public void restoreState(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			pageIndex = savedInstanceState.getString("pageIndex");
			guideImageUrls = savedInstanceState.getString("imageUrl");
			if (!TextUtils.isEmpty(pageIndex)) {
				showGuide = AppPrefs.getBooleanOrDefault(baseActivity, guideFlagKey + pageIndex, true);
			}

			if (!TextUtils.isEmpty(guideImageUrls)) {

				try {
					guideImageArray = new JSONArray(guideImageUrls);
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

		}

		if (guideImageArray == null || guideImageArray.length() < 1) {
			guideDrawables = getResources().getStringArray(R.array.myflow);
		}

		if (showGuide) {

			showGuideImage(0);
			guideImage.setVisibility(View.VISIBLE);
			AppPrefs.putBoolean(baseActivity, guideFlagKey + pageIndex, false);
		}
	}

	private JSONArray guideImageArray = null;
	private String[] business;
	public MyWebView webView = null;
	public int finishedLoadCount = 0;

	/**
	 * Default timeout in milliseconds, exposed through getTimeout.
	 */
	private long loadTimeout = 7000;// 定时取消webview加载

	public WebView getWebView() {
		return webView;
	}

	/**
	 * A title of "no" hides the title bar, but the text is still set. business[2] is the URL that
	 * is loaded.
	 */
	private void initBusiness() {
		Logger.debug(TAG, "Entering WeiboShareWebViewActivity.handleBusiness()...");

		String title = business[0];
		if ("no".equals(title)) {
			titleBar.setVisibility(View.GONE);
		} else {
			titleBar.setVisibility(View.VISIBLE);
		}
		titleText.setText(title);
		StringBuilder url = new StringBuilder(business[2]);
		Logger.debug(TAG, "纯URL==" + url.toString());

		webView.loadUrl(url.toString());

		webView.setDownloadListener(new WebViewDownloadListener(this));
		webView.setWebViewClient(new CzWebViewClient(this));
		webView.setWebChromeClient(new CzWebChromeClient(this));
		// Page scripts can call KcWebView.close() to finish this activity.
		webView.addJavascriptInterface(new ActivityCloser(), "KcWebView"); // 关闭当前Activity
		handler.sendEmptyMessageDelayed(MSG_START_ANIMATION, 500);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Each lifecycle callback calls a JavaScript function of the same name in the page.
		webView.loadUrl("javascript:onStart()");
	}

	@Override
	protected void onResume() {
		webView.loadUrl("javascript:onResume()");
		MobclickAgent.onResume(baseActivity);
		super.onResume();
		Logger.debug("GDK", "smsCallBabn ck=" + smsCallback);
	}

	@Override
	protected void onPause() {
		super.onPause();
		webView.loadUrl("javascript:onPause()");
		MobclickAgent.onPause(baseActivity);
	}

	@Override
	protected void onStop() {
		super.onStop();
		webView.loadUrl("javascript:onStop()");
		// Recycles the bitmap held in BitmapUtil's static field when the activity stops.
		if (BitmapUtil.bitmap != null) {
			BitmapUtil.bitmap.recycle();
		}
	}

	/**
	 * 回调js方法
	 */
	@Override
	protected void invokeCallback() {
		// Runs the callback string from the extras as a javascript: URL in the current page.
		super.invokeCallback();
		webView.loadUrl("javascript:" + jsCallback);
		Logger.debug(TAG, "javascript:" + jsCallback);
	}

	@Override
	protected void onBackClick() {
		// In "store" mode, back goes through the WebView history and finishes only when no history
		// is left; every other mode finishes at once.
		if (business[1].equals("store")) {
			if (webView.canGoBack()) {
				webView.goBack();
			} else {
				finish();
			}
		} else {
			finish();
		}
	}

	/** 显示正在加载 **/
	public void showLoading() {
		// Clears the failure state so a new load starts clean; the page container stays hidden
		// until other code shows it.
		failingUrl = "";
		loadFailed = false;
		swipeRefreshLayout.setVisibility(View.GONE);
		loadingLayout.setVisibility(View.VISIBLE);
		errorLayout.setVisibility(View.GONE);
	}

	/**
	 * 加载失败
	 */
	public void showError() {
		// Marks the load as failed; isLoadError reports this flag.
		loadFailed = true;
		swipeRefreshLayout.setVisibility(View.GONE);
		loadingLayout.setVisibility(View.GONE);
		errorLayout.setVisibility(View.VISIBLE);
	}

	// 加载失败时点击错误页面的监听
	private View.OnClickListener errorClickListener = new WebViewActivityClickListener(this);

	@Override
	protected void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case MSG_LOAD_TIMEOUT:// 7秒之内没有加载完毕则显示加载错误页面
			// A page that reached 100 percent before the timer fired keeps its content, and a null
			// webView is skipped.
			if (webView != null && webView.getProgress() < 100) {
				showError();
			}
			break;
		case MSG_START_ANIMATION:
			if (loadingAnimation != null) {
				loadingAnimation.start();
			}
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Logger.debug(TAG, "ondestory");
		activityState = "invalid";
		// Data is cleared before destroy, since the WebView cannot be used after destroy.
		clearWebViewData();
		if (webView != null) {
			webView.destroy();
		}
		if (loginReceiver != null) {
			unregisterReceiver(loginReceiver);
		}

	}

	// 通过反射替换 WebView 内部配置回调持有的 WindowManager
	public void setWindowManager(WindowManager wm) {
		// Follows private fields mWebViewCore, mBrowserFrame, the static sConfigCallback and its
		// mWindowManager, and replaces that window manager. A missing field or any other exception
		// is ignored, and nothing is set when sConfigCallback is null.
		try {
			Class<WebView> webViewClass = WebView.class;
			Field webViewCoreField = webViewClass.getDeclaredField("mWebViewCore");
			Class<?> webViewCoreType = webViewCoreField.getType();

			Field browserFrameField = webViewCoreType.getDeclaredField("mBrowserFrame");
			Class<?> browserFrameType = browserFrameField.getType();

			Field sConfigCallbackField = browserFrameType.getDeclaredField("sConfigCallback");

			sConfigCallbackField.setAccessible(true);
			Object sConfigCallback = sConfigCallbackField.get(null);

			if (sConfigCallback != null) {
				Class<?> sConfigCallbackType = sConfigCallbackField.getType();
				Field mWindowManagerField = sConfigCallbackType
						.getDeclaredField("mWindowManager");
				mWindowManagerField.setAccessible(true);
				mWindowManagerField.set(sConfigCallback, wm);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Uses form URL encoding, so "a b&c" becomes "a+b%26c". UTF-8 is always supported in Java, so
	 * the RuntimeException branch is not reached in practice.
	 */
	public String encodeUtf8(String s) {
		try {
			return URLEncoder.encode(s, "utf-8");
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back with history shows the loading view and loads the previous page from cache before
		// the network, and the key is consumed. Other keys, and back with no history, go to the
		// base class.
		boolean isKeyDown = true;
		// 如果按下返回键
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			showLoading();// 当返回上一页的时，要显示正在加载
			webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
			webView.goBack();
		} else {
			isKeyDown = super.onKeyDown(keyCode, event);
		}

		return isKeyDown;
	}

	@Override
	public void onRefresh() {// 下拉刷新
		// Forces a network reload and stops the spinner at once. The no-cache mode stays in effect
		// until something changes it.
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.reload();
		swipeRefreshLayout.setRefreshing(false);
	}

	/**
	 * Name of the page function that receives the picked phone number.
	 */
	public String callbackName = "CallBackName";

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Request code 1 is a contact pick. If reading the number fails, it stays empty; after
		// formatting, hyphens and spaces are removed, so "138-1234 5678" becomes "13812345678".
		// The number is then passed to the page as a single-quoted argument.
		case 1: {
			if (resultCode == RESULT_OK) {
				Cursor cursor = managedQuery(data.getData(), null, null, null,
						null);
				cursor.moveToFirst();
				String phoneNum = ""; // 获得选中的手机号码
				try {
					phoneNum = ContactUtil.getPhoneNumber(baseActivity, cursor);
				} catch (Exception e) {
					e.printStackTrace();
				}
				phoneNum = ContactUtil.formatPhoneNumber(phoneNum);
				phoneNum = phoneNum.replaceAll("-", "");
				phoneNum = phoneNum.replaceAll(" ", "");
				Logger.debug(this.getClass().getName(), "所选手机号为：" + phoneNum);
				getWebView().loadUrl(
						"javascript:" + callbackName + "('" + phoneNum + "')");
			}
			break;
		}

		default:
			break;
		}
	}

	/**
	 * Clears the WebView's stored state, and on API levels above 11 also deletes the two WebView
	 * database files. Any exception is printed and ignored.
	 */
	public void clearWebViewData() {
		try {
			if (webView != null) {
				webView.clearSslPreferences();
				webView.clearFormData();
				webView.clearHistory();
				webView.clearCache(true);
				webView.clearMatches();

				if (Build.VERSION.SDK_INT > 11) {
					baseActivity.deleteDatabase("webview.db");
					baseActivity.deleteDatabase("webviewCache.db");
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Object exposed to page scripts under the name KcWebView; only annotated methods can be
	 * called from JavaScript.
	 */
	class ActivityCloser {
		@JavascriptInterface
		public void close() {
			thisActivity.finish();
		}
	}

	String activityState = "valid";

	/**
	 * Starts at 1 because restoreState already shows image 0.
	 */
	int guideIndex = 1;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.wv_guide_image:
			showGuideImage(guideIndex);
			guideIndex++;
			break;
		}
	}

	/**
	 * Uses the remote URLs from the JSON array when it is non-empty; otherwise it resolves
	 * drawable names from the resource array in AppConstants.packageName. An index past the end
	 * hides the guide.
	 */
	private void showGuideImage(int i) {
		if (guideImageArray != null && guideImageArray.length() > 0) {
			if (i < guideImageArray.length()) {
				try {
					AdManager.getInstance().loadImage(baseActivity, guideImage, guideImageArray.getString(i));
				} catch (JSONException e) {
					e.printStackTrace();
				}

			} else {
				guideImage.setVisibility(View.GONE);
			}

		} else {
			if (i < guideDrawables.length) {
				try {
					int id = getResources().getIdentifier(guideDrawables[i], "drawable",
							AppConstants.packageName);
					BitmapUtil.loadDrawable(thisActivity, id, guideImage);

				} catch (OutOfMemoryError e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				guideImage.setVisibility(View.GONE);
			}
		}
	}
}
