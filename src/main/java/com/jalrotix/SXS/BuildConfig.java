package com.jalrotix.SXS;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
