/*
 * Single shared entry point for full-screen video ads. showVideoAd runs the close callback at once
 * when ads are off or a video was watched too recently. Otherwise it loads a video and runs the
 * callback on error or when the video is closed. loadFullVideoAd uses the activity stored by
 * setActivity, so setActivity must come first, and destory drops that reference.
 */
package xiaoming.picter.edit.ad;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;

public class AdManager {
    private static final AdManager instance = new AdManager();
    private Activity activity;

    public static AdManager getInstance() {
        return instance;
    }

    public AdManager setActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    // gate: skip the video when one was watched less than WatchVideoDelay ago
    public void loadFullVideoAd(boolean gate) {
        showVideoAd(activity, gate, () -> {
        });
    }

    public void destory() {
        activity = null;
    }

    // Ends in one onClose.run(); a call while a video is in flight is dropped, that video's close ends it.
    void showVideoAd(Activity activity, boolean gate, Runnable onClose) {
        // For example, with gate set and a delay of 30000 ms, a call 10 s after the last close
        // runs onClose at once and shows nothing.
        if (AdConfig.adDisable || gate && System.currentTimeMillis() - AdActivity.lastWatchVideo < AdActivity.WatchVideoDelay) {
            onClose.run();
            return;
        }
        if (!AdActivity.onlyOneVideo) return;
        AdActivity.onlyOneVideo = false;
        AdSlot slot = new AdSlot.Builder().setCodeId(AdConfig.getVideoCodeId()).build();
        TTAdManagerHolder.get().createAdNative(activity).loadFullScreenVideoAd(slot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                // Resetting the flag on error keeps a failed load from blocking later videos.
                AdActivity.onlyOneVideo = true;
                onClose.run();
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                ad.setFullScreenVideoAdInteractionListener(() -> {
                    AdActivity.onlyOneVideo = true;
                    AdActivity.lastWatchVideo = System.currentTimeMillis();
                    onClose.run();
                });
                ad.showFullScreenVideoAd(activity);
            }
        });
    }
}
