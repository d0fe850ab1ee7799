package org.cocos2dx.lua;

import android.content.Intent;
import android.os.Bundle;

import com.talvanix.sdk.YApplication;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game's main activity: hands itself to YApplication and forwards its lifecycle to the
 * plugins through PluginPool.
 */
public class AppActivity extends Cocos2dxActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Set before the plugins hear onCreate, since they reach the activity through YApplication.
		YApplication.getInstance().init(this);
		// Plugins receive onCreate and then onCreateView, in that order, each time the activity is
		// created.
		YApplication.getInstance().getPluginPool().onCreate(savedInstanceState);
		YApplication.getInstance().getPluginPool().onCreateView();
	}

	@Override
	protected void onStart() {
		super.onStart();
		YApplication.getInstance().getPluginPool().onStart();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		YApplication.getInstance().getPluginPool().onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		YApplication.getInstance().getPluginPool().onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		YApplication.getInstance().getPluginPool().onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		YApplication.getInstance().getPluginPool().onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		YApplication.getInstance().getPluginPool().onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		YApplication.getInstance().getPluginPool().onNewIntent(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// AppTest expects the relayed call to log 'onActivityResult 7 -1' for request code 7 with
		// RESULT_OK.
		YApplication.getInstance().getPluginPool().onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// QuickPluginTest calls this with request code 1 and expects a 'permission' message to
		// reach Lua.
		YApplication.getInstance().getPluginPool().onRequestPermissionsResult(requestCode, permissions, grantResults);
	}
}
