// Stand-in for the cocos2d-x engine's JS bridge: there is no JS engine here, so the script that would run
// in the game's JS is logged, which shows what reached the JS.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {
    public static final String TAG = "Cocos2dxJavascriptJavaBridge";

    public static void evalString(String script) {
        // Nothing is evaluated; the engine's evalString runs the script in its JS engine. The INFO
        // entry under TAG is what the tests read back.
        Log.i(TAG, script);
    }
}
