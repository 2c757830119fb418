/*
 * Builds AppActivity through Robolectric from the real manifest, with the real AppsFlyer SDK. One
 * test checks that the app resolves to this activity as its launcher. The other checks how
 * logEvent's key and value reach AppsFlyer.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.mockStatic;
import static org.mockito.Mockito.verify;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.appsflyer.AppsFlyerLib;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.MockedStatic;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

    @Test
    public void startsWithTheRealSdkFromTheManifest() {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();

        assertEquals("org.cocos2dx.javascript", activity.getPackageName());
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(activity.getPackageName());
        // resolveActivity finds the activity declared for MAIN with the LAUNCHER category in this
        // package, so the manifest must point at AppActivity.
        ResolveInfo info = activity.getPackageManager().resolveActivity(launcher, 0);
        assertEquals(AppActivity.class.getName(), info.activityInfo.name);
    }

    @Test
    public void logEventHandsAppsFlyerTheKeyAndValue() {
        AppsFlyerLib appsFlyer = mock(AppsFlyerLib.class);
        // The static mock is live only inside the try. The activity is built inside it so that the
        // tracker's init in onCreate also gets the mocked instance.
        try (MockedStatic<AppsFlyerLib> lib = mockStatic(AppsFlyerLib.class)) {
            lib.when(AppsFlyerLib::getInstance).thenReturn(appsFlyer);
            Robolectric.buildActivity(AppActivity.class).setup();

            AppActivity.logEvent("level_up", "level", 3);
            // An empty key must give AppsFlyer an empty map, not a map from "" to 0. A non-empty
            // key gives a one-entry map of key to value, such as level to 3.
            AppActivity.logEvent("open", "", 0);

            verify(appsFlyer).logEvent(any(Context.class), eq("level_up"), eq(Collections.<String, Object>singletonMap("level", 3)));
            verify(appsFlyer).logEvent(any(Context.class), eq("open"), eq(Collections.<String, Object>emptyMap()));
        }
    }
}
