package com.jalrotix.SXS.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jalrotix.SXS.service.SxsLService;
import com.jalrotix.SXS.service.SxsRService;

/**
 * 保活广播：收到 "com.jalrotix.SXS" 时唤醒两个守护服务
 */
public class SxsBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        context.startService(new Intent(context, SxsLService.class));
        context.startService(new Intent(context, SxsRService.class));
    }
}
