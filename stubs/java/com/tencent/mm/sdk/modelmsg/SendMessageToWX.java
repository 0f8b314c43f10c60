// Stand-in for the old WeChat SDK (com.tencent.mm.sdk, not served here): the share request.
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class SendMessageToWX {

    /**
     * No WXSceneSession or WXSceneFavorite constants, unlike the SDK.
     */
    public static class Req extends BaseReq {
        /** scene 0 (the default) is a chat; this one is Moments. */
        public static final int WXSceneTimeline = 1;

        public int scene;
        public WXMediaMessage message;
    }
}
