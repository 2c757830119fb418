// Stand-in for the cocos2d-x engine's activity: a plain Activity for the game's activity to extend.
package org.cocos2dx.lib;

import android.app.Activity;

/**
 * Adds nothing to Activity, so no GL view or engine starts, unlike the engine's activity.
 */
public class Cocos2dxActivity extends Activity {
}
