/*
 * Robolectric tests of app start-up, plus helpers that the plugin tests import. startGame builds
 * and shows AppActivity, idle drains the main looper so posted plugin calls run, logs collects the
 * messages of one log tag, and lastLua parses the JSON in the latest message logged under Lua. The
 * tests read the plugin order from PluginPool by reflection and check the splash hand-off and the
 * lifecycle relay.
 */
package com.talvanix.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.talvanix.sdk.plugins.QuickPlugin;
import com.talvanix.sdk.plugins.SystemPlugin;
import com.talvanix.sdk.plugins.TalkingDataPlugin;

import org.cocos2dx.lua.AppActivity;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

	/** Starts the game as SplashActivity does. */
	public static AppActivity startGame() {
		// setup drives create, start and resume, so YApplication and the plugins are initialised
		// before this returns.
		return Robolectric.buildActivity(AppActivity.class).setup().get();
	}

	/** Runs what was posted to the main thread, such as the plugins' asynchronous calls. */
	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static List<String> logs(String tag) {
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			messages.add(item.msg);
		}
		return messages;
	}

	/** The last message that reached the Lua function named in YSettings.NotifyName. */
	public static JSONObject lastLua() throws Exception {
		// Assumes at least one Lua message, otherwise get(-1) throws.
		List<String> messages = logs("Lua");
		String last = messages.get(messages.size() - 1);
		// Takes the logged text to be NotifyName, one character, the JSON, then one final
		// character, so a line of the form NAME(json) yields json.
		return new JSONObject(last.substring(YSettings.NotifyName.length() + 1, last.length() - 1));
	}

	@Test
	public void appStartLoadsPluginsInOrder() throws Exception {
		// _plugins is private and read by reflection, so renaming that field breaks this test.
		Field field = PluginPool.class.getDeclaredField("_plugins");
		field.setAccessible(true);
		List<Class<?>> types = new ArrayList<Class<?>>();
		for (Object plugin : (List<?>) field.get(YApplication.getInstance().getPluginPool())) {
			types.add(plugin.getClass());
		}

		// The test depends on order: SystemPlugin, then TalkingDataPlugin, then QuickPlugin.
		assertEquals(Arrays.<Class<?>>asList(SystemPlugin.class, TalkingDataPlugin.class, QuickPlugin.class), types);
		assertEquals("sqhqt", YApplication.getInstance().getAppName());
	}

	@Test
	public void appStartStartsTalkingDataWithChannel() {
		assertEquals(Arrays.asList("init YOUR_APP_ID " + YSettings.CHANNEL), logs("TCAgent"));
	}

	@Test
	public void splashOpensGameAndFinishes() {
		Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

		Intent started = shadowOf(splash).getNextStartedActivity();
		assertEquals(AppActivity.class.getName(), started.getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void lifecycleReachesSdk() {
		ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
		// A second round of pause, stop, restart and resume, then a new intent, so onStart and
		// onResume appear twice in the expected log.
		controller.pause().stop().restart().resume().newIntent(new Intent());
		shadowOf(controller.get()).callOnActivityResult(7, Activity.RESULT_OK, new Intent());
		controller.pause().stop().destroy();

		assertEquals(Arrays.asList("onCreate", "onStart", "onResume", "onPause", "onStop", "onRestart", "onStart",
				"onResume", "onNewIntent", "onActivityResult 7 -1", "onPause", "onStop", "onDestroy"), logs("QuickSDK"));
	}

	@Test
	public void unknownNameFindsNoPlugin() {
		startGame();

		// A name that no plugin matches gives null instead of an exception.
		assertNull(YApplication.call("noSuchFunction", "{}"));
	}
}
