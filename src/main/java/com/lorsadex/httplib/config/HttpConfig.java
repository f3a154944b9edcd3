package com.lorsadex.httplib.config;

/**
 * Settings shared by the HTTP layer and the screens waiting on it.
 */
public class HttpConfig {

    /**
     * Connect, read and write timeout of every request, in milliseconds. A progress dialog closes
     * itself after the same time.
     */
    private static final long TIMEOUT = 20000L;

    public static long getTimeout() {
        return TIMEOUT;
    }
}
