/*
 * Shows a web page in a fragment, loading the URL found in the JSON stored under
 * JKEY_DATA_EXCHANGE. onActivityCreated binds the views of the fragment_mall layout, sets WebView
 * options and picks the cache mode from the network type. It then calls loadPage, which hands
 * download, page and chrome events to helper objects built around this fragment. showLoading,
 * showError and messages on the base handler switch which of the loading, error and page views is
 * visible. Refresh, back navigation and destroy clear or step through WebView state, and the
 * static accessors plus getWebView expose private fields to other classes.
 */
package com.dorlevel.html;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorlevel.fragment.CzBaseFragment;
import com.dorlevel.item.CzAdConfigItem;
import com.dorlevel.widgets.MySwipeRefreshLayout;
import com.dorlevel.widgets.MyWebView;
import com.dorlevel.util.AppPrefs;
import com.dorlevel.util.AdManager;
import com.dorlevel.util.CzUtil;
import com.dorlevel.util.Logger;
import com.dorlevel.util.NetworkMode;
import com.dorlevel.util.TrafficFragmentChromeClient;
import com.dorlevel.util.TrafficFragmentDownloadListener;
import com.dorlevel.util.TrafficFragmentLoadClickListener;
import com.dorlevel.util.TrafficFragmentScrollListener;
import com.dorlevel.util.TrafficFragmentWebViewClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.umeng.analytics.MobclickAgent;
import com.uull.R;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Timer;

import org.json.JSONObject;

