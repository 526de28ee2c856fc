// Stand-in for the Pangle ad SDK (not served): no network, each load answers at once on the main looper.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.Dialog;

public class TTFullScreenVideoAd {
    private FullScreenVideoAdInteractionListener listener;

    public interface FullScreenVideoAdInteractionListener {
        void onAdClose();
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showFullScreenVideoAd(Activity activity) {
        Dialog video = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        // An empty dialog that closes at once, while Pangle plays a video first.
        video.setOnDismissListener(d -> listener.onAdClose());
        video.show();
        TTAdSdk.post(video::dismiss, 0);
    }
}
