/*
 * Stand-in for the QQ SDK's com.tencent.tauth.Tencent (not served by a public registry). There is
 * no QQ SDK behind it: a share checks whether the QQ app (package com.tencent.mobileqq) is
 * installed. Without it the listener gets onError; with it the title, summary and link go to QQ as
 * plain text through ACTION_SEND, started for a result by a headless fragment (the callers forward
 * no activity results), and the listener gets onComplete when QQ answers RESULT_OK, else onCancel.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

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
        ShareResult result = new ShareResult();
        result.listener = listener;
        activity.getFragmentManager().beginTransaction().add(result, "tencent_share").commit();
        activity.getFragmentManager().executePendingTransactions();
        result.startActivityForResult(intent, 1);
    }

    /** Waits for QQ's answer to the share and hands it to the listener. */
    public static class ShareResult extends Fragment {
        IUiListener listener;

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            getFragmentManager().beginTransaction().remove(this).commit();
            if (listener == null) {
                return;
            }
            if (resultCode != Activity.RESULT_OK) {
                listener.onCancel();
                return;
            }
            try {
                listener.onComplete(new JSONObject().put("ret", 0));
            } catch (JSONException e) {
                listener.onError(new UiError(e.getMessage(), String.valueOf(data)));
            }
        }
    }
}
