// Stand-in for Glide (com.bumptech.glide; its AARs need unserved support/AndroidX libraries):
// one image request. into() shows the placeholder, fetches the URL on a background thread,
// decodes it and shows the bitmap on the main thread (scaled by CENTER_CROP for centerCrop), or
// the error drawable when the fetch or the decoding fails. A later request for the same
// ImageView replaces an earlier one that has not finished.
package com.bumptech.glide;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.bumptech.glide.request.RequestOptions;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;

public class RequestBuilder {
    private static final int TIMEOUT_MS = 15000;
    /** The latest request of each ImageView; used on the main thread only. */
    private static final Map<ImageView, RequestBuilder> TARGETS = new WeakHashMap<ImageView, RequestBuilder>();

    private final String url;
    private RequestOptions options = new RequestOptions();

    RequestBuilder(String url) {
        this.url = url;
    }

    public RequestBuilder apply(RequestOptions options) {
        this.options = options;
        return this;
    }

    /**
     * Returns nothing, where Glide returns the view target. No lifecycle is attached, so the
     * request runs on after its activity ends.
     */
    public void into(final ImageView view) {
        if (options.placeholderId != 0) {
            view.setImageResource(options.placeholderId);
        }
        TARGETS.put(view, this);
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = fetch();
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        show(view, bitmap);
                    }
                });
            }
        }, "image-loader").start();
    }

    private Bitmap fetch() {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            try {
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return null;
                }
                InputStream in = connection.getInputStream();
                try {
                    return BitmapFactory.decodeStream(in);
                } finally {
                    in.close();
                }
            } finally {
                connection.disconnect();
            }
        } catch (IOException e) {
            return null;
        }
    }

    private void show(ImageView view, Bitmap bitmap) {
        if (TARGETS.get(view) != this) {
            return;
        }
        TARGETS.remove(view);
        if (bitmap == null) {
            if (options.errorId != 0) {
                view.setImageResource(options.errorId);
            }
            return;
        }
        if (options.centerCrop) {
            // Sets the view's scale type; Glide instead crops the bitmap and leaves the scale type
            // as it was.
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        view.setImageBitmap(bitmap);
    }
}
