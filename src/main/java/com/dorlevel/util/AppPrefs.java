/*
 * Keeps the app's persistent settings in Android SharedPreferences and defines the key strings
 * that name each setting. The typed getters and setters all open the one private file named by
 * PREFS_NAME. They go through the shared appContext captured when the class loads and ignore the
 * Context they are passed, and each setter commits its single key synchronously. The getters catch
 * read failures and fall back to an empty string, zero or the caller's default, so a missing key
 * and a key stored with another type look the same. Two more files, named by PREFS_FAVOURABLE_INFO
 * and PREFS_PAY_INFO, each hold one "content" string, reached through the caller's Context. A few
 * static fields hold in-memory values and storage paths rather than key names.
 */
package com.dorlevel.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.text.TextUtils;

import com.dorlevel.application.CzApplication;

import java.io.File;

/**
 * Every member is static, so the class serves as a shared set of names and helpers with no
 * per-instance state.
 */
public class AppPrefs {

    /**
     * Captured once when the class is first loaded, and every typed getter and setter below reads
     * through it, so the Context argument they take is never consulted; only the favourable and
     * pay helpers use the caller's context.
     */
    private static Context appContext = CzApplication.getAppContext();

    // 获取营销信息
    public static final String JKEY_DATA_GUIDECONFIG = "JKEY_DATA_GUIDECONFIG";
    // 获取配置信息
    public static final String JKEY_DATA_ORDERTYPE = "JKEY_DATA_ORDERTYPE";
    // 获取配置信息
    public static final String JKEY_DATA_DOWNLOAD_URL = "JKEY_DATA_DOWNLOAD_URL";
    // 获取配置信息
    public static final String JKEY_DATA_ADRESS = "JKEY_DATA_ADRESS";
    // 获取配置信息
    public static final String JKEY_DATA_EXCHANGE = "JKEY_DATA_EXCHANGE";
    // 获取个人信息
    public static final String JKEY_DATA_MY_CASH = "JKEY_DATA_MY_CASH";
    // 获取配置携带信息
    public static final String JKEY_DATA_CARRY_WIFI = "JKEY_DATA_CARRY_WIFI";

    public static final String JKEY_DATA_WIFI_GOODS = "JKEY_DATA_WIFI_GOODS";// 缓存WiFi携带商品信息

    public static final String JKEY_DATA_WIFI_GOODS_TITLE = "JKEY_DATA_WIFI_GOODS_TITLE";// 缓存携带套餐的标题

    public static final String JKEY_DATA_WIFI_BALANCE = "JKEY_DATA_WIFI_BALANCE";// 缓存用户的信息余额

    public static final String JKEY_DATA_WIFIBALANCE_TITLE = "JKEY_DATA_WIFIBALANCE_TITLE";// 缓存携带余额标题和显示与隐藏状态

    public static final String JKEY_MUST_LOGIN = "JKEY_MUST_LOGIN";// 登录选择

    // 迷你WiFi加载使用说明
    public static final String JKEY_MIFI_GUIDE = "JKEY_MIFI_GUIDE";

    // 迷你WiFi使用说明链接
    public static final String JKEY_MIFI_URL = "JKEY_MIFI_URL";

    // 迷你WiFi使用说明链接标题
    public static final String JKEY_MIFI_TITLE = "JKEY_MIFI_TITLE";

    // 是否显示迷你WiFi
    public static final String JKEY_MIFI_SHOW = "JKEY_MIFI_SHOW";
    // 获取MIFI版本更新链接
    public static final String JKEY_MIFI_UPGRADE_URL = "JKey_Mifi_UpgradeUrl";
    // 获取MIFI版本更新信息
    public static final String JKEY_MIFI_UPGRADE_INFO = "JKey_Mifi_UpgradeInfo";
    // 获取MIFI版本信息
    public static final String JKEY_MIFI_VERSION = "JKey_Mifi_version";
    // 注册标识
    public static final String JKEY_IS_REGISTER_FLAG = "JKEY_IS_REGISTER_FLAG";
    // 余额不足
    public static final String JKEY_BALANCE_INSUFFICIENT = "JKEY_BALANCE_INSUFFICIENT";
    // 标识套餐到期
    public static final String JKEY_PACKAGE_EXPIRED_FLAG = "JKEY_PACKAGE_EXPIRED_FLAG";
    // 套餐到期信息
    public static final String JKEY_PACKAGE_EXPIRED = "JKEY_PACKAGE_EXPIRED";
    // 标识余额过期
    public static final String JKEY_BALANCE_EXPIRED_FLAG = "JKEY_BALANCE_EXPIRED_FLAG";
    // 余额过期信息
    public static final String JKEY_BALANCE_EXPIRED = "JKEY_BALANCE_EXPIRED";
    // 新人礼包url
    public static final String JKEY_SIGNIN_URL = "JKEY_SIGNIN_URL";
    // 积分天堂url
    public static final String JKEY_INTEGRAL_PARADISE = "JKEY_INTEGRAL_PARADISE";
    // 底部菜单发现是否显示
    public static final String JKEY_BOTTOM_FOUND = "JKEY_BOTTOM_FOUND";
    // 标识是否有新消息
    public static final String JKEY_FOUND_FLAG = "JKEY_FOUND_FLAG";
    // 底部菜单发现的描述
    public static final String JKEY_FOUND_FLAG_TEXT = "JKEY_FOUND_FLAG_TEXT";
    // 底部菜单签到是否显示
    public static final String JKEY_BOTTOM_SIGN = "JKEY_BOTTOM_SIGN";
    // 标识是否有新消息
    public static final String JKEY_SIGNIN_FLAG = "JKEY_SIGNIN_FLAG";
    // 签到描述
    public static final String JKEY_SIGNIN_FLAG_TEXT = "JKEY_SIGNIN_FLAG_TEXT";
    // 软电话接入接口错误返回码
    public static final String JKEY_SOFTCALL_FAIL = "JKEY_SOFTCALL_FAIL";

