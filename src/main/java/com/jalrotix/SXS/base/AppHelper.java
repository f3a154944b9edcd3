/*
 * Wraps two app-wide tasks behind one lazily created instance. The first launches an activity or
 * service, with extras given as parallel key and value arrays. The second builds a POST request
 * whose URL carries the stored "Mid" preference and the app version. getSavedValues turns String
 * arguments into stored preference values. Each key is paired with the value at the same index, so
 * every value array must be at least as long as its key array.
 */
package com.jalrotix.SXS.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.lorsadex.httplib.http.callback.HttpCallback;
import com.lorsadex.httplib.decode.HttpEntity;
import com.jalrotix.util.AppUtils;
import com.jalrotix.util.PrefsUtils;

import java.util.ArrayList;
import java.util.List;

public class AppHelper {

    private static AppHelper instance = null;

    /**
     * The second null check inside the lock stops two threads that both passed the first check
     * from each creating an instance.
     */
    public static AppHelper getInstance() {
        if (instance == null) {
            synchronized (AppHelper.class) {
                if (instance == null) {
                    instance = new AppHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Each String is read as a preference key and replaced by its stored value (default "").
     * Booleans and Integers are copied as given, and any other type is dropped. For example,
     * ("Mid", true, 5) yields [stored Mid or "", true, 5].
     */
    public List<Object> getSavedValues(Context context, Object... params) {
        List<Object> values = new ArrayList<Object>();
        for (int i = 0; i < params.length; i++) {
            if (params[i] instanceof String) {
                values.add((String) PrefsUtils.get(context, (String) params[i], ""));
            } else if (params[i] instanceof Boolean) {
                values.add((Boolean) params[i]);
            } else if (params[i] instanceof Integer) {
                values.add((Integer) params[i]);
            }
        }
        return values;
    }

    @SuppressWarnings("rawtypes")
    public void startPage(Activity activity, Class activityClass,
                          int customResultCode, String[] flags, Object... values) {

        if (activity != null) {
            Intent intent = new Intent(activity, activityClass);
            if (flags != null && flags.length > 0 && (!flags.equals(""))) {
                for (int i = 0; i < flags.length; i++) {
                    // Only Integer, String and Boolean values become extras; a null or other value
                    // at index i leaves flags[i] unset.
                    if (values[i] != null && values[i] instanceof Integer) {
                        intent.putExtra(flags[i], (Integer) values[i]);
                    } else if (values[i] != null && values[i] instanceof String) {
                        intent.putExtra(flags[i], (String) values[i]);
                    } else if (values[i] != null && values[i] instanceof Boolean) {
                        intent.putExtra(flags[i], (Boolean) values[i]);
                    }
                }
            }
            // 0 means a plain start and 214748364 starts a service. Any other code starts the
            // activity for a result with that request code.
            if (customResultCode == 0) {
                // 不需要回调方法
                activity.startActivity(intent);
            } else if (customResultCode == 214748364) {
                // 启动服务
                activity.startService(intent);
            } else {
                // 需要回调方法
                activity.startActivityForResult(intent, customResultCode);
            }

        }

    }

    @SuppressWarnings("rawtypes")
    public void postRequest(Context context, String postTag, int oprType,
                            String pageTag, HttpCallback callback, String urlPrefix,
                            Class beanClass, String[] paramsKey, String... paramsValue) {
        if (context != null) {
            // The URL is urlPrefix, then the stored "Mid" value, then "/source/android?version="
            // and the value of AppUtils.getAppVersion(1, context).
            HttpEntity entity = HttpEntity.getPostEntity(urlPrefix
                    + PrefsUtils.get(context, "Mid", "") + "/source/android?version="
                    + AppUtils.getAppVersion(1, context));

            if (paramsKey != null && paramsKey.length > 0 && (!paramsKey.equals(""))) {
                for (int i = 0; i < paramsKey.length; i++) {
                    entity.postParams(paramsKey[i], paramsValue[i]);
                }
            }

            if (beanClass != null) {
                entity.setType(beanClass);
            }
            // A non-empty pageTag turns caching on under that tag and an empty one turns it off; a
            // null pageTag counts as non-empty here.
            if (!"".equals(pageTag)) {
                entity.setCach(true, pageTag);
            } else {
                entity.setCach(false, pageTag);
            }
            // 操作级别处理
            if (oprType != 0) {
                entity.setInterfaceLevel(oprType, true);
            }
            entity.build(context, callback, postTag);
        }
    }

}
