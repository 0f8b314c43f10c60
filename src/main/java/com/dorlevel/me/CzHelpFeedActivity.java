/*
 * Loads the help page in a JavaScript-enabled web view, using url_help from preferences plus the
 * parameters added by CzUtil.buildUrlWithParams, and opens the feedback screen from the button.
 * The static accessors give HelpWebViewClient and HelpWebChromeClient, which live in another
 * package, access to the title view, web view and context.
 */
package com.dorlevel.me;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.dorlevel.base.activity.CzBaseActivity;
import com.dorlevel.util.AppPrefs;
import com.dorlevel.util.CzUtil;
import com.dorlevel.util.HelpWebChromeClient;
import com.dorlevel.util.HelpWebViewClient;
import com.dorlevel.widgets.MyWebView;
import com.tencent.smtt.sdk.WebView;
import com.uull.R;

/**
 * 帮助与反馈：加载帮助页面（url_help），反馈按钮打开反馈界面
 */
public class CzHelpFeedActivity extends CzBaseActivity implements View.OnClickListener {

	private MyWebView webView;

	public static TextView getTitleView(CzHelpFeedActivity activity) {
		return activity.titleView;
	}

	public static WebView getWebView(CzHelpFeedActivity activity) {
		return activity.webView;
	}

	public static Context getContext(CzHelpFeedActivity activity) {
		return activity.context;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.cz_help_feed_layout);
		setLeftIcon(R.drawable.cz_back_selecter);
		webView = (MyWebView) findViewById(R.id.help_webview);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new HelpWebViewClient(this));
		webView.setWebChromeClient(new HelpWebChromeClient(this));
		findViewById(R.id.help_feedback_btn).setOnClickListener(this);
		// Both clients are set before loadUrl, so the first page load already goes through them.
		webView.loadUrl(CzUtil.buildUrlWithParams(AppPrefs.getString(context, AppPrefs.JKEY_URL_HELP), context));
	}

	@Override
	public void onClick(View v) {
		// Only the feedback button has this listener, so the view argument is not checked.
		FeedbackAPI.openFeedbackActivity();
	}
}
