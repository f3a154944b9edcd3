/*
 * Sends an HttpEntity as a POST through BaseRequest. buildRequest combines resolveUrl, which
 * splices the stored Mid into the entity's URL, with buildBody, which form-encodes the entity's
 * map.
 */
package com.lorsadex.httplib;

import android.content.Context;

import com.lorsadex.httplib.decode.HttpEntity;
import com.lorsadex.httplib.http.callback.RequestCallback;
import com.lorsadex.httplib.request.BaseRequest;
import com.jalrotix.util.PrefsUtils;

import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;

public class MidRequest extends BaseRequest
{

    public MidRequest(Context paramContext, HttpEntity paramHttpEntity,
                      RequestCallback paramCallback)
    {
        super(paramContext, paramHttpEntity, paramCallback);
    }

    @Override
    public Request buildRequest()
    {
        return newRequestBuilder().url(resolveUrl()).post(buildBody()).build();
    }

    public RequestBody buildBody()
    {
        RequestBody bodyRequestType;
        if (httpEntity.getMap() == null) {
            // A null map still produces a POST, with an empty body and no media type.
            bodyRequestType = RequestBody.create(null, "");
        }
        else
        {
            FormBody.Builder builder = new FormBody.Builder();

            for (String key : httpEntity.getMap().keySet()) {
                // Each map value is cast to String, so a non-String value throws
                // ClassCastException.
                builder.add(key, (String)httpEntity.getMap().get(key));
            }

            bodyRequestType = builder.build();
        }
        return bodyRequestType;
    }

    // inserts the stored Mid after "auth_id/" unless the URL already contains it
    public String resolveUrl()
    {
        String url = httpEntity.getUrl();
        String mid = "" + PrefsUtils.get(context, "Mid", "");
        // For ".../user_02/auth_id/" and Mid "M7" the result is
        // ".../user_02/auth_id/M7/source/Android"; every "auth_id/" occurrence is replaced, and an
        // empty Mid leaves the URL unchanged.
        String resolvedUrl = !"".equals(mid) && !url.contains(mid)
                ? url.replace("auth_id/", "auth_id/" + mid + "/source/Android")
                : url;
        // Writing the result back means a second call finds the Mid already present and changes
        // nothing.
        httpEntity.setUrl(resolvedUrl);
        return httpEntity.getUrl();
    }
}