    /**
     * As with every other constant here, the string is the stored key, so renaming the constant is
     * harmless but changing the string leaves values saved under the old string unreachable.
     */
    public static final String JKEY_TRAFFIC_INFO = "JKEY_TRAFFIC_INFO";
    public static final String JKEY_TRAFFIC_STATUS = "JKEY_TRAFFIC_STATUS";
    public static final String JKEY_TRAFFIC_APPID = "JKEY_TRAFFIC_APPID";
    public static final String JKEY_TRAFFIC_TOKEN = "JKEY_TRAFFIC_TOKEN";

    // 获取配置信息用于关注
    public static final String JKEY_SHARE_SHOW = "JKEY_SHARE_SHOW";
    // 关注显示与描述
    public static final String JKEY_SHARE_QQID = "JKEY_SHARE_QQID";

    //获取此时在呼出黑名单的时间间隔
    public static final String JKEY_TIME_RANGE = "JKEY_TIME_RANGE";

    // 获取发现内容链接
    public static final String JKEY_FOUND_URL = "JKEY_FOUND_URL";

    //是否需要等待广告时间
    public static final String JKEY_WAIT_SPLASH_AD = "JKEY_IS_UNICON_SPLASH_AD";

    // 是否显示开机广告
    public static final String JKEY_IS_UNICON_SPLASH_AD = "JKEY_IS_UNICON_SPLASH_AD";
    // 存记录安装激活返回的有用户uid
    public static final String RECORD_INSTALL_WITH_UID = "recordinstall_with_uid";
    // 存记录安装激活返回的没有用户uid，以手机唯一标识
    public static final String RECORD_INSTALL_NO_UID = "recordinstall_no_uid";

    // 存消费金额
    public static final String JKEY_PAWN_AMOUNT = "JKEY_PAWN_AMOUNT";

    // 游戏中心地址
    public static final String GAME_CENTER_URL = "game_center_url";
    // 爱情查询地址
    public static final String JKEY_LOVE_URL = "JKEY_LOVE_URL";

    // 信息记录（短信信息列表，用来匹配当前匹配短信信息列表的模式）
    public static final String MESSAGE_PATTERN_BOX = "MESSAGE_PATTERN_BOX";

    // 信息记录（弹出消息框的次数）
    public static final String SHOW_MSG_DIALOG_NUM = "SHOW_MSG_DIALOG_NUM";

    // 超时处理（当前开始的时间点）
    public static final String NOW_START_TIME = "NOW_START_TIME";

    //广告id
    public static final String JKEY_ADDATA_FLAG = "jkey_addata_flag";
    //广告开屏
    public static final String JKEY_SPLASH_ADDATA = "jkey_splash_addata";
    //广告弹屏
    public static final String JKEY_DIALPAGE_ADDATA = "jkey_dialpage_addata";
    //退出弹屏显示次数
    public static final String JKEY_ADDATA_DIALPAGE_REDSHOW = "JKEY_ADDATA_DIALPAGE_REDSHOW";
    //充值提交页面
    public static final String JKEY_ADDATA_REGCHAGEPAGE = "jkey_addata_regchagepage";
    //发现页面
    public static final String JKEY_ADDATA_DISCOVER = "jkey_addata_discover";
    //注册成功页面
    public static final String JKEY_ADDATA_REGISTER = "jkey_addata_register";

