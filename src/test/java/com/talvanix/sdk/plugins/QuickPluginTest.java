package com.talvanix.sdk.plugins;

import static com.talvanix.sdk.AppTest.idle;
import static com.talvanix.sdk.AppTest.lastLua;
import static com.talvanix.sdk.AppTest.logs;
import static com.talvanix.sdk.AppTest.startGame;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;

import com.quicksdk.Payment;
import com.quicksdk.QuickSDK;
import com.quicksdk.User;
import com.quicksdk.entity.UserInfo;
import com.talvanix.sdk.YApplication;

import org.cocos2dx.lua.AppActivity;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class QuickPluginTest {
    private AppActivity _activity;

    @Before
    public void setUp() {
        _activity = startGame();
    }

    /**
     * Drops the return value; tests that need it, such as initSDK's status, call YApplication.call
     * directly.
     */
    private static void call(String func, String params) {
        YApplication.call(func, params);
        idle();
    }

    private static UserInfo account() {
        UserInfo account = new UserInfo();
        account.setUID("u1");
        account.setUserName("player");
        account.setToken("t1");
        return account;
    }

    /**
     * Every role key gets "1" except name and isCreateRole, so removing any one key makes the role
     * incomplete.
     */
    private static JSONObject role(String name) throws Exception {
        JSONObject json = new JSONObject();
        for (String key : new String[] { "serverID", "serverName", "charID", "balance", "vip", "level", "partyName",
                "time", "partyID", "gender", "power", "partyRoleID", "partyRoleName", "jobID", "job", "friends" }) {
            json.put(key, "1");
        }
        return json.put("name", name).put("isCreateRole", true);
    }

    @Test
    public void initSdkIsInitedOnceSdkAnsweredAndPermissionsGranted() throws Exception {
        // Before getPermission has run with both permissions granted, initSDK returns inited false
        // with result 0.
        JSONObject status = new JSONObject(YApplication.call("initSDK", null));
        assertFalse(status.getBoolean("inited"));
        assertEquals(0, status.getInt("result"));

        // Both permissions are granted beforehand, so after getPermission the test expects initSDK
        // to report inited with reason success.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        call("getPermission", "");

        status = new JSONObject(YApplication.call("initSDK", null));
        assertTrue(status.getBoolean("inited"));
        assertEquals("success", status.getString("reason"));
    }

    @Test
    public void getPermissionAsksForMissingOnesAndReportsTheAnswer() throws Exception {
        // Only READ_PHONE_STATE is granted, so the request must list WRITE_EXTERNAL_STORAGE alone.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        call("getPermission", "");

        ShadowActivity.PermissionsRequest request = shadowOf(_activity).getLastRequestedPermission();
        assertArrayEquals(new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, request.requestedPermissions);

        // The answer goes straight to the activity with request code 1; a denial reports result
        // false, and a later grant for the same request reports true and makes initSDK inited.
        _activity.onRequestPermissionsResult(1, request.requestedPermissions, new int[] { PackageManager.PERMISSION_DENIED });
        assertEquals("permission", lastLua().getString("what"));
        assertFalse(lastLua().getBoolean("result"));

        _activity.onRequestPermissionsResult(1, request.requestedPermissions, new int[] { PackageManager.PERMISSION_GRANTED });
        assertTrue(lastLua().getBoolean("result"));
        assertTrue(new JSONObject(YApplication.call("initSDK", null)).getBoolean("inited"));
    }

    @Test
    public void loginReportsAccountOrCancel() throws Exception {
        User.getInstance().setAccount(account());
        call("login", "");
        JSONObject json = lastLua();
        assertEquals("login", json.getString("what"));
        assertTrue(json.getBoolean("result"));
        assertEquals("u1", json.getString("uid"));
        assertEquals("player", json.getString("username"));
        assertEquals("t1", json.getString("token"));
        assertEquals(0, json.getInt("channelType"));

        User.getInstance().setAccount(null);
        call("login", "");
        assertFalse(lastLua().getBoolean("result"));
        assertEquals("onCancel", lastLua().getString("error"));
    }

    @Test
    public void logoutReportsSuccess() throws Exception {
        call("logout", "");

        assertEquals("logout", lastLua().getString("what"));
        assertTrue(lastLua().getBoolean("result"));
    }

    @Test
    public void switchAccountReportsEachAnswer() throws Exception {
        QuickSDK.getInstance().getSwitchAccountNotifier().onSuccess(account());
        assertEquals("switchAccount", lastLua().getString("what"));
        assertEquals("u1", lastLua().getString("uid"));

        QuickSDK.getInstance().getSwitchAccountNotifier().onCancel();
        assertEquals("onCancel", lastLua().getString("error"));

        QuickSDK.getInstance().getSwitchAccountNotifier().onFailed("5", "busy");
        assertFalse(lastLua().getBoolean("result"));
        assertEquals("5==busy", lastLua().getString("error"));
    }

    @Test
    public void setRoleInfoTellsSdkOnlyWithEveryKey() throws Exception {
        call("setRoleInfo", role("hero").toString());
        assertEquals("hero", User.getInstance().getGameRoleInfo().getGameRoleName());
        assertTrue(User.getInstance().isCreateRole());

        // A second call replaces both the stored role and the create flag.
        call("setRoleInfo", role("other").put("isCreateRole", false).toString());
        assertFalse(User.getInstance().isCreateRole());

        JSONObject missing = role("third");
        missing.remove("job");
        call("setRoleInfo", missing.toString());
        assertEquals("other", User.getInstance().getGameRoleInfo().getGameRoleName());
    }

    @Test
    public void payGoesWithLastRoleAndReportsUnpaid() throws Exception {
        call("setRoleInfo", role("hero").toString());
        JSONObject order = new JSONObject("{ \"orderID\" : \"A1\", \"name\" : \"gold\", \"count\" : 1, \"money\" : 6.0, \"id\" : \"g1\", \"extra\" : \"\" }");
        call("pay", order.toString());

        assertSame(User.getInstance().getGameRoleInfo(), Payment.getInstance().getRoleInfo());
        assertEquals("pay", lastLua().getString("what"));
        assertFalse(lastLua().getBoolean("result"));
        assertEquals("A1 == -1 == unpaid", lastLua().getString("error"));

        // An order without money sends nothing to Lua, so the count of Lua messages stays the
        // same.
        int sent = logs("Lua").size();
        order.remove("money");
        call("pay", order.toString());
        assertEquals(sent, logs("Lua").size());
    }

    @Test
    public void sdkExitAsksFirstAndCancelKeepsPlaying() {
        call("sdkExit", "");

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("提示", shadowOf(dialog).getTitle());
        assertEquals("确定退出游戏吗?", shadowOf(dialog).getMessage());

        // The negative button closes the dialog and leaves the activity running.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertFalse(_activity.isFinishing());
    }
}
