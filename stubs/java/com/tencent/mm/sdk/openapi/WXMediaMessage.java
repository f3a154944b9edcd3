/*
 * Stand-in for the old WeChat SDK's com.tencent.mm.sdk.openapi.WXMediaMessage (not served by a
 * public registry): the content of a share, here a web page with title, description and thumbnail.
 */
package com.tencent.mm.sdk.openapi;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class WXMediaMessage {
    public String title;
    public String description;
    public byte[] thumbData;
    public WXWebpageObject mediaObject;

    public WXMediaMessage(WXWebpageObject mediaObject) {
        this.mediaObject = mediaObject;
    }

    /** Keeps the thumbnail as JPEG bytes. */
    public void setThumbImage(Bitmap thumb) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        thumb.compress(Bitmap.CompressFormat.JPEG, 85, out);
        thumbData = out.toByteArray();
    }
}