    //看广告时间戳
    public static final String JKEY_DIALPOP_STAMP = "JKEY_DIALPOP_STAMP";
    //看广告弹窗次数
    public static final String JKEY_DIALPOP_SHOW = "JKEY_DIALPOP_SHOW";
    //看广告时间戳
    public static final String JKEY_FOUNDPOP_STAMP = "JKEY_FOUNDPOP_STAMP";
    //看广告弹窗次数
    public static final String JKEY_FOUNDPOP_SHOW = "JKEY_FOUNDPOP_SHOW";

    //显示与我相关记录条数
    public static final String JKEY_SHOW_MESSAGE_ME = "jkey_show_message_me";

    //显示弹框标记
    public static final String JKEY_SHOW_MESSAGE_BOUNCED = "Jkey_Show_message_bounced";

    //显示群id
    public static final String JKEY_RICHMESSAGE_GROUPID = "jkey_richmessage_groupid";

    //推荐群显示上限
    public static final String JKEY_RICHMESSAGE_SORTID = "jkey_richmessage_sortid";
    //群记录显示上限
    public static final String JKEY_RICHMESSAGE_LIST_NO = "jkey_richmessage_list_no";
    //群记录全部显示上限
    public static final String JKEY_RICHMESSAGE_ALL_NO = "jkey_richmessage_all_no";
    ///用户昵称
    public static final String JKEY_USER_NAME = "JKEY_USER_NAME";
    //用户性别
    public static final String JKEY_GENDER = "JKEY_GENDER";
    //用户生日
    public static final String JKEY_BIRTHDAY = "jkey_birthday";

    public static final String JKEY_WX_PUBLIC_CODE = "jkey_wx_public_code";

    //自动更新
    public static final String JKEY_OPEN_AUTOUPDATE = "jkey_open_autoupdate";

    //中间弹窗的配置
    public static final String RECHARGE_ADCONFIG = "recharge_adconfig";
    /**
     * 推荐金额标题
     */
    public static final String JKEY_RECOMMEND_TITLE = "jkey_recommend_title";
    /**
     * 显示下方中心
     */
    public static final String ON_SHOW_SHOP = "on_show_shop";
    /**
     * 下方中心的标题
     */
    public static final String RECHARGE_SHOP_TITLE = "recharge_shop_title";

    /**
     * 下方中心的内容
     */
    public static final String JKEY_RECHARGE_SHOP_RIGHTCONTENT = "JKEY_RECHARGE_SHOP_RIGHTCONTENT";

    /**
     * 下方中心的URL
     */
    public static final String JKEY_RECHARGE_SHOP_RIGHTURL = "JKEY_RECHARGE_SHOP_RIGHTURL";


    /**
     * 获取会员中心链接
     */
    public static final String VIP_CENTER_URL = "vip_center_url";

    /**
     * 获取充值商城链接
     */
    public static final String RECHARGE_SHOP_URL = "recharge_shop_url";

    /**
     * Unlike PREFS_NAME this names a whole preferences file, not a key, and it is not final, so
     * reassigning it moves saveFavourableContent, getFavourableContent and clearFavourableInfo to
     * a different file.
     */
    public static String PREFS_FAVOURABLE_INFO = "PREFS_FAVOURABLE_INFO";
    /**
     * Names the file used by savePayContent, getPayContent and clearPayInfo, and can likewise be
     * reassigned at runtime.
     */
    public static String PREFS_PAY_INFO = "PREFS_PAY_INFO";
    /**
     * The app's version name is appended with no separator, so each installed version reads and
     * writes its own file, and values stored by a previous version are not seen after an upgrade;
     * the name is worked out once when the class loads.
     */
    public static final String PREFS_NAME = "PREFS_CZ2016" + CzUtil.getAppVersionName(CzApplication.getAppContext());

    //关闭用户引导界面判断标志
    public static final String JKEY_CLOSE_USER_LEAD = "jkey_close_user_lead";
    //成功登录用户id
    public static final String JKEY_USER_ID = "jkey_user_id";
    //成功登录的用户密码
    public static final String JKEY_USER_PASSWORD = "jkey_user_password";
    //支付宝-支付参数-商户id
    public static final String ALPAY_SELLER = "alpay_seller";
    //支付宝-支付参数-合作者id
    public static final String ALPAY_PARTNER = "alpay_partner";
    //支付宝-支付参数-加密的密钥
    public static final String ALPAY_RSA_PRIVATE = "alpay_rsa_private";
    //微信-支付参数-商户号
    public static final String WEIXIN_MCH_ID = "weixin_mch_id";
    //微信-支付参数-id
    public static final String WEIXIN_APPID = "weixin_appid";
    //微信-支付参数-secret
    public static final String WEIXIN_APPSECRET = "weixin_appsecret";
    //微信-支付参数-密钥
    public static final String WEIXIN_API_KEY = "weixin_api_key";
    //QQ-支付参数-id
    public static final String QQ_APPID = "QQ_APPID";
    //QQ-支付参数-key
    public static final String QQ_KEY = "QQ_KEY";
    //是否需要补签
    public static final String SIGN_AGAIN = "sign_again";
    //签到成功自定义头部
    public static final String SIGN_SUCCESS_HEADER = "sign_success_header";
    //签到成功自定义说明
    public static final String SIGN_SUCCESS_EXPLAIN = "sign_success_explain";
    //引导页下一步按钮结果页标题
    public static final String SIGN_BTNRESULT = "sign_btnresult";
    //引导页下一步按钮结果页地址
    public static final String SIGN_BTNRESULT_TARGET = "sign_btnresult_target";
    //引导页下一步按钮按钮显示的文字描述
    public static final String SIGN_BTNTEXT = "sign_btntext";
    //引导页下一步按钮跳转到的目标地址
    public static final String SIGN_BTNTARGET = "sign_btntarget";

