// Stand-in for the Pangle ad SDK (not served): no network, each load answers at once on the main looper.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {
    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }
}
