/*
 * Stand-in for the QuickSDK channel SDK (sign-in and billing), which cannot be had here.
 * Hears how Sdk.exit ended.
 */
package com.quicksdk.notifier;

public interface ExitNotifier {
    void onSuccess();

    void onFailed(String code, String message);
}
