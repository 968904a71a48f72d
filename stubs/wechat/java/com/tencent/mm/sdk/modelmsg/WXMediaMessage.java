/*
 * Stand-in for the WeChat SDK (not available to this build): a message with a title, a
 * description, a thumbnail (encoded image bytes) and the web page it links to.
 */
package com.tencent.mm.sdk.modelmsg;

public class WXMediaMessage {

    public WXWebpageObject mediaObject;
    public String title;
    public String description;
    public byte[] thumbData;

    public WXMediaMessage(WXWebpageObject mediaObject) {
        this.mediaObject = mediaObject;
    }
}
