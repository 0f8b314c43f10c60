// Stand-in for the old WeChat SDK (com.tencent.mm.sdk, not served here): the message that
// util/ShareHelper shares (a web page with title, description and thumbnail).
package com.tencent.mm.sdk.modelmsg;

public class WXMediaMessage {
    /**
     * Empty; the SDK's declares serialize, type and checkArgs.
     */
    public interface IMediaObject {
    }

    public IMediaObject mediaObject;
    public String title;
    public String description;
    public byte[] thumbData;

    public WXMediaMessage(IMediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }
}
