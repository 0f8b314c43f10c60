/*
 * Builds the request action objects used by the app. Each method gathers parameters from
 * resources, stored preferences and the network mode into a Hashtable, and returns a new action
 * bound to the shared context and usually the caller's handler. One instance is shared, but its
 * static context is replaced on every getInstance call, so every method uses the most recently
 * passed context.
 */
package com.dorlevel.util;

import android.content.Context;
import android.os.Handler;

import com.umeng.analytics.MobclickAgent;
import com.uull.R;

import java.util.Hashtable;

/**
 * 类  名： RequestFactory
 * 功  能： 请求工厂
 */
public class RequestFactory {
    /**
     * Every method reads this, so getInstance must receive a non-null context before any of them
     * run, or the resource and preference lookups throw.
     */
    private  static Context context;

    /**
     * Holder idiom: the instance is created on the first getInstance call, and class
     * initialization makes that happen once, even across threads.
     */
    static final class SingletonHolder {
        private static final RequestFactory INSTANCE = new RequestFactory();
    }
    /**
     * Each call overwrites the context for every holder of the singleton, so a call from a second
     * screen changes the context used by requests made through a reference obtained earlier.
     */
    public static RequestFactory getInstance(Context context) {
        RequestFactory.context = context;
        return SingletonHolder.INSTANCE;
    }

    public void start(Handler handler) {
        // Runs the template config, ad config and invite count requests in this order. Their return
        // values are discarded, and only requestAdConfig receives the caller's handler.
        requestTemplateConfig();
        requestAdConfig(handler);
        requestInviteCount();
    }

    public BaseResponseHandler register(Hashtable<String, String> params, Handler handler) {
        // The analytics event is logged on every call, before the action is built.
        MobclickAgent.onEvent(this.context, "REGISTER_ONCLICK");
        return new ResetPwdApplyAction(this.context, params, handler);
    }

    /*系统消息请求 */
    public BaseResponseHandler requestSysMessage(Handler handler) {
        Hashtable<String, String> params = new Hashtable();
        // Hashtable rejects null values, so if AppPrefs.getString returned null here, or for the
        // flag and pwd lookups below, put would throw NullPointerException.
        params.put("flag", AppPrefs.getString(this.context, "appserver_sysmsg__flag"));
        return new SysMsgAction(this.context, params, handler);
    }

    public BaseResponseHandler regCheckCode(Hashtable<String, String> params, Handler handler) {
        return new RegisterValidationAction(context, params, handler);
    }

    public BaseResponseHandler regSetPwd(Hashtable<String, String> params, Handler handler) {
        return new SetRegPwdAction(context, params, handler);
    }

    public BaseResponseHandler resetPwdApply(Hashtable<String, String> params, Handler handler) {
        return new ResetPwdApplyAction2(context, params, handler);
    }

    public BaseResponseHandler resetPwdCheck(Hashtable<String, String> params, Handler handler) {
        return new ResetPasswordCheckAction(context, params, handler);
    }

    public BaseResponseHandler resetPwd(Hashtable<String, String> params, Handler handler) {
        return new ResetPwdAction(context, params, handler);
    }

    public BaseResponseHandler login(Hashtable<String, String> params, Handler handler) {
        MobclickAgent.onEvent(this.context, "LOGIN_ONCLICK");
        return new LoginAction(this.context, params, handler);
    }

    public BaseResponseHandler requestUpdateConfig(Handler handler) {
        Hashtable<String, String> params = new Hashtable();
        // The package name comes from a string resource, unlike requestDefaultConfig, which sends
        // the installed package name, so the two values can differ.
        params.put("package_name", (context.getResources().getString(R.string.packagename)));
        params.put("netmode", NetworkMode.getNetMode());
        return new UpdateCheckAction(context, params, handler);
    }

    public BaseResponseHandler requestDefaultConfig(Handler handler) {
        Hashtable<String, String> params = new Hashtable();
        params.put("flag", AppPrefs.getString(context, "APPSERVER_DEFAULT_CONFIG"));
        params.put("package_name", context.getPackageName());
        params.put("netmode", NetworkMode.getNetMode());
        return new AppConfigAction(context, params, handler);
    }

