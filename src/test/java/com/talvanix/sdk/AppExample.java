package com.talvanix.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.quicksdk.User;
import com.quicksdk.entity.UserInfo;

import org.cocos2dx.lua.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

/**
 * Starts the app as Android does and plays the Lua side: each YApplication.call is printed with
 * what it returned and the messages that reached Lua. Run it with: mvn test -Dtest=AppExample
 */
@RunWith(RobolectricTestRunner.class)
public class AppExample {
	private int _seen = 0;

	private void play(String name, String argument) {
		System.out.println(name + "(" + argument + ") returns " + YApplication.call(name, argument));
		answer();
	}

	/** Runs what was posted to the main thread and prints what reached Lua since the last look. */
	private void answer() {
		shadowOf(Looper.getMainLooper()).idle();
		List<ShadowLog.LogItem> lua = ShadowLog.getLogsForTag("Lua");
		for (; _seen < lua.size(); _seen++) {
			System.out.println("  Lua <- " + lua.get(_seen).msg);
		}
	}

	@Test
	public void play() {
		// The launcher starts SplashActivity, which opens the game.
		Intent game = shadowOf(Robolectric.buildActivity(SplashActivity.class).setup().get()).getNextStartedActivity();
		AppActivity activity = Robolectric.buildActivity(AppActivity.class, game).setup().get();
		System.out.println("started " + YApplication.getInstance().getAppName());

		play("initSDK", "");
		play("getPermission", "");
		// The player allows what the system dialog asks for.
		ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
		activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
				new int[] { PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED });
		answer();
		play("initSDK", "");

		// The player signs in with this account.
		UserInfo account = new UserInfo();
		account.setUID("10001");
		account.setUserName("player");
		account.setToken("token-10001");
		User.getInstance().setAccount(account);
		play("login", "");
		play("setRoleInfo", "{ \"serverID\" : \"1\", \"serverName\" : \"s1\", \"name\" : \"hero\", \"charID\" : \"42\", "
				+ "\"balance\" : \"0\", \"vip\" : \"0\", \"level\" : \"1\", \"partyName\" : \"\", \"time\" : \"0\", "
				+ "\"partyID\" : \"\", \"gender\" : \"\", \"power\" : \"0\", \"partyRoleID\" : \"\", \"partyRoleName\" : \"\", "
				+ "\"jobID\" : \"\", \"job\" : \"\", \"friends\" : \"\", \"isCreateRole\" : true }");
		play("pay", "{ \"orderID\" : \"A1\", \"name\" : \"gold\", \"count\" : 1, \"money\" : 6.0, \"id\" : \"g1\", \"extra\" : \"\" }");

		play("downloadApk", "http://localhost:8080/game.apk");
		// The system finishes the download.
		Context app = RuntimeEnvironment.getApplication();
		long downId = PreferenceManager.getDefaultSharedPreferences(app).getLong(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
		shadowOf(shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE)).getRequest(downId))
				.setStatus(DownloadManager.STATUS_SUCCESSFUL);
		app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, downId));
		answer();
		System.out.println("  installer: " + shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

		play("logout", "");
		play("noSuchFunction", "");

		// OK here would end the process, so the example stops at the confirmation.
		play("sdkExit", "");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		System.out.println("  dialog: " + shadowOf(dialog).getTitle() + " / " + shadowOf(dialog).getMessage());
	}
}
