// Stand-in for the old WeChat SDK (com.tencent.mm.sdk, not served here): the common type of the
// requests handed to IWXAPI.sendReq (PayReq, SendMessageToWX.Req).
package com.tencent.mm.sdk.modelbase;

/**
 * The SDK's BaseReq also declares getType and checkArgs.
 */
public abstract class BaseReq {
    public String transaction;
}
