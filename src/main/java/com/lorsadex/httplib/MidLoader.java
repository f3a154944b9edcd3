/*
 * Obtains and caches a Mid identifier for this device. fetchMid first resets stored preferences if
 * the server base changed, answers at once when a Mid is already stored, and otherwise queues the
 * caller's listener, throttles, and posts the device id to the index root. The first data entry of
 * the response supplies Mid, auth and two slices of auth stored in preferences, which getQianba
 * and getHouqi read back; on success the queued listeners are told true and the queue is emptied.
 */
package com.lorsadex.httplib;

import android.content.Context;

import com.lorsadex.httplib.decode.HttpEntity;
import com.lorsadex.httplib.device.DeviceId;
import com.lorsadex.httplib.entity.bean.MIDEntity;
import com.lorsadex.httplib.entity.bean.MIDEntityData;
import com.lorsadex.httplib.http.callback.ActionListener;
import com.lorsadex.httplib.http.callback.RequestCallback;
import com.jalrotix.util.AppUtils;
import com.jalrotix.util.PrefsUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MidLoader
{
    /**
     * Listeners waiting for the in-flight request; callers arriving within the five-second window
     * join this list instead of starting a new request.
     */
    private static List<ActionListener> callbacks =
            new ArrayList();
    /**
     * -1 means no request has been sent yet in this process.
     */
    private static long lastFetchTime = -1L;

    /**
     * Returns the stored value, or an empty string before a successful fetch; the "" + prefix
     * turns the preference lookup into a String.
     */
    public static String getHouqi(Context paramContext)
    {

        String s = "" + PrefsUtils.get(paramContext, "houqi", "");
        return s;
    }

    public static String getQianba(Context paramContext)
    {

        String s = "" + PrefsUtils.get(paramContext, "qianba", "");
        return s;
    }

    public static void fetchMid(final Context paramContext,
                                ActionListener paramActionListener)
    {
        // With no context there are no preferences to consult, so the listener is never called.
        if (paramContext == null)
        {
            return;
        }

        // Runs before the Mid check so a server change wipes the old Mid and forces a new request.
        updateBaseUrl(paramContext);

        // A stored Mid skips the request and reports success to this listener only.
        if (!"".equals(PrefsUtils.get(paramContext, "Mid", "")))
        {
            if (paramActionListener != null) {
                paramActionListener.onResult(true);
            }
            return;
        }

        if (paramActionListener != null) {
            addCallback(paramActionListener);
        }
        // at most one request every five seconds
        if ((lastFetchTime != -1L) &&
                (System.currentTimeMillis() - lastFetchTime < 5000L))
        {
            return;
        }

        lastFetchTime = System.currentTimeMillis();

        // The device id is saved under "MD5" before the request is sent.
        PrefsUtils.put(paramContext,"MD5",
                new DeviceId().getId(paramContext));

        // The URL has no "auth_id/" segment, so MidRequest.resolveUrl leaves it as built:
        // indexRootUrl + "kid/" + device id + "/source/AND?version=" + app version.
        HttpEntity httpEntity = HttpEntity.getPostEntity(ApiUrls.indexRootUrl+"kid/"+new DeviceId().getId(paramContext)+"/source/AND" + "?version="+ AppUtils.getAppVersion(1 , paramContext));
        httpEntity.setType(MIDEntity.class, 1);

        new MidRequest(paramContext, httpEntity, new RequestCallback()
        {
            @Override
            public void onFailure(String paramAnonymousString1,
                                  String paramAnonymousString2,
                                  HttpEntity paramAnonymousHttpEntity)
            {
                Iterator localIterator = MidLoader.callbacks.iterator();
                while (localIterator.hasNext())
                {
                    ActionListener localListener = (ActionListener)localIterator.next();
                    if (localListener != null) {
                        localListener.onResult(false);
                    }
                }
            }

            @Override
            public void success(String paramAnonymousString1,
                                String paramAnonymousString2,
                                HttpEntity paramAnonymousHttpEntity)
            {
                MIDEntityData mIDEntityData = null;
                if (paramAnonymousHttpEntity.getObject() != null)
                {
                    MIDEntity localMIDEntity = (MIDEntity)paramAnonymousHttpEntity.getObject();
                    List localList = localMIDEntity.getData();
                    // An empty or missing data list leaves nothing stored, yet the listeners below
                    // are still told true.
                    if (localList != null && !localList.isEmpty()) {
                        mIDEntityData = (MIDEntityData)localList.get(0);
                    }
                    if( mIDEntityData != null)
                    {
                        PrefsUtils.put(paramContext, "Lognum", localMIDEntity.getLognum());
                        PrefsUtils.put(paramContext, "Regnum", localMIDEntity.getRegnum());
                        PrefsUtils.put(paramContext, "Mid", mIDEntityData.getMid());
                        PrefsUtils.put(paramContext, "auth", mIDEntityData.getAuth());
                        // Both slices come from characters 6 to 20 of auth: the first 8 (positions
                        // 6 to 13) go to qianba and the remaining 7 (14 to 20) to houqi, so auth
                        // must be at least 21 characters long.
                        PrefsUtils.put(paramContext, "qianba", mIDEntityData.getAuth().substring(6, 21).substring(0, 8));
                        PrefsUtils.put(paramContext, "houqi", mIDEntityData.getAuth().substring(6, 21).substring(8));

                    }
                }
                Iterator localIterator = MidLoader.callbacks.iterator();
                while (localIterator.hasNext())
                {
                    ActionListener localListener = (ActionListener)localIterator.next();
                    if (localListener != null) {
                        localListener.onResult(true);
                    }
                }
                // Clearing after notifying lets the next fetchMid start with an empty queue.
                MidLoader.clearCallbacks();
            }
        }).start();
    }

    /**
     * Null listeners are dropped; the add and clear methods are synchronized on the class.
     */
    public static synchronized void addCallback(
            ActionListener paramActionListener)
    {
        if (paramActionListener != null) {
            callbacks.add(paramActionListener);
        }
    }

    public static synchronized void clearCallbacks()
    {
        callbacks.clear();
    }


    // clears all stored preferences when the base URL has changed since the last run
    private static void updateBaseUrl(Context paramContext){
        String previousIndexRootUrl =
                "" + PrefsUtils.get(paramContext, "mid_Url_Key", "");
        // An empty stored value means no root has been recorded yet, so nothing is cleared.
        if ((!previousIndexRootUrl.equals(""))  && (!previousIndexRootUrl.equals(ApiUrls.indexRootUrl)) )
            PrefsUtils.clearAll(paramContext);

        // Written after any clearAll so the marker survives the wipe and the next call compares
        // against the current root.
        PrefsUtils.put(paramContext, "mid_Url_Key", ApiUrls.indexRootUrl);

    }


}
