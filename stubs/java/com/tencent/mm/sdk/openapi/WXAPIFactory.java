/*
 * Stand-in for the old WeChat SDK's com.tencent.mm.sdk.openapi.WXAPIFactory (not served by a
 * public registry). There is no WeChat SDK behind it: the api answers from whether the WeChat app
 * (package com.tencent.mm) is installed. Without it registerApp and sendReq return false; with it
 * sendReq hands the page to WeChat as plain text through ACTION_SEND.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

public class WXAPIFactory {

    private static final String WECHAT_PACKAGE = "com.tencent.mm";

    public static IWXAPI createWXAPI(final Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String appId) {
                return isWeChatInstalled(context);
            }

            @Override
            public boolean sendReq(SendMessageToWX.Req req) {
                if (!isWeChatInstalled(context)) {
                    return false;
                }
                WXMediaMessage message = req.message;
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setPackage(WECHAT_PACKAGE);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_SUBJECT, message.title);
                intent.putExtra(Intent.EXTRA_TEXT, message.title + "\n" + message.description
                        + "\n" + message.mediaObject.webpageUrl);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                return true;
            }
        };
    }

    private static boolean isWeChatInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
