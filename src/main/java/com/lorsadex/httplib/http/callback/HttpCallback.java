package com.lorsadex.httplib.http.callback;

/**
 * The callback screens implement for AppHelper.postRequest, HttpEntity.build and MidRequest.
 */
public interface HttpCallback extends RequestCallback {
}
