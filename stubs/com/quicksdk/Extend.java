/*
 * Stand-in for the QuickSDK channel SDK (sign-in and billing), which cannot be had here.
 * The stand-in is no channel: its channel type is 0.
 */
package com.quicksdk;

public class Extend {
    private static final Extend _instance = new Extend();

    public static Extend getInstance() { return _instance; }

    public int getChannelType() { return 0; }
}
