// Stand-in for Glide (com.bumptech.glide; its AARs need unserved support/AndroidX libraries):
// a small image loader with the calls util/AdManager makes,
// Glide.with(context).load(url).apply(options).into(imageView).
package com.bumptech.glide;

import android.content.Context;

public class Glide {

    /**
     * New object per call, not Glide's RequestManager.
     */
    public static Glide with(Context context) {
        return new Glide();
    }

    public RequestBuilder load(String url) {
        return new RequestBuilder(url);
    }
}
