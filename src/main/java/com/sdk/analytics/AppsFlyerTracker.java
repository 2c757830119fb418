/*
 * Wraps the AppsFlyer SDK in a lazily created shared instance. init must run first: it stores the
 * Activity and starts the SDK with that Activity's application context, and logEvent later reuses
 * the stored Activity. Conversion and attribution callbacks only write their data to the debug
 * log.
 */
package com.sdk.analytics;

import android.app.Activity;
import android.util.Log;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;

import java.util.HashMap;
import java.util.Map;

public class AppsFlyerTracker {
    private static AppsFlyerTracker instance;

    /**
     * Created on the first call and reused by every later call.
     */
    public static AppsFlyerTracker getInstance() {
        if (instance == null) {
            instance = new AppsFlyerTracker();
        }

        return instance;
    }

    private static String TAG = "APPSFLYER";
    private Activity activity = null;

    public void init(Activity activity) {
        this.activity = activity;

        AppsFlyerConversionListener conversionListener = new AppsFlyerConversionListener() {
            @Override
            public void onConversionDataSuccess(Map<String, Object> conversionData) {
                // Every key of the conversion payload is logged with its value under a fixed tag
                // rather than TAG.
                for (String attrName : conversionData.keySet())
                    Log.d("LOG_TAG", "attribute: " + attrName + " = " + conversionData.get(attrName));
            }

            @Override
            public void onConversionDataFail(String errorMessage) {
                Log.d("LOG_TAG", "error getting conversion data: " + errorMessage);
            }

            @Override
            public void onAppOpenAttribution(Map<String, String> conversionData) {
                for (String attrName : conversionData.keySet())
                    Log.d("LOG_TAG", "attribute: " + attrName + " = " + conversionData.get(attrName));
            }

            @Override
            public void onAttributionFailure(String errorMessage) {
                Log.d("LOG_TAG", "error onAttributionFailure : " + errorMessage);
            }
        };

        // Must call this method to initialize the AppsFlyer SDK
        AppsFlyerLib.getInstance().init("YOUR_APPSFLYER_DEV_KEY", conversionListener, this.activity.getApplicationContext());
        // start runs only after init has registered the key and the listener on the same shared
        // AppsFlyerLib instance.
        AppsFlyerLib.getInstance().start(this.activity.getApplicationContext());
    }

    /**
     * Example add event with single value
     */
    public void logEvent(String eventName, String eventKey, int eventVal) {
        Log.i(TAG, "eventName=" + eventName +" eventKey="+eventKey+" eventVal="+eventVal);
        // An empty eventKey sends the event with an empty value map. Otherwise the map holds that
        // single key, so ("level", "score", 5) sends {score=5}.
        Map<String, Object> eventValue = new HashMap<>();
        if (!"".equals(eventKey)){
            eventValue.put(eventKey, eventVal);
        }

        // This reads the Activity saved by init, so calling logEvent before init throws a
        // NullPointerException.
        AppsFlyerLib.getInstance().logEvent(activity.getApplicationContext(), eventName, eventValue);
    }
}
