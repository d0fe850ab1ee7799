/*
 * Stand-in for the QuickSDK channel SDK (sign-in and billing), which cannot be had here.
 * Nothing is ever paid: every order is answered with the pay notifier's onFailed.
 */
package com.quicksdk;

import android.app.Activity;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;

public class Payment {
    private static final Payment _instance = new Payment();

    private GameRoleInfo _roleInfo;

    public static Payment getInstance() { return _instance; }

    public void pay(Activity activity, OrderInfo orderInfo, GameRoleInfo roleInfo) {
        _roleInfo = roleInfo;
        QuickSDK.getInstance().getPayNotifier().onFailed(orderInfo.getCpOrderID(), "-1", "unpaid");
    }

    // The role that came with the last order.
    public GameRoleInfo getRoleInfo() { return _roleInfo; }
}
