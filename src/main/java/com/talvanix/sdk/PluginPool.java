/*
 * Loads the plugin classes named in YSettings.plugins, in that order, and initialises each with
 * the application, keeping the ones that succeed. A lookup by name returns the first plugin whose
 * match accepts the name, so list order decides when several match. Lifecycle hooks are forwarded
 * to every loaded plugin as a named message, with extra values packed into a Bundle where the
 * callback has them.
 */
package com.talvanix.sdk;

import android.content.Intent;
import android.os.Bundle;

import java.util.Iterator;
import java.util.LinkedList;

public class PluginPool {
	
	private YApplication _app = null;
	private LinkedList<YPlugin> _plugins = new LinkedList<YPlugin>();
	
	public PluginPool(YApplication app) {
		_app = app;

		// The pool is usable only after this returns, since every later call walks the list filled
		// here.
		loadPlugins();
	}
	
	/**
	 * 根据名字得到插件
	 * @param name
	 * @return
	 */
	public YPlugin getPlugin(String name) {
		// This is a linear scan in load order, and it returns null when no plugin matches, which
		// callers must handle.
		Iterator<YPlugin> iterator = _plugins.iterator();
		while (iterator.hasNext()) {
			YPlugin plugin = iterator.next();
			if (plugin.match(name))
				return plugin;
		}
		return null;
	}
	
	/**
	 * 发送消息
	 * @param name
	 * @param intent
	 */
	public void message(String name, Bundle bundle, Intent intent) {
		// Each message goes to every plugin in load order, with no filtering here.
		for (YPlugin plugin : _plugins) {
			plugin.message(name, bundle, intent);
		}
	}
	
	// ==================== private methods ====================
	
	/**
	 * 加载插件
	 */
	private void loadPlugins() {
		// Each plugin has its own try, so a class that fails to load, instantiate or init is left
		// out and the plugins listed after it still load.
		for (String name : YSettings.plugins) {
			try {
				// Names are resolved only inside the com.talvanix.sdk.plugins package.
				Class<?> ctype = Class.forName(String.format("com.talvanix.sdk.plugins.%s", name));
				YPlugin plugin = (YPlugin) ctype.newInstance();
				if (plugin != null) {
					plugin.init(_app);
					_plugins.add(plugin);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/////////////////////////// 广播消息 /////////////////////////
	
	public void onCreate(Bundle saveInstanceState) { message("onCreate", saveInstanceState, null); }
	public void onResume() { message("onResume", null, null); }
	public void onPause() { message("onPause", null, null); }
	public void onStart() { message("onStart", null, null); }
	public void onRestart() { message("onRestart", null, null); }
	public void onStop() { message("onStop", null, null); }
	public void onDestroy() { message("onDestroy", null, null); }
	
	public void onActivityResult(int requestCode, int resultCode, Intent data) { 
		// The ints go into a Bundle under the keys requestCode and resultCode, and the result
		// Intent travels separately.
		Bundle bundle = new Bundle();
		bundle.putInt("requestCode", requestCode);
		bundle.putInt("resultCode", resultCode);
		message("onActivityResult", bundle, data); 
	}
	
	public void onAppCreate() { message("onAppCreate", null, null); } 
	public void onCreateView() { message("onCreateView", null, null); } 
	public void onNewIntent(Intent intent) { message("onNewIntent", null, intent); } 
	
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		Bundle bundle = new Bundle();
		bundle.putInt("requestCode", requestCode);
		bundle.putStringArray("permissions", permissions);
		bundle.putIntArray("grantResults", grantResults);
		message("onRequestPermissionsResult", bundle, null);
	}
}
