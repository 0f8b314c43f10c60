/*
 * Builds and sends a WeChat Pay request. It reads the prepay and merchant ids from the bundle and
 * gets the signing key by passing api_key through CryptoUtil.decrypt. It then fills a PayReq with
 * a fresh nonce and a timestamp in seconds, and signs it with an MD5 digest over the sorted
 * parameters. If the WeChat API refuses the request, WXPayEntryActivity opens with a not-installed
 * message.
 */
package com.dorlevel.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.cz.mifi.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.security.SecureRandom;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class WeChatPayTask extends PayTaskBase {

    public WeChatPayTask(Context context, Bundle bundle) {
        super(context, bundle);
    }

    @Override
    public void startPay2(Context context, Bundle bundle) {
        String prepayId = bundle.getString("prepay_id");
        String apiKey = bundle.getString("api_key");
        String wx_key = CryptoUtil.decrypt(apiKey, AppConstants.apiKey);
        String appId = bundle.getString("appid");
        String mchId = bundle.getString("mch_id");
        IWXAPI api = WXAPIFactory.createWXAPI(context, appId, true);
        PayReq payReq = new PayReq();
        payReq.appId = appId;
        payReq.nonceStr = createNonce();
        payReq.packageValue = "Sign=WXPay";
        payReq.partnerId = mchId;
        payReq.prepayId = prepayId;
        // The timestamp is in seconds, since integer division by 1000 drops the remainder; 1234567
        // ms becomes "1234".
        payReq.timeStamp = (System.currentTimeMillis() / 1000L) + "";
        // The sign must be computed after every other field is set, because signRequest reads them
        // from payReq.
        payReq.sign = signRequest(payReq, wx_key);
        // registerApp is called before sendReq with the same appId that created the API.
        api.registerApp(appId);
        if (!api.sendReq(payReq)) {
            Intent intent = new Intent(context, WXPayEntryActivity.class);
            intent.putExtra("message", "未安装微信客户端");
            context.startActivity(intent);
        }
    }

    /**
     * 签名请求
     *
     * @param payReq 微信支付请求对象
     * @param key    微信商户账号签名密钥
     * @return 签名串
     */
    private String signRequest(PayReq payReq, String key) {
        if (payReq == null) {
            return null;
        }
        // TreeMap keeps the keys in ascending order, which is the sorted order signParams
        // concatenates; empty fields are left out entirely rather than sent as an empty value.
        TreeMap<String, String> paramsMap = new TreeMap<String, String>();
        if (!TextUtils.isEmpty(payReq.appId)) {
            paramsMap.put("appid", payReq.appId);
        }
        if (!TextUtils.isEmpty(payReq.extData)) {
            paramsMap.put("extdata", payReq.extData);
        }
        if (!TextUtils.isEmpty(payReq.nonceStr)) {
            paramsMap.put("noncestr", payReq.nonceStr);
        }
        if (!TextUtils.isEmpty(payReq.packageValue)) {
            paramsMap.put("package", payReq.packageValue);
        }
        if (!TextUtils.isEmpty(payReq.partnerId)) {
            paramsMap.put("partnerid", payReq.partnerId);
        }
        if (!TextUtils.isEmpty(payReq.prepayId)) {
            paramsMap.put("prepayid", payReq.prepayId);
        }
        if (!TextUtils.isEmpty(payReq.timeStamp)) {
            paramsMap.put("timestamp", payReq.timeStamp);
        }
        return signParams(paramsMap, key);
    }

    /**
     * 按照微信支付签名规则签名参数
     *
     * @param paramsMap 参数TreeMap，该Map中的参数已按照要求自然排序
     * @param key       微信商户账号签名密钥
     * @return 签名串
     */
    private String signParams(TreeMap<String, String> paramsMap, String key) {
        StringBuilder stringBuilder = new StringBuilder();
        Set<Map.Entry<String, String>> entries = paramsMap.entrySet();
        // Each pair becomes name=value&, and the key is appended last as key=..., for example
        // appid=a&noncestr=n&key=k.
        for (Map.Entry<String, String> entry : entries) {
            String paramName = entry.getKey();
            String paramValue = entry.getValue();
            stringBuilder.append(paramName);
            stringBuilder.append('=');
            stringBuilder.append(paramValue);
            stringBuilder.append('&');
        }
        stringBuilder.append("key=");
        stringBuilder.append(key);
        // getBytes() uses the platform default charset, so the digest of non-ASCII values depends
        // on it.
        return Md5Util.digest(stringBuilder.toString().getBytes());
    }

    /**
     * 生成随机字符串nonce_str
     *
     * @return nonce str
     */
    private String createNonce() {
        // The 16 random bytes are hashed, so the nonce is the output of Md5Util.digest over them,
        // not the raw bytes.
        SecureRandom random = new SecureRandom();
        byte[] randomBytes = new byte[16];
        random.nextBytes(randomBytes);
        return Md5Util.digest(randomBytes);
    }
}
