/*
 * Starts TalkingData analytics with the application kept by init when the plugin receives the
 * onAppCreate message; call and match give Lua no function.
 */
package com.talvanix.sdk.plugins;

import android.content.Intent;
import android.os.Bundle;

import com.talvanix.sdk.YApplication;
import com.talvanix.sdk.YPlugin;
import com.talvanix.sdk.YSettings;
import com.tendcloud.tenddata.TCAgent;

/**
 * TalkingData analytics: started with the application on onAppCreate. It offers Lua no function.
 */
public class TalkingDataPlugin implements YPlugin {
    private YApplication _app;

    @Override
    public String call(String func, String params, boolean sync) {
        return null;
    }

    @Override
    public boolean match(String func) {
        return false;
    }

    @Override
    public void message(String msg, Bundle extra, Intent data) {
        // init must run before this message, since _app goes to TCAgent.init; AppTest expects one
        // TCAgent log line, init with the app id and YSettings.CHANNEL.
        if (msg.equals("onAppCreate")) {
            TCAgent.init(_app, "YOUR_APP_ID", YSettings.CHANNEL);
        }
    }

    @Override
    public void init(YApplication app) {
        _app = app;
    }
}
