/*
 * Stand-in for the QuickSDK channel SDK (sign-in and billing), which cannot be had here.
 * Keeps the game's notifiers; the stand-in's other classes answer through them.
 */
package com.quicksdk;

import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.notifier.PayNotifier;
import com.quicksdk.notifier.SwitchAccountNotifier;

public class QuickSDK {
    private static final QuickSDK _instance = new QuickSDK();

    private InitNotifier _initNotifier;
    private LoginNotifier _loginNotifier;
    private LogoutNotifier _logoutNotifier;
    private SwitchAccountNotifier _switchAccountNotifier;
    private PayNotifier _payNotifier;
    private ExitNotifier _exitNotifier;

    public static QuickSDK getInstance() { return _instance; }

    public void setInitNotifier(InitNotifier notifier) { _initNotifier = notifier; }
    public InitNotifier getInitNotifier() { return _initNotifier; }
    public void setLoginNotifier(LoginNotifier notifier) { _loginNotifier = notifier; }
    public LoginNotifier getLoginNotifier() { return _loginNotifier; }
    public void setLogoutNotifier(LogoutNotifier notifier) { _logoutNotifier = notifier; }
    public LogoutNotifier getLogoutNotifier() { return _logoutNotifier; }
    public void setSwitchAccountNotifier(SwitchAccountNotifier notifier) { _switchAccountNotifier = notifier; }
    public SwitchAccountNotifier getSwitchAccountNotifier() { return _switchAccountNotifier; }
    public void setPayNotifier(PayNotifier notifier) { _payNotifier = notifier; }
    public PayNotifier getPayNotifier() { return _payNotifier; }
    public void setExitNotifier(ExitNotifier notifier) { _exitNotifier = notifier; }
    public ExitNotifier getExitNotifier() { return _exitNotifier; }

    // This stand-in channel has no exit dialog of its own, so the game shows its confirmation.
    public boolean isShowExitDialog() { return false; }
}
