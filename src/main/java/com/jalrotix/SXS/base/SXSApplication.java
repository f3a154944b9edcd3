/*
 * Sets up process-wide services once when the app starts. It loads a custom font into a static
 * field for screens to share and initializes the image loader with a cache name and a default
 * image. It installs CrashHandler for uncaught exceptions on every thread, loads the API addresses
 * and starts JPush in debug mode.
 */
package com.jalrotix.SXS.base;

import android.app.Application;
import android.content.res.Configuration;
import android.graphics.Typeface;

import cn.jpush.android.api.JPushInterface;

import com.image.loader.display.DisplayOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lorsadex.httplib.ApiUrls;
import com.jalrotix.SXS.R;

public class SXSApplication extends Application {
    public static Typeface font;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }

    @Override
    public void onCreate() {
        super.onCreate();
        // createFromAsset throws if the font file is missing from the assets, which stops the app
        // at startup.
        font = Typeface.createFromAsset(getAssets(), "fonts/PINGFANG LIGHT_0.TTF");
        ImageLoader.getInstance().init(DisplayOptions.configuration(SXSApplication.this, "sxs", R.drawable.img_default));
        CrashHandler crashHandler = new CrashHandler(SXSApplication.this);
        // Installed before the URL loading and push setup, so failures in those steps reach
        // CrashHandler.
        Thread.setDefaultUncaughtExceptionHandler(crashHandler);

        ApiUrls.loadUrls(this);


        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);
    }
}
