/*
 * Stand-in for the old WeChat SDK's com.tencent.mm.sdk.openapi.IWXAPI (not served by a public
 * registry). See WXAPIFactory for what it does.
 */
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {

    /** @return false when WeChat is not installed */
    boolean registerApp(String appId);

    /** @return false when WeChat is not installed and nothing was sent */
    boolean sendReq(SendMessageToWX.Req req);
}
