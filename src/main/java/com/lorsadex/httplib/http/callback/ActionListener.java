package com.lorsadex.httplib.http.callback;

/**
 * Told by MidLoader.fetchMid whether a Mid is available: result prints as "true" or "false".
 */
public interface ActionListener {

    void onResult(Object result);
}
