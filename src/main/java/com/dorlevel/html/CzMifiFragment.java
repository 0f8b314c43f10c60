/*
 * Shows a web page in a fragment and puts stored ads around it. onActivityCreated binds the views
 * of the fragment_mall layout, sets WebView options and picks a cache mode from the network type.
 * It then calls loadPage, which reads a URL from the JSON stored under JKEY_DATA_CARRY_WIFI and
 * installs download, page and chrome clients built around this fragment. showLoading, showError
 * and messages on the base handler switch which of the loading, error and page views is visible.
 * Ad JSON fills the left and right title images and a pop-up overlay, and refresh, back and
 * destroy clear or step through WebView state.
 */
package com.dorlevel.html;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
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
import com.dorlevel.util.JsonUtil;
import com.dorlevel.util.Logger;
import com.dorlevel.util.NetworkMode;
import com.dorlevel.util.MifiFragmentChromeClient;
import com.dorlevel.util.MifiFragmentDownloadListener;
import com.dorlevel.util.MifiFragmentLoadClickListener;
import com.dorlevel.util.MifiFragmentScrollListener;
import com.dorlevel.util.MifiFragmentWebViewClient;
import com.dorlevel.util.PopAdClickListener;
import com.tencent.smtt.sdk.WebSettings;
import com.umeng.analytics.MobclickAgent;
import com.uull.R;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Timer;

import org.json.JSONObject;

