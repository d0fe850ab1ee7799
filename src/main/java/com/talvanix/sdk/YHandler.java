/*
 * Moves plugin calls onto the thread whose Looper this Handler was created on. call packs the name
 * and argument into a Bundle and sends it, and handleMessage unpacks them there and invokes the
 * plugin with returns false, discarding any result.
 */
package com.talvanix.sdk;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

public class YHandler extends Handler {
	private YPlugin _plugin = null;
	
	public YHandler(YPlugin plugin) {
		_plugin = plugin;
	}
	
	@Override
	public void handleMessage(Message msg) {
		Bundle bundle = msg.getData();
		String name = bundle.getString("name");
		String argument = bundle.getString("argument");
		// 在Handler所在的线程里处理方法
		if (_plugin != null) {
			_plugin.call(name, argument, false);
		}
	}

	/**
	 * 把方法调用投递到Handler所在的线程执行
	 * @param name 方法名
	 * @param argument 参数
	 */
	public void call(String name, String argument) {
		Bundle bundle = new Bundle();
		bundle.putString("name", name);
		bundle.putString("argument", argument);

		Message msg = new Message();
		msg.setData(bundle);

		sendMessage(msg);
	}
}
