/*
 * Routes a link string to the screen or action it names. A link without the app scheme either
 * opens in the in-app web page (http or https) or goes to CzUtil.handleLink as a code. A scheme
 * link is split into an action and a query, parseParams turns the query into a Bundle, and the
 * action picks one branch. The recharge branch stores toastEnabled and callbackUrl in static
 * fields before starting RechargeManager, so later readers see the values from the last recharge
 * link.
 */
package com.dorlevel.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.dorlevel.html.CzWebViewActivity;
import com.dorlevel.netPhone.CzMainActivity;

import java.util.Arrays;
import java.util.List;

/**
 * 应用内链接分发: web pages, pushes, messages and launch URIs hand their links here.
 * App-scheme links are AppConstants.URL_SCHEME + action + "?" + query:
 * finish, link?code=, web?url=&title=, browser?url=, recharge?flag=&..., contact?callback=.
 * An http(s) link opens in CzWebViewActivity; any other text is a CzUtil.handleLink code.
 */
public class SchemeHandler {

	/** "false" keeps the pay result toasts quiet; set by a recharge link */
	public static String toastEnabled;
	/** page the shop gives for after the pay; empty sends the user to link 3010 */
	public static String callbackUrl;

	private static final List<String> KEYS = Arrays.asList("code", "callback", "deviceid", "url", "title", "flag",
			"paytype", "goodsvalue", "goodsid", "orderType", "parameterJson", "toast", "pullrefresh", "rightName");

	public static void handleUrl(String url, Context context, int flag, Object extra) {
		if (TextUtils.isEmpty(url)) {
			return;
		}
		if (!url.startsWith(AppConstants.URL_SCHEME)) {
			if (url.startsWith("http://") || url.startsWith("https://")) {
				openUrl(url, "", context, null);
			} else {
				CzUtil.handleLink(context, url, null);
			}
			return;
		}
		String rest = url.substring(AppConstants.URL_SCHEME.length());
		int q = rest.indexOf('?');
		// The action is the text after the scheme up to the first '?', with every '/' removed, so
		// "web" and "/web/" both select the web branch; with no '?' the query is empty and so is
		// the Bundle.
		String action = (q < 0 ? rest : rest.substring(0, q)).replace("/", "");
		Bundle params = parseParams(q < 0 ? "" : rest.substring(q + 1));
		Logger.log("SchemeHandler", "action=" + action + " params=" + params);
		if ("finish".equals(action)) {
			if (context instanceof CzWebViewActivity) {
				((Activity) context).finish();
			}
		} else if ("link".equals(action)) {
			CzUtil.handleLink(context, params.getString("code", ""), params);
		} else if ("web".equals(action)) {
			openUrl(params.getString("url", ""), params.getString("title", ""), context, params);
		} else if ("browser".equals(action)) {
			openBrowser(params.getString("url", ""), context);
		} else if ("recharge".equals(action)) {
			// Bundle.getString returns null for a missing key, so a recharge link without toast or
			// callback sets these fields to null.
			toastEnabled = params.getString("toast");
			callbackUrl = params.getString("callback");
			new RechargeManager().submitRecharge(context, params.getString("flag", ""), params);
		} else if ("contact".equals(action) && context instanceof Activity) {
			String callback = params.getString("callback");
			if (!TextUtils.isEmpty(callback) && context instanceof CzWebViewActivity) {
				((CzWebViewActivity) context).callbackName = callback;
			} else if (!TextUtils.isEmpty(callback) && context instanceof CzMainActivity) {
				((CzMainActivity) context).jsCallbackName = callback;
			}
			((Activity) context).startActivityForResult(
					new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI), 1);
		}
	}

	/**
	 * Opens url in CzWebViewActivity with the common params; extra, when a Bundle, adds the
	 * page's callback/rightName/pullrefresh extras.
	 */
	public static void openUrl(String url, String title, Context context, Object extra) {
		Intent intent = new Intent(context, CzWebViewActivity.class);
		// The page reads a three-element array: the title (null becomes empty), an empty middle
		// entry, and the url with CzUtil's common parameters added.
		intent.putExtra("AboutBusiness",
				new String[] { title == null ? "" : title, "", CzUtil.buildUrlWithParams(url, context) });
		if (extra instanceof Bundle) {
			intent.putExtras((Bundle) extra);
		}
		// Starting an activity from a context that is not an Activity needs
		// FLAG_ACTIVITY_NEW_TASK, or Android throws.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	public static void openBrowser(String url, Context context) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	/**
	 * Pages send the query encoded, but the web-view clients decode the whole link first, so a
	 * piece that names no key of the grammar stays part of the url before it.
	 */
	static Bundle parseParams(String query) {
		Bundle params = new Bundle();
		String key = null;
		for (String piece : query.split("&")) {
			int eq = piece.indexOf('=');
			if ("url".equals(key) && piece.length() > 0 && (eq <= 0 || !KEYS.contains(piece.substring(0, eq)))) {
				params.putString(key, params.getString(key) + "&" + Uri.decode(piece));
			} else if (eq > 0) {
				key = piece.substring(0, eq);
				params.putString(key, Uri.decode(piece.substring(eq + 1)));
			}
		}
		return params;
	}
}
