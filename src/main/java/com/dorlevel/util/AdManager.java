/*
 * Turns ad configuration JSON into CzAdConfigItem lists, loads their images into ImageViews
 * through Glide, and wires clicks so an ad opens in-app, in a web view activity or in the browser.
 * parseAdItems feeds showSplashAd, loadFirstAd and loadAdImages, and every click listener they
 * attach ends in handleAdClick. The static keyword set by withKeyword is read by AdClickTracker
 * when a click happens, so it must be set before that click. One shared instance lives in
 * AdManagerHolder.
 */
package com.dorlevel.util;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.dorlevel.html.CzWebViewActivity;
import com.dorlevel.item.CzAdConfigItem;
import com.uull.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdManager {
    /**
     * Static, so it is shared across instances; each withKeyword call overwrites it and
     * AdClickTracker reads whatever value is current at click time.
     */
    static String keyword = "";
    
    // 图片加载配置
    RequestOptions requestOptions = new RequestOptions()
            .centerCrop()
            .error(android.R.drawable.stat_notify_error)
            .priority(Priority.HIGH)
            .dontAnimate() // 禁用动画
            .placeholder(R.color.white)
            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
    
    public AdManager() {
    }

    public static AdManager withKeyword(String value) {
        keyword = value;
        return AdManagerHolder.INSTANCE;
    }
    
    public static AdManager getInstance() {
        return AdManagerHolder.INSTANCE;
    }

    /**
     * Returns null when response is empty or is not a JSON array. response must not be null,
     * because length() is called on it first.
     */
    public ArrayList<CzAdConfigItem> parseAdItems(String response) {
        ArrayList<CzAdConfigItem> ads = null;
        try {
            if (response.length() > 0) {
                JSONArray array = new JSONArray(response);
                int length = array.length();
                ads = new ArrayList<CzAdConfigItem>(length);
                JSONObject jo = null;
                for (int i = 0; i < length; i++) {
                    jo = (JSONObject) array.get(i);
                    // A null element ends the loop, so the items before it are kept and the later
                    // ones are dropped.
                    if (jo == null) {
                        break;
                    }
                    CzAdConfigItem item = new CzAdConfigItem();
                    item.name = JsonUtil.getString(jo, "name");
                    item.img = JsonUtil.getString(jo, "img");
                    item.url = JsonUtil.getString(jo, "url");
                    item.target = JsonUtil.getString(jo, "target");
                    item.adType = JsonUtil.getString(jo, "adtype");
                    item.flag = JsonUtil.getString(jo, "flag");
                    item.startTime = JsonUtil.getString(jo, "start_time");
                    item.endTime = JsonUtil.getString(jo, "end_time");
                    item.des = JsonUtil.getString(jo, "des");
                    item.stamp = JsonUtil.getString(jo, "stamp");
                    item.position = JsonUtil.getString(jo, "position");
                    ads.add(item);
                    jo = null;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ads;
    }
    
    public boolean showSplashAd(Context context, ImageView splashImage) {
        ArrayList<CzAdConfigItem> list = parseAdItems(AppPrefs.getString(context, "jkey_splash_addata"));
        if (list != null && list.size() > 0) {
            CzAdConfigItem item = list.get(0);
            String url = item.img;
            if (url.contains("http://") || url.contains("https://")) {
                loadImage(context, splashImage, url);
                return true;
            }
        }
        return false;
    }

    /**
     * A null item leaves the view's existing click listener in place.
     */
    public void setItemClick(Context context, View view, CzAdConfigItem item) {
        if (item != null) {
            view.setOnClickListener(new AdClickTracker(this, context, item));
        }
    }

    /**
     * adType "in" goes to CzUtil.handleLink with the target, "wap" opens CzWebViewActivity, and
     * "web" opens an external browser; any other type, or a null item, does nothing.
     */
    public void handleAdClick(CzAdConfigItem item, Context context) {
        if (item == null) {
            return;
        }
        if ("in".equals(item.adType)) {
            CzUtil.handleLink(context, item.target, item);
        } else if ("wap".equals(item.adType)) {
            Intent intent = new Intent();
            String url = CzUtil.buildUrlWithParams(item.url, context);
            // The web view activity gets a three-element array: the ad name, an empty entry and
            // the url with parameters added by CzUtil.
            String[] str = {item.name, "", url};
            intent.putExtra("AboutBusiness", str);
            intent.setClass(context, CzWebViewActivity.class);
            context.startActivity(intent);
        } else if ("web".equals(item.adType)) {
            // A failure to open the browser is printed and shown as a long toast instead of
            // propagating out of the click.
            try {
                SchemeHandler.openBrowser(item.url, context);
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(context, "打开失败！", Toast.LENGTH_LONG).show();
            }
        }
    }
    
    /**
     * Returns the first parsed item even when imageWebAd is null, so callers can use its data
     * without a view; null means nothing was parsed.
     */
    public CzAdConfigItem loadFirstAd(Context context, ImageView imageWebAd, String response) {
        final ArrayList<CzAdConfigItem> list = parseAdItems(response);
        if (list != null && list.size() > 0) {
            final CzAdConfigItem item = list.get(0);
            if (imageWebAd != null) {
                loadImage(context, imageWebAd, item.img);
                imageWebAd.setOnClickListener(new AdItemClickListener(this, item, context));
            }
            return item;
        }
        return null;
    }
    
    /**
     * Never returns null: an unparseable response gives an empty list, otherwise one new ImageView
     * per item in list order, each with its own click listener.
     */
    public ArrayList<ImageView> loadAdImages(Context context, String response) {
        ArrayList<ImageView> adViews = new ArrayList<ImageView>();
        ArrayList<CzAdConfigItem> list = parseAdItems(response);
        if (list == null) {
            return adViews;
        }
        for (final CzAdConfigItem item : list) {
            ImageView imageWebAd = new ImageView(context);
            loadImage(context, imageWebAd, item.img);
            imageWebAd.setOnClickListener(new AdImageClickListener(this, item, context));
            adViews.add(imageWebAd);
        }
        return adViews;
    }
    
    /**
     * Skips quietly on an empty url or a null view; every load applies the shared requestOptions,
     * so all ads use the same placeholder, error image and cache rule.
     */
    public void loadImage(Context context, ImageView imageView, String imageUrl){
        if (TextUtils.isEmpty(imageUrl) || imageView == null) {
            return;
        }
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        Glide.with(context)
                .load(imageUrl)
                .apply(requestOptions)
                .into(imageView);
    }

    /**
     * Holder idiom: INSTANCE is created when this class is first initialized, which the JVM does
     * once, on the first getInstance or withKeyword call.
     */
    final static class AdManagerHolder {
        public final static AdManager INSTANCE = new AdManager();

        private AdManagerHolder() {
        }
    }
}
