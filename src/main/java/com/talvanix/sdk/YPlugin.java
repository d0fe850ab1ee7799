package com.talvanix.sdk;

import android.content.Intent;
import android.os.Bundle;

/**
 * Routing depends on match; YHandler calls call with returns false, direct calls use true.
 */
public interface YPlugin {
	/**
	 * 插件初始化
	 * 
	 * @param app
	 */
	void init(YApplication app);

	/**
	 * 检测插件名字是否匹配
	 * 
	 * @param name
	 * @return
	 */
	boolean match(String name);

	/**
	 * 调用插件功能
	 * 
	 * @param name
	 *            功能名
	 * @param argument
	 *            功能参数
	 * @param returns
	 *            是否要返回值
	 * @return
	 */
	String call(String name, String argument, boolean returns);

	/**
	 * 广播消息
	 * @param name
	 * @param bundle
	 * @param intent
	 */
	void message(String name, Bundle bundle, Intent intent);
}
