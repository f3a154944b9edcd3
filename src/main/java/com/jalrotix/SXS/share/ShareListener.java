/*
 * Receives result callbacks from the Tencent SDK and forwards each one as a Message to handler,
 * which shows it on that handler's thread. A completion or an error shows an alert and then closes
 * UiHelper's progress dialog; a cancellation shows a toast. Each callback returns at once when
 * finished is true; otherwise it sends a message tagged 0, 1 or 2.
 */
package com.jalrotix.SXS.share;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

/**
 * 腾讯 SDK 回调，结果转到主线程以对话框或提示显示
 * */
public class ShareListener implements IUiListener {

    private Context context;
    private boolean finished;

    /**
     * context is used for alerts, and on cancellation it is cast to Activity, so it must be one.
     */
    public ShareListener(Context context) {
        this.context = context;
    }

    @Override
    public void onCancel() {
        if (finished) {
            return;
        }
        // obtainMessage takes a message from the shared pool and targets it at this handler.
        Message msg = handler.obtainMessage();
        msg.what = 2;
        handler.sendMessage(msg);
    }

    public void onComplete(Object response) {
        if (finished) {
            return;
        }
        Message msg = handler.obtainMessage();
        msg.obj = response;
        msg.what = 0;
        handler.sendMessage(msg);
    }

    public void onError(UiError error) {
        if (finished) {
            return;
        }
        Message msg = handler.obtainMessage();
        msg.obj = error;
        msg.what = 1;
        handler.sendMessage(msg);
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // This cast assumes the SDK passed a JSONObject; showAlert then breaks its
                    // text at commas.
                    JSONObject response = (JSONObject) msg.obj;
                    UiHelper.showAlert(context, response.toString(), "onComplete");
                    UiHelper.dismissDialog();
                    break;
                case 1:
                    UiError error = (UiError) msg.obj;
                    UiHelper.showAlert(context, "errorMsg:" + error.errorMessage
                            + "errorDetail:" + error.errorDetail, "onError");
                    UiHelper.dismissDialog();
                    break;
                case 2:
                    // Unlike the other two cases, a cancellation leaves the progress dialog open.
                    UiHelper.showToast((Activity) context, "onCancel");
                    break;
            }
        }
    };
}
