/*
 * Stand-in for the QuickSDK channel SDK (sign-in and billing), which cannot be had here.
 * There is no login screen: login signs in with the account handed over by setAccount.
 */
package com.quicksdk;

import android.app.Activity;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UserInfo;

public class User {
    private static final User _instance = new User();

    private UserInfo _account;
    private GameRoleInfo _roleInfo;
    private boolean _isCreateRole;

    public static User getInstance() { return _instance; }

    // The account the next login signs in with; null makes login answer onCancel.
    public void setAccount(UserInfo account) { _account = account; }

    public void login(Activity activity) {
        if (_account != null) {
            QuickSDK.getInstance().getLoginNotifier().onSuccess(_account);
        } else {
            QuickSDK.getInstance().getLoginNotifier().onCancel();
        }
    }

    public void logout(Activity activity) {
        _account = null;
        QuickSDK.getInstance().getLogoutNotifier().onSuccess();
    }

    public void setGameRoleInfo(Activity activity, GameRoleInfo roleInfo, boolean isCreateRole) {
        _roleInfo = roleInfo;
        _isCreateRole = isCreateRole;
    }

    public GameRoleInfo getGameRoleInfo() { return _roleInfo; }
    public boolean isCreateRole() { return _isCreateRole; }
}
