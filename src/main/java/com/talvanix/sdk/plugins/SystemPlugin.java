package com.talvanix.sdk.plugins;

import android.content.Intent;
import android.os.Bundle;

import com.talvanix.sdk.DownLoadApk;
import com.talvanix.sdk.YApplication;
import com.talvanix.sdk.YHandler;
import com.talvanix.sdk.YPlugin;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * System functions for the Lua side: downloadApk downloads and installs a new APK, and its end is
 * reported through _app.callToLua as { "what" : "downloadApk", "result" : true or false }.
 */
public class SystemPlugin implements YPlugin {
    private YApplication _app;

    private final String[] _asynFuncs = {
            "downloadApk"
    };

    private YHandler _handler;

    // /////////////////////////////////////////////
    // Private Functions
    private boolean isAsync(String func) {
        for (int i = 0; i < _asynFuncs.length; ++i) {
            if (func.equals(_asynFuncs[i])) {
                return true;
            }
        }
        return false;
    }

    // /////////////////////////////////////////////
    // Override Functions
    @Override
    public String call(String func, String params, boolean sync) {
        // As in QuickPlugin, a call with sync true is handed to _handler, which calls back with
        // false.
        if (sync && isAsync(func)) {
            _handler.call(func, params);
        } else if ("downloadApk".equals(func)) {
            this.downloadApk(params);
        }
        return null;
    }

    @Override
    public boolean match(String func) {
        return isAsync(func);
    }

    @Override
    public void message(String msg, Bundle extra, Intent data) {
    }

    @Override
    public void init(YApplication app) {
        _app = app;
        _handler = new YHandler(this);
    }

    // /////////////////////////////////////////////
    // Custom Functions
    private void downloadApk(String url) {
        DownLoadApk.download(_app, url, new DownLoadApk.DownloadListener() {
            @Override
            public void onFinish(long downId) {
                downloadResult(true);
            }

            @Override
            public void onFail(long downId) {
                downloadResult(false);
            }
        });
    }

    private void downloadResult(boolean result) {
        JSONObject json = new JSONObject();
        try {
            json.put("what", "downloadApk");
            json.put("result", result);

            _app.callToLua(json.toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
