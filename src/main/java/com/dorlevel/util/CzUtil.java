/*
 * Static helpers for an Android app: a link-code router that opens screens, login gating and
 * logout, phone-number checks and carrier lookup, device-identifier fallbacks, date formatting,
 * and building request parameters. Login state lives in AppPrefs under the user id and password
 * keys. isLoggedIn reads those keys, checkLoginOrPrompt and checkLoginOrGoLogin gate handleLink
 * branches on them, and logout blanks them. Screen metrics are written to AppState by
 * initScreenMetrics and read back by buildUrlWithParams, so that method should run first. The only
 * mutable state kept in this class is the shared lastClickTime used by isDoubleClick.
 */
package com.dorlevel.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.XmlResourceParser;
import android.database.sqlite.SQLiteException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.widget.TextView;

import com.dorlevel.application.CzApplication;
import com.dorlevel.html.CzWebViewActivity;
import com.dorlevel.me.CzChangePasswordActivity;
import com.dorlevel.me.CzChangePhoneActivity;
import com.dorlevel.me.CzContactUsActivity;
import com.dorlevel.me.CzInformationActivity;
import com.dorlevel.me.CzInviteActivity;
import com.dorlevel.me.CzTaskEarnMoneyActivity;
import com.dorlevel.netPhone.CzMainActivity;
import com.dorlevel.netPhone.SplashActivity;
import com.dorlevel.set.CzSetActivity;
import com.dorlevel.start.CzLoginActivity;
import com.dorlevel.start.CzSmsCodeActivity;
import com.dorlevel.start.CzStartLoginActivity;
import com.tencent.smtt.sdk.WebView;
import com.umeng.analytics.MobclickAgent;
import com.uull.R;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;

/**
 * 工具类
 *
 */
@SuppressLint("SimpleDateFormat")
public class CzUtil {

    /**
     * Log tag used by initScreenMetrics when it reports the measured screen size.
     */
    public static final String TAG = "CzUtil";

    /**
     * 读取文件流，返回字符串
     *
     * @param inputStream 输入流
     * @return 最终的字符串
     * @throws Exception
     */
    public static String readAll(InputStream inputStream) throws Exception {

        // Uses the platform default charset, and readLine strips line terminators, so input "a\nb"
        // comes back as "ab".
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
        String line = null;
        StringBuffer buffer = new StringBuffer();
        while ((line = reader.readLine()) != null) {
            buffer.append(line);
        }
        // Closing the reader also closes the caller's stream, so the stream cannot be reused
        // afterwards.
        reader.close();
        return buffer.toString();
    }

    /**
     * Select Text item color
     *
     * @TODO 选择字体颜色
     */
    public static void applyTextColorXml(Context context, TextView textView,
                                         int textColor) {
        // textColor must be the id of an XML color-state-list resource, not a packed ARGB value,
        // because it is opened with getXml.
        XmlResourceParser resParser = context.getResources()
                .getXml(textColor);
        ColorStateList csl;
        try {
            csl = ColorStateList.createFromXml(context.getResources(), resParser);
            textView.setTextColor(csl);
        } catch (Exception e) {
        }
    }

    /**
     * 将任务放入线程池后台执行
     */
    public static void executeInBackground(String url, String body) {
        // BackgroundTask takes its arguments in body-then-url order, the reverse of this method's
        // parameters. The caller does not wait for it and gets no result back.
        BackgroundTask task = new BackgroundTask(body, url);
        ThreadPools.NETWORK_EXECUTOR.execute(task);
    }

    /**
     * 得到时间字符串
     *
     * @param formatStr 时间字符串
     * @return 相应的日期
     */
    public static String formatCurrentTime(String formatStr) {
        // A new formatter is built on every call, so callers may use this from any thread. An
        // invalid pattern throws IllegalArgumentException.
        SimpleDateFormat format = new SimpleDateFormat(formatStr);
        return format.format(new Date(System.currentTimeMillis()));
    }

    /**
     * 日期判断
     *
     * @param dateString 时间字符串
     * @return 是否过期
     */

    public static boolean isNotExpired(String dateString) {
        // Defaults to true, so a string that cannot be parsed counts as not expired.
        boolean isNotExpired = true;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        Date cDate = null;
        try {
            cDate = simpleDateFormat.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
            return isNotExpired;
        }
        Date nowDate = new Date(System.currentTimeMillis());
        // Only a moment strictly after the parsed instant counts as expired. Equal milliseconds
        // still return true.
        if (nowDate.getTime() > cDate.getTime()) {
            isNotExpired = false;
        }
        return isNotExpired;
    }

    /**
     * 是否在两个日期之间
     *
     * @param startTime
     * @param endTimr
     * @return
     */
    public static boolean isWithinDateRange(String startTime, String endTimr)
            throws Exception {
        // Both bounds parse to midnight of their day, so the end day itself is excluded once its
        // 00:00 has passed. Unparseable input throws ParseException to the caller.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Date startTimeStamp = format.parse(startTime);
        Date endTimeStamp = format.parse(endTimr);
        Date nowDate = new Date(System.currentTimeMillis());
        boolean t = (nowDate.getTime() >= startTimeStamp.getTime() && nowDate
                .getTime() <= endTimeStamp.getTime());
        boolean isWithin = t;
        return isWithin;
    }

