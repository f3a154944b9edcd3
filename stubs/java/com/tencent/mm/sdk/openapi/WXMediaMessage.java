/*
 * Stand-in for the old WeChat SDK's com.tencent.mm.sdk.openapi.WXMediaMessage (not served by a
 * public registry): the content of a share, here a web page with title and description (the
 * thumbnail it is handed is not kept).
 */
package com.tencent.mm.sdk.openapi;

import android.graphics.Bitmap;

public class WXMediaMessage {
    public String title;
    public String description;
    public WXWebpageObject mediaObject;

    public WXMediaMessage(WXWebpageObject mediaObject) {
        this.mediaObject = mediaObject;
    }

    public void setThumbImage(Bitmap thumb) {
    }
}