public class CzMifiFragment extends CzBaseFragment implements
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
	 * Starts as "valid" and becomes "invalid" in onDetach; nothing sets it back.
	 */
	String status = "valid";

	/**
	 * Seven seconds, exposed only through getDelayMillis; there is no setter, so it stays 7000.
	 */
	private long delayMillis = 7000;

	private ImageView foundPopImage;

	private ImageView foundCloseImage;

	private RelativeLayout foundPopLayout;

	private ArrayList<CzAdConfigItem> adItems;

	private MySwipeRefreshLayout swipeContainer;
	
	/**
	 * Message codes are char constants that widen to int when handleMessage compares them with
	 * msg.what, so a sender must post the same constant.
	 */
	public static final char MSG_PAGE_FINISHED = 'B';
	
	/**
	 * Written from outside through setFailingUrl and reset to empty by showLoading, so it is null
	 * only if a caller passes null.
	 */
	private String failingUrl = "";
	
	/**
	 * Ad slots filled by loadAdConfig. They stay null until an item with a matching position
	 * arrives and are never reset, so a later config that lacks a position keeps the earlier ad.
	 */
	private CzAdConfigItem rightAd = null;
	
	private CzAdConfigItem leftAd = null;
	
	private CzAdConfigItem popAd = null;

	/**
	 * Posted only by loadPage, 500 ms after a load begins, to start the loading animation.
	 */
	private final char MSG_START_ANIMATION = '\u0190';

	public static final char MSG_LOAD_TIMEOUT = 'e';

	/**
	 * Each static accessor reads or writes one private field of the given fragment; a null
	 * fragment throws NullPointerException.
	 */
	public static Activity getHostActivity(CzMifiFragment fragment) {
		return fragment.activity;
	}

	public static Handler getHandler(CzMifiFragment fragment) {
		return fragment.handler;
	}

	public static MyWebView getWebView(CzMifiFragment fragment) {
		return fragment.webView;
	}

	public static long getDelayMillis(CzMifiFragment fragment) {
		return fragment.delayMillis;
	}

	public static void setTimer(CzMifiFragment fragment, Timer timer) {
		fragment.timer = timer;
	}

	public static Timer getTimer(CzMifiFragment fragment) {
		return fragment.timer;
	}

	public static void setFailingUrl(CzMifiFragment fragment, String url) {
		fragment.failingUrl = url;
	}

	public static String getFailingUrl(CzMifiFragment fragment) {
		return fragment.failingUrl;
	}

	public static MySwipeRefreshLayout getSwipeContainer(CzMifiFragment fragment) {
		return fragment.swipeContainer;
	}
	
	/**
	 * getIndex depends on this bundle: a fragment built without arguments gets null from
	 * getArguments, and getIndex would then throw.
	 */
	public static CzMifiFragment newInstance(int index) {
		CzMifiFragment f = new CzMifiFragment();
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
		// The layout is inflated without being attached; its child views are looked up later in
		// onActivityCreated through getView.
		View root = inflater.inflate(R.layout.fragment_mall, container, false);
		// Turns on hardware acceleration for the whole host window on API 11 and up; any
		// exception, such as a null activity, is swallowed so the view is still returned.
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
		// getView returns the root built in onCreateView, so this must run after it.
		this.rootView = getView();

		// initBaseView runs before titleView is touched; titleView, like leftImage, rightImage,
		// handler and activity, is a base-class field.
		this.initBaseView(rootView);
		titleView.setText(AppPrefs.getString(activity,"JKEY_MIFI_TITLE"));
		
		titleText = (TextView) rootView.findViewById(R.id.sys_title_txt);
		webView = (com.dorlevel.widgets.MyWebView) rootView
				.findViewById(R.id.cz_webview);
		// The WebView stays hidden while the loading panel shows; showLoading and showError also
		// keep it GONE.
		webView.setVisibility(View.GONE);
		loadImage = (ImageView) rootView.findViewById(R.id.load_img);
		loadImage.setImageResource(R.drawable.cz_loading);
		// The cast works only while cz_loading is an animation-list drawable; the animation starts
		// later through MSG_START_ANIMATION.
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

		webView.setScrollViewListener(new MifiFragmentScrollListener(this));

		WebSettings webSettings = webView.getSettings();

		webSettings.setDomStorageEnabled(true);
		// One cache directory serves both the app cache and the geolocation database.
		String cacheDirPath = getContext().getCacheDir()
				.getAbsolutePath();

		webSettings.setAppCachePath(cacheDirPath);
		webSettings.setAppCacheEnabled(true);
		webSettings.setAllowUniversalAccessFromFileURLs(false);
		webSettings.setDatabaseEnabled(true);
		webSettings.setGeolocationDatabasePath(cacheDirPath);

		webSettings.setJavaScriptEnabled(true);
		webSettings
				.setJavaScriptCanOpenWindowsAutomatically(Boolean.TRUE);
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
		// With no network the WebView uses cached pages and goes to the network only for what is
		// not cached; every other network type uses default caching. The mode is set once here and
		// does not follow later connectivity changes.
		switch (netType) {
		case NetworkMode.NET_NONE:
			webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
			break;
		default:
			webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
			break;
		}

		// loadPage runs before loadStoredAds, so the page request starts even if the ad JSON is
		// missing or fails to parse.
		loadPage();
		loadStoredAds();
	}

	/**
	 * Fills the ad slots from the discover ads that AdsConfigHandler stored from /inline/ad_config.
	 */
	public void loadStoredAds() {
		// Any exception from loadAdConfig, including a NullPointerException if getString returns
		// null, is printed and ignored, leaving the ad slots unchanged.
		try {
			loadAdConfig(AppPrefs.getString(activity, AppPrefs.JKEY_ADDATA_DISCOVER));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Routes each parsed item by its position field to the left, right or pop slot. When several
	 * items share a position the last one wins, and other positions are ignored. Strings shorter
	 * than three characters return early, e.g. "[]" with length 2.
	 */
	public void loadAdConfig(String jsonStr) throws Exception {
		if (jsonStr.length() < 3) {
			return;
		}

		adItems = AdManager.getInstance().parseAdItems(jsonStr);

		for (CzAdConfigItem adItem : adItems) {
			if ("left".equals(adItem.position)) {
				leftAd = adItem;
			} else if ("right".equals(adItem.position)) {
				rightAd = adItem;
			} else if ("pop".equals(adItem.position)) {
				popAd = adItem;
			}
		}

		// rightAd is only ever set from an item whose position equalled "right", so only null
		// decides here; the slot gets a white background before its image loads.
		if (rightAd != null && !TextUtils.isEmpty(rightAd.position)) {
			setRightImageBackground(R.color.white);
			AdManager.getInstance().loadImage(getActivity(), rightImage, rightAd.img);
		}

		if (leftAd != null && !TextUtils.isEmpty(leftAd.position)) {
			setLeftImageBackground(R.color.white);
			AdManager.getInstance().loadImage(getActivity(), leftImage, leftAd.img);
		}
		// A non-empty pop stamp that differs from the stored one turns the pop-up back on and
		// records the new stamp. Example: stored "a", incoming "b" sets the flag to true and
		// stores "b"; incoming "b" again changes nothing. An empty stamp changes nothing.
		String lastStamp = AppPrefs.getString(activity,
				"JKEY_FOUNDPOP_STAMP");
		if (popAd != null) {
			if (!TextUtils.isEmpty(popAd.stamp)
					&& !popAd.stamp.equals(lastStamp)) {
				AppPrefs.putBoolean(activity,
						"JKEY_FOUNDPOP_SHOW", true);
				AppPrefs.putString(activity, "JKEY_FOUNDPOP_STAMP",
						popAd.stamp);
			}

			// Showing the pop-up depends on JKEY_FOUNDPOP_SHOW, which counts as true when it was
			// never stored.
			if (AppPrefs.getBooleanOrDefault(activity, "JKEY_FOUNDPOP_SHOW",
					true)) {
				// The close image hides this layout in onClick without touching
				// JKEY_FOUNDPOP_SHOW.
				foundPopLayout.setVisibility(View.VISIBLE);
				AdManager.getInstance().loadImage(getActivity(),
						foundPopImage, popAd.img);
				// The whole pop layout, not just its image, becomes clickable; the listener
				// receives both the ad and the layout.
				setPopClickListener(getActivity(), foundPopLayout, popAd);
			}
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);

		// Calls the page's global onResume function on every visibility change, both when hiding
		// and when showing, because the hidden flag is not checked.
		webView.loadUrl("javascript:onResume()");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// clearWebData checks webView for null, so a fragment destroyed before onActivityCreated
		// still gets through.
		clearWebData();
	}

	@Override
	public void onClick(View view) {
		// Only the close image registers this fragment as its click listener; any other id falls
		// through and does nothing.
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
		// The recharge action is tied to the left ad slot, which may still be null if no left ad
		// was configured.
		MobclickAgent.onEvent(activity, "CzFound_Recharge");
		AdManager.getInstance().handleAdClick(leftAd, activity);
	}
	@Override
	protected void onRightJumpClick() {
		// Base behaviour runs first, then the event is logged and the right ad is handed to
		// AdManager.
		super.onRightJumpClick();
		MobclickAgent.onEvent(activity, "CzFound_RightJump");
		AdManager.getInstance().handleAdClick(rightAd, activity);
	}

	/**
	 * The field initializer runs at construction, so the listener holds this fragment before any
	 * view exists; onActivityCreated attaches it to the error panel.
	 */
	private View.OnClickListener errorClickListener = new MifiFragmentLoadClickListener(this);

	private void setPopClickListener(Context ctx, final View target,
			final CzAdConfigItem adItem) {
		if (adItem != null) {
			target.setOnClickListener(new PopAdClickListener(this,ctx,adItem,target));
		}
	}

	public void loadPage() {
		// showLoading hides the WebView and clears failingUrl before the new request starts.
		showLoading();
		String config = AppPrefs.getString(activity,
				"JKEY_DATA_CARRY_WIFI");

		// If the stored config is null or not valid JSON, the exception skips loadUrl and is
		// printed, so no page is requested; the clients and the animation below are still set up.
		try {
			String url = "";
			JSONObject json = new JSONObject(config);
			url = JsonUtil.getString(json, "url");
			webView.loadUrl(CzUtil.buildUrlWithParams(url,activity));
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Each call builds new download, page and chrome clients that replace the previous ones,
		// so repeated loadPage calls do not stack listeners.
		webView.setDownloadListener(new MifiFragmentDownloadListener(this));

		webView.setWebViewClient(new MifiFragmentWebViewClient(this));
		webView.setWebChromeClient(new MifiFragmentChromeClient(this));
		// handleMessage starts the frame animation when this message arrives half a second later.
		handler.sendEmptyMessageDelayed(MSG_START_ANIMATION, 500L);
	}

	//页面开始加载
	public void showLoading() {
		
		// Clearing failingUrl means no address is recorded for the new load yet.
		failingUrl = "";
		webView.setVisibility(View.GONE);
		loadLayout.setVisibility(View.VISIBLE);
		loadErrorLayout.setVisibility(View.GONE);
	}
	//页面加载出错
	public void showError() {
		// Error state: only the error panel is visible, and tapping it goes to errorClickListener.
		webView.setVisibility(View.GONE);
		loadLayout.setVisibility(View.GONE);
		loadErrorLayout.setVisibility(View.VISIBLE);

	}

	@Override
	protected void handleMessage(Message msg){
		super.handleMessage(msg);
		switch (msg.what) {
		
		case MSG_PAGE_FINISHED:

			// Only the loading panel is hidden here; the WebView's visibility is not changed.
			loadLayout.setVisibility(View.GONE);
			break;
			
		case MSG_START_ANIMATION:
			loadingAnimation.start();
			break;
		case MSG_LOAD_TIMEOUT:
			
			// If the WebView has not reached progress 100 when the message is handled, the error
			// panel replaces it. Example: progress 80 shows the error, while 100 leaves the page
			// alone.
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
	public void clearWebData() {
		try {

			// Clears SSL choices, form data, history, the cache including disk files, and find
			// matches; without a WebView nothing happens.
			if (webView != null) {
				webView.clearSslPreferences();
				webView.clearFormData();
				webView.clearHistory();
				webView.clearCache(true);
				webView.clearMatches();
				// The database files are deleted only above API 11 and while an activity is
				// attached. An exception at any step is printed, and the remaining steps are
				// skipped.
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
		// Follows private fields by reflection, from mWebViewCore to mBrowserFrame to the static
		// sConfigCallback, and replaces its mWindowManager with the given one. A missing field,
		// failed access or null callback leaves everything unchanged, and exceptions are
		// swallowed.
		try {
			Field webViewCoreField = com.tencent.smtt.sdk.WebView.class
					.getDeclaredField("mWebViewCore");
			Field browserFrameField = webViewCoreField.getType()
					.getDeclaredField("mBrowserFrame");
			Field sConfigCallbackField = browserFrameField.getType()
					.getDeclaredField("sConfigCallback");
			sConfigCallbackField.setAccessible(true);
			// get(null) reads the static field, so no WebView instance is needed.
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
			// Form encoding in UTF-8 turns spaces into '+' and '/' into %2F, so "a b/c" becomes
			// "a+b%2Fc"; UTF-8 is always supported, so the RuntimeException wrap is not reached in
			// practice.
			result = URLEncoder.encode(url, "utf-8");

		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}

		return result;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent e) {

		// With history to go back to, the loading state shows, the WebView steps back and the key
		// is consumed; otherwise the base class handles it.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {

			showLoading();
			webView.goBack();

			return true;
		}

		return super.onKeyDown(keyCode,e);
	}

	@Override
	public void onRefresh() {
		// Clearing first also wipes history and cache, so the reload fetches the page again and
		// back navigation afterwards finds nothing; the spinner is dismissed at once rather than
		// when the page finishes.
		clearWebData();
		webView.reload();
		swipeContainer.setRefreshing(false);
	}
}
