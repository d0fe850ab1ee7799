/*
 * Splash screen on a white background; when the splash stops it starts AppActivity and finishes
 * itself.
 */
package com.talvanix.sdk;

import android.content.Intent;
import android.graphics.Color;

import com.quicksdk.QuickSdkSplashActivity;

import org.cocos2dx.lua.AppActivity;

public class SplashActivity extends QuickSdkSplashActivity {

	@Override
	public int getBackgroundColor() {
		return Color.WHITE;
    }

	@Override
	public void onSplashStop() {
		
		// 启动应用主Activity
		Intent intent = new Intent(this, AppActivity.class);
		startActivity(intent);
		
		finish();
	}
}
