// Stands in for the app's backend API (the server behind R.string.uri_prefix / pref DfineUriPrefixport):
// a small HTTP server on 127.0.0.1 that answers the signed GET requests of com.dorlevel.util.ApiClient
// under /<API_ROOT>/<BRAND_ID>/..., keeps accounts, SMS codes, wallets, check-ins and orders in memory,
// and serves the config, ads, notices, messages, versions, pages (/www/<name>.html) and files (/files/<name>)
// of stubs/backend-data.json. SMS codes are printed to its log in place of an SMS.
package stubs.backend;

import com.dorlevel.util.AppConstants;
import com.dorlevel.util.CryptoUtil;
import com.dorlevel.util.Md5Util;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import static java.nio.charset.StandardCharsets.UTF_8;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.security.Signature;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class BackendServer {

    /** The salt constant of com.dorlevel.util.SignedRequestBuilder's sign. */
    private static final String SIGN_SALT = "SIGN_SALT_PLACEHOLDER";
    private static final String PREFIX = "/" + AppConstants.API_ROOT + "/" + AppConstants.BRAND_ID;
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final DateTimeFormatter ORDER_TIME = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");
    /** Param names that CzChangePhoneActivity / CzChangePasswordActivity send. */
    private static final String P_PHONE = "phone", P_CODE = "code", P_OLDPWD = "oldpwd", P_NEWPWD = "newpwd";
    /** Paths whose Request classes send auth_type "uid": they need a known uid and its password in the sign. */
    private static final Set<String> UID_PATHS = new HashSet<String>(Arrays.asList("/user/change_pwd",
            "/user/bind_req", "/user/bind_phone", "/user/wallet", "/user/month_calltime", "/check_in",
            "/bounty/count", "/config/tpl", "/rnms/msg_num", "/rnms/msg_list", "/mifi/upgrade",
            "/order/pay_new", "/mifi/order", "/flow/order"));

    static class Account {
        String uid, phone, md5pwd, inviter, validDate, lastCheckin = "";
        double basic, gift;
        int minutes, streak;
        JSONArray packages;
    }

    private final HttpServer server;
    private final JSONObject data;
    private final Map<String, Account> byPhone = new HashMap<String, Account>();
    private final Map<String, Account> byUid = new HashMap<String, Account>();
    private final Map<String, String> codes = new HashMap<String, String>();
    private final List<JSONObject> orders = new ArrayList<JSONObject>();
    private final SecureRandom random = new SecureRandom();
    private KeyPair alipayKeys;
    private int nextUid = 100001, orderSeq;

    /** Binds 127.0.0.1:port (0 = a free port) and loads the data file (system property backend.data). */
    public BackendServer(int port) throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        String text = new String(Files.readAllBytes(Paths.get(System.getProperty("backend.data",
                "stubs/backend-data.json"))), UTF_8);
        data = new JSONObject(text.replace("{base_enc}", URLEncoder.encode(baseUrl(), "UTF-8"))
                .replace("{base}", baseUrl()));
        JSONArray seed = data.getJSONArray("accounts");
        for (int i = 0; i < seed.length(); i++) {
            createAccount(seed.getJSONObject(i).getString("phone"), Md5Util.md5(seed.getJSONObject(i).getString("password")))
                    .inviter = seed.getJSONObject(i).optString("invitedby", null);
        }
        server.createContext("/", this::handle);
    }

    public void start() { server.start(); }

    public void stop() { server.stop(0); }

    public int getPort() { return server.getAddress().getPort(); }

    public String baseUrl() { return "http://127.0.0.1:" + getPort(); }

    /** The last SMS code issued for this phone, or null. */
    public synchronized String lastCode(String phone) { return codes.get(phone); }

    /** The served data (a test may change it, e.g. data().getJSONObject("update").put("version", ...)). */
    public JSONObject data() { return data; }

    /** The orders created so far, each {in_orderid, uid, path, paytype, goodsid, money, ordersn, status}. */
    public synchronized List<JSONObject> orders() { return new ArrayList<JSONObject>(orders); }

    public static void main(String[] args) throws Exception {
        BackendServer s = new BackendServer(args.length > 0 ? Integer.parseInt(args[0]) : 8081);
        s.start();
        System.out.println("[backend] serving " + s.baseUrl() + PREFIX + "/");
    }

    private synchronized void handle(HttpExchange ex) throws java.io.IOException {
        String path = ex.getRequestURI().getPath();
        String type = "application/json; charset=utf-8";
        int status = 200;
        byte[] body;
        try {
            String name = path.substring(path.indexOf('/', 1) + 1);
            if (path.startsWith(PREFIX + "/")) {
                body = api(path.substring(PREFIX.length()), parse(ex.getRequestURI().getRawQuery()))
                        .toString().getBytes(UTF_8);
            } else if (path.startsWith("/www/") && data.getJSONObject("pages").has(name.replace(".html", ""))) {
                type = "text/html; charset=utf-8";
                body = data.getJSONObject("pages").getString(name.replace(".html", "")).getBytes(UTF_8);
            } else if (path.startsWith("/files/") && data.getJSONObject("files").has(name)) {
                type = name.endsWith(".png") ? "image/png" : "application/octet-stream";
                body = Base64.getDecoder().decode(data.getJSONObject("files").getString(name));
            } else {
                status = 404;
                type = "text/plain";
                body = "not found".getBytes(UTF_8);
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            type = "text/plain";
            body = String.valueOf(e).getBytes(UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }

    private JSONObject api(String path, Map<String, String> q) throws Exception {
        Map<String, String> p = parse(q.get("data"));
        boolean uidAuth = "uid".equals(q.get("auth_type"));
        Account me = uidAuth ? byUid.get(q.get("uid")) : null;
        System.out.println("[backend] " + path + " uid=" + q.get("uid") + " " + p);
        if (UID_PATHS.contains(path) && me == null) {
            return fail(101, "请先登录");
        }
        if (uidAuth && me == null || !sign(q, uidAuth ? me.md5pwd : "").equals(q.get("sign"))) {
            return fail(101, uidAuth ? "登录信息已失效，请重新登录" : "请求签名错误");
        }
        Account a;
        String plain;
        switch (path) {
            case "/account/login":
                a = find(p.get("account"));
                if (a == null) return fail(2, "该账号未注册");
                if (!a.md5pwd.equals(p.get("passwd"))) return fail(2, "密码错误");
                return ok("登录成功").put("uid", a.uid).put("mobile", a.phone);
            case "/account/check_and_code":
                if (!validPhone(p.get("phone"))) return fail(2, "手机号码格式不正确");
                if (byPhone.containsKey(p.get("phone"))) return fail(2, "该手机号已注册，请直接登录");
                return issueCode(p.get("phone"));
            case "/account/cb_reg_check_code":
                return codeOk(p.get("phone"), p.get("code")) ? ok("验证成功") : fail(2, "验证码错误");
            case "/account/cb_reg_set_pwd":
                if (byPhone.containsKey(p.get("phone"))) return fail(2, "该手机号已注册，请直接登录");
                if (!codeOk(p.get("phone"), p.get("code"))) return fail(2, "验证码错误");
                if ((plain = decrypt(p.get("password"))) == null) return fail(2, "密码无效");
                codes.remove(p.get("phone"));
                a = createAccount(p.get("phone"), Md5Util.md5(plain));
                if ("uid".equals(q.get("invitedway")) && byUid.containsKey(q.get("invitedby"))) {
                    a.inviter = q.get("invitedby");
                }
                return ok("注册成功").put("uid", a.uid).put("mobile", a.phone);
            case "/user/reset_pwd_apply":
                if ((a = find(p.get("account"))) == null) return fail(2, "该手机号未注册");
                return issueCode(a.phone);
            case "/user/reset_pwd_check":
                a = find(p.get("account"));
                return a != null && codeOk(a.phone, p.get("code")) ? ok("验证成功") : fail(2, "验证码错误");
            case "/user/reset_pwd":
                a = find(p.get("account"));
                if (a == null || !codeOk(a.phone, p.get("code"))) return fail(2, "验证码错误");
                if ((plain = decrypt(p.get("passwd"))) == null) return fail(2, "密码无效");
                codes.remove(a.phone);
                a.md5pwd = Md5Util.md5(plain);
                return ok("密码重置成功");
            case "/user/change_pwd":
                plain = decrypt(p.get(P_OLDPWD));
                if (plain == null || !Md5Util.md5(plain).equals(me.md5pwd)) return fail(2, "原密码错误");
                if ((plain = decrypt(p.get(P_NEWPWD))) == null) return fail(2, "新密码无效");
                me.md5pwd = Md5Util.md5(plain);
                return ok("密码修改成功");
            case "/user/bind_req":
                if (!validPhone(p.get(P_PHONE))) return fail(2, "手机号码格式不正确");
                if (byPhone.containsKey(p.get(P_PHONE))) return fail(2, "该手机号已被绑定");
                return issueCode(p.get(P_PHONE));
            case "/user/bind_phone":
                if (byPhone.containsKey(p.get(P_PHONE))) return fail(2, "该手机号已被绑定");
                if (!codeOk(p.get(P_PHONE), p.get(P_CODE))) return fail(2, "验证码错误");
                codes.remove(p.get(P_PHONE));
                byPhone.remove(me.phone);
                me.phone = p.get(P_PHONE);
                byPhone.put(me.phone, me);
                return ok("手机号绑定成功").put("mobile", me.phone);
            case "/user/query_user":
                a = find(p.containsKey("account") ? p.get("account") : p.containsKey("phone") ? p.get("phone") : p.get("uid"));
                return a == null ? fail(2, "用户不存在") : ok("").put("uid", a.uid).put("mobile", a.phone);
            case "/user/wallet":
                JSONObject na = data.getJSONObject("new_account");
                return ok("").put("basicbalance", money(me.basic)).put("giftbalance", money(me.gift))
                        .put("balance", money(me.basic + me.gift)).put("valid_date", me.validDate)
                        .put("calltime", String.valueOf(me.minutes))
                        .put("vip_validtime", na.optString("vip_validtime")).put("balance_info", na.optString("balance_info"))
                        .put("packagelist", me.packages);
            case "/user/month_calltime":
                return ok("").put("minutes", String.valueOf(me.minutes)).put("save",
                        money(me.minutes * data.getJSONObject("calltime").getDouble("save_per_minute")));
            case "/check_in":
                return checkIn(me);
            case "/bounty/count":
                int count = 0;
                for (Account x : byUid.values()) {
                    if (me.uid.equals(x.inviter)) count++;
                }
                return ok("").put("count", count).put("traffic_count", count);
            case "/config/app":
                JSONObject cfg = data.getJSONObject("config");
                return ok("").put("flag", cfg.getString("flag"))
                        .put("defaultconfig", new JSONObject().put("bootini", cfg.getJSONObject("bootini")));
            case "/config/tpl":
                return new JSONObject(data.getJSONObject("tpl").toString().replace("{uid}", me.uid)).put("result", 0);
            case "/inline/ad_config":
                JSONObject ads = data.getJSONObject("ads"), res = ok("").put("flag", ads.getString("flag"));
                String now = LocalDateTime.now().format(TIME);
                for (String key : new String[]{"ad_splash", "ad_dail", "ad_recharge", "ad_discover", "ad_reg"}) {
                    JSONArray all = ads.getJSONArray(key), shown = new JSONArray();
                    for (int i = 0; i < all.length(); i++) {
                        JSONObject ad = all.getJSONObject(i);
                        if (ad.optString("start_time").compareTo(now) <= 0 && now.compareTo(ad.optString("end_time", "9")) <= 0) {
                            shown.put(ad);
                        }
                    }
                    res.put(key, shown);
                }
                return res;
            case "/config/sysmsg":
                return new JSONObject(data.getJSONObject("sysmsg").toString()).put("result", 0);
            case "/rnms/msg_num":
                return ok("").put("rn_list_num", richMessages(p.get("group_id"), "0").length());
            case "/rnms/msg_list":
                return ok("").put("group_id", data.getJSONObject("rich_messages").getInt("group_id"))
                        .put("rn_list", richMessages(p.get("group_id"), p.get("sort_id")));
            case "/config/update":
                JSONObject up = data.getJSONObject("update");
                return versionInfo(up, q.get("v")).put("mandatory", up.getString("mandatory"))
                        .put("tips_number", up.getString("tips_number")).put("cancel_number", up.getInt("cancel_number"));
            case "/mifi/upgrade":
                if (p.get("mv") == null || p.get("mv").isEmpty()) return fail(2, "缺少固件版本号");
                return versionInfo(data.getJSONObject("firmware"), p.get("mv"));
            case "/statistic/install":
                return ok("");
            case "/order/pay_new":
            case "/mifi/order":
            case "/flow/order":
                return order(path, p, me);
            default:
                return fail(404, "接口不存在");
        }
    }

    private JSONObject checkIn(Account me) throws Exception {
        JSONObject c = data.getJSONObject("checkin");
        JSONObject sr = new JSONObject().put("btn_txt", c.getString("btn_txt"))
                .put("btn_target", c.getString("btn_target")).put("btn_result", c.getString("btn_result"));
        LocalDate today = LocalDate.now();
        if (today.toString().equals(me.lastCheckin)) {
            return fail(2, c.getString("again")).put("sign_result", sr.put("reason", c.getString("again")));
        }
        me.streak = today.minusDays(1).toString().equals(me.lastCheckin) ? me.streak + 1 : 1;
        me.lastCheckin = today.toString();
        me.gift += c.getDouble("reward");
        String text = String.format(c.getString("text"), money(c.getDouble("reward")));
        sr.put("sign_result", text).put("order", String.format(c.getString("order"), me.streak))
                .put("stat", c.getString("stat"));
        return ok(text).put("sign_result", sr);
    }

    /** update_addr/new_version/update_info of a newer version than the caller's, else an empty address. */
    private JSONObject versionInfo(JSONObject v, String current) throws Exception {
        if (!newer(v.getString("version"), current)) {
            return ok("已是最新版本").put("update_addr", "").put("new_version", String.valueOf(current))
                    .put("update_info", "已是最新版本");
        }
        return ok("").put("update_addr", baseUrl() + "/files/" + v.getString("file"))
                .put("new_version", v.getString("version")).put("update_info", v.getString("info"));
    }

    private JSONArray richMessages(String groupId, String sortId) throws Exception {
        JSONObject rm = data.getJSONObject("rich_messages");
        JSONArray all = rm.getJSONArray("rn_list"), list = new JSONArray();
        boolean group = groupId == null || "0".equals(groupId) || String.valueOf(rm.getInt("group_id")).equals(groupId);
        for (int i = 0; group && i < all.length(); i++) {
            if (all.getJSONObject(i).getInt("sort_id") > toInt(sortId)) list.put(all.getJSONObject(i));
        }
        return list;
    }

    private JSONObject order(String path, Map<String, String> p, Account me) throws Exception {
        JSONObject type = pick(data.getJSONObject("config").getJSONObject("bootini").getJSONArray("paytypes"),
                "paytype", p.get("paytype")), goods = pick(data.getJSONArray("goods"), "id", p.get("goodsid"));
        if (type == null) return fail(2, "不支持的支付方式");
        if (goods == null) return fail(2, "商品不存在");
        String flag = type.getString("flag");
        double amount;
        try {
            amount = Double.parseDouble(p.get("money"));
        } catch (Exception e) {
            return fail(2, "充值金额错误");
        }
        if (Math.abs(amount - goods.getDouble("price")) > 0.001) return fail(2, "充值金额与商品价格不符");
        String id = LocalDateTime.now().format(ORDER_TIME) + String.format(Locale.ROOT, "%06d", ++orderSeq);
        orders.add(new JSONObject().put("in_orderid", id).put("uid", me.uid).put("path", path)
                .put("paytype", p.get("paytype")).put("goodsid", goods.getString("id")).put("money", money(amount))
                .put("ordersn", String.valueOf(p.get("ordersn"))).put("status", "unpaid"));
        JSONObject r = ok("下单成功").put("in_orderid", id), pay = data.getJSONObject("pay");
        if ("action_recharge_wei_xin".equals(flag)) {
            String nonce = Md5Util.md5(id + random.nextLong()).substring(0, 16);
            String signText = "appid=" + pay.getString("wx_appid") + "&mch_id=" + pay.getString("wx_mch_id")
                    + "&nonce_str=" + nonce + "&prepay_id=wx" + id + "&key=" + pay.getString("wx_key");
            r.put("prepay_id", "wx" + id).put("nonce_str", nonce).put("appid", pay.getString("wx_appid"))
                    .put("mch_id", pay.getString("wx_mch_id")).put("sign", Md5Util.md5(signText).toUpperCase())
                    .put("api_key", CryptoUtil.encrypt(pay.getString("wx_key"), AppConstants.apiKey));
        } else if ("action_rechargealipay".equals(flag)) {
            if (alipayKeys == null) {
                KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
                g.initialize(1024);
                alipayKeys = g.generateKeyPair();
            }
            String info = "partner=\"" + pay.getString("alipay_partner") + "\"&seller_id=\"" + pay.getString("alipay_seller")
                    + "\"&out_trade_no=\"" + id + "\"&subject=\"" + goods.getString("name") + "\"&total_fee=\"" + money(amount) + "\"";
            Signature s = Signature.getInstance("SHA1withRSA");
            s.initSign(alipayKeys.getPrivate());
            s.update(info.getBytes(UTF_8));
            r.put("order_info", info).put("sign_type", "RSA")
                    .put("sign", URLEncoder.encode(Base64.getEncoder().encodeToString(s.sign()), "UTF-8"))
                    .put("rsa_alipay_public", Base64.getEncoder().encodeToString(alipayKeys.getPublic().getEncoded()));
        } else {
            r.put("orderid", id);
        }
        return r;
    }

    private Account createAccount(String phone, String md5pwd) throws Exception {
        JSONObject n = data.getJSONObject("new_account");
        Account a = new Account();
        a.uid = String.valueOf(nextUid++);
        a.phone = phone;
        a.md5pwd = md5pwd;
        a.basic = n.getDouble("basicbalance");
        a.gift = n.getDouble("giftbalance");
        a.minutes = n.getInt("minutes");
        LocalDateTime now = LocalDateTime.now();
        a.validDate = now.plusDays(n.getInt("valid_days")).format(TIME);
        a.packages = new JSONArray(n.getJSONArray("packages").toString());
        for (int i = 0; i < a.packages.length(); i++) {
            a.packages.getJSONObject(i).put("eff_time", now.format(TIME))
                    .put("exp_time", now.plusDays(n.getInt("package_days")).format(TIME));
        }
        byPhone.put(phone, a);
        byUid.put(a.uid, a);
        return a;
    }

    private static JSONObject pick(JSONArray list, String key, String value) throws Exception {
        for (int i = 0; i < list.length(); i++) {
            if (list.getJSONObject(i).getString(key).equals(value)) return list.getJSONObject(i);
        }
        return null;
    }

    private Account find(String account) {
        if (account == null) return null;
        account = account.startsWith("+86") ? account.substring(3) : account;
        return byPhone.containsKey(account) ? byPhone.get(account) : byUid.get(account);
    }

    private JSONObject issueCode(String phone) throws Exception {
        String code = String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
        codes.put(phone, code);
        System.out.println("[backend] SMS to " + phone + ": 您的验证码是 " + code);
        return ok("验证码已发送至" + phone);
    }

    private boolean codeOk(String phone, String code) {
        return code != null && code.equals(codes.get(phone));
    }

    private static boolean validPhone(String phone) {
        return phone != null && phone.matches("1\\d{10}");
    }

    /** The app's password as CryptoUtil.encrypt(pwd, AppConstants.PASSWORD_KEY) sent it, or null. */
    private static String decrypt(String enc) {
        try {
            String s = enc == null ? null : CryptoUtil.decrypt(enc, AppConstants.PASSWORD_KEY);
            return s == null || s.isEmpty() ? null : s;
        } catch (Exception e) {
            return null;
        }
    }

    /** SignedRequestBuilder's sign: md5(md5(sorted non-empty k=v + (uid auth ? md5(pwd) : "") + salt) + salt). */
    private static String sign(Map<String, String> q, String pwd) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<String, String>(q).entrySet()) {
            if (!"sign".equals(e.getKey()) && e.getValue().length() > 0) sb.append(e.getKey()).append('=').append(e.getValue());
        }
        return Md5Util.md5(Md5Util.md5(sb + pwd + SIGN_SALT) + SIGN_SALT);
    }

    /** True when version a is above b, comparing their numbers in order ("1.0.10" > "V1.0.9(x)"). */
    static boolean newer(String a, String b) {
        String[] x = a.replaceFirst("^\\D+", "").split("\\D+");
        String[] y = String.valueOf(b).replaceFirst("^\\D+", "").split("\\D+");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            long u = i < x.length ? toInt(x[i]) : 0, v = i < y.length ? toInt(y[i]) : 0;
            if (u != v) return u > v;
        }
        return false;
    }

    private static int toInt(String s) {
        try {
            return Integer.parseInt(s);
        } catch (Exception e) {
            return 0;
        }
    }

    private static Map<String, String> parse(String s) throws Exception {
        Map<String, String> m = new HashMap<String, String>();
        for (String kv : s == null ? new String[0] : s.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) m.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
        return m;
    }

    private static JSONObject ok(String reason) throws Exception {
        return new JSONObject().put("result", 0).put("reason", reason);
    }

    private static JSONObject fail(int code, String reason) throws Exception {
        return new JSONObject().put("result", code).put("reason", reason);
    }

    private static String money(double v) {
        return String.format(Locale.ROOT, "%.2f", v);
    }
}
