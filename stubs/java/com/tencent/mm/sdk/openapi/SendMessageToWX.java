/*
 * Stand-in for the old WeChat SDK's com.tencent.mm.sdk.openapi.SendMessageToWX (not served by a
 * public registry): the request that sends a message to a chat or to Moments.
 */
package com.tencent.mm.sdk.openapi;

public class SendMessageToWX {

    public static class Req {
        public static final int WXSceneSession = 0;
        public static final int WXSceneTimeline = 1;

        public String transaction;
        public WXMediaMessage message;
        public int scene;
    }
}
