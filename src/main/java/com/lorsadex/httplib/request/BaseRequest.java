package com.lorsadex.httplib.request;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.lorsadex.httplib.config.HttpConfig;
import com.lorsadex.httplib.decode.HttpEntity;
import com.lorsadex.httplib.http.callback.RequestCallback;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends the request a subclass builds on OkHttp's threads. The answer is decoded into the entity
 * there, and the callback runs on the main thread with the tag as its first argument.
 */
public abstract class BaseRequest
{
    private static OkHttpClient client;
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    protected Context context;
    protected HttpEntity httpEntity;
    private RequestCallback callback;
    private String tag;

    public BaseRequest(Context context, HttpEntity httpEntity, RequestCallback callback)
    {
        this.context = context;
        this.httpEntity = httpEntity;
        this.callback = callback;
    }

    public abstract Request buildRequest();

    protected Request.Builder newRequestBuilder()
    {
        return new Request.Builder();
    }

    public BaseRequest setTag(String tag)
    {
        this.tag = tag;
        return this;
    }

    public void start()
    {
        getClient().newCall(buildRequest()).enqueue(new Callback()
        {
            @Override
            public void onFailure(Call call, IOException e)
            {
                fail("" + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response)
            {
                try
                {
                    if (!response.isSuccessful())
                    {
                        fail(response.code() + " " + response.message());
                        return;
                    }
                    final String body = response.body().string();
                    httpEntity.onResponse(context, body);
                    mainHandler.post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            callback.success(tag, body, httpEntity);
                        }
                    });
                }
                catch (IOException e)
                {
                    fail("" + e.getMessage());
                }
                finally
                {
                    response.close();
                }
            }
        });
    }

    private void fail(final String message)
    {
        httpEntity.onFailure(context, message);
        mainHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                callback.onFailure(tag, message, httpEntity);
            }
        });
    }

    private static synchronized OkHttpClient getClient()
    {
        if (client == null)
        {
            client = new OkHttpClient.Builder()
                    .connectTimeout(HttpConfig.getTimeout(), TimeUnit.MILLISECONDS)
                    .readTimeout(HttpConfig.getTimeout(), TimeUnit.MILLISECONDS)
                    .writeTimeout(HttpConfig.getTimeout(), TimeUnit.MILLISECONDS)
                    .build();
        }
        return client;
    }
}