    //在线签到分享数据
    public static final String SIGNIN_SHARE = "signin_share";
    //签到成功时间
    public static final String SIGNIN_SUCCESS_TIME = "SigninSuccessTime";
    //签到请求返回成功自定义头
    public static final String SIGN_HEADER = "sign_header";
    //签到请求返回成功自定义说明
    public static final String SIGN_EXPLAIN = "sign_explain";
    //签到请求返回成功自定义的签到模式
    public static final String SIGN_MODE = "sign_mode";

    //分享的图片
    public static final String SHARE_IMG_URL = "SHARE_IMG_URL";
    /**
     * 分享内容等信息
     */
    public static final String SHARE_CONFIG_INFO = "share_config_info";
    /**
     * 分享域名等信息
     */
    public static final String SHARE_CONFIG_INFO_URL = "share_config_info_url";
    //是否打开微信分享
    public static final String SHARE_CONFIG_INFO_WX = "share_config_info_wx";
    //是否打开微信朋友圈分享
    public static final String SHARE_CONFIG_INFO_WXF = "share_config_info_wxf";
    //是否打开腾讯QQ/空间分享
    public static final String SHARE_CONFIG_INFO_QQ = "share_config_info_qq";
    //是否打开新浪微博分享
    public static final String SHARE_CONFIG_INFO_SINA = "share_config_info_sina";
    //是否打开短信分享
    public static final String SHARE_CONFIG_INFO_SMS = "share_config_info_sms";
    /**
     * Not final, so the key it holds can change at runtime; a value saved under one assignment is
     * not found under another.
     */
    public static String INDEX_AD_URL = "index_ad_url";
    //检测链路次数
    public static final String JKEY_CONNECT_FAIL_TIMES = "JKeyConnectFailTimes";
    //保存存储的IP集合
    public static final String ADDR_IP_LIST = "addr_ip_list";

    /**
     * These key names are mutable statics, so the string a key holds when a value is written must
     * still be in place when the value is read back.
     */
    public static String JKEY_URL_SERVICE_TIAO = "jkey_url_service_tiao";
    public static String JKEY_URL_MAL = "jkey_url_mal";
    public static String JKEY_URL_SERVICE = "jkey_url_service";

    public static String JKEY_CLENTID_CHATTING = "jkey_clentid_chatting";
    public static String JKEY_SEARCH_BALANCE = "jkey_search_balance";
    public static String JKEY_BALANCE_HINT = "jkey_balance_hint";
    public static String JKEY_DATE_NOW = "jkey_date_now";
    public static String JKEY_BALANCE_SAVE = "jkey_balance_save";
    public static String JKEY_VALID_DATE = "jkey_valid_date";
    public static String JKEY_DIALOG_HINT = "jkey_dialog_hint";
    public static String JKEY_NO_CONTACTS = "jkey_no_contacts";
    //动态注册广播的action
    public static final String ACTION_CHECK_USER = "com.kc.logic.checkuser";

    // 第一次进入邀请有奖
    public static final String JKEY_FIRST_ENTER_INVITE = "jkey_first_enter_invite";
    // 短信分享
    public static final String SHARE_SM = "share_sm";
    // 邀请人数
    public static final String JKEY_INVITE_NUMBER = "jkey_invite_number";
    public static final String JKEY_INVITE_TRAFFIC_NUMBER = "jkey_invite_traffic_number";
    // 老用户邀请人数
    public static final String JKEY_INVITE_OLD_NUMBER = "jkey_invite_old_number";
    public static final String JKEY_INVITE_TRAFFIC_OLD_NUMBER = "jkey_invite_traffic_old_number";
    // 是否切换用户
    public static boolean isSwitchAccount = false;
    /**
     * A broadcast action name, not a preferences key; senders and receivers must use this exact
     * string.
     */
    public static final String ACTION_SWITCH_ACCOUNT = "ActionSwitchAccount";
    /**
     * Held only in memory, so it starts at 0 in every new process, and nothing in this class
     * writes it to the preferences file.
     */
    public static long upgradeTipTime = 0;
    public static final String JKEY_UPGRADE_CURRENT_TIPS_NUMBER = "jkey_upgradecurrenttipsnumber";
    public static final String JKEY_UPGRADE_DAY = "jkey_upgrade_day";
    public static final String READ_SYS_MSG_ID = "ReadSysMsgID";
    public static final String TCP_SID = "tcpsid";
    /**
     * Also in-memory values that start at 0 in each process; unlike the constants around them they
     * are values, not key names.
     */
    public static long clientIdSetTime = 0;
    public static long errorLogTime = 0;
    //获取日志
    public static final String GET_ERROR_LOG = "get_error_log";
    public static String JKEY_MEDIA_SPEAKER_ON = "jkey_media_speakerOn";
    public static String JKEY_FIRST_ACCOUNT = "jkey_first_account";

