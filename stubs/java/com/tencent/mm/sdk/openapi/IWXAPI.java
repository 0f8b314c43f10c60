// Stand-in for the old WeChat SDK (com.tencent.mm.sdk, not served here): the API object that
// WXAPIFactory hands to util/WeChatPayTask and util/ShareHelper.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;

/**
 * The SDK's IWXAPI also has handleIntent and isWXAppInstalled.
 */
public interface IWXAPI {

    boolean registerApp(String appId);

    /** false when the request could not be handed to WeChat. */
    boolean sendReq(BaseReq req);

    /** The API level of the installed WeChat app, 0 when there is none. */
    int getWXAppSupportAPI();
}
