/*
 * Tests downloadApk through YApplication.call with Robolectric's DownloadManager. setUp starts the
 * game, requests URL and reads the download id that DownLoadApk stored in default preferences;
 * complete broadcasts ACTION_DOWNLOAD_COMPLETE for a given id and runs what was posted. The tests
 * check which ids lead to installation and which Lua message follows.
 */
package com.talvanix.sdk.plugins;

import static com.talvanix.sdk.AppTest.idle;
import static com.talvanix.sdk.AppTest.lastLua;
import static com.talvanix.sdk.AppTest.logs;
import static com.talvanix.sdk.AppTest.startGame;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.talvanix.sdk.YApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SystemPluginTest {
    private static final String URL = "http://localhost:8080/game.apk";

    private Application _app;
    private long _downId;

    @Before
    public void setUp() {
        startGame();
        _app = RuntimeEnvironment.getApplication();
        YApplication.call("downloadApk", URL);
        idle();
        // getLong gives -1 if no id was stored.
        _downId = PreferenceManager.getDefaultSharedPreferences(_app).getLong(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
    }

    private DownloadManager.Request request() {
        DownloadManager manager = (DownloadManager) _app.getSystemService(Context.DOWNLOAD_SERVICE);
        return shadowOf(manager).getRequest(_downId);
    }

    private void complete(long downId) {
        _app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, downId));
        idle();
    }

    @Test
    public void downloadApkInstallsWhenComplete() throws Exception {
        assertEquals(URL, shadowOf(request()).getUri().toString());

        // The request is marked successful before the broadcast; the receiver should then start an
        // ACTION_VIEW installer for the APK type in a new task and report result true to Lua.
        shadowOf(request()).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        complete(_downId);

        Intent installer = shadowOf(_app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        assertTrue((installer.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertEquals("downloadApk", lastLua().getString("what"));
        assertTrue(lastLua().getBoolean("result"));
    }

    @Test
    public void downloadWithoutFileFailsAndOtherIdsAreIgnored() throws Exception {
        // The stored id plus 1 is ignored: no toast and no Lua message.
        complete(_downId + 1);
        assertNull(ShadowToast.getTextOfLatestToast());
        assertTrue(logs("Lua").isEmpty());

        // The stored id with its status left unset gives the failure toast, no installer and
        // result false.
        complete(_downId);
        assertEquals("下载失败", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(_app).getNextStartedActivity());
        assertFalse(lastLua().getBoolean("result"));
    }
}