public class CzTrafficFragment extends CzBaseFragment implements
		SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

	private static final String TAG = "WeiViewActivity";

	private View rootView;

	private MyWebView webView;

	private AnimationDrawable loadingAnimation;

	private LinearLayout loadLayout;

	private LinearLayout loadErrorLayout;

	private ImageView loadImage;

	private TextView loadingText;

	private Timer timer;

	public TextView titleText;

	Timer refreshTimer;

	int pageState = 0;

	/**
	 * Becomes "invalid" in onDetach and is never set back to "valid".
	 */
	String status = "valid";

	/**
	 * Fixed at 7000 ms and readable only through the static getDelayMillis.
	 */
	private long delayMillis = 7000;

	private ImageView foundPopImage;

	private ImageView foundCloseImage;

	private RelativeLayout foundPopLayout;

	private ArrayList<CzAdConfigItem> adItems;

	private MySwipeRefreshLayout swipeContainer;

	/**
	 * These codes are compared with msg.what in handleMessage; the two public codes can be posted
	 * by other classes, while MSG_START_ANIMATION is private and posted by loadPage.
	 */
	public static final char MSG_PAGE_FINISHED = 'B';

	/**
	 * setFailingUrl writes it from outside, and showLoading resets it to empty before each load.
	 */
	private String failingUrl = "";

	private CzAdConfigItem rightAd = null;

	private CzAdConfigItem leftAd = null;

	private CzAdConfigItem popAd = null;

	private final char MSG_START_ANIMATION = '\u0190';

	public static final char MSG_LOAD_TIMEOUT = 'e';

	/**
	 * Each static accessor touches one private field of the given fragment, and a null argument
	 * throws NullPointerException.
	 */
	public static Activity getHostActivity(CzTrafficFragment fragment) {
		return fragment.activity;
	}

	public static Handler getHandler(CzTrafficFragment fragment) {
		return fragment.handler;
	}

	public static MyWebView getWebView(CzTrafficFragment fragment) {
		return fragment.webView;
	}

	public static long getDelayMillis(CzTrafficFragment fragment) {
		return fragment.delayMillis;
	}

	public static void setTimer(CzTrafficFragment fragment, Timer timer) {
		fragment.timer = timer;
	}

	public static Timer getTimer(CzTrafficFragment fragment) {
		return fragment.timer;
	}

	public static void setFailingUrl(CzTrafficFragment fragment, String url) {
		fragment.failingUrl = url;
	}

	public static String getFailingUrl(CzTrafficFragment fragment) {
		return fragment.failingUrl;
	}

	public static MySwipeRefreshLayout getSwipeContainer(CzTrafficFragment fragment) {
		return fragment.swipeContainer;
	}

	/**
	 * Stores the index in the argument bundle; getIndex throws if the fragment was built without
	 * one.
	 */
	public static CzTrafficFragment newInstance(int index) {
		CzTrafficFragment f = new CzTrafficFragment();
		Bundle args = new Bundle();
		args.putInt("index", index);
		f.setArguments(args);
		return f;
	}

	public int getIndex() {
		// A bundle without the key gives 0.
		return getArguments().getInt("index", 0);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.fragment_mall, container, false);
		// Asks for a hardware-accelerated host window on API 11 and up; a failure, such as having
		// no activity, is ignored and the view is still returned.
		try {
			if (Build.VERSION.SDK_INT >= 11) {
				getActivity().getWindow().setFlags(
						WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
						WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
			}
		} catch (Exception e) {
		}
		return root;

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// getView only returns the root after onCreateView has built it.
		this.rootView = getView();

		this.initBaseView(rootView);
		// The title comes from a string resource, not from stored preferences.
		titleView.setText(getResources().getString(R.string.br_traffic));

		titleText = (TextView) rootView.findViewById(R.id.sys_title_txt);
		webView = (com.dorlevel.widgets.MyWebView) rootView
				.findViewById(R.id.cz_webview);
		// Hidden until loading finishes; both showLoading and showError set it to GONE again.
		webView.setVisibility(View.GONE);
		loadImage = (ImageView) rootView.findViewById(R.id.load_img);
		loadImage.setImageResource(R.drawable.cz_loading);
		// The cast requires cz_loading to be an animation-list drawable; MSG_START_ANIMATION
		// starts it later.
		loadingAnimation = (AnimationDrawable) loadImage.getDrawable();
		loadingText = (TextView) rootView.findViewById(R.id.load_text);

		loadLayout = (LinearLayout) rootView.findViewById(R.id.load_layout);
		loadErrorLayout = (LinearLayout) rootView
				.findViewById(R.id.load_error_ayout);
		swipeContainer = (MySwipeRefreshLayout) rootView
				.findViewById(R.id.swipe_container);

		foundPopImage = (ImageView) rootView.findViewById(R.id.found_pop_img);
		foundCloseImage = (ImageView) rootView
				.findViewById(R.id.found_close_img);
		foundPopLayout = (RelativeLayout) rootView
				.findViewById(R.id.found_pop_ll);

		loadingText.setText("正在加载");

		foundCloseImage.setOnClickListener(this);

		loadErrorLayout.setOnClickListener(errorClickListener);

		swipeContainer.setOnRefreshListener(this);
		swipeContainer.setTouchSlop(50);

		webView.setScrollViewListener(new TrafficFragmentScrollListener(this));

		WebSettings webSettings = webView.getSettings();

		webSettings.setDomStorageEnabled(true);
		// The same cache directory holds the app cache and the geolocation database.
		String cacheDirPath = getContext().getCacheDir()
				.getAbsolutePath();

		webSettings.setAppCachePath(cacheDirPath);
		webSettings.setAppCacheEnabled(true);
		webSettings.setAllowUniversalAccessFromFileURLs(false);
		webSettings.setDatabaseEnabled(true);
		webSettings.setGeolocationDatabasePath(cacheDirPath);

		webSettings.setJavaScriptEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(Boolean.TRUE);
		webSettings.setUseWideViewPort(true);
		webSettings.setBlockNetworkImage(false);
		// 字体大小
		webSettings.setDefaultFontSize(16);

		// 地理
		webSettings.setGeolocationEnabled(true);
		webSettings.setSupportZoom(false);

		// 加载网页数据
		int netType = NetworkMode.getNetType(activity);
		Logger.log(TAG, "netType = " + netType);
		// With no network, cached pages are used first and the network only for what is missing;
		// any other type uses default caching, decided once at setup.
		switch (netType) {
		case NetworkMode.NET_NONE:
			webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
			break;
		default:
			webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
			break;
		}

		loadPage();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);

		// Runs the page's global onResume function on both hide and show, since hidden is not
		// checked.
		webView.loadUrl("javascript:onResume()");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Safe to reach before views exist, because clearWebData returns early when webView is
		// null.
		clearWebData();
	}

	@Override
	public void onClick(View view) {
		// Only the close image routes its clicks here; other ids do nothing.
		switch (view.getId()) {

		case R.id.found_close_img:
			foundPopLayout.setVisibility(View.GONE);
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	protected void onRechargeClick() {
		MobclickAgent.onEvent(activity, "CzFound_Recharge");
		// Hands whatever is in the left ad slot to AdManager after logging the event.
		AdManager.getInstance().handleAdClick(leftAd, activity);
	}

	@Override
	protected void onRightJumpClick() {
		// Only logs the event after the base behaviour; no ad is opened here.
		super.onRightJumpClick();
		MobclickAgent.onEvent(activity, "CzFound_RightJump");
	}

	public void loadPage() {
		// Hides the WebView and clears failingUrl before the new request.
		showLoading();
		String config = AppPrefs.getString(activity,
				"JKEY_DATA_EXCHANGE");

		String url = "";
		// If the config is null or not valid JSON, url keeps its empty starting value and is still
		// passed through buildUrlWithParams and loaded below.
		try {
			JSONObject json = new JSONObject(config);
			url = json.getString("url");
		} catch (Exception e) {
			e.printStackTrace();
		}
		webView.loadUrl(CzUtil.buildUrlWithParams(url, activity));

		// New download, page and chrome clients replace the previous ones on each call, so
		// repeated loads do not stack listeners.
		webView.setDownloadListener(new TrafficFragmentDownloadListener(this));

		webView.setWebViewClient(new TrafficFragmentWebViewClient(this));
		
		webView.setWebChromeClient(new TrafficFragmentChromeClient(this));

		// The frame animation starts half a second later, when handleMessage receives this code.
		handler.sendEmptyMessageDelayed(MSG_START_ANIMATION, 500L);
	}

	/**
	 * Created with the fragment itself, before any view exists; onActivityCreated attaches it to
	 * the error panel.
	 */
	private View.OnClickListener errorClickListener = new TrafficFragmentLoadClickListener(this);

	public void showLoading() {
		// Clearing failingUrl means no address is recorded for the new load yet.
		failingUrl = "";
		webView.setVisibility(View.GONE);
		loadLayout.setVisibility(View.VISIBLE);
		loadErrorLayout.setVisibility(View.GONE);
	}

	public void showError() {
		// Leaves only the error panel visible; tapping it goes to errorClickListener.
		webView.setVisibility(View.GONE);
		loadLayout.setVisibility(View.GONE);
		loadErrorLayout.setVisibility(View.VISIBLE);

	}

	@Override
	protected void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {

		case MSG_PAGE_FINISHED:

			// Only the loading panel is hidden; the WebView's visibility is left as it is.
			loadLayout.setVisibility(View.GONE);
			break;

		case MSG_START_ANIMATION:
			loadingAnimation.start();
			break;
		case MSG_LOAD_TIMEOUT:

			// If page progress is below 100 when the message is handled, the error panel replaces
			// the page; for example 95 shows the error, while 100 does nothing.
			if (webView != null) {
				int progress = webView.getProgress();
				if (progress < 100) {
					showError();
				}
			}
			break;
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();

		Logger.log(TAG, "ondestory");
		status = "invalid";
	}

	/**
	 * 清除APP缓存 网页缓存及本地缓存数据
	 */
	@SuppressWarnings("deprecation")
	public void clearWebData() {
		try {

			// Clears SSL choices, form data, history, the cache including disk files, and find
			// matches, in that order.
			if (webView != null) {
				webView.clearSslPreferences();
				webView.clearFormData();
				webView.clearHistory();
				webView.clearCache(true);
				webView.clearMatches();
				// Database deletion needs an API level above 11 and an attached activity; any
				// exception earlier in the sequence skips the steps after it.
				if (Build.VERSION.SDK_INT > 11 && getActivity() != null) {
					getActivity().deleteDatabase("webview.db");
					getActivity().deleteDatabase("webviewCache.db");
				}

			}
		} catch (Exception e) {

			e.printStackTrace();
		}

	}

	// 通过反射替换 WebView 内部 sConfigCallback 持有的 WindowManager
	public void injectWindowManager(WindowManager mWindowManager) {
		// Reaches the static sConfigCallback through mWebViewCore and mBrowserFrame by reflection
		// and sets its mWindowManager. A missing field, failed access or null callback changes
		// nothing, and errors are swallowed.
		try {
			Field webViewCoreField = com.tencent.smtt.sdk.WebView.class
					.getDeclaredField("mWebViewCore");
			Field browserFrameField = webViewCoreField.getType()
					.getDeclaredField("mBrowserFrame");
			Field sConfigCallbackField = browserFrameField.getType()
					.getDeclaredField("sConfigCallback");
			sConfigCallbackField.setAccessible(true);
			Object sConfigCallback = sConfigCallbackField.get(null);
			if (sConfigCallback != null) {
				Field mWindowManagerField = sConfigCallbackField.getType()
						.getDeclaredField("mWindowManager");
				mWindowManagerField.setAccessible(true);
				mWindowManagerField.set(sConfigCallback, mWindowManager);
			}
		} catch (Exception e) {
		}
	}

	public String encodeUrl(String url) {

		String result = "";
		try {
			// Form-encodes in UTF-8, e.g. "a b/c" becomes "a+b%2Fc"; UTF-8 is always available, so
			// the RuntimeException wrap is not reached in practice.
			result = URLEncoder.encode(url, "utf-8");

		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}

		return result;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent e) {

		// The back key is consumed only when the WebView has history: the loading state shows and
		// the page steps back; otherwise the base class decides.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {

			showLoading();
			webView.goBack();

			return true;
		}

		return super.onKeyDown(keyCode, e);
	}

	@Override
	public void onRefresh() {
		// Clearing before the reload also empties history and cache, so the page is fetched again;
		// the refresh spinner stops at once rather than when loading ends.
		clearWebData();
		webView.reload();
		swipeContainer.setRefreshing(false);
	}

	/**
	 * Instance overload of the static getWebView. If the field is still null it looks the view up
	 * under rootView, which onActivityCreated sets, so calling it earlier throws
	 * NullPointerException.
	 */
	public WebView getWebView() {
		if (webView == null) {
			webView = (MyWebView) rootView.findViewById(R.id.cz_webview);
		}
		return webView;
	}
}
