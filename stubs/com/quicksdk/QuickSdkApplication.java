/*
 * Stand-in for the QuickSDK channel SDK (sign-in and billing), which cannot be had here.
 * The application class that the game's application extends.
 */
package com.quicksdk;

import android.app.Application;

public class QuickSdkApplication extends Application {
}
