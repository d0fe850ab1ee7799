/*
 * Bridges a Lua game layer and the Quick SDK on Android: string commands given to call() are
 * routed to login, logout, payment, role-info, exit and permission actions, and SDK results return
 * to Lua as JSON strings through callToLua. init() must run before anything else, since it stores
 * the application whose activity every SDK call needs and builds the handler that call() uses.
 * Activity lifecycle events arrive through message(); the onCreate message registers the result
 * listeners and then starts SDK initialization, and most later events are forwarded to the SDK.
 * Readiness lives in shared flags: the init listener sets the SDK flag, getPermission or the
 * permission answer sets the permission flag, and initSDK combines them into a JSON status the
 * game can poll.
 */
package com.talvanix.sdk.plugins;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.quicksdk.Extend;
import com.quicksdk.Payment;
import com.quicksdk.QuickSDK;
import com.quicksdk.Sdk;
import com.quicksdk.User;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.notifier.PayNotifier;
import com.quicksdk.notifier.SwitchAccountNotifier;
import com.talvanix.sdk.YApplication;
import com.talvanix.sdk.YHandler;
import com.talvanix.sdk.YPlugin;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class QuickPlugin implements YPlugin {
    private YApplication _app;
    /**
     * The role most recently applied by setRoleInfo, kept so pay() can attach it to each order.
     */
    private GameRoleInfo _roleInfo;

    // /////////////////////////////////////////////
    // Custom Variables
    private boolean _isInited;
    /**
     * Set true by the init listener on success and on failure alike, so it means an answer came
     * back, not that init worked; _initResult tells which.
     */
    private boolean _isSDKInited;
    private boolean _isPermissionInited;
    /**
     * -2 until the init listener answers, then 0 on success or -1 on failure.
     */
    private int _initResult;
    /**
     * Keeps "success" unless init fails, when it becomes "code == message".
     */
    private String _reason;

    /**
     * Names that call() hands to the handler when asked to run them synchronously; match() accepts
     * them too.
     */
    private String[] _asynFuncs = {
            "login",
            "logout",
            "pay",
            "setRoleInfo",
            "sdkExit",
            "getPermission"
    };
    /**
     * initSDK is answered inline with a return value, so it is kept apart from the handler-routed
     * names.
     */
    private final String[] _syncFuncs = {
            "initSDK"
    };

    /**
     * Built in init(); call() dereferences it for handler-routed names, so a call before init()
     * throws NullPointerException.
     */
    private YHandler _handler;

    // /////////////////////////////////////////////
    // Constructor
    public QuickPlugin() {
        _isInited = false;
        _isSDKInited = false;
        _isPermissionInited = false;
        _initResult = -2;
        _reason = "success";

        _roleInfo = null;

        _handler = null;
        _app = null;
    }

    // /////////////////////////////////////////////
    // Private Functions
    private boolean isAsync(String func) {
        // Linear scan over the async names; a null func throws NullPointerException because equals
        // is called on it.
        boolean bFound = false;
        for (int i = 0; i < _asynFuncs.length; ++i) {
            if (func.equals(_asynFuncs[i])) {
                bFound = true;
                break;
            }
        }
        return bFound;
    }

    // /////////////////////////////////////////////
    // Override Functions
    @Override
    public String call(String func, String params, boolean sync) {
        // Stays null for every name except initSDK; unknown names fall through all branches
        // without any effect.
        String ret = null;
        // A sync request for an async name is passed to the handler instead of run here; with sync
        // false the same name runs directly below on the caller's thread. initSDK is not in the
        // async list, so it always returns its status inline.
        if (sync && isAsync(func)) {
            _handler.call(func, params);
        } else if ("login".equals(func)) {
            this.login();
        } else if ("logout".equals(func)) {
            this.logout();
        } else if ("pay".equals(func)) {
            this.pay(params);
        } else if ("setRoleInfo".equals(func)) {
            this.setRoleInfo(params);
        } else if ("sdkExit".equals(func)) {
            this.sdkExit();
        } else if ("initSDK".equals(func)) {
            ret = this.initSDK();
        } else if ("getPermission".equals(func)) {
            getPermission();
        }
        return ret;
    }

    @Override
    public boolean match(String func) {
        // True when func appears in either the async or the sync list.
        boolean bRet = isAsync(func);
        if (!bRet) {
            for (int i = 0; i < _syncFuncs.length; ++i) {
                if (func.equals(_syncFuncs[i])) {
                    bRet = true;
                    break;
                }
            }
        }
        return bRet;
    }

    @Override
    public void message(String msg, Bundle extra, Intent data) {
        // onAppCreate is accepted but does nothing here.
        if (msg.equals("onAppCreate")) {
        } else if (msg.equals("onCreate")) {
            // The listeners are registered before the SDK is created and initialized, so the init
            // outcome and any later login, payment or exit result has a receiver to report to.
            initNotifier();
            loginNotifier();
            logoutNotifier();
            switchAccountNotifier();
            payNotifier();
            exitNotifier();

            Sdk.getInstance().onCreate(_app.getCocos2dxActivity());
            Sdk.getInstance().init(_app.getCocos2dxActivity(), "YOUR_PRODUCT_CODE", "YOUR_PRODUCT_KEY");
        } else if (msg.equals("onStart")) {
            Sdk.getInstance().onStart(_app.getCocos2dxActivity());
        } else if (msg.equals("onRestart")) {
            Sdk.getInstance().onRestart(_app.getCocos2dxActivity());
        } else if (msg.equals("onPause")) {
            Sdk.getInstance().onPause(_app.getCocos2dxActivity());
        } else if (msg.equals("onResume")) {
            Sdk.getInstance().onResume(_app.getCocos2dxActivity());
        } else if (msg.equals("onStop")) {
            Sdk.getInstance().onStop(_app.getCocos2dxActivity());
        } else if (msg.equals("onDestroy")) {
            Sdk.getInstance().onDestroy(_app.getCocos2dxActivity());
        } else if (msg.equals("onNewIntent")) {
            Sdk.getInstance().onNewIntent(data);
        } else if (msg.equals("onActivityResult")) {
            // The request and result codes are read from extra, so extra must not be null for this
            // message.
            Sdk.getInstance().onActivityResult(_app.getCocos2dxActivity(), extra.getInt("requestCode"), extra.getInt("resultCode"), data);
        } else if (msg.equals("onRequestPermissionsResult")) {
            // Same keys as onActivityResult plus the permission arrays; grantResults must be
            // present or the loops below throw.
            int requestCode = extra.getInt("requestCode");
            int resultCode = extra.getInt("resultCode");
            String[] permissions = extra.getStringArray("permissions");
            int[] grantResults = extra.getIntArray("grantResults");

            // Only request code 1 is handled, the code getPermission uses; any other code skips
            // straight to the forwarding at the end.
            switch (requestCode) {
                case 1:
                    // Example: grantResults {0, -1} gives results {true, false}; the second entry
                    // triggers a false report and an early return. An empty array skips both loops
                    // and counts as all granted.
                    boolean[] results = new boolean[grantResults.length];
                    // 判断权限是否全部授权成功
                    for (int i = 0; i < grantResults.length; i++) {
                        results[i] = grantResults[i] == PackageManager.PERMISSION_GRANTED;
                    }
                    for (int i = 0; i < results.length; i++) {
                        if (!results[i]) {
                            JSONObject json = new JSONObject();
                            try {
                                json.put("what", "permission");
                                json.put("result", false);
                                _app.callToLua(json.toString());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Returning here sends exactly one false report however many
                            // permissions were denied, leaves _isPermissionInited unchanged, and
                            // skips the SDK forwarding below.
                            return;
                        }
                    }

                    // Reached only when every answered permission was granted; this flag feeds the
                    // inited field of initSDK.
                    _isPermissionInited = true;
                    JSONObject json = new JSONObject();
                    try {
                        json.put("what", "permission");
                        json.put("result", true);
                        _app.callToLua(json.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                default:
                    break;
            }

            // Permission answers are passed on to the SDK through its activity-result entry point
            // with the same request and result codes.
            Sdk.getInstance().onActivityResult(_app.getCocos2dxActivity(), requestCode, resultCode, data);
        }
    }

    @Override
    public void init(YApplication app) {
        // Must run before any other method: every SDK call takes the activity from _app, and
        // call() needs the handler built next.
        _app = app;
        _handler = new YHandler(this);
    }

    // /////////////////////////////////////////////
    // Custom Functions
    private String initSDK() {
        // Recomputed on each poll, so inited turns true once both the init listener and the
        // permission step have reported; it is also true after a failed init, so callers must
        // check result as well.
        _isInited = _isSDKInited && _isPermissionInited;

        // Example: after a failed init with code "1" and message "bad", and permissions granted,
        // this yields { "inited" : true, "result" : -1, "reason" : "1 == bad" }. quote() adds the
        // surrounding quotes and escapes any quote inside the reason.
        String ret = String.format("{ \"inited\" : %b, \"result\" : %d, \"reason\" : %s }", _isInited, _initResult, JSONObject.quote(_reason));
        Log.d("EGAME", ret);

        return ret;
    }

    private void login() {
        User.getInstance().login(_app.getCocos2dxActivity());
    }

    private void setRoleInfo(String params) {
        try {
            // Every key below must be present; a missing one throws JSONException, which is only
            // logged, so a partly filled role is never stored.
            JSONObject json = new JSONObject(params);

            GameRoleInfo info = new GameRoleInfo();
            info.setServerID(json.getString("serverID"));
            info.setServerName(json.getString("serverName"));
            info.setGameRoleName(json.getString("name"));
            info.setGameRoleID(json.getString("charID"));
            info.setGameBalance(json.getString("balance"));
            info.setVipLevel(json.getString("vip"));
            info.setGameUserLevel(json.getString("level"));
            info.setPartyName(json.getString("partyName"));
            info.setRoleCreateTime(json.getString("time"));
            info.setPartyId(json.getString("partyID"));
            info.setGameRoleGender(json.getString("gender"));
            info.setGameRolePower(json.getString("power"));
            info.setPartyRoleId(json.getString("partyRoleID"));
            info.setPartyRoleName(json.getString("partyRoleName"));
            info.setProfessionId(json.getString("jobID"));
            info.setProfession(json.getString("job"));
            info.setFriendlist(json.getString("friends"));

            // Stored before isCreateRole is read, so a payload lacking only that key still updates
            // the role used by pay() without passing it to the SDK.
            _roleInfo = info;

            if (json.getBoolean("isCreateRole")) {
                User.getInstance().setGameRoleInfo(_app.getCocos2dxActivity(), info, true);
            } else {
                User.getInstance().setGameRoleInfo(_app.getCocos2dxActivity(), info, false);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void pay(String params) {
        try {
            // Expects orderID, name, id and extra as strings, count as an integer and money as a
            // number; any missing key ends the call with only a logged stack trace, and no result
            // reaches Lua.
            JSONObject json = new JSONObject(params);
            OrderInfo info = new OrderInfo();
            info.setCpOrderID(json.getString("orderID"));
            info.setGoodsName(json.getString("name"));
            info.setCount(json.getInt("count"));
            info.setAmount(json.getDouble("money"));
            info.setGoodsID(json.getString("id"));
            info.setExtrasParams(json.getString("extra"));

            // Passes whatever setRoleInfo last stored, which is null if it has not yet succeeded.
            Payment.getInstance().pay(_app.getCocos2dxActivity(), info, _roleInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void logout() {
        User.getInstance().logout(_app.getCocos2dxActivity());
    }

    private void sdkExit() {
        // When the SDK reports that it shows its own exit dialog, exit is requested at once;
        // otherwise a local confirmation dialog asks first, and the negative button's null
        // listener only closes it. Either way the outcome arrives through exitNotifier.
        if (QuickSDK.getInstance().isShowExitDialog()) {
            Sdk.getInstance().exit(_app.getCocos2dxActivity());
        } else {
            new AlertDialog.Builder(_app.getCocos2dxActivity()).setTitle("提示")
                    .setMessage("确定退出游戏吗?")
                    .setNegativeButton("取消", null)
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                            Sdk.getInstance().exit(_app.getCocos2dxActivity());
                        }
                    }).show();
        }
    }

    //检查权限，由于使用到READ_PHONE_STATE,WRITE_EXTERNAL_STORAGE，所以在真正获取前，进行权限申请
    private void getPermission() {

        // PERMISSION_GRANTED=0 DENIED=-1
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            // Index 0 tracks READ_PHONE_STATE and index 1 WRITE_EXTERNAL_STORAGE, each true only
            // if already granted before asking.
            boolean[] results = {false, false};

            // 生成要请求的权限数组
            ArrayList<String> requests = new ArrayList<String>();

            // 判断指定的权限是否已授权
            int permission1 = ContextCompat.checkSelfPermission(_app, Manifest.permission.READ_PHONE_STATE);
            int permission2 = ContextCompat.checkSelfPermission(_app, Manifest.permission.WRITE_EXTERNAL_STORAGE);

            if (permission1 != PackageManager.PERMISSION_GRANTED){
                //未授权，添加权限READ_PHONE_STATE到请求列表
                requests.add(Manifest.permission.READ_PHONE_STATE);
            } else results[0] = true;

            if (permission2 != PackageManager.PERMISSION_GRANTED){
                //未授权，添加权限WRITE_EXTERNAL_STORAGE到请求列表
                requests.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            } else results[1] = true;

            // Copies the list into the array form that requestPermissions takes.
            String[] permissions = new String[requests.size()];
            for (int i = 0; i < requests.size(); i++) {
                permissions[i] = requests.get(i);
            }

            // Nothing is requested when both are granted, so no answer comes back and the flag set
            // below is final. Example: phone granted, storage not: permissions holds one entry,
            // results is {true, false}, and the flag stays false until message() sees the answer
            // for code 1.
            if (permissions.length > 0) {
                //开始请求权限
                ActivityCompat.requestPermissions(_app.getCocos2dxActivity(), permissions, 1);
            }

            // True when both permissions were already granted at call time. Otherwise the dialog's
            // answer sets it in message() once every asked permission is granted.
            _isPermissionInited = results[0] && results[1];

        } else {

            //系统低于6.0直接执行
            _isPermissionInited = true;
        }
    }

    // /////////////////////////////////////////////
    // Response Functions
    private void initNotifier() {
        // Both outcomes mark the SDK as answered; initSDK reads these fields on its next poll.
        QuickSDK.getInstance().setInitNotifier(new InitNotifier() {
            @Override
            public void onSuccess() {
                _initResult = 0;
                _isSDKInited = true;
            }

            @Override
            public void onFailed(String code, String message) {
                _reason = code + " == " + message;
                _initResult = -1;
                _isSDKInited = true;
            }
        });
    }

    private void loginNotifier() {
        QuickSDK.getInstance().setLoginNotifier(new LoginNotifier() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                // Success sends uid, username, token and channel type to Lua under what = login;
                // the channel type is read from the Extend singleton at the moment of the
                // callback.
                String uid = userInfo.getUID();
                String userName = userInfo.getUserName();
                String token = userInfo.getToken();
                int channelType = Extend.getInstance().getChannelType();

                try {
                    JSONObject json = new JSONObject();
                    json.put("what", "login");
                    json.put("result", true);
                    json.put("uid", uid);
                    json.put("username", userName);
                    json.put("token", token);
                    json.put("channelType", channelType);

                    _app.callToLua(json.toString());

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onCancel() {
                try {
                    // Cancel and failure share what = login with result false; error holds
                    // "onCancel" or "code == message".
                    JSONObject json = new JSONObject();
                    json.put("what", "login");
                    json.put("result", false);
                    json.put("error", "onCancel");

                    _app.callToLua(json.toString());

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(String code, String message) {
                try {
                    JSONObject json = new JSONObject();
                    json.put("what", "login");
                    json.put("result", false);
                    json.put("error", code + " == " + message);

                    _app.callToLua(json.toString());

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void logoutNotifier() {
        QuickSDK.getInstance().setLogoutNotifier(new LogoutNotifier() {
            @Override
            public void onSuccess() {
                // Logout results use what = logout; a failure adds error as "code == message".
                JSONObject json = new JSONObject();
                try {
                    json.put("what", "logout");
                    json.put("result", true);

                    _app.callToLua(json.toString());

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(String code, String message) {
                JSONObject json = new JSONObject();
                try {
                    json.put("what", "logout");
                    json.put("result", false);
                    json.put("error", code + " == " + message);

                    _app.callToLua(json.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void switchAccountNotifier() {
        // Builds the same fields as the login listener but tags each message with what =
        // switchAccount, so Lua can tell a changed account from a first login.
        QuickSDK.getInstance().setSwitchAccountNotifier(new SwitchAccountNotifier() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                String uid = userInfo.getUID();
                String userName = userInfo.getUserName();
                String token = userInfo.getToken();
                int channelType = Extend.getInstance().getChannelType();
                try {
                    JSONObject json = new JSONObject();
                    json.put("what", "switchAccount");
                    json.put("result", true);
                    json.put("uid", uid);
                    json.put("username", userName);
                    json.put("token", token);
                    json.put("channelType", channelType);

                    _app.callToLua(json.toString());

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onCancel() {
                try {
                    JSONObject json = new JSONObject();
                    json.put("what", "switchAccount");
                    json.put("result", false);
                    json.put("error", "onCancel");

                    _app.callToLua(json.toString());

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(String code, String message) {
                try {
                    JSONObject json = new JSONObject();
                    json.put("what", "switchAccount");
                    json.put("result", false);
                    // This error string joins code and message with "==" and no spaces, unlike the
                    // other listeners.
                    json.put("error", code + "==" + message);

                    _app.callToLua(json.toString());

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void payNotifier() {
        QuickSDK.getInstance().setPayNotifier(new PayNotifier() {
            @Override
            public void onSuccess(String sdkOrderID, String cpOrderID, String extrasParams) {
                // Success reports only what = pay and result true; the SDK and game order IDs
                // given to this method are not forwarded.
                JSONObject json = new JSONObject();
                try {
                    json.put("what", "pay");
                    json.put("result", true);

                    _app.callToLua(json.toString());

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onCancel(String cpOrderID) {
                JSONObject json = new JSONObject();
                try {
                    json.put("what", "pay");
                    json.put("result", false);
                    // On cancel the error field carries the game's own order ID rather than a
                    // message.
                    json.put("error", cpOrderID);

                    _app.callToLua(json.toString());

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(String cpOrderID, String code, String message) {
                JSONObject json = new JSONObject();
                try {
                    json.put("what", "pay");
                    json.put("result", false);
                    // Example: order "A1", code "5" and message "x" give the error "A1 == 5 == x".
                    json.put("error", cpOrderID + " == " + code + " == " + message);

                    _app.callToLua(json.toString());

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void exitNotifier() {
        QuickSDK.getInstance().setExitNotifier(new ExitNotifier() {
            @Override
            public void onSuccess() {
                // Only a successful SDK exit ends the app through _app.exit(); a failed exit is
                // ignored by the empty handler below.
                _app.exit();
            }

            @Override
            public void onFailed(String code, String message) {
            }
        });
    }
}
