package com.lorsadex.httplib.decode;

import android.content.Context;

import com.google.gson.Gson;
import com.jalrotix.util.HexCipher;
import com.jalrotix.util.PrefsUtils;
import com.lorsadex.httplib.MidLoader;
import com.lorsadex.httplib.MidRequest;
import com.lorsadex.httplib.http.callback.HttpCallback;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One request and its answer. The request side holds the URL and the form fields MidRequest
 * posts; the answer side holds the raw body and the envelope {"Key","MSG","COD"} read from it.
 * A Key other than "OK"/"Error" is the cipher payload: it is decrypted with the houqi key and
 * parsed with Gson into the type given by setType.
 */
public class HttpEntity {

    /**
     * Preference key prefix of the bodies kept by setCach, followed by the page tag.
     */
    private static final String CACH_KEY = "cach_";

    private String url;
    /**
     * The form fields of the POST. null means an empty body.
     */
    private Map<String, String> map;
    /**
     * postParams in call order. build joins them as "k1=v1&k2=v2", encrypts the text with the
     * qianba key and posts it as the single field "data".
     */
    private Map<String, String> params;
    private Class type;
    /**
     * 1 parses the raw body into type instead of the decrypted Key.
     */
    private int typeMode;
    private boolean cach;
    private String pageTag;
    /**
     * Kept with the request as set by the caller; nothing in this layer branches on it.
     */
    private int interfaceLevel;
    private boolean interfaceLevelFlag;
    /**
     * false leaves the Key undecrypted, so getDecodingKey and getObject stay null.
     */
    private boolean decode = true;

    private String responseDate;
    private String key;
    private String sxsMsg;
    private String sxsCode;
    private String decodingKey;
    private Object object;
    private String errorMsg;

    /**
     * No body.
     */
    public static HttpEntity getPostEntity(String url) {
        HttpEntity entity = new HttpEntity();
        entity.url = url;
        return entity;
    }

    /**
     * data is already encrypted and is posted as the form field "data".
     */
    public static HttpEntity getPostEntity(String url, String data) {
        HttpEntity entity = getPostEntity(url);
        entity.map = new HashMap<String, String>();
        entity.map.put("data", data);
        return entity;
    }

    /**
     * The map is posted as plain form fields.
     */
    public static HttpEntity getPostEntity(String url, Map<String, String> params) {
        HttpEntity entity = getPostEntity(url);
        entity.map = params;
        return entity;
    }

    public void postParams(String key, String value) {
        if (params == null) {
            params = new LinkedHashMap<String, String>();
        }
        params.put(key, value);
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Map<String, String> getMap() {
        return map;
    }

    public void setType(Class type) {
        setType(type, 0);
    }

    public void setType(Class type, int typeMode) {
        this.type = type;
        this.typeMode = typeMode;
    }

    /**
     * With cach true, each answer that parses into the type is kept under pageTag, and a failed
     * request hands the kept answer to onFailure through this entity.
     */
    public void setCach(boolean cach, String pageTag) {
        this.cach = cach;
        this.pageTag = pageTag;
    }

    public void setInterfaceLevel(int interfaceLevel, boolean interfaceLevelFlag) {
        this.interfaceLevel = interfaceLevel;
        this.interfaceLevelFlag = interfaceLevelFlag;
    }

    public void setInterfaceLevel(int interfaceLevel) {
        this.interfaceLevel = interfaceLevel;
    }

    public void setDecode(boolean decode) {
        this.decode = decode;
    }

    /**
     * Sends the request through MidRequest. The answer comes back to callback on the main thread
     * with tag as its first argument.
     */
    public void build(Context context, HttpCallback callback, String tag) {
        if (params != null) {
            StringBuilder text = new StringBuilder();
            for (Map.Entry<String, String> param : params.entrySet()) {
                if (text.length() > 0) {
                    text.append("&");
                }
                text.append(param.getKey()).append("=").append(param.getValue());
            }
            map = new HashMap<String, String>();
            map.put("data", HexCipher.getInstance().encrypt(text.toString(), MidLoader.getQianba(context)));
        }
        new MidRequest(context, this, callback).setTag(tag).start();
    }

    /**
     * Called by the request with the body of an HTTP 200 answer.
     */
    public void onResponse(Context context, String body) {
        readResponse(context, body);
        if (cach && object != null) {
            PrefsUtils.put(context, CACH_KEY + pageTag, body);
        }
    }

    /**
     * Called by the request when no answer came. With caching on, the kept answer is read back.
     */
    public void onFailure(Context context, String message) {
        String cached = cach ? "" + PrefsUtils.get(context, CACH_KEY + pageTag, "") : "";
        readResponse(context, "".equals(cached) ? null : cached);
        errorMsg = message;
    }

    private void readResponse(Context context, String body) {
        responseDate = body;
        key = null;
        sxsMsg = null;
        sxsCode = null;
        decodingKey = null;
        object = null;
        errorMsg = null;
        if (body == null) {
            return;
        }
        try {
            JSONObject json = new JSONObject(body);
            key = json.has("Key") ? json.optString("Key") : null;
            sxsMsg = json.has("MSG") ? json.optString("MSG") : null;
            sxsCode = json.has("COD") ? json.optString("COD") : null;
        } catch (JSONException e) {
            errorMsg = e.getMessage();
        }
        if (decode && key != null && !"OK".equals(key) && !"Error".equals(key)) {
            try {
                decodingKey = HexCipher.getInstance().decrypt(key, MidLoader.getHouqi(context));
            } catch (Exception e) {
                errorMsg = "" + e.getMessage();
            }
        }
        String text = typeMode == 1 ? body : decodingKey;
        if (type != null && text != null) {
            try {
                object = new Gson().fromJson(text, type);
            } catch (Exception e) {
                errorMsg = "" + e.getMessage();
            }
        }
    }

    /**
     * The raw body; on failure the kept body, or null.
     */
    public String getResponseDate() {
        return responseDate;
    }

    /**
     * The envelope's Key, or null when the body has none.
     */
    public String getKey() {
        return key;
    }

    public String getSxsMsg() {
        return sxsMsg;
    }

    /**
     * "104" means the session is gone (logged in elsewhere).
     */
    public String getSxsCode() {
        return sxsCode;
    }

    /**
     * The decrypted Key, or null when Key is "OK", "Error", absent or undecryptable.
     */
    public String getDecodingKey() {
        return decodingKey;
    }

    /**
     * An instance of the type set by setType, or null.
     */
    public Object getObject() {
        return object;
    }

    /**
     * True only when the server answered Key "Error"; MSG then tells the customer why.
     */
    public boolean isRemindCustomer() {
        return "Error".equals(key);
    }

    /**
     * Why there is no object: the failure or parse message, else MSG.
     */
    public String getErrorMsg() {
        return errorMsg != null ? errorMsg : sxsMsg;
    }
}
