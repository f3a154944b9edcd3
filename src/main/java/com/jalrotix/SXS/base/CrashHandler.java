/*
 * Acts as the uncaught exception handler. On a crash it gathers package and Build fields and
 * writes a report to a timestamped file; the report holds selected fields plus the stack trace. It
 * then posts a Base64 copy with the user's stored ids to the server, restarts the app through an
 * alarm and kills the process. collectDeviceInfo must run before buildReport, because the report
 * reads the map it fills. A null throwable is the only case handed to the previous default
 * handler, and only if one was captured.
 */
package com.jalrotix.SXS.base;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Build;
import android.os.Looper;
import android.util.Log;

import com.lorsadex.httplib.MidRequest;
import com.lorsadex.httplib.http.callback.HttpCallback;
import com.lorsadex.httplib.ApiUrls;
import com.lorsadex.httplib.decode.HttpEntity;
import com.lorsadex.httplib.util.CrashLogUtils;
import com.lorsadex.httplib.util.DateUtil;
import com.jalrotix.SXS.actvity.main.GuidepageActivity;
import com.jalrotix.util.Base64Codec;
import com.jalrotix.util.PrefsUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.Thread.UncaughtExceptionHandler;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/**
 * Keeps a crash report in the log folder, uploads it and restarts the app. The handler present at construction is kept as a
 * fallback.
 */
public class CrashHandler implements HttpCallback,
        UncaughtExceptionHandler {
    // 系统默认的UncaughtException处理类
    private UncaughtExceptionHandler mDefaultHandler;
    // 用来存储设备信息和异常信息
    private Map<String, String> infos = new HashMap<String, String>();
    private Application application;

    /**
     * Reads the current default handler, so build this object before installing it as the default;
     * otherwise it would capture itself.
     */
    public CrashHandler(Application application2) {
        application = application2;
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    /**
     * The alarm is set for the current time and fires after the process is killed, relaunching
     * GuidepageActivity in a new task. All tracked activities are finished first.
     */
    public static void restartApp(Context context) {
        Intent intent = new Intent(context, GuidepageActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent restartIntent = PendingIntent.getActivity(context,
                -1, intent, 0);
        AlarmManager mgr = (AlarmManager) context
                .getSystemService(Context.ALARM_SERVICE);
        mgr.set(AlarmManager.RTC, System.currentTimeMillis(), restartIntent); // 立即重启应用
        ActivityStack.getInstance().finishAllActivities();
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * 自定义错误处理,收集错误信息 发送错误报告等操作均在此完成.
     *
     * @param ex 异常
     * @return true:如果处理了该异常信息;否则返回false.
     */
    private boolean uploadCrashLog(Throwable ex) {
        // false is returned only here; every non-null throwable ends in true, whether or not
        // saving or upload succeeded.
        if (ex == null) {
            return false;
        }
        new Thread() {
            @Override
            public void run() {
                Looper.prepare();
                Looper.loop();

            }
        }.start();

        // 收集设备参数信息
        collectDeviceInfo(application.getApplicationContext());
        // 生成错误报告
        String logs = buildReport(ex);
        Log.e("", "=========" + logs);
        // 保存错误报告，CrashActivity 从同一目录读取
        try {
            // A write failure is printed and ignored, and the upload below still runs.
            File dir = new File(CrashLogUtils.getLogDir());
            dir.mkdirs();
            FileOutputStream fos = new FileOutputStream(new File(dir, "crash-" + System.currentTimeMillis() + ".log"));
            try {
                fos.write(logs.getBytes("utf-8"));
            } finally {
                fos.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Base64 of the report in the platform default charset, while the file above is written as
        // UTF-8.
        String errorlog = Base64Codec.encode((logs.getBytes())).toString();
        Map<String, String> params = new HashMap<String, String>();

        try {
            params.put("user_id", PrefsUtils.get(application, "id", "") + "");
            params.put("errorlog", errorlog + "============auth_id=" +
                    PrefsUtils.get(application, "Mid", ""));
            // Keeps the part of indexApiUrl before the first "/Index" and appends the upload path;
            // for example, "a/b/Index/c" becomes "a/b/Uploadfile/uploadErrorLog". With no
            // "/Index", the whole URL is kept.
            String url = ApiUrls.indexApiUrl
                    .split("/Index")[0]
                    + "/Uploadfile/uploadErrorLog";
            HttpEntity entity = HttpEntity.getPostEntity(
                    url, params);
            // Results come back to this object, whose success and onFailure do nothing.
            MidRequest mr = new MidRequest(application, entity,
                    this);
            mr.setTag("errorlog").start();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return true;
    }

    /**
     * 生成错误报告
     *
     * @param ex
     * @return 部分设备信息及异常堆栈
     */


    private String buildReport(Throwable ex) {
        // Only seven keys are copied, in HashMap iteration order, and TIME is replaced by the
        // current time; the stack trace follows them.
        StringBuffer sbFileLog = new StringBuffer();
        String count = "\n";
        for (Map.Entry<String, String> entryTwo : infos.entrySet()) {
            String key = entryTwo.getKey();
            String value = entryTwo.getValue();
            // 异常时只使用部分设备信息
            if (key.equals("FINGERPRINT") || key.equals("TIME")
                    || key.equals("versionCode") || key.equals("versionName")
                    || key.equals("USER") || key.equals("MODEL")
                    || key.equals("SERIAL")) {
                if (key.equals("TIME")) {
                    value = DateUtil.getCurrentTime();
                }
                sbFileLog.append(key + "=" + value + count);
            }

        }
        Writer writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        ex.printStackTrace(printWriter);
        printWriter.close();
        String result = writer.toString();
        sbFileLog.append(result);
        return sbFileLog.toString();
    }

    public void collectDeviceInfo(Context ctx) {
        try {
            PackageManager pm = ctx.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(),
                    PackageManager.GET_ACTIVITIES);
            if (pi != null) {
                // A null versionName is stored as the text "null".
                String versionName = pi.versionName == null ? "null"
                        : pi.versionName;
                String versionCode = pi.versionCode + "";
                infos.put("versionName", versionName);
                infos.put("versionCode", versionCode);
            }
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }
        // Build fields are read through reflection with a null receiver. A field whose read or
        // toString fails is printed and skipped, so the others are still stored.
        Field[] fields = Build.class.getDeclaredFields();
        for (Field field : fields) {
            try {
                field.setAccessible(true);
                infos.put(field.getName(), field.get(null).toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void success(String sxsCode, String errorDesc, HttpEntity successEntity) {

    }

    @Override
    public void onFailure(String errorCode, String errorMsg,
                          HttpEntity errorEntity) {

    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // A non-null exception makes uploadCrashLog return true, so this always takes the restart
        // path. The default handler runs only for a null throwable when one was captured; a null
        // throwable with no captured handler also restarts.
        if (!uploadCrashLog(ex) && mDefaultHandler != null) {
            // 如果系统提供了默认的异常处理器,则交给系统去结束程序
            mDefaultHandler.uncaughtException(thread, ex);
        } else {

            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            restartApp(application);
        }

    }
}
