/*
 * Stand-in for the TalkingData analytics SDK, which no registry here serves: init logs the app id
 * and channel it was started with under the tag "TCAgent", and sends nothing.
 */
package com.tendcloud.tenddata;

import android.content.Context;
import android.util.Log;

public class TCAgent {

    public static void init(Context context, String appId, String channelId) {
        Log.d("TCAgent", "init " + appId + " " + channelId);
    }
}