    public static String JKEY_MEDIA_RINGER_MODE = "jkey_media_RingerMode";
    public static final String SP_INIT_SUCC = "spinitsucc";
    public static final String KC_TOKEN = "kc_token";
    /**
     * Resolved once at class load from the external storage root, giving a path of the form
     * root/data/wldh/ that ends with a separator, so a file name can be appended to it directly.
     */
    public static final String DATA_DIR = Environment.getExternalStorageDirectory() + File.separator
            + "data" + File.separator + "wldh" + File.separator;
    /**
     * Starts equal to DATA_DIR but is not final, so code can point it elsewhere while DATA_DIR
     * keeps the original path.
     */
    public static String DATA_PATH = DATA_DIR;
    // 充值记录
    public static final String RECHARGE_GOODS_INFO = "RechargeGoodsInfo";
    public static final String RECHARGE_TASK_INFO = "RechargeTaskInfo";
    public static final String WEIXIN_SHARE_IMAGE_LOCAL_URL = "WEIXIN_SHARE_IMAGE_LOCAL_URL";
    public static final String DIECODE_SHARE_CONTENT = "diecode_share_content";
    /**
     * 分享到QQ的文案
     */
    public static final String QQDX_SHARE_CONTENT = "qqdx_share_content";
    /**
     * 分享到微信好友
     */
    public static final String WEIXIN_SHARE_CONTENT = "weixin_share_content";
    /**
     * 分享到微信朋友圈
     */
    public static final String WEIXINQUAN_SHARE_CONTENT = "weixinquan_share_content";
    /**
     * 分享到微博
     */
    public static final String WEIBO_SHARE_CONTENT = "weibo_share_content";
    public static final String ACCOUNT_DETAILS = "account_details";

    public static final String CALL_LOG = "call_log";

    /**
     * 联系我们
     */
    public static final String CONTACT_US = "contact_us ";

    /**
     * This string differs from JKEY_UPGRADE_CURRENT_TIPS_NUMBER's, so the two counters are kept as
     * separate entries.
     */
    public static final String JKEY_UPGRADE_TIPS_NUMBER = "jkey_upgradetipsnumber";
    /**
     * 用户忽略升级的次数
     */
    public static final String JKEY_CANCEL_NUMBER = "JKEY_CANCEL_NUMBER";
    /**
     * SharedPreferences keys are case-sensitive, so the mixed-case JKey_ strings must be matched
     * exactly; this one is also not final.
     */
    public static String JKEY_UPGRADE_URL = "JKey_UpgradeUrl";
    public static final String JKEY_UPDATE_APK_FILE_PATH = "JKey_update_apk_file_path";
    public static final String JKEY_UPGRADE_INFO = "JKey_UpgradeInfo";
    /**
     * 是否强制升级
     */
    public static final String JKEY_UPGRADE_MANDATORY = "JKey_UpgradeMandatory";
    public static final String JKEY_NEW_VERSION = "JKey_new_version";

    /**
     * Holds the Unicode character at code point 0x00BD, the fraction one half (½), as a char
     * constant.
     */
    public static final char CHAR_ONE_HALF = 0X00BD;
    /**
     * 记录绑定手机的唯一标识
     */
    public static final String REG_BIND_IDENTIFY = "reg_bind_identify";
    public static final String DFINE_V = "DfineV";
    /**
     * Broadcast action strings, like ACTION_SWITCH_ACCOUNT, rather than preference keys.
     */
    public static final String ACTION_POST_SEND_NOTE_NUMBER = "com.kc.postsendnote.number";
    public static final String ACTION_SHARE_PHONE_NUMBER = "com.kc.logic.share_phonenumber";

    // -----好友信息
    public static final String FRIEND_INVITE = "friend_invite";
    public static final String FRIEND_TITLE = "friend_title";

