/*
 * Handles push broadcasts from the JPush SDK. When a custom message arrives or a notification is
 * opened while the app is not in front, it starts StartpageActivity in a new task carrying the
 * broadcast's extras. isAppOnTop decides whether the app is in front: the top activity of the
 * latest task must belong to this package and the process must report foreground importance. The
 * registration, notification-received, rich-push and connection-change branches only read a value
 * and take no further action.
 */
package com.jalrotix.SXS.broadcast;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.jalrotix.SXS.actvity.main.StartpageActivity;

import java.util.List;

/**
 * 自定义接收器
 */

public class MyReceiver extends BroadcastReceiver {
    Context context;

    /**
     * Class name of the top activity of the most recent running task, or null if there is none.
     */
    public String getTopActivityName(Context context) {
        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> rti = am.getRunningTasks(1);
        String strTopActivityName = null;

        if (rti != null && rti.size() > 0) {
            // 获取名字
            strTopActivityName = rti.get(0).topActivity.getClassName();
        }
        return strTopActivityName;

    }

    /**
     * True only when that class name starts with this package name and the app's process is in the
     * foreground (from API 21 getRunningTasks reports only the app's own tasks). It reads the
     * context stored by onReceive, so call it only after a broadcast arrived.
     */
    public boolean isAppOnTop() {
        String appPackageName = getAppPackageName(context);
        String topActivityName = getTopActivityName(context);
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
        // getMyMemoryState fills in the importance only on JELLY_BEAN and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            ActivityManager.getMyMemoryState(process);
        }
        if (appPackageName != null && topActivityName != null) {
            if(topActivityName.startsWith(appPackageName)
                    && process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND){
                return true;
            }else{
                return false;
            }
        }else{
            return false;
        }

    }

    public String getAppPackageName(Context context) {
        String paceName = context.getPackageName();
        return paceName;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        // Stored before any branch runs, because isAppOnTop reads this field rather than a
        // parameter.
        this.context=context;

        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);

        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            if(!isAppOnTop()){
                // FLAG_ACTIVITY_NEW_TASK is required because a receiver context is not an
                // activity. Copying the whole bundle passes the push payload on to the start page.
                Intent intent_1= new Intent(context,StartpageActivity.class);
                intent_1.putExtras(bundle);
                intent_1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent_1);}


        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);

        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            // Same launch as for a received message, applied when the user opens a notification.
            if(!isAppOnTop()){
            Intent intent_1= new Intent(context,StartpageActivity.class);
            intent_1.putExtras(bundle);
            intent_1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent_1);}

        } else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {

        } else if(JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
            boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
        }
    }

}
