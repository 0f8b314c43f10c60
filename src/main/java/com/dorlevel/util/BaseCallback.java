/*
 * Abstract callbacks for start and for an error message.
 */
package com.dorlevel.util;

/**
 * 启动流程回调
 */
public abstract class BaseCallback {

    public abstract void onStart();

    public abstract void onError(String error);
}
