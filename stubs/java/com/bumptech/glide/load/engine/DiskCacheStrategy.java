// Stand-in for Glide (com.bumptech.glide; its AARs need unserved support/AndroidX libraries):
// the disk cache choice AdManager passes. This small loader keeps no cache: every request
// fetches its URL again.
package com.bumptech.glide.load.engine;

public enum DiskCacheStrategy {
    /**
     * Glide also has ALL, NONE, DATA and RESOURCE.
     */
    AUTOMATIC
}
