/*
 * Base class for screens that show ads. A confirm action can go through a full-screen video whose
 * close calls the overridable adCloseCallBack. Banners are sized to the screen width, and a toast
 * can be followed by a popup ad. The static fields are shared with AdManager, which uses them to
 * space out videos and allow only one at a time. Every loader returns early when
 * AdConfig.adDisable is set.
 */
package xiaoming.picter.edit.ad;

import android.app.Activity;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.List;

import xiaoming.picter.edit.base.BaseActivity;

public abstract class AdActivity extends BaseActivity {
    /**
     * Time in milliseconds of the last closed video. It is compared with WatchVideoDelay, which is
     * also in milliseconds.
     */
    public static long lastWatchVideo;
    /**
     * True while no video is loading or showing.
     */
    public static boolean onlyOneVideo = true;
    public static int WatchVideoDelay;

    protected void showVideoAd() {
        AdManager.getInstance().showVideoAd(this, true, this::adCloseCallBack);
    }

    protected void adCloseCallBack() {
    }

    protected void showSecondPage_SmallBanner(FrameLayout bannerView) {
        showBanner(bannerView, AdConfig.getBannerCodeId(), 6.4f);
    }

    protected void showSecondPageAd_TwoBanner(FrameLayout bannerView, FrameLayout bannerView2) {
        showBanner(bannerView, AdConfig.getBannerCodeId(), 6.4f);
        showBanner(bannerView2, AdConfig.getBannerCodeId_600x150(), 4);
    }

    private void showBanner(FrameLayout container, String codeId, float ratio) {
        if (AdConfig.adDisable) return;
        // Sizes are in dp. On a 360 dp wide screen, ratio 6.4 gives a banner 56.25 dp tall and
        // ratio 4 gives one 90 dp tall.
        float width = UIUtils.getScreenWidthDp(this);
        AdSlot slot = new AdSlot.Builder().setCodeId(codeId).setExpressViewAcceptedSize(width, width / ratio).build();
        TTAdManagerHolder.get().createAdNative(this).loadBannerExpressAd(slot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.d("广告TAG", message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // Clears any earlier banner so that reloading into the same container does not
                // stack ads.
                container.removeAllViews();
                container.addView(ads.get(0).getExpressAdView());
            }
        });
    }

    protected void show1ActInterAd(String text, Activity activity) {
        // The toast is shown even when ads are disabled, so callers always get their status
        // message.
        Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
        if (AdConfig.adDisable) return;
        AdSlot slot = new AdSlot.Builder().setCodeId(AdConfig.getDialogCodeId()).setExpressViewAcceptedSize(300, 300).build();
        TTAdManagerHolder.get().createAdNative(activity).loadInteractionExpressAd(slot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.d("广告TAG", message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                ads.get(0).showInteractionExpressAd(activity);
            }
        });
    }
}
