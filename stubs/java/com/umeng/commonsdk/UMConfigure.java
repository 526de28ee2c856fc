// Stand-in for Umeng's common SDK (not served): sends nothing, only remembers that init ran.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;
    public static boolean inited;

    /**
     * Every argument is ignored, unlike Umeng, which starts reporting under the app key.
     */
    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        inited = true;
    }
}
