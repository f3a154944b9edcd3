package com.lorsadex.httplib.device;

import android.content.Context;
import android.provider.Settings;

import com.jalrotix.util.MoneyFormatter;

/**
 * The device key ("kid") the Mid is requested with: lower-case hex MD5 of the device's
 * ANDROID_ID, so it stays the same across runs and is safe in a URL path.
 */
public class DeviceId {

    public String getId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        return MoneyFormatter.format(2, "" + androidId);
    }
}
