/*
 * Stand-in for com.b.a.b_2, the obfuscated name of Umeng's MobclickAgent. Every call is handed on
 * to the served com.umeng.analytics.MobclickAgent 6.1.4:
 * a(String) = onPageStart, b(String) = onPageEnd, a(Context) = onResume, b(Context) = onPause,
 * a(Context, String, Map) = onEvent, a(boolean) = openActivityDurationTrack, b(boolean) = setDebugMode.
 */
package com.b.a;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.Map;

public class b_2 {

    public static void a(String page) {
        MobclickAgent.onPageStart(page);
    }

    public static void b(String page) {
        MobclickAgent.onPageEnd(page);
    }

    public static void a(Context context) {
        MobclickAgent.onResume(context);
    }

    public static void b(Context context) {
        MobclickAgent.onPause(context);
    }

    public static void a(Context context, String eventId, Map<String, String> map) {
        MobclickAgent.onEvent(context, eventId, map);
    }

    public static void a(boolean open) {
        MobclickAgent.openActivityDurationTrack(open);
    }

    public static void b(boolean debug) {
        MobclickAgent.setDebugMode(debug);
    }
}
