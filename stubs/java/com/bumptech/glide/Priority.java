// Stand-in for Glide (com.bumptech.glide; its AARs need unserved support/AndroidX libraries):
// the request priority AdManager passes. This small loader runs each request on its own thread,
// so the priority has no effect.
package com.bumptech.glide;

public enum Priority {
    /**
     * Glide also has IMMEDIATE, NORMAL and LOW.
     */
    HIGH
}
