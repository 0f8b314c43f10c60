/*
 * Holds one set of share data (title, text, target url, image url) for a context and sends it to
 * QQ, Qzone, WeChat chats or Moments, or an SMS. loadShareData fills the fields either from a
 * caller's map or, with no map, from the product name and the invite link built by getInviteUrl.
 * The QQ and WeChat paths read the same fields, and WeChat builds its thumbnail through
 * compressThumb. The QQ paths cast the context to Activity, so they need an Activity context.
 */
package com.dorlevel.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.dorlevel.application.CzApplication;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;
import com.uull.R;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;

public class ShareHelper {
    private Context context;
    private String shareContent = "";
    private String shareTitle = "";
    private String shareUrl = "";
    private String shareImageUrl ="";
    private IWXAPI wxApi;

    /**
     * A failure while loading the default data is printed; fields set before the failure keep
     * their values and the rest stay empty strings.
     */
    public ShareHelper(Context context) {
        this.context = context;
        try {
            this.loadShareData(null);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    public ShareHelper(Context context, HashMap<String, String> shareData) {
        this.context = context;
        try {
            this.loadShareData(shareData);
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    public void loadShareData(HashMap<String, String> shareData) throws Exception {
        if(null == shareData) {
            this.shareTitle = AppConstants.productName;
            this.shareContent = this.getInviteUrl();
            this.shareUrl = this.shareContent.substring(this.shareContent.indexOf("http://"));
        }else{
            this.shareUrl = shareData.get("urlShare");
            this.shareTitle = shareData.get("titleShare");
            this.shareContent = shareData.get("contentShare");
            this.shareImageUrl = shareData.get("imgUrl");
        }
    }

    /**
     * Prefers a stored friend_invite value; otherwise, with a stored user id 42 it returns baseUrl
     * + /wap/lx.c?a=42&s=sm, and with no user id it returns baseUrl alone.
     */
    public static String getInviteUrl(){
        String inviteValue;
        String friendInvite = AppPrefs.getString(CzApplication.getContext(), "friend_invite");
        if(friendInvite != null && !"".equals(friendInvite)) {
            inviteValue = AppPrefs.getString(CzApplication.getContext(), "friend_invite");
        }else{
            String inviteUrl = AppConstants.baseUrl;
            String userId;
            if(AppPrefs.getString(CzApplication.getContext(), "jkey_user_id") == null ||
                    "".equals(AppPrefs.getString(CzApplication.getContext(), "jkey_user_id"))){
                inviteValue = AppConstants.baseUrl;
            }else{
                userId = AppPrefs.getString(CzApplication.getContext(), "jkey_user_id");
                StringBuilder stringBuilder = new StringBuilder(inviteUrl);
                stringBuilder.append("/wap/lx.c?a=").append(userId).append("&s=sm");
                inviteValue = new String(stringBuilder);
            }
        }
        return inviteValue;
    }

    private void shareToTencent(boolean isQzone) {
        // A QQ app id stored in preferences takes precedence over the built-in one.
        String id = AppPrefs.getString(context, "JKEY_SHARE_QQID");
        if (TextUtils.isEmpty(id)){
            id = AppConstants.qqAppId;
        }
        Tencent mTencent = Tencent.createInstance(id, context);
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", this.shareTitle);
        params.putString("targetUrl", this.shareUrl);
        params.putString("summary", this.shareContent);
        // Only a null image url selects the brand icon address; any other value, empty included,
        // is sent as given.
        if(null == this.shareImageUrl) {
            params.putString("imageUrl", "http://res.example/jdb/icon/" + AppConstants.BRAND_ID + "_icon.png");
        }else {
            params.putString("imageUrl", this.shareImageUrl);
        }
        params.putString("appName", this.shareTitle);
        params.putInt("cflag", 2);
        // Both targets get the same params bundle; only the share call and its callback object
        // differ.
        if(isQzone){
            mTencent.shareToQzone((Activity) this.context, params , new QzoneShareListener(this));
        } else {
            mTencent.shareToQQ((Activity) this.context, params , new QqShareListener(this));
        }
    }
    
    public void shareToQzone() {
        shareToTencent(true);
    }
    
    public void shareToQq() {
        shareToTencent(false);
    }
    
    private void shareToWeChat(String shareType) {
        // The WeChat API object is created and registered once per helper, on the first WeChat
        // share, and reused after that.
        if (this.wxApi == null) {
            this.wxApi = WXAPIFactory.createWXAPI(this.context, AppConstants.wxAppId , true);
            this.wxApi.registerApp(AppConstants.wxAppId );
        }
        
        if (wxApi != null) {
            Bitmap bmp = null;
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = this.shareUrl;

            WXMediaMessage msg = new WXMediaMessage(webpage);
            msg.title = this.shareTitle;
            msg.description = shareContent;

            // TextUtils.isEmpty treats null and empty alike, so both fall back to the bundled app
            // icon.
            if (TextUtils.isEmpty(this.shareImageUrl)) {
                bmp = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.icon);
            } else {
                // The image is fetched here before sending.
                bmp = CzUtil.downloadBitmap(this.shareImageUrl);
            }
            
            msg.thumbData = compressThumb(bmp, false);

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // For Moments the scene is switched to the timeline only when the installed app
            // reports at least this support level, and the title is replaced by the share text.
            if (shareType.equals("wxq")) {
                //判断是否支持朋友圈
                int wxSdkVersion = wxApi.getWXAppSupportAPI();
                if (wxSdkVersion >= 553779201) {
                    req.scene = SendMessageToWX.Req.WXSceneTimeline;
                }
                msg.title = shareContent;
            }
            // The transaction id is the brand id followed by the current time in milliseconds,
            // e.g. brand 7 at 1000 ms gives "71000".
            req.transaction = new StringBuilder(String.valueOf(AppConstants.BRAND_ID ))
                    .append(System.currentTimeMillis()).toString();
            req.message = msg;
            wxApi.sendReq(req);
            
            // The source bitmap can be recycled here because thumbData already holds its
            // compressed bytes.
            if (bmp != null) {
                bmp.recycle();
            }
        }else{
            Toast.makeText(context, "请先确认手机是否已安装微信!", Toast.LENGTH_SHORT).show();
        }
    }
    
    public void shareToWeChatSession() {
        shareToWeChat("");
    }
    
    public void shareToWeChatMoments() {
        shareToWeChat("wxq");
    }
    
    /**
     * 从左上角截取正方形区域, 缩放为 80x80 的 JPEG 缩略图。
     */
    public static byte[] compressThumb(Bitmap srcBmp, boolean recycle) {
        // The square side is min(width, height): a 200x120 source uses the 120x120 square at
        // (0,0), which is then scaled into the 80x80 RGB_565 output.
        Bitmap output = Bitmap.createBitmap(80, 80, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(output);
        Rect originalRect = null;
        if (srcBmp.getHeight() > srcBmp.getWidth()) {
            originalRect = new Rect(0, 0, srcBmp.getWidth(), srcBmp.getWidth());
        } else {
            originalRect = new Rect(0, 0, srcBmp.getHeight(), srcBmp.getHeight());
        }
        Rect destRect = new Rect(0, 0, 80, 80);
        canvas.drawBitmap(srcBmp, originalRect, destRect, null);
        // The caller decides whether the source is recycled; the WeChat path passes false and
        // recycles it itself after sending.
        if (recycle) {
            srcBmp.recycle();
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        output.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        // Only the JPEG bytes are returned, so the output bitmap is freed as soon as it is
        // compressed.
        output.recycle();
        byte[] buff = baos.toByteArray();
        try {
            baos.close();
        } catch (Exception e) {
            // ByteArrayOutputStream 关闭时不会抛出异常
        }
        return buff;
    }
    
    /**
     * Opens an SMS composer for number with the current share text as its body; NEW_TASK lets a
     * non-Activity context start it, and a failure shows a long toast.
     */
    public void sendSms(String number) {
        try {
            Intent intent = new Intent("android.intent.action.SENDTO", Uri.fromParts("smsto", number, null));
            intent.putExtra("sms_body", this.shareContent);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this.context, "找不到可用短信设备", Toast.LENGTH_LONG).show();
        }
    }
    
    /**
     * Same as the one-argument form, but value becomes the message body instead of the share text.
     */
    public void sendSms(String number, String value) {
        try {
            Intent intent = new Intent("android.intent.action.SENDTO", Uri.fromParts("smsto", number, null));
            intent.putExtra("sms_body", value);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this.context, "找不到可用短信设备", Toast.LENGTH_LONG).show();
        }
    }
}
