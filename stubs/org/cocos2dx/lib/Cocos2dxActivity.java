/*
 * Stand-in for the cocos2d-x engine's activity, which cannot be had here. There is no GL thread:
 * runOnGLThread runs the Runnable on the caller's thread.
 */
package org.cocos2dx.lib;

import android.app.Activity;

public class Cocos2dxActivity extends Activity {

    public void runOnGLThread(Runnable runnable) {
        runnable.run();
    }
}
