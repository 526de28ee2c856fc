/*
 * Starts the ad SDK with the app context and the app id stored in AdConfig, read at call time, and
 * exposes the SDK's ad manager.
 */
package xiaoming.picter.edit.ad;

import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;

import xiaoming.picter.edit.App;

public class TTAdManagerHolder {
    public static void init(TTAdSdk.InitCallback callback) {
        TTAdSdk.init(App.getContext(), AdConfig.getAdAppId(), callback);
    }

    public static TTAdManager get() {
        return TTAdSdk.getAdManager();
    }
}
