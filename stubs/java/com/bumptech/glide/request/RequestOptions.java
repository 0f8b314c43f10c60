// Stand-in for Glide (com.bumptech.glide; its AARs need unserved support/AndroidX libraries):
// the options of an image request. The placeholder, the error drawable and centerCrop take
// effect; nothing is animated or cached here, so dontAnimate, priority and diskCacheStrategy
// change nothing.
package com.bumptech.glide.request;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class RequestOptions {
    /**
     * Public fields for RequestBuilder; Glide's RequestOptions has no such fields.
     */
    public int placeholderId;
    public int errorId;
    public boolean centerCrop;

    public RequestOptions centerCrop() {
        centerCrop = true;
        return this;
    }

    public RequestOptions placeholder(int resourceId) {
        placeholderId = resourceId;
        return this;
    }

    public RequestOptions error(int resourceId) {
        errorId = resourceId;
        return this;
    }

    public RequestOptions priority(Priority priority) {
        return this;
    }

    public RequestOptions dontAnimate() {
        return this;
    }

    public RequestOptions diskCacheStrategy(DiskCacheStrategy strategy) {
        return this;
    }
}