    /**
     * 广播请求
     * @param context
     * @param action
     */

    public static void sendBroadcastAction(Context context, String action) {
        Intent intent = new Intent(action);
        context.sendBroadcast(intent);
    }

    /**
     * One static timestamp shared by every caller, so a fast tap on any control counts against a
     * tap on another.
     */
    private static long lastClickTime; // 最后点击时间

    /**
     * 判断是否快速点击
     *
     * @return 是否快速点击
     */
    public static boolean isDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        // lastClickTime is updated only when a tap is accepted. Example: accepted at 1000 ms, a
        // tap at 1300 returns true, and a tap at 1600 is 600 ms after 1000, so it is accepted and
        // becomes the new reference. A zero or negative gap is also accepted.
        if (0 < timeD && timeD < 500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /**
     * 获取版本号
     *
     * @param ctx
     * @return versionName
     */
    public static String getAppVersionName(Context ctx) {

        // Any failure, or a null or empty versionName, yields an empty string rather than null.
        String strVersion = "";
        try {

            PackageInfo pi = ctx.getPackageManager().getPackageInfo(
                    ctx.getPackageName(), 0);
            strVersion = pi.versionName;
            if (strVersion != null && strVersion.length() > 0) {
                return strVersion;
            } else {
                strVersion = "";
            }
        } catch (Exception e) {
            Logger.log("VersionInfo", "Exception", e);
        }
        return strVersion;
    }

    /**
     * 获取设备信息
     *
     */
    public static void initScreenMetrics(Activity activity) {
        // Fills the shared AppState size and density, which buildUrlWithParams later sends as
        // screenw and screenh.
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        AppState.density = dm.density;
        AppState.screenWidth = dm.widthPixels;
        AppState.screenHeight = dm.heightPixels;
        Logger.log(TAG, "屏幕宽:" + AppState.screenWidth + ",高:" + AppState.screenHeight + "密度:"
                + AppState.density);
    }

    /**
     * 获取设备的唯一标识
     *
     * @param ctx 上下文
     * @return
     */
    public static String getTcpSid(Context ctx) {
        // The id is cached in prefs. A stored value of length 0 or 1 counts as absent and triggers
        // the fallback chain below.
        String tcpsid = AppPrefs.getString(ctx, "tcpsid");
        if (tcpsid.length() <= 1) {
            WifiManager wm = (WifiManager) ctx
                    .getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiinfo = wm.getConnectionInfo();
            // Android 6 and later give every app the same placeholder MAC address
            if (wifiinfo.getMacAddress() != null
                    && wifiinfo.getMacAddress().length() > 0
                    && !"02:00:00:00:00:00".equals(wifiinfo.getMacAddress()))
                AppPrefs.putString(ctx, "tcpsid", wifiinfo.getMacAddress());
            else if (getSubscriberId(ctx).length() > 1) {
                // Second fallback: the SIM subscriber id, used when it is longer than one
                // character.
                AppPrefs.putString(ctx, "tcpsid", getSubscriberId(ctx));
            } else {
                // Last fallback: a locally generated id that persists across calls.
                AppPrefs.putString(ctx, "tcpsid", getOrCreateMoSid(ctx));
            }
            // Re-read from prefs so the returned value is exactly what was stored.
            tcpsid = AppPrefs.getString(ctx, "tcpsid");
        }

        return tcpsid;
    }

    /**
     * 获取本地统一cid
     */
    public static String getSubscriberId(Context ctx) {
        // Returns an empty string rather than null both when the service gives no value and when
        // access is denied.
        String cid = "";
        TelephonyManager telephonyManager = (TelephonyManager) ctx
                .getSystemService(Context.TELEPHONY_SERVICE);
        try {
            cid = telephonyManager.getSubscriberId();
        } catch (SecurityException e) {
            // Android 10 and later keep the subscriber id from ordinary apps
            cid = null;
        }
        if (cid == null) {
            cid = "";
        }
        return cid;
    }

    /**
     * 获得或创建Mo_sid
     *
     * @param context
     * @return
     */
    public static String getOrCreateMoSid(Context context) {
        String moSid = AppPrefs.getString(context, "jkey_mo_sid");
        // Values of three characters or fewer are treated as missing, and a new id is generated
        // and persisted.
        if (moSid.length() <= 3) {
            long t = System.currentTimeMillis() / 1000;
            // Math.random is in [0,1), so after rounding r lies in 1000 to 10000: usually four
            // digits, rarely five.
            long r = Math.round((Math.random() * 9000) + 1000);
            // Composed as prefix, then epoch seconds, then r, all concatenated with no separator.
            moSid = String.valueOf(AppConstants.sidPrefix) + t + r;
            AppPrefs.putString(context, "jkey_mo_sid", moSid);
        }
        return moSid;
    }

    /**
     * 验证是否是手机号
     */
    public static boolean isValidPhoneNumber(String phoneString) {
        // Numbers starting with 1 must be exactly 11 characters, for example 13812345678 gives
        // true. Characters after the first are not checked to be digits.
        if (phoneString.startsWith("1")) {
            if (phoneString.length() != 11)
                return false;
            else
                return true;
        } else if (phoneString.startsWith("0")) {
            if (phoneString.length() < 4)
                return false;
            else {
                // A leading 00 passes as soon as the string is at least 4 characters long.
                // Otherwise a 0-prefixed number must be 10 to 12 characters, so 0101234567 gives
                // true.
                if (phoneString.charAt(1) == phoneString.charAt(0)) {
                    return true;
                } else {
                    if (phoneString.length() < 10)
                        return false;
                    if (phoneString.length() > 12)
                        return false;
                    return true;
                }
            }
        } else if (phoneString.startsWith("+86")) {
            // A +86 prefix is stripped and the remainder re-validated, so +8613812345678 is
            // checked as 13812345678.
            return isValidPhoneNumber(phoneString.substring(3));
        } else if (phoneString.startsWith("+860")) {
            return isValidPhoneNumber(phoneString.substring(4));
        } else if (phoneString.startsWith("86")) {
            // A bare 86 prefix needs at least 13 characters before stripping, so 8613812345678
            // passes while 86138 returns false.
            if (phoneString.length() >= 13) {
                return isValidPhoneNumber(phoneString.substring(2));
            } else
                return false;
        } else if (phoneString.startsWith("0086")) {
            return isValidPhoneNumber(phoneString.substring(4));
        } else if (phoneString.startsWith("+0086")) {
            return isValidPhoneNumber(phoneString.substring(5));
        } else
            return false;
    }

    /**
     * 验证是否是手机号
     */
    public static boolean isValidPhone(String phoneString) {
        // Stricter than isValidPhoneNumber: mobile numbers need one of the prefixes 13, 14, 15, 17
        // or 18 and exactly 11 characters.
        if (phoneString.startsWith("18") || phoneString.startsWith("15")
                || phoneString.startsWith("13") || phoneString.startsWith("14")
                || phoneString.startsWith("17")) {
            if (phoneString.length() != 11)
                return false;
            else
                return true;
        } else if (phoneString.startsWith("0")) {
            if (phoneString.length() < 4)
                return false;
            else {
                // A 0-prefixed string is accepted only when its second character is also 0, with
                // no further length check beyond 4.
                if (phoneString.charAt(1) == phoneString.charAt(0)) {
                    return true;
                } else {
                    return false;
                }
            }
        } else if (phoneString.startsWith("+86")) {
            // International prefixes delegate to the looser isValidPhoneNumber, so the remainder
            // is not held to the prefix list above.
            return isValidPhoneNumber(phoneString.substring(3));
        } else if (phoneString.startsWith("+860")) {
            return isValidPhoneNumber(phoneString.substring(4));
        } else if (phoneString.startsWith("86")) {
            if (phoneString.length() < 13) {
                return false;
            } else {
                return isValidPhoneNumber(phoneString.substring(2));
            }
        } else

            return false;
    }

    /**
     * 获取手机号码段,通过手机号
     */
    public static String getCarrierByPhone(String phoneString) {
        // Strips a country prefix before matching. Both +86 and 086 are 3 characters long, so one
        // branch serves both.
        if (phoneString.startsWith("+86") || phoneString.startsWith("086")) {
            return getCarrierSuffix(phoneString.substring(3));
        } else if (phoneString.startsWith("+086")
                || phoneString.startsWith("0086")) {
            return getCarrierSuffix(phoneString.substring(4));
        } else if (phoneString.startsWith("86")) {
            // A bare 86 prefix needs at least 13 characters, otherwise the result is null, the
            // same as no carrier match.
            if (phoneString.length() >= 13) {
                return getCarrierSuffix(phoneString.substring(2));
            } else
                return null;
        } else {
            // Anything else is matched as given, so local numbers go straight to the prefix
            // tables.
            return getCarrierSuffix(phoneString);
        }

    }

    /**
     * 得到后缀
     *
     * @param phoneNumberString 手机号码
     * @return 后缀
     */
    public static String getCarrierSuffix(String phoneNumberString) {
        // Stays null when the number starts with none of the listed 3-digit prefixes.
        String suffix = null;
        String[] mobile = {"134", "135", "136", "137", "138", "139", "147",
                "150", "151", "152", "157", "158", "159", "182", "187", "188",
                "183", "184"};
        String[] cucc = {"130", "131", "132", "155", "156", "185", "186", "154"};
        String[] ctcc = {"133", "153", "180", "189", "181"};

        // The loops do not break, so a later table would overwrite an earlier match. The three
        // tables share no prefix, so at most one assignment happens. Example: 13912345678 matches
        // 139 in the first table.
        for (String string : mobile) {
            if (phoneNumberString.startsWith(string)) {
                suffix = "-移动";
            }
        }
        for (String string : cucc) {
            if (phoneNumberString.startsWith(string)) {
                suffix = "-联通";
            }
        }
        for (String string : ctcc) {
            if (phoneNumberString.startsWith(string)) {
                suffix = "-电信";
            }
        }
        return suffix;
    }

    /**
     * 获取本机号码
     */
    public static String getLine1PhoneNumber(Context context) {
        TelephonyManager tm = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        // Carriers often leave this blank or null. Null becomes an empty string, and a leading +86
        // or bare 86 is stripped, so +8613800000000 becomes 13800000000.
        String phone = tm.getLine1Number();
        if (phone == null) {
            phone = "";
        } else if (phone.startsWith("+86")) {
            phone = phone.substring(3);
        } else if (phone.startsWith("86")) {
            phone = phone.substring(2);
        }
        return phone;
    }

    /**
     * Create桌面快捷方式
     *
     * @param context
     * @param iconNameString Icon Name
     * @param iconResId      Icon ResId
     */
    public static void createShortcut(Context context, String iconNameString,
                                      int iconResId) {
        // Uses the launcher install-shortcut broadcast. The shortcut's target intent below starts
        // SplashActivity as the main launcher entry.
        Intent shortcutintent = new Intent(
                "com.android.launcher.action.INSTALL_SHORTCUT");
        shortcutintent.putExtra("duplicate", false); // 不允许重复创建
        shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_NAME, iconNameString);// 快捷方式的标题
        Parcelable icon = Intent.ShortcutIconResource.fromContext(context,
                iconResId);// 快捷方式的图标
        shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);
        Intent intent = new Intent(context, SplashActivity.class);
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);// 设置被调运的activity
        shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
        context.sendBroadcast(shortcutintent);
    }

    /**
     * 判断用户是否已经登录
     */

    public static boolean isLoggedIn(Context context) {
        String name = AppPrefs.getStringOrDefault(context, "jkey_user_id", "");
        String password = AppPrefs.getStringOrDefault(context, "jkey_user_password", "");


        // Both the stored id and the stored password must be longer than two characters, so an id
        // of "ab" counts as logged out.
        if (TextUtils.isEmpty(name)
                || TextUtils.isEmpty(password)
                || name.length() <= 2 || password.length() <= 2) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * 页面跳转
     *
     * @param c
     * @param link
     * @param params
     */
    public static void handleLink(final Context c, String link, Object params) {

        // Each branch only prepares the intent. Whether it is started is decided by the component
        // check at the end. A null link throws NullPointerException at the first equals.
        Logger.log("GDK", "link=" + link);

        Intent in = new Intent();
        if (link.equals("0101") || link.equals("0000")) {
            // When already on the main screen the tab is switched in place. The intent then gets
            // no component, so the final check skips starting anything.
            if (c instanceof CzMainActivity) {
                int index = 0;
                ((CzMainActivity) c).switchTab(index);
                ((CzMainActivity) c).indicator.setIndicator(index);
            } else {
                // AppState.currentTab is set together with the extra, so code that reads either
                // sees the same tab.
                in.putExtra("indicator", 0);
                AppState.currentTab = 0;
                in.setClass(c, CzMainActivity.class);
            }
        } else if (link.equals("1000")) {
            if (c instanceof CzMainActivity) {
                int index = 1;
                ((CzMainActivity) c).switchTab(index);
                ((CzMainActivity) c).indicator.setIndicator(index);
            } else {
                in.putExtra("indicator", 1);
                AppState.currentTab = 1;
                in.setClass(c, CzMainActivity.class);
            }
        } else if (link.equals("0301")) {
            in.putExtra("indicator", 2);
            AppState.currentTab = 2;
            in.setClass(c, CzMainActivity.class);
        } else if (link.equals("3000")) {
            in.putExtra("indicator", 2);
            AppState.currentTab = 2;
            in.setClass(c, CzMainActivity.class);
            // The extras and class are set before the instance check. On the main screen the tab
            // is switched in place and the prepared intent is still started at the end.
            if (c instanceof CzMainActivity) {
                int index = 2;
                ((CzMainActivity) c).switchTab(index);
                ((CzMainActivity) c).indicator.setIndicator(index);
            } else {
                in.putExtra("indicator", 2);
                AppState.currentTab = 2;
                in.setClass(c, CzMainActivity.class);
            }
        } else if (link.equals("3011")) {
            in.setClass(c, CzSetActivity.class);
        } else if (link.equals("3001")) {
            in.putExtra("indicator", 2);
            in.setClass(c, CzMainActivity.class);

        } else if (link.equals("3002")) {
            // 赚话费
            if (!checkLoginOrPrompt(c))
                return;
            in.setClass(c, CzTaskEarnMoneyActivity.class);

        } else if (link.equals("3003")) {
            // 推荐得话费
            if (!checkLoginOrPrompt(c))
                return;
            in.setClass(c, CzInviteActivity.class);
        } else if (link.equals("3018")) {
            // 联系我们
            in.setClass(c, CzContactUsActivity.class);
        } else if (link.equals("4008")) {
            // 游戏中心
            String url = AppPrefs.getString(c, "game_center_url");
            in.putExtra(
                    AboutBusiness,
                    new String[]{c.getString(R.string.user_me_tv), "",
                            url});
            in.setClass(c, CzWebViewActivity.class);
        } else if (link.equals("3005")) {
            // vip中心
            if (!checkLoginOrPrompt(c))
                return;
            MobclickAgent.onEvent(c, "Acc_Vip");
            String url = AppPrefs.getString(c, "vip_center_url");
            in.putExtra(
                    AboutBusiness,
                    new String[]{c.getString(R.string.user_vip_tv), "",
                            url});
            in.setClass(c, CzWebViewActivity.class);
        } else if (link.equals("3015")) {
            // 套餐详情
            String tariffUrl = AppPrefs
                    .getString(c, AppPrefs.JKEY_URL_TARIFF);
            // Account and password are appended as query parameters only when the stored URL has
            // no query yet. A URL that already contains "?" is used unchanged.
            if (tariffUrl.indexOf("?") == -1) {
                tariffUrl = tariffUrl
                        + "?userDto.account="
                        + AppPrefs.getString(c,
                        "jkey_user_id")
                        + "&userDto.password="
                        + AppPrefs.getString(c,
                                "jkey_user_password");
            }
            in.putExtra(AboutBusiness,
                    new String[]{c.getString(R.string.cz_charges_that), "", tariffUrl});
            in.setClass(c, CzWebViewActivity.class);
        } else if (link.equals("3013")) {
            in.setClass(c, CzLoginActivity.class);
        } else if (link.equals("3012")) {
            in.setClass(c, CzSmsCodeActivity.class);
            in.putExtra("regorsetpwd", 3012);
        } else if (link.equals("3014")) {
            if (!checkLoginOrPrompt(c))
                return;
            in.setClass(c, CzChangePhoneActivity.class);
        } else if (link.equals("3017")) {
            // 官网
            String officialWebsite = AppConstants.appContext
                    .getString(R.string.wap_url);

            // The same credential-appending rule as the tariff branch, applied to the site URL
            // from resources.
            if (officialWebsite.indexOf("?") == -1) {
                officialWebsite = officialWebsite
                        + "?userDto.account="
                        + AppPrefs.getString(c,
                        "jkey_user_id")
                        + "&userDto.password="
                        + AppPrefs.getString(c,
                                "jkey_user_password");
            }
            in.putExtra(
                    AboutBusiness,
                    new String[]{AppConstants.productName + "官网",
                            "", officialWebsite});
            in.setClass(c, CzWebViewActivity.class);
        } else if (link.equals("5002")) {
            // This branch requires params to be a Bundle, or the cast throws. It only runs inside
            // CzWebViewActivity, otherwise it returns at once.
            Bundle bundle = (Bundle) params;
            final String callback = bundle.getString("callback");
            final String deviceid = bundle.getString("deviceid");
            if (!(c instanceof CzWebViewActivity))
                return;
            final WebView mWebView = ((CzWebViewActivity) c).getWebView();
            UdpDiscovery discovery = new UdpDiscovery();
            // The send is asynchronous and the prepared intent goes to the handler. It has no
            // component here, so the check at the end returns without starting it.
            discovery.sendUdpAsync("{\"msg\":\"GET\",\"seq\":4294967295}",
                    new MifiUpdateHandler(
                            discovery,
                            deviceid,
                            in,
                            c,
                            mWebView,
                            callback),
                    1);
        } else if (link.equals("3019")) {
            // 帮助中心
            String helpUrl = AppPrefs
                    .getString(c, AppPrefs.JKEY_URL_HELP);
            // Same credential-appending rule as the tariff branch, applied to the help URL.
            if (helpUrl.indexOf("?") == -1) {
                helpUrl = helpUrl
                        + "?userDto.account="
                        + AppPrefs.getString(c,
                        "jkey_user_id")
                        + "&userDto.password="
                        + AppPrefs.getString(c,
                                "jkey_user_password");
            }
            in.putExtra(AboutBusiness,
                    new String[]{c.getString(R.string.help_title), "", helpUrl});
            in.setClass(c, CzWebViewActivity.class);
        } else if (link.equals("4002")) {
            in.putExtra("title", link.substring(4, link.length()));
            in.setClass(c, CzInformationActivity.class);
        } else if (link.equals("3022")) {
            // 修改密码
            if (!checkLoginOrPrompt(c))
                return;
            in.setClass(c, CzChangePasswordActivity.class);
        } else if (link.equals("4007")) {
            in.putExtra("indicator", 2);
            // Sets a global flag before opening the main screen on tab 2, so the main screen can
            // read it once it starts.
            AppConstants.IS_MAIN_TO_LEKAR = true;
            in.setClass(c, CzMainActivity.class);
        } else if (link.equals("4009")) {
            // 无须处理的操作
        } else {
            // Unknown codes do nothing, and 4009 falls through to the component check, which also
            // ends with nothing started.
            return;
        }
        if (in.getComponent() == null) {
            return;
        }

        // NEW_TASK lets this start from a non-Activity context. CLEAR_TOP brings an existing
        // instance of the target forward by finishing the activities above it.
        in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startIntent(c, in);
    }

    /**
     * Intent extra key under which web-view targets receive their title and URL array.
     */
    private static final String AboutBusiness = "AboutBusiness";

    /**
     * 封装startActivity
     *
     * @param context
     * @param intent
     */
    public static void startIntent(Context context, Intent intent) {
        // Single place where handleLink launches screens, with no extra handling around
        // startActivity.
        context.startActivity(intent);
    }

    /**
     * 拨打电话
     *
     * @param context
     * @param phone   拨打的手机号码
     */
    public static void dialPhone(Context context, String phone) {
        Logger.log("GDK", phone);
        // ACTION_CALL dials immediately and needs the call-phone permission. Without it
        // startActivity throws SecurityException, which is not caught here.
        Intent call = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
        context.startActivity(call);
    }

    public static Bitmap downloadBitmap(String imgurl) {
        // Returns null for a null or empty URL, for any network or IO exception, and when the
        // stream does not decode to an image.
        Bitmap bitmap = null;
        try {
            if (imgurl != null && !"".equals(imgurl)) {
                URL myFileUrl = new URL(imgurl);
                HttpURLConnection conn = (HttpURLConnection) myFileUrl
                        .openConnection();
                conn.setDoInput(true);
                conn.connect();
                InputStream is = conn.getInputStream();
                bitmap = BitmapFactory.decodeStream(is);
                is.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Supply common params to outer http request
     *
     * @param params
     * @param context
     */
    public static void putCommonParams(Bundle params, Context context) {
        // Writes the same identity set that buildUrlWithParams sends, except that the sdk, screen
        // and reg fields are left out. Existing keys in params are overwritten.
        params.putString("brandid", AppConstants.BRAND_ID);
        params.putString("uid",
                AppPrefs.getString(context, "jkey_user_id"));
        params.putString("phone",
                AppPrefs.getString(context, "PREFS_PHONE_NUMBER"));
        params.putString("pv", "android");
        params.putString("v", AppConstants.APP_VERSION);
        params.putString("pwd", AppPrefs.getString(context,
                "jkey_user_password"));
    }

    /**
     * Check whether package has be installed in system
     *
     * @param context
     * @param packageName
     * @return
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        boolean ret = false;
        // Null or empty names return false before the package manager is asked.
        if (packageName == null || "".equals(packageName))
            return ret;
        try {
            // The flag makes the lookup also match packages that are uninstalled but whose data
            // was kept. A missing package raises NameNotFoundException, which maps to false.
            context.getPackageManager().getApplicationInfo(packageName,
                    PackageManager.GET_UNINSTALLED_PACKAGES);
            ret = true;
        } catch (PackageManager.NameNotFoundException e) {
            ret = false;
        }
        return ret;
    }

    /**
     * Get url parameter
     *
     * @param url
     * @param context
     * @return
     */
    public static String buildUrlWithParams(String url, Context context) {
        Hashtable<String, String> param = new Hashtable<String, String>();

        param.put("uid",
                AppPrefs.getString(context, "jkey_user_id"));
        param.put("phone",
                AppPrefs.getString(context, "PREFS_PHONE_NUMBER"));
        param.put("pv", "android");
        param.put("v", AppConstants.APP_VERSION);
        param.put("sdk", Build.VERSION.SDK_INT + "");
        param.put("brandid", AppConstants.BRAND_ID);
        param.put("pwd", AppPrefs.getString(context,
                "jkey_user_password"));
        // Comes from initScreenMetrics. Until that has run these report whatever AppState holds by
        // default.
        param.put("screenw", AppState.screenWidth + "");
        param.put("screenh", AppState.screenHeight + "");
        if (AppConstants.registerMode)
            param.put("reg", "1");
        else
            param.put("reg", "0");

        String parms = null;
        // The separator depends only on whether "?" already appears anywhere in the URL: "&" is
        // used if it does, "?" if not.
        if (url.indexOf("?") != -1) {
            try {
                parms = SignedRequestBuilder.buildDataParam(param);
                url += "&" + parms;
            } catch (Exception e) {

                e.printStackTrace();
            }
        } else {
            try {
                parms = SignedRequestBuilder.buildDataParam(param);
                url += "?" + parms;
            } catch (Exception e) {

                e.printStackTrace();
            }
        }
        return url;
    }

    /**
     * check if it has already logined and prompt
     *
     * @param c
     * @return if has logined
     */
    public static boolean checkLoginOrPrompt(Context c) {
        if (!CzUtil.isLoggedIn(c)) {

            // Title is the product name followed by the prompt word, mixing application-context
            // strings with strings from the caller's resources.
            String title = AppConstants.appContext
                    .getString(R.string.product) + c.getResources().getString(R.string.prompt);
            String content = AppConstants.appContext
                    .getString(R.string.not_login_info);
            String yes = c.getResources().getString(R.string.cz_ok);
            String cancel = c.getResources().getString(R.string.cz_cancel);


            // The dialog is asynchronous and false is returned at once. Only the confirm button
            // gets a listener, which opens the login screen. Cancel just closes the dialog.
            DialogHelper.getInstance().showDialog(c, title, content,
                    yes, cancel, new LoginDialogClickListener(c), null);
            return false;
        }
        return true;
    }

    public static String getValidPhoneNumber(Context context, String tempStr) {
        Logger.log("CzUtil", "Entering VsUtil.getValidPhoneNumber(Context context,String tempStr)...");
        // Returns the input unchanged when it is 1 to 24 ASCII digits, otherwise null. For example
        // "+86138" gives null.
        if (!isDigits(tempStr)) {//验证是否是数字
            return null;
        }
        return tempStr;
    }


    private static boolean isDigits(String str) {
        // The empty string is rejected here, so the regex below, which would match it, only ever
        // sees non-empty input.
        if (("").equals(str))
            return false;
        if (str.length() > 24) {
            return false;
        }
        return str.matches("[0-9]*");
    }

    public static int getShadeColor(int i) {
        // Alpha is 510 divided by i with integer division, so i = 2 gives 255 and i = 4 gives 127.
        // i = 0 throws ArithmeticException.
        return Color.argb(510 / i, 89, 89, 89);
    }

    /**
     * 当前服务是否正在运行 确定相应的开关是否打开
     *
     * @param mContext    上下文对象
     * @param serviceName 服务所在的包名
     * @return true 开启 false 关闭
     */
    public static boolean isServiceRunning(Context mContext, String serviceName) {
        boolean isRunning = false;
        ActivityManager activityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        // Examines at most 50 running services. The match is on the owning package name, so any
        // running service of that package counts.
        List<ActivityManager.RunningServiceInfo> serviceList = activityManager.getRunningServices(50);
        if (!(serviceList.size() > 0)) {
            return false;
        }
        for (int i = 0; i < serviceList.size(); i++) {
            if (serviceList.get(i).service.getPackageName().equals(serviceName)) {
                isRunning = true;
                break;
            }
        }
        return isRunning;
    }

    /**
     * 判断字符串中是否含有2
     *
     * @param str 字符串
     * @return 是否含有2
     */
    public static boolean containsDigitTwo(String str) {
        int index = str.indexOf("2");
        return index >= 0;
    }

    /**
     * 时间显示标准格式
     *
     * @param timestamp 时间
     * @param hour      当前小时
     * @return 格式化后的时间
     */
    public static String formatTimestamp(String timestamp, String hour) {
        Logger.log("CzUtil", "timestamp=" + timestamp
                + "= hour===" + hour);
        // The same calendar is stepped back one day at a time to produce the strings for today,
        // yesterday and the day before.
        Calendar calen = Calendar.getInstance();
        SimpleDateFormat sim = new SimpleDateFormat("yyyy-MM-dd");
        String today = sim.format(calen.getTime());

        // 昨天
        calen.add(Calendar.DATE, -1);
        String yesterday = sim.format(calen.getTime());
        // 前天
        calen.add(Calendar.DATE, -1);
        String beforeY = sim.format(calen.getTime());
        // timestamp must be in yyyy-MM-dd form to match. Today returns only the hour, for example
        // "09:30". Yesterday and the day before get a label, and older dates get the date itself,
        // each followed by a space and the hour.
        if (!timestamp.equals(today)) {
            if (timestamp.equals(yesterday)) {
                timestamp = "昨天";
                hour = timestamp + " " + hour;
            } else if (timestamp.equals(beforeY)) {
                timestamp = "前天";
                hour = timestamp + " " + hour;
            } else {
                hour = timestamp + " " + hour;
            }
        }
        return hour;
    }

    /**
     * message链接到达响应Activity
     *
     * @param body     消息实体
     * @param activity 上下文
     */
    public static void handleMessageLink(ItemInfo body, Activity activity) {
        try {
            String detailUrl = body.getJumpUrl();

            // The single-argument decode uses the platform default encoding. Malformed escapes or
            // a null URL throw, which the catch below handles.
            detailUrl = URLDecoder.decode(detailUrl);
            // "in" and "sdk" hand the raw, undecoded URL to the scheme handler. "wap", "html" and
            // "web" use the decoded URL. Any other type does nothing.
            if ("in".equals(body.getJumpType())) {
                SchemeHandler.handleUrl(body.getJumpUrl(),
                        activity, 0, null);
            } else if ("wap".equals(body.getJumpType()) || "html".equals(body.getJumpType())) {
                // Cleared before leaving the app's own flow, and set back to true in the catch
                // when routing fails.
                CzInformationActivity.stayInApp = false;
                SchemeHandler.openUrl(detailUrl, body.getTitle(),
                        activity, null);
            } else if ("sdk".equals(body.getJumpType())) {
                CzInformationActivity.stayInApp = false;
                SchemeHandler.handleUrl(body.getJumpUrl(),
                        activity, 0, null);
            } else if ("web".equals(body.getJumpType())) {
                CzInformationActivity.stayInApp = false;
                SchemeHandler.openBrowser(detailUrl,
                        activity);
            }
        } catch (Exception e1) {
            e1.printStackTrace();
            CzInformationActivity.stayInApp = true;
        }
    }

    public static String getNowDateTime() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        return simpleDateFormat.format(new Date(System.currentTimeMillis()));
    }


    /**
     * Returns the input string unchanged when it is not in yyyy-MM-dd HH:mm:ss form. Otherwise
     * only the year, month and day are kept, written with Chinese unit characters.
     */
    public static String formatChineseDate(String dateString) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        Date cDate = null;
        try {
            cDate = simpleDateFormat.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
            return dateString;
        }

        return new SimpleDateFormat("yyyy年MM月dd日").format(cDate);
    }

    /**
     * 登出操作
     *
     * @param context
     */
    public static void logout(Context context) {
        // Blanking the id and password is what makes isLoggedIn return false afterwards. Tokens,
        // profile fields and cached server config are cleared along with them.
        AppPrefs.putString(context,
                "jkey_user_password", "");
        AppPrefs.putString(context,
                "jkey_user_id", "");
        AppPrefs.putString(context,
                "kc_token", "");

        AppPrefs.putString(context,
                "JKEY_USER_NAME", "");
        AppPrefs.putString(context,
                "JKEY_GENDER", "");
        AppPrefs.putString(context,
                "jkey_birthday", "");

        AppPrefs.putString(context,
                "APPSERVER_TEMPLATE_CONFIG", "");
        AppPrefs.putString(context,
                "appserver_sysmsg__flag", "");
        AppPrefs.putString(context,
                "APPSERVER_DEFAULT_CONFIG",
                "");
        AppPrefs.putString(context,
                "JKEY_TRAFFIC_APPID", "");
        try {
            // A database error during cleanup is ignored so logout still reaches the application
            // callback and the login screen.
            ReportSender.clearDatabase(context);
        } catch (SQLiteException sqle) {

        }
        CzApplication.getInstance().onLogout();
        // No NEW_TASK flag is set here, so the context is expected to be an Activity.
        context.startActivity(new Intent(context, CzStartLoginActivity.class));
    }

    /**
     * 检查是否已登录，优先账号密码登录，然后才是手机号码注册 若未登录，跳转登陆或注册页面
     *
     * @param c
     * @return
     */
    public static boolean checkLoginOrGoLogin(Context c) {
        if (!CzUtil.isLoggedIn(c)) {// 未找到账号
            // In register mode the SMS-code screen is opened (3012), otherwise the login screen
            // (3013). Both return false, so the caller stops its own action.
            if (AppConstants.registerMode) {
                // 注册
                CzUtil.handleLink(c, "3012", null);
            } else {
                // 登录
                CzUtil.handleLink(c, "3013", null);
            }
            return false;
        }
        return true;
    }

    /**
     * Confirm-button listener for the dialog from checkLoginOrPrompt. It holds the caller's
     * context until the dialog is dismissed.
     */
    public static class LoginDialogClickListener implements
            DialogInterface.OnClickListener {
        Context context;

        LoginDialogClickListener(Context context) {
            this.context = context;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Ignores which button fired, because only the confirm button is wired to this
            // listener.
            Intent in = new Intent(context, CzLoginActivity.class);
            context.startActivity(in);
        }
    }

    /**
     * @return 判断app正在前台运行
     */
    public static boolean isAppForeground(Context context) {

        String pkgName = AppConstants.packageName;
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        // Compares the package of the top activity in the most recent task with the app's own
        // package name. An empty task list yields false.
        List<ActivityManager.RunningTaskInfo> forgroundActivities = activityManager
                .getRunningTasks(1);
        return forgroundActivities.size() > 0
                && pkgName
                .equals(forgroundActivities.get(0).topActivity.getPackageName())
                ? true : false;
    }

    public static Drawable getTintedDrawable(Context context,
                                             int resId, int colorResId) {
        Drawable drawable = ContextCompat.getDrawable(context, resId);

        // Builds a separate drawable from the constant state when one exists, so tinting does not
        // change other users of the same resource. Otherwise the original is wrapped.
        Drawable.ConstantState state = drawable.getConstantState();
        Drawable wrappedDrawable = DrawableCompat.wrap(
                state != null ? state.newDrawable() : drawable).mutate();



        // The tint is taken from a color resource id, not a raw color value, and is looked up
        // through the context's resources.
        DrawableCompat.setTint(wrappedDrawable,
                context.getResources().getColor(colorResId));
        return wrappedDrawable;
    }
}
