/*
 * Stand-in for the QQ SDK's com.tencent.tauth.Tencent (not served by a public registry). There is
 * no QQ SDK behind it: a share checks whether the QQ app (package com.tencent.mobileqq) is
 * installed. Without it the listener gets onError; with it the title, summary and link go to QQ as
 * plain text through ACTION_SEND, and the outcome is not known here, so no callback follows.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class Tencent {

    private static final String QQ_PACKAGE = "com.tencent.mobileqq";

    private String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        share(activity, params, listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        share(activity, params, listener);
    }

    private void share(Activity activity, Bundle params, IUiListener listener) {
        try {
            activity.getPackageManager().getPackageInfo(QQ_PACKAGE, 0);
        } catch (PackageManager.NameNotFoundException e) {
            listener.onError(new UiError("QQ is not installed", "appId " + appId + ": package " + QQ_PACKAGE + " not found"));
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setPackage(QQ_PACKAGE);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, params.getString("title"));
        intent.putExtra(Intent.EXTRA_TEXT, params.getString("title") + "\n" + params.getString("summary")
                + "\n" + params.getString("targetUrl"));
        activity.startActivity(intent);
    }
}