    public BaseResponseHandler requestTemplateConfig() {
        Hashtable<String, String> params = new Hashtable();
        // The sub_bid key is sent only when the resource holds something other than the literal
        // "no". With "no", the key is left out entirely.
        if (!"no".equals(context.getResources().getString(R.string.sub_bid))) {
            params.put("sub_bid", context.getResources().getString(R.string.sub_bid));
        }
        params.put("flag", AppPrefs.getString(context, "APPSERVER_TEMPLATE_CONFIG"));
        // The password is stored and sent only as its Md5Util digest, never as plain text.
        params.put("pwd", AppPrefs.getString(context, "jkey_user_password"));
        // The action is built with a null handler, so no caller is told the result through a
        // handler.
        return new TemplateConfigAction(context, params, null);
    }

    public BaseResponseHandler requestMessages(Hashtable<String, String> params, Handler handler) {
        return new ResetPwdAction(context, params, handler);
    }

    public BaseResponseHandler queryUser(Hashtable<String, String> params, Handler handler) {
        return new CheckUserInfoAction(context, params, handler);
    }

    public BaseResponseHandler requestWithType(Hashtable<String, String> params, Handler handler, String type) {
        return new RechargeOrderAction(context, params, handler, type);
    }

    /**
     * The wallet, call time, sign-in, ad config, invite count and install actions are built with
     * null params, so this factory adds no request parameters to them.
     */
    public BaseResponseHandler requestWallet(Handler handler) {
        return new BalanceSearchAction(context, null, handler);
    }

    public BaseResponseHandler searchCallTime(Handler handler) {
        return new SearchCallTimeAction(context, null, handler);
    }

    public BaseResponseHandler changePwd(Hashtable<String, String> params, Handler handler) {
        return new ChangePasswordAction(context, params, handler);
    }

    public BaseResponseHandler signIn(Handler handler) {
        return new SignInAction(context, null, handler);
    }

    public BaseResponseHandler requestBindCode(Hashtable<String, String> params, Handler handler) {
        return new ChangePhoneAction(context, params, handler);
    }

    public BaseResponseHandler bindPhone(Hashtable<String, String> params, Handler handler) {
        return new ChangePhoneTwoAction(context, params, handler);
    }

    public BaseResponseHandler queryRichMsgCount() {
        Hashtable<String, String> params = new Hashtable();
        params.put("package_name", (context.getResources().getString(R.string.packagename)));
        // The group id defaults to "0" when nothing is stored. requestSortedGroupMessages uses the
        // same key and default, plus a sort id that also defaults to "0".
        params.put("group_id", AppPrefs.getStringOrDefault(context, "jkey_richmessage_groupid", "0"));
        return new QueryRichMsgNoAction(context, params, null);
    }

    public BaseResponseHandler requestSortedGroupMessages(Handler handler) {
        Hashtable<String, String> params = new Hashtable();
        params.put("package_name", (context.getResources().getString(R.string.packagename)));
        params.put("group_id", AppPrefs.getStringOrDefault(context, "jkey_richmessage_groupid", "0"));
        params.put("sort_id", AppPrefs.getStringOrDefault(context, "jkey_richmessage_sortid", "0"));
        return new QueryRichMsgListAction(context, params, handler);
    }

    public BaseResponseHandler requestAdConfig(Handler handler) {
        return new AdsConfigHandler(context, null, handler);
    }

    /**
     * Neither this method nor recordInstall takes a handler, so their results reach no caller
     * through one.
     */
    public BaseResponseHandler requestInviteCount() {
        return new InviteCountAction(context, null, null);
    }

    public BaseResponseHandler recordInstall() {
        return new RecordInstallAction(context, null, null);
    }

    /**
     * Unlike the other methods, this one takes the handler before the params.
     */
    public BaseResponseHandler requestMifiUpgrade(Handler handler, Hashtable<String, String> params) {
        return new MifiUpgradeAction(context, params, handler);
    }
}