    public static final String FRIEND_PROMOT = "friend_promot";
    public static final String FRIEND_HEADLINE = "friend_headline";
    public static final String FRIEND_DETAIL = "friend_detail";
    public static final String FRIEND_ONSHOW = "friend_onshow";

    public static final String DFINE_ALIPAY_DOWN_URL = "DfineAlipayDownUrl";
    public static final String UPOMP_WEBSITE = "UpompWebsite";
    public static final String RECHARGE_PAY_TYPES_INFO = "RechargePayTypesInfo";

    public static final String JKEY_NEW_TENCENT_LOGIN_TOKEN = "jkey_newtencentlogintokon";
    //绑定手机号提示
    public static final String JKEY_BIND_PHONE_NUMBER_HINT = "JKey_BindPhoneNumberHint";
    public static final char CHAR_E = 'e';

    //将当前的sim卡向服务器中更新，从服务器得到域名等信息
    public static final String JKEY_MO_SID = "jkey_mo_sid";

    //奖励开关
    public static final String REG_AWARD_SWITCH = "RegAwardSwitch";
    //奖励说明
    public static final String REG_AWARD_TIP = "RegAwardTip";
    //奖励余额
    public static final String REG_SURPLUS = "RegSurplus";

    //程序开始运行时间，每次在一定时间间隔内保存
    public static final String JKEY_START_TIME = "JKey_start_time";

    public static final String PREFS_LAST_CALLRECOR = "PREFS_LAST_CALLRECOR";

    // 切换外部输出音源
    public static final String JKEY_MEDIA_MODE = "jkey_media_mode";
    /**
     * 保存服务器ip对应的端口值
     */
    public static final String DFINE_URI_PREFIX_PORT = "DfineUriPrefixport";
    /**
     * 注册号码标识
     */
    public static final String PREFS_PHONE_NUMBER = "PREFS_PHONE_NUMBER";

    /**
     * 分享转发图片
     */
    public static final String QQDX_SHARE_IMAGE_LOCAL_URL = "qqdx_share_image_local_url";
    public static String IS_LOGOUT_BUTTON = "islogoutbutton";
    // 首次启动程序标识
    public static final String JKEY_FRIST_LOGIN_APP = "jkey_frist_login_app";
    /**
     * 获取手机号接口URL
     */
    public static final String DFINE_PHONE_NUMBER_URL = "DfinePhoneNumberUrl";
    /**
     * 上次加载主叫号码最后时间
     */
    public static final String JKEY_LOADED_SYS_CALL_LOG_LAST_TIME = "JKey_LoadedSysCallLogLastTime";
    // 签到类型
    public static final String SIGN_TK = "sign_tk";
    // 签到最小时间
    public static final String SIGN_AN = "sign_an";
    // 签到最大时间
    public static final String SIGN_KN = "sign_kn";

    /**
     * 保存第一次加载缓存中缓存的服务器地址
     */
    public static final String APPSERVER_DEFAULT_CONFIG = "APPSERVER_DEFAULT_CONFIG";
    /**
     * 保存服务器返回的模板信息
     */
    public static final String APPSERVER_TEMPLATE_CONFIG = "APPSERVER_TEMPLATE_CONFIG";
    /**
     * 保存服务器返回的充值值
     */
    public static final String APPSERVER_GOODS_CONFIG_FLAG = "APPSERVER_GOODS_CONFIG_FLAG";

    /**
     * 保存服务器返回的广告信息
     */
    public static final String APPSERVER_AD_CONFIG_FLAG = "APPSERVER_AD_CONFIG_FLAG";
    /**
     * 是否展示敏感机型的获取短消息提示
     */
    public static final String APPSERVER_SYSMSG_FLAG = "appserver_sysmsg__flag";
    /**
     * 是否展示赚钱页面
     */
    public static final String APPSERVER_MAKEMONEY_CONFIG_FLAG = "appserver_makemoenyconfig_flag";

    /**
     * 快捷方式标记
     */
    public static final String SHORT_CUT = "ShortCut";

    /**
     * 安装时间
     */
    public static final String INSTALL_TIME = "InstallTime";
    /**
     * phone_wap
     */
    public static final String JKEY_PHONE_WAP = "JKey_phone_wap";
    /**
     * computer_wap
     */
    public static final String JKEY_COMPUTER_WAP = "JKey_computer_wap";
    /**
     * 客服电话
     */
    public static final String SERVICE_PHONE = "service_phone";
    /**
     * 客服qq
     */
    public static final String SERVICE_QQ = "service_qq";
    /**
     * 分享的类型
     */
    public static final String INVITED_WAY = "invitedway";
    /**
     * 是否被邀请
     */
    public static final String INVITED = "invited";
    /**
     * 1qq主板注 首次绑定
     */
    public static final String FIRSTBIND_QQKJ = "firstbind_qqkj";
    /**
     * 2腾讯主板注 /首次绑定
     */
    public static final String FIRSTBIND_TENX = "firstbind_tenx";
    /**
     * 3新浪主版注/首次绑定
     */
    public static final String FIRSTBIND_SINA = "firstbind_sina";
    /**
     * 首次充值的flag
     */
    public static final String FIRST_RECHARGE_STATE = "FirstRechargeState";
    /**
     * 首次充值的flag(upomp)
     */
    public static final String FIRST_UPOMP_RECHARGE_STATE = "FirstUpompRechargeState";

