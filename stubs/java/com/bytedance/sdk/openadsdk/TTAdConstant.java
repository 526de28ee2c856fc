// Stand-in for the Pangle ad SDK (not served): no network, each load answers at once on the main looper.
package com.bytedance.sdk.openadsdk;

public interface TTAdConstant {
    int INTERACTION_TYPE_DOWNLOAD = 4;
}
