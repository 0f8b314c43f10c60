/*
 * Decodes a resource into the shared static bitmap, shows it, and recycles the bitmap held before.
 */
package com.dorlevel.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

/**
 * 图片加载；最近一次加载的图片保存在 bitmap，页面停止时回收
 */
public class BitmapUtil {

    public static Bitmap bitmap;

    /**
     * 把资源图片解码后显示在 imageView 上，并回收上一张
     */
    public static void loadDrawable(Activity activity, int resId, ImageView imageView) {
        Bitmap old = bitmap;
        bitmap = BitmapFactory.decodeResource(activity.getResources(), resId);
        imageView.setImageBitmap(bitmap);
        // The old bitmap is recycled only after the view has the new one, and never when decoding
        // returned the same object.
        if (old != null && old != bitmap) {
            old.recycle();
        }
    }
}