    /**
     * 首次接入的时间戳
     */
    public static final String JKEY_TEST_ACCESS_POINT_STATE = "jkey_testaccesspointstate";

    /**
     * 获取默认接入点的时间戳
     */
    public static final String JKEY_GET_DEFAULT_TIME = "jkey_getdefaulttime";
    /**
     * Non-final key names like the JKEY_URL_ group above, so a reader must see the same assignment
     * as the writer did.
     */
    public static String JKEY_URL_HELP = "jkey_url_help";

    public static String JKEY_URL_CHARGE = "jkey_url_charge";

    /**
     * 计费公式地址
     */
    public static String JKEY_URL_TARIFF = "jkey_url_tariff";


    /**
     * These balance keys use different casing and prefixes, so each must be used through its
     * constant rather than retyped.
     */
    public static final String TOTAL_BALANCE = "total_balance";

    public static final String BASIC_BALANCE = "BASICBALANCE";
    public static final String GIFT_BALANCE = "GIFTBALANCE";
    /**
     * 续费日期
     */
    public static final String VIP_VALID_TIME = "VipValidtime";
    public static final String NO_BIND_CALL_NUMBER = "NoBindCallNumber";
    //保存键盘音
    public static String SETTING_KEYPAD_TONE = "setting_keypad_tone";
    //提示语音
    public static String SETTING_HINT_VOICE = "setting_hint_voice";

    /**
     * Returns "" when the key is missing or when the read throws, for example when the key holds
     * an int and SharedPreferences raises ClassCastException, which is caught here; the read goes
     * through appContext, not context.
     */
    public static String getString(Context context, String name) {
        // Starting from "" means neither a missing key nor a caught exception returns null.
        String str = "";
        try {
            SharedPreferences preValue = appContext.getSharedPreferences(PREFS_NAME,
                    Context.MODE_PRIVATE);
            str = preValue.getString(name, "");

        } catch (Exception e) {
            // After the trace is printed, execution falls through and returns the initial empty
            // string.
            e.printStackTrace();
        }
        return str;
    }

