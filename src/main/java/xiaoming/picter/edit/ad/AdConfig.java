/*
 * Stores ad settings in a private SharedPreferences file named "ad_config": one app id and one
 * code id per ad kind, each with a getter and a setter. It also holds static flags read by the ad
 * classes. Every access goes through App.getContext(), so it works only after App.onCreate has
 * run.
 */
package xiaoming.picter.edit.ad;

import android.content.Context;
import android.content.SharedPreferences;

import xiaoming.picter.edit.App;

public class AdConfig {
    /**
     * When true, AdActivity and AdManager skip loading ads, and AdManager runs the close callback
     * at once.
     */
    public static boolean adDisable;
    public static int vacation;
    public static final String UmengId = "5f8e3b1c80455950e4a1d2c7";

    private static SharedPreferences sp() {
        return App.getContext().getSharedPreferences("ad_config", Context.MODE_PRIVATE);
    }

    private static String get(String key) {
        return sp().getString(key, "");
    }

    private static void put(String key, String value) {
        // apply() writes in the background, but the next read sees the value immediately.
        sp().edit().putString(key, value).apply();
    }

    public static String getAdAppId() {
        return sp().getString("appId", "1");
    }

    public static void setAdAppId(String id) {
        put("appId", id);
    }

    public static String getSplashCodeId() {
        return get("splash");
    }

    public static void setSplashCodeId(String id) {
        put("splash", id);
    }

    public static String getVideoCodeId() {
        return get("video");
    }

    public static void setVideoCodeId(String id) {
        put("video", id);
    }

    public static String getDialogCodeId() {
        return get("dialog");
    }

    public static void setDialogCodeId(String id) {
        put("dialog", id);
    }

    public static String getBannerCodeId() {
        return get("banner");
    }

    public static void setBannerCodeId(String id) {
        put("banner", id);
    }

    public static String getBannerCodeId_600x150() {
        return get("banner600x150");
    }

    public static void setBannerCodeId_600x150(String id) {
        put("banner600x150", id);
    }
}
