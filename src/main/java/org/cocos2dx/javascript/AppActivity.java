/*
 * Sets up the game's native side when the activity is created: a GooglePayHelper bound to this
 * activity and the AppsFlyer tracker. The static methods then pass the game's purchase and event
 * calls on to them.
 */
package org.cocos2dx.javascript;

import android.os.Bundle;

import com.sdk.analytics.AppsFlyerTracker;
import com.sdk.billing.GooglePayHelper;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game's activity; the game's JS calls its public static methods through jsb.reflection.callStaticMethod.
 */
public class AppActivity extends Cocos2dxActivity {
    /**
     * Static so the static entry points can reach it. It is set only in onCreate, so startPurchase
     * and queryPurchases need an activity to have been created first.
     */
    private static GooglePayHelper googlePayHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        googlePayHelper = new GooglePayHelper();
        googlePayHelper.setActivity(this);
        AppsFlyerTracker.getInstance().init(this);
    }

    public static void startPurchase(String sku) {
        googlePayHelper.startPurchase(sku);
    }

    public static void queryPurchases() {
        googlePayHelper.queryPurchases();
    }

    public static void logEvent(String eventName, String eventKey, int eventVal) {
        AppsFlyerTracker.getInstance().logEvent(eventName, eventKey, eventVal);
    }
}
