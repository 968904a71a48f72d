/*
 * Stand-in for the WeChat SDK (not available to this build): the "send a message" request, with
 * only the members ShareToWx uses.
 */
package com.tencent.mm.sdk.modelmsg;

public final class SendMessageToWX {

    private SendMessageToWX() {
    }

    public static class Req {
        /**
         * Where the message goes: a chat, the timeline (moments) or the favourites.
         */
        public static final int WXSceneSession = 0;
        public static final int WXSceneTimeline = 1;
        public static final int WXSceneFavorite = 2;

        /**
         * Tells this request apart from others.
         */
        public String transaction;
        public WXMediaMessage message;
        public int scene;
    }
}
