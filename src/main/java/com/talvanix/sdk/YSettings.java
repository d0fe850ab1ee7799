/*
 * Fixed settings: the channel tag, the plugin class names that PluginPool loads in order, and the
 * Lua callback name.
 */
package com.talvanix.sdk;

public class YSettings {
	// 渠道名(这里应该和渠道一致)
    public static final String CHANNEL     = "lestar";
    
	// 注册的插件列表(类名)
	public static final String[] plugins   = { "SystemPlugin", "TalkingDataPlugin", "QuickPlugin" };
	
	// Java->Lua 推送信息函数名(注意在engine里修改)
	public static final String NotifyName = "notifyFromJava";
}
