/*
 * Keeps login fields and other typed values in the private "share_data" SharedPreferences file and
 * converts record lists to and from JSON text. put and remove write through EditorApplier, which
 * uses apply when it is available and commit otherwise. clearAll uses removeImmediately, which
 * commits each removal synchronously.
 */
package com.jalrotix.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.lorsadex.httplib.entity.bean.MyLoginData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PrefsUtils {
    /**
     * 删除注销的信息
     *
     * @param context
     */
    public static void clearAll(Context context) {
        // Thirteen keys are removed one commit at a time. This includes keys such as "sex",
        // "friend_id", "cashing", "micon" and "Mid", which saveLoginData does not write.
        removeImmediately(context, "id");
        removeImmediately(context, "user_name");
        removeImmediately(context, "real_name");
        removeImmediately(context, "moblie");
        removeImmediately(context, "sex");
        removeImmediately(context, "idcard");
        removeImmediately(context, "idcard_true");
        removeImmediately(context, "friend_id");
        removeImmediately(context, "canlogin");
        removeImmediately(context, "cashing");
        removeImmediately(context, "type");
        removeImmediately(context, "micon");
        removeImmediately(context, "Mid");
    }

    /**
     * 保存登录信息
     *
     * @param context
     */
    public static void saveLoginData(Context context, MyLoginData data) {
        // put ignores null values, so a getter that returns null leaves any earlier stored value
        // for that key in place.
        put(context, "id", data.getId());
        put(context, "user_name", data.getUser_name());
        put(context, "real_name", data.getReal_name());
        put(context, "moblie", data.getMoblie());
        put(context, "idcard", data.getIdcard());
        put(context, "idcard_true", data.getIdcard_true());
        put(context, "canlogin", data.getCanlogin());
        put(context, "type", data.getType());
    }

    public static void remove(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences("share_data", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.remove(key);
        // The removal goes through applyOrCommit, so it may reach disk after the method returns.
        // removeImmediately is the blocking form.
        EditorApplier.applyOrCommit(editor);
    }

    public static void put(Context context, String key, Object value) {
        if (null == value)
            return;
        if ((null == context) || (key == null)) {
            return;
        }
        SharedPreferences settings = context.getSharedPreferences("share_data", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        // The storage type follows the runtime class of value. Any other type, such as Double, is
        // stored as its toString text and must be read back with a String default.
        if ((value instanceof String)) {
            editor.putString(key, (String) value);
        } else if ((value instanceof Integer)) {
            editor.putInt(key, ((Integer) value).intValue());
        } else if ((value instanceof Boolean)) {
            editor.putBoolean(key, ((Boolean) value).booleanValue());
        } else if ((value instanceof Float)) {
            editor.putFloat(key, ((Float) value).floatValue());
        } else if ((value instanceof Long)) {
            editor.putLong(key, ((Long) value).longValue());
        } else {
            editor.putString(key, value.toString());
        }
        EditorApplier.applyOrCommit(editor);
    }

    public static Object get(Context context, String key, Object defaultValue) {

        // A null default, context or key returns "" whatever type the caller expects.
        if((defaultValue == null) || (context == null) || (key == null))
            return "";
        SharedPreferences settings = context.getSharedPreferences("share_data", Context.MODE_PRIVATE);
        // The result type follows the default's type. Reading a key stored under another type
        // makes SharedPreferences throw ClassCastException, and a default of any other class
        // returns "".
        if ((defaultValue instanceof String))
            return (settings.getString(key, (String) defaultValue).equals("")) ? "" : settings.getString(key, (String) defaultValue);
        if ((defaultValue instanceof Integer)) {
            return ("".equals(settings.getInt(key, (Integer) defaultValue) + "")) ? 0 : Integer.valueOf(settings.getInt(key, (Integer) defaultValue));
        }
        if ((defaultValue instanceof Boolean)) {
            return ("".equals(settings.getBoolean(key, (Boolean) defaultValue) + "")) ? false : Boolean.valueOf(settings.getBoolean(key, (Boolean) defaultValue));
        }
        if ((defaultValue instanceof Float)) {
            return ("".equals(settings.getFloat(key, (Float) defaultValue) + "")) ? (Object) 0 : settings.getFloat(key, (Float) defaultValue);
        }
        if ((defaultValue instanceof Long)) {
            return ("".equals(settings.getLong(key, (Long) defaultValue) + "")) ? (Object) 0 : settings.getLong(key, (Long) defaultValue);
        }
        return "";
    }

    /**
     * 把一组记录（如手势密码）转成 JSON 文本，用 put 存起来
     */
    public static String saveInfo(Context context, List<Map<String, Object>> datas) {
        JSONArray array = new JSONArray();
        try {
            for (Map<String, Object> map : datas) {
                JSONObject object = new JSONObject();
                for (Map.Entry<String, Object> entry : map.entrySet()) {
                    object.put(entry.getKey(), entry.getValue());
                }
                array.put(object);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return array.toString();
    }

    /**
     * saveInfo 的反过程，值都读成文本；text 不是这样的 JSON 时返回空列表
     */
    public static List<Map<String, Object>> getInfo(Context context, String text) {
        List<Map<String, Object>> datas = new ArrayList<Map<String, Object>>();
        try {
            JSONArray array = new JSONArray(text);
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                Map<String, Object> map = new HashMap<String, Object>();
                for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    // Values are read with getString, so a stored number 1 comes back as "1". If
                    // the text fails partway, the maps already added are returned; invalid JSON at
                    // the start gives an empty list.
                    map.put(key, object.getString(key));
                }
                datas.add(map);
            }
        } catch (JSONException e) {
            // 没有记录
        }
        return datas;
    }

    public static boolean contains2(Context context, String key) {
        SharedPreferences settings = context.getSharedPreferences("share_data", Context.MODE_PRIVATE);
        return settings.contains(key);
    }

    public static void removeImmediately(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences("share_data", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.remove(key);
        // commit blocks until the removal is written, unlike the apply path used by remove.
        editor.commit();
    }

    private static class EditorApplier {
        /**
         * The lookup runs once, when the class is initialized. A null result means the commit path
         * is always used.
         */
        private static final Method applyMethod = findApplyMethod();

        private static Method findApplyMethod() {
            try {
                return SharedPreferences.Editor.class.getMethod("apply");
            } catch (NoSuchMethodException unused) {
                // fall through
            }
            return null;
        }

        public static void applyOrCommit(SharedPreferences.Editor editor) {
            try {
                if (applyMethod != null) {
                    applyMethod.invoke(editor);
                    return;
                }
            } catch (IllegalArgumentException ignored) {
                // fall through
            } catch (IllegalAccessException ignored) {

            } catch (InvocationTargetException ignored) {

            }
            // This is reached when apply is missing or its reflective call throws, so the edit is
            // still saved synchronously.
            editor.commit();
        }
    }
}