    /**
     * Returns defaultVlue when the key is missing, when the stored string is empty, or when the
     * read throws, and the exception is swallowed without a trace. Example: with "" stored and
     * default "none" the result is "none", and with "abc" stored it is "abc"; a null default with
     * a missing key returns null.
     */
    public static String getStringOrDefault(Context context, String key,
                                            String defaultVlue) {
        String result = defaultVlue;
        try {
            SharedPreferences preValue = appContext.getSharedPreferences(
                    PREFS_NAME, Context.MODE_PRIVATE);
            String value = preValue.getString(key, defaultVlue);
            // TextUtils.isEmpty is true for both null and "", so a stored empty string counts as
            // absent here, whereas getString would return it as is.
            if (!TextUtils.isEmpty(value)) {
                result = value;
            }
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Returns 0 both for a missing key and for a caught failure such as a key stored as a string,
     * so a stored 0 cannot be told apart from absence; getIntOrDefault with a sentinel such as -1
     * can tell them apart.
     */
    public static int getInt(Context context, String name) {
        int count = 0;
        try {
            SharedPreferences preValue = appContext.getSharedPreferences(PREFS_NAME,
                    Context.MODE_PRIVATE);
            count = preValue.getInt(name, 0);

        } catch (Exception e) {

            e.printStackTrace();
        }
        return count;
    }

    /**
     * 返回默认值
     */
    public static int getIntOrDefault(Context context, String name, int defaultVlue) {
        // Setting this to the default first means the exception path also returns the caller's
        // default rather than 0.
        int value = defaultVlue;
        try {
            SharedPreferences preValue = appContext.getSharedPreferences(PREFS_NAME,
                    Context.MODE_PRIVATE);
            value = preValue.getInt(name, defaultVlue);

        } catch (Exception e) {

            e.printStackTrace();
        }
        return value;
    }

    /**
     * 返回默认值
     */
    public static boolean getBooleanOrDefault(Context context, String name,
                                              boolean defaultVlue) {
        // Follows the getIntOrDefault pattern: defaultVlue comes back for a missing key, and also
        // for a key of another type, because its ClassCastException is caught.
        boolean value = defaultVlue;
        try {
            SharedPreferences preValue = appContext.getSharedPreferences(PREFS_NAME,
                    Context.MODE_PRIVATE);
            value = preValue.getBoolean(name, defaultVlue);

        } catch (Exception e) {

            e.printStackTrace();
        }
        return value;
    }

    /**
     * A missing key gives 0, and unlike the int and boolean readers there is no variant that takes
     * a default, so a stored 0 reads the same as an absent value.
     */
    public static long getLong(Context context, String name) {
        long count = 0;
        try {
            SharedPreferences preValue = appContext.getSharedPreferences(PREFS_NAME,
                    Context.MODE_PRIVATE);

            count = preValue.getLong(name, 0);
        } catch (Exception e) {

            e.printStackTrace();
        }
        return count;
    }

    /**
     * Unlike the getters this has no try/catch, so failures opening or editing the file reach the
     * caller. Each call opens its own editor and commits one key, so writing N keys means N
     * synchronous disk writes on the calling thread.
     */
    public static void putString(Context context, String name,
                                 String value) {
        SharedPreferences userDetails = appContext.getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = userDetails.edit();
        edit.putString(name, value);
        // commit returns whether the write reached disk; the result is not checked here, so
        // callers get no signal either way.
        edit.commit();

    }

    /**
     * Same synchronous commit. Read the value back with getInt or getIntOrDefault only.
     */
    public static void putInt(Context context, String name, int value) {
        // A key already stored with another type is replaced by the int, and reading it afterwards
        // with getString returns "" because of the caught type mismatch.
        SharedPreferences userDetails = appContext.getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = userDetails.edit();
        edit.putInt(name, value);
        edit.commit();

    }

    /**
     * The only boolean reader here is getBooleanOrDefault, which returns the given default until
     * this has been called for the key.
     */
    public static void putBoolean(Context context, String name,
                                  boolean value) {
        SharedPreferences userDetails = appContext.getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = userDetails.edit();
        edit.putBoolean(name, value);
        edit.commit();

    }

    /**
     * Same synchronous commit. Read the value back with getLong, which returns 0 if the key was
     * stored as an int.
     */
    public static void putLong(Context context, String name, long value) {
        // Needed for values above 2147483647, which do not fit in putInt; the same key should not
        // also be written with putInt.
        SharedPreferences userDetails = appContext.getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = userDetails.edit();
        edit.putLong(name, value);
        edit.commit();
    }

    /**
     * Uses the caller's context rather than appContext. Only the "content"
     * entry is removed, and any other entries in this file stay.
     */
    public static void clearFavourableInfo(Context context) {
        SharedPreferences userDetails = context.getSharedPreferences(PREFS_FAVOURABLE_INFO,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = userDetails.edit();
        // The removal is only staged on the editor and takes effect when commit runs on the next
        // line.
        edit.remove("content");
        edit.commit();
    }

    /**
     * Mirrors clearFavourableInfo for the PREFS_PAY_INFO file: it uses the caller's context, which
     * must not be null, and removes only the "content" entry.
     */
    public static void clearPayInfo(Context context) {
        SharedPreferences userDetails = context.getSharedPreferences(PREFS_PAY_INFO,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = userDetails.edit();
        edit.remove("content");
        edit.commit();
    }

    /**
     * Stores the whole content string under the fixed key "content", so each save replaces the
     * previous one; getFavourableContent reads it back and clearFavourableInfo removes it.
     */
    public static void saveFavourableContent(Context context, String content) {
        SharedPreferences userDetails = context.getSharedPreferences(PREFS_FAVOURABLE_INFO,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = userDetails.edit();
        edit.putString("content", content);
        edit.commit();
    }

    /**
     * Returns "" when nothing was saved or after clearFavourableInfo; unlike the typed getters it
     * has no try/catch, so a read failure reaches the caller.
     */
    public static String getFavourableContent(Context context) {
        SharedPreferences userDetails = context.getSharedPreferences(PREFS_FAVOURABLE_INFO,
                Context.MODE_PRIVATE);
        return userDetails.getString("content", "");
    }

    /**
     * Writes "content" in the PREFS_PAY_INFO file through the caller's context, replacing any
     * earlier value, just as saveFavourableContent does for its file.
     */
    public static void savePayContent(Context context, String content) {
        SharedPreferences userDetails = context.getSharedPreferences(PREFS_PAY_INFO,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = userDetails.edit();
        edit.putString("content", content);
        edit.commit();
    }

    /**
     * Returns "" until savePayContent has run, and again after clearPayInfo removes the entry.
     */
    public static String getPayContent(Context context) {
        SharedPreferences userDetails = context.getSharedPreferences(PREFS_PAY_INFO,
                Context.MODE_PRIVATE);
        return userDetails.getString("content", "");
    }

}
