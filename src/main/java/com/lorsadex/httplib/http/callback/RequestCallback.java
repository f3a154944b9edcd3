package com.lorsadex.httplib.http.callback;

import com.lorsadex.httplib.decode.HttpEntity;

/**
 * Result of one request, delivered on the main thread. The first argument is the tag the request
 * was started with.
 */
public interface RequestCallback {

    /**
     * Any HTTP 200 answer, including Key "Error". result is the raw response body; entity holds
     * the decoded envelope.
     */
    void success(String tag, String result, HttpEntity entity);

    /**
     * No answer (transport or HTTP error). message is a readable reason for a toast; entity still
     * carries the cached body when caching is on.
     */
    void onFailure(String tag, String message, HttpEntity entity);
}
