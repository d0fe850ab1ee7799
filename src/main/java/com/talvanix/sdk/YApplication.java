/*
 * Application object that serves as a process-wide singleton. On creation it starts crash
 * reporting, builds the plugin pool and reads the app's label string. The main activity registers
 * itself through init, after which exit, getMainActivity and callToLua act on it. The static call
 * routes a named request to the first matching plugin and returns its string result.
 */
package com.talvanix.sdk;

import android.app.Activity;
import android.util.Log;

import com.quicksdk.QuickSdkApplication;
import com.tencent.bugly.crashreport.CrashReport;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

public class YApplication extends QuickSdkApplication {

	// 单例
	private static YApplication _instance = null;
	// 启动的MainActivity
	private Cocos2dxActivity _activity = null;
	// 插件列表
	private PluginPool _pool = null;
	// 应用名
	private String _appName = "";

	/**
	 * 应用创建, 此方法会先于MainActivity的onCreate方法执行
	 */
	public void onCreate() {
		super.onCreate();

		// This is set before the pool is built, so getInstance already returns this object while
		// plugins initialise.
		_instance = this;

		// 初始化Bugly
		CrashReport.initCrashReport(getApplicationContext());

		// 创建插件列表
		_pool = new PluginPool(this);
		_pool.onAppCreate();
		
		// 获取应用名
		int labelRes = this.getResources().getIdentifier("app_name", "string", this.getPackageName());
		// If no app_name string resource is found, the name stays empty.
		_appName = (labelRes != 0) ? this.getString(labelRes) : _appName;
	}

	/**
	 * 初始化时赋值
	 * 
	 * @param activity
	 *            哪个AppActivity
	 */
	public void init(Cocos2dxActivity activity) {
		_activity = activity;
	}
	
	/**
	 * 返回应用名
	 */
	public String getAppName(){
		return _appName;
	}
	
	/**
	 * 退出游戏
	 */
	public void exit() {
		try {
			if(_activity != null){
				_activity.finish(); // 关闭窗口
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// This runs even if finish throws, so the process always ends.
			System.exit(0); // 结束进程
		}
	}

	public PluginPool getPluginPool() {
		return _pool;
	}
	
	public Cocos2dxActivity getCocos2dxActivity(){
		return _activity;
	}
	
	// ////////////////// Helpers ////////////////////////////
	
	/**
	 * 单例
	 * @return
	 */
	public static YApplication getInstance() {
		return _instance;
	}

	/**
	 * Activity
	 * @return
	 */
	public Activity getMainActivity() {
		return _activity;
	}

	/**
	 * 调用插件功能
	 * @param name
	 * @param argument
	 * @return
	 */
	public static String call(String name, String argument) {
		return getInstance().callFrom(name, argument);
	}

	/**
	 * 调用插件功能
	 * @param name
	 * @param argument
	 * @return
	 */
	public String callFrom(String name, String argument) {
		YPlugin plugin = _pool.getPlugin(name);
		if (plugin == null) {
			Log.d("TALVANIX", "plugin isnot found by name: " + name);
			return null;
		}

		// Passes true for returns, unlike the YHandler path, which passes false.
		return plugin.call(name, argument, true);
	}

	public void callToLua(final String msg) {
		// This needs init to have been called first. The Lua global named by YSettings.NotifyName
		// runs on the GL thread, not on the caller's thread.
		_activity.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString(YSettings.NotifyName, msg);
			}
		});
	}
}
