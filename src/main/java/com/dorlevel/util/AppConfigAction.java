/*
 * Applies the app configuration returned by the server to local preferences. parseResponse first
 * checks "result"; on a non-zero value it records the failure time and posts a failure message.
 * Otherwise it reads the "bootini" object inside "defaultconfig" and copies its many sub-objects
 * into AppPrefs keys. It also broadcasts a shop refresh and starts the plugin downloads, then
 * posts success to the handler. initParams starts the exchange by handing an AppConfigRequest,
 * built with this object, to the shared ApiClient.
 */
package com.dorlevel.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import java.util.Hashtable;

import org.json.JSONObject;

@SuppressLint("NewApi")
public class AppConfigAction extends BaseResponseHandler {

    @Override
    public boolean parseResponse(final JSONObject json, final Context context) {

        JSONObject serviceConfig = null;
        try {
            // Only an exact 0 counts as success. If reading "result" throws, the method returns
            // false without posting anything to the handler, so a waiting screen gets no message.
            final int result = JsonUtil.getInt(json, "result");
            if (result != 0) {
                // Stores the failure moment in whole seconds, not milliseconds (current millis
                // divided by 1000).
                AppPrefs.putLong(context, "jkey_getdefaulttime", System.currentTimeMillis() / 1000);
                message.what = WHAT_FAILURE;
                message.setData(bundle);
                handler.sendMessage(message);
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        try {
            // If "defaultconfig" or "bootini" cannot be read, the exception is only printed.
            // serviceConfig then stays null, and every step below still runs with it.
            serviceConfig = JsonUtil.getJsonObject(json, "defaultconfig").getJSONObject("bootini");
            // The pay types array is kept as its JSON text, so readers of "RechargePayTypesInfo"
            // must parse it again.
            AppPrefs.putString(context, "RechargePayTypesInfo",JsonUtil.getJsonArray(serviceConfig, "paytypes").toString());
            AppPrefs.putString(context, AppPrefs.RECHARGE_TASK_INFO, JsonUtil.getString(serviceConfig, "task_info"));
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        Logger.log("CzAppConfigLogic","serviceConfig = "+serviceConfig );

        /** 数据接口配置到本地 **/
        try {
            // "flag" is read from the top-level response, not from serviceConfig.
            AppPrefs.putString(context, "APPSERVER_DEFAULT_CONFIG",
                    JsonUtil.getString(json, "flag"));
        } catch (Exception e1) {

            e1.printStackTrace();
        }

        // 保存充值地址
        AppPrefs.putString(context, "UpompWebsite",
                JsonUtil.getString(serviceConfig, "url_online"));
        // 设置套餐详情的地址
        AppPrefs.putString(context, "JKEY_TRAFFIC_INFO",
                JsonUtil.getString(serviceConfig, "traffic_info"));
        // 设置爱心帮帮助说明
        AppPrefs.putString(context, "JKEY_LOVE_URL",
                JsonUtil.getString(serviceConfig, "love_url"));
        // 设置发现详情的地址
        AppPrefs.putString(context, "JKEY_FOUND_URL",
                JsonUtil.getString(serviceConfig, "found_url"));
        // 开关联盟广告
        JSONObject union = JsonUtil.getJsonObject(serviceConfig, "is_union_ad");
        // 开屏
        AppPrefs.putString(context, "JKEY_IS_UNICON_SPLASH_AD",
                JsonUtil.getString(union, "splash"));
        // 发现页
        AppPrefs.putString(context, "JKEY_IS_UNICON_DISCOVER_AD",
                JsonUtil.getString(union, "discover"));
        //联盟广告时间间隔
        AppPrefs.putString(context, "JKEY_TIME_RANGE",
                JsonUtil.getString(union,"time_record"));
        // The raw "show_msg_dialog" value is stored as text and then read back so it can be
        // checked as a number.
        AppPrefs.putString(context, "MESSAGE_PATTERN_BOX",
                JsonUtil.getString(serviceConfig, "show_msg_dialog"));
        String boxNum = AppPrefs.getString(context,
                "MESSAGE_PATTERN_BOX");
        // Only a numeric value above 2 updates "SHOW_MSG_DIALOG_NUM". For example, "5" stores 5.
        // "2" leaves the old count in place, and so does "abc", which fails to parse and keeps num
        // at 0.
        if (!TextUtils.isEmpty(boxNum)) {
            int num = 0;
            try {
                num = Integer.parseInt(boxNum);
            } catch (Exception e) {
            }
            if (num > 2) {
                AppPrefs.putInt(context, "SHOW_MSG_DIALOG_NUM", num);
            }
        }
        // 分享
        JSONObject share = JsonUtil.getJsonObject(serviceConfig, "share_config");
        AppPrefs.putString(context, "JKEY_SHARE_SHOW",
                JsonUtil.getString(share, "is_show"));
        AppPrefs.putString(context, "JKEY_SHARE_QQID",
                JsonUtil.getString(share, "qqid"));
        AppPrefs.putString(context, "SHARE_IMG_URL",
                JsonUtil.getString(share, "img_url"));
        AppPrefs.putString(context, "share_config_info_url", JsonUtil.getString(share, "url"));
        AppPrefs.putString(context, "share_config_info_wx", JsonUtil.getString(share, "is_wx"));
        AppPrefs.putString(context, "share_config_info_wxf",
                JsonUtil.getString(share, "is_wxf"));
        AppPrefs.putString(context, "share_config_info_qq", JsonUtil.getString(share, "is_qq"));
        AppPrefs.putString(context, "share_config_info_sina",
                JsonUtil.getString(share, "is_sina"));
        AppPrefs.putString(context, "share_config_info_sms",
                JsonUtil.getString(share, "is_sms"));
        // 商城
        JSONObject shop = JsonUtil.getJsonObject(serviceConfig,
                "recharge_config");
        AppPrefs.putString(context, "recharge_adconfig",
                JsonUtil.getString(shop, "ad_color"));
        AppPrefs.putString(context, "on_show_shop",
                JsonUtil.getString(shop, "onshow"));
        AppPrefs.putString(context, "recharge_shop_url",
                JsonUtil.getString(shop, "url"));
        AppPrefs.putString(context, "recharge_shop_title",
                JsonUtil.getString(shop, "title"));
        AppPrefs.putString(context, "JKEY_RECHARGE_SHOP_RIGHTURL",
                JsonUtil.getString(shop, "right_url"));
        AppPrefs.putString(context,
                "JKEY_RECHARGE_SHOP_RIGHTCONTENT",
                JsonUtil.getString(shop, "right_content"));
        //更新shop图标tip
        context.sendBroadcast(new Intent("action_recharge_update_shop").setPackage(AppConstants.packageName));
        // 底部角标
        JSONObject bottomFlag = JsonUtil.getJsonObject(serviceConfig, "bottom_flag");
        JSONObject found = JsonUtil.getJsonObject(bottomFlag, "found");
        // 发现
        AppPrefs.putString(context, "JKEY_FOUND_FLAG_TEXT",
                JsonUtil.getString(found, "text"));
        AppPrefs.putString(context, "JKEY_FOUND_FLAG",
                JsonUtil.getString(found, "is_show"));
        // 我
        JSONObject me = JsonUtil.getJsonObject(bottomFlag, "me");
        AppPrefs.putString(context, "JKEY_SIGNIN_FLAG_TEXT",
                JsonUtil.getString(me, "text"));
        // Only the exact lowercase string "true" sets the flag. Any other text, such as "True" or
        // "1", stores false.
        AppPrefs.putBoolean(context, "JKEY_SIGNIN_FLAG",
                JsonUtil.getString(me, "is_show").equals("true"));
        // 插件下载地址
        try {
            // Each plugin URL is saved first and then downloaded into AppConstants.pluginDir. An
            // exception anywhere in this block skips the steps after it, but the method carries on
            // past the block.
            JSONObject plugin = JsonUtil.getJsonObject(serviceConfig, "plugins");
            String locationPhome = JsonUtil.getString(plugin, "location");
            String alipay = JsonUtil.getString(plugin, "alipay");
            AppPrefs.putString(context, "DfinePhoneNumberUrl",
                    JsonUtil.getString(plugin, "location"));
            AppPrefs.putString(context, "DfineAlipayDownUrl",
                    JsonUtil.getString(plugin, "alipay"));
            //保存到本地
            AgwHttpClient.getInstance(context).downloadFile(AppConstants.pluginDir, locationPhome, context);
            AgwHttpClient.getInstance(context).downloadFile(AppConstants.pluginDir, alipay, context);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 客服
        try {
            // These two keys are written again further down from "contact_us" under
            // "data_app_config". Those later values replace the ones stored here.
            AppPrefs.putString(context, "service_phone",
                    JsonUtil.getString(serviceConfig, "service_phone"));
            AppPrefs.putString(context, "service_qq", JsonUtil.getString(serviceConfig, "service_qq"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 帮助
        AppPrefs.putString(context, AppPrefs.JKEY_URL_HELP, JsonUtil.getString(serviceConfig, "url_help"));
        // 资费说明
        AppPrefs.putString(context, AppPrefs.JKEY_URL_TARIFF,
                JsonUtil.getString(serviceConfig, "url_tariff"));
        // 充值记录
        AppPrefs.putString(context, AppPrefs.JKEY_URL_CHARGE,
                JsonUtil.getString(serviceConfig, "url_charge"));

        // "data_app_config" holds the sign-in, points, exchange, wallet, Wi-Fi and address page
        // links, plus the nested "ab_config" and "contact_us" objects read below.
        JSONObject dataAppConfig = JsonUtil.getJsonObject(serviceConfig, "data_app_config");
        // 签到规则
        AppPrefs.putString(context, "JKEY_SIGNIN_URL",
                JsonUtil.getString(dataAppConfig, "sign_info"));
        //积分乐园
        AppPrefs.putString(context, "JKEY_INTEGRAL_PARADISE",
                JsonUtil.getString(dataAppConfig, "integral_info"));
        //数据兑换
        AppPrefs.putString(context, "JKEY_DATA_EXCHANGE",
                JsonUtil.getString(dataAppConfig, "data_exchange"));
        //我的钱包
        AppPrefs.putString(context, "JKEY_DATA_MY_CASH",JsonUtil.getString(dataAppConfig, "my_cash"));
        //轻便Wi-Fi使用说明
        AppPrefs.putString(context, "JKEY_DATA_CARRY_WIFI",JsonUtil.getString(dataAppConfig, "carry_wifi"));
        //轻便Wi-Fi商品兑换
        AppPrefs.putString(context, "JKEY_DATA_WIFI_GOODS",JsonUtil.getString(dataAppConfig, "wifi_gooods"));
        //地址管理和添加
        AppPrefs.putString(context, "JKEY_DATA_ADRESS",JsonUtil.getString(dataAppConfig, "shipping_address"));
        JSONObject abConfig = JsonUtil.getJsonObject(dataAppConfig, "ab_config");
        // Login becomes mandatory only when "login" is exactly "yes". Any other value stores
        // false.
        AppPrefs.putBoolean(context,"JKEY_MUST_LOGIN",JsonUtil.getString(abConfig,"login").equals("yes"));
        //下载数据跳转地址
        AppPrefs.putString(context,"JKEY_DATA_DOWNLOAD_URL",JsonUtil.getString(abConfig,"download_url"));
        //联系我们
        JSONObject contactUs = JsonUtil.getJsonObject(dataAppConfig,"contact_us" );
        // Overwrites the "service_phone" and "service_qq" values stored from the top-level fields
        // earlier. What is left is whatever "contact_us" holds.
        AppPrefs.putString(context, "service_phone",JsonUtil.getString(contactUs,"servicenum"));
        AppPrefs.putString(context,"service_qq", JsonUtil.getString(contactUs,"serviceqq"));
        AppPrefs.putString(context,"jkey_wx_public_code",JsonUtil.getString(contactUs,"servicewx"));
        //轻便WiFi
        JSONObject mifiConfig = JsonUtil.getJsonObject(serviceConfig,"mifi_config");
        AppPrefs.putString(context,"JKEY_MIFI_URL",JsonUtil.getString(mifiConfig,"url"));
        AppPrefs.putString(context,"JKEY_MIFI_TITLE",JsonUtil.getString(mifiConfig,"title"));
        AppPrefs.putString(context,"JKEY_MIFI_SHOW",JsonUtil.getString(mifiConfig,"isshow"));
        // The ad tab and the referral block sit in their own try blocks, so a failure in one still
        // lets the other run and still lets success be posted.
        try{
            //首页广告tab
            JSONObject adtab = JsonUtil.getJsonObject(serviceConfig,"ad_tab");
            AppPrefs.putString(context,AppPrefs.INDEX_AD_URL,JsonUtil.getString(adtab,"url"));
        }catch (Exception e){
            e.printStackTrace();
        }

        try{
            //邀请有奖
            JSONObject recommendAward = JsonUtil.getJsonObject(serviceConfig,"recommend_award");
            AppPrefs.putString(context,"friend_title",JsonUtil.getString(recommendAward,"title"));
            AppPrefs.putString(context,"friend_promot",JsonUtil.getString(recommendAward,"prompt"));
            AppPrefs.putString(context,"friend_onshow",JsonUtil.getString(recommendAward,"onshow"));
            JSONObject content = JsonUtil.getJsonObject(recommendAward,"content");
            AppPrefs.putString(context,"friend_headline",JsonUtil.getString(content,"headline"));
            AppPrefs.putString(context,"friend_detail",JsonUtil.getString(content,"detail"));
        }catch (Exception e){
            e.printStackTrace();
        }

        // Success is posted even when earlier blocks failed and left some keys unwritten. The
        // method returns false on both the success and the failure path.
        message.what = WHAT_SUCCESS;
        message.setData(bundle);
        handler.sendMessage(message);

        return false;
    }

    @Override
    public void initParams(final Hashtable<String, String> params) {

        // Sends the request through ApiClient and passes this object along with the caller's
        // params.
        ApiClient.getInstance().request(context, new AppConfigRequest(context, params, this));
    }

    @Override
    public String getActionFlag() {

        return "action.get.app.config";
    }

    /**
     * Passes the context, params and handler to BaseResponseHandler, which provides the message,
     * bundle and handler used above.
     */
    public AppConfigAction(final Context c, final Hashtable<String, String> h,
                           final Handler t) {
        super(c, h, t);
    }
}
