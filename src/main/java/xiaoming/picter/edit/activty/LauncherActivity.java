/*
 * Runs the launch screen: it fetches remote settings that decide whether ads are on and store
 * their slot ids, then shows a splash ad or goes straight to MainActivity. init chooses one of two
 * config requests; each one writes the shared AdConfig and AdActivity static fields and then calls
 * showMain. showMain waits 500 ms, then either initializes Umeng and the ad SDK and calls
 * loadSplashAd, or calls goToMainActivity. A splash error, timeout, skip, countdown end, missing
 * view or failed SDK init each lead to goToMainActivity, which starts MainActivity and closes this
 * screen.
 */
package xiaoming.picter.edit.activty;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.rxjava.rxlife.RxLife;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import io.reactivex.rxjava3.observers.ResourceObserver;

import java.util.Map;

import rxhttp.wrapper.param.RxHttp;

import xiaoming.picter.edit.BuildConfig;
import xiaoming.picter.edit.MainActivity;
import xiaoming.picter.edit.R;
import xiaoming.picter.edit.ad.AdActivity;
import xiaoming.picter.edit.ad.AdConfig;
import xiaoming.picter.edit.ad.TTAdManagerHolder;
import xiaoming.picter.edit.ad.UIUtils;
import xiaoming.picter.edit.base.BaseActivity;
import xiaoming.picter.edit.entity.AdConfigModel;
import xiaoming.picter.edit.entity.ApiConfig;

/**
 * 启动页
 */
public class LauncherActivity extends BaseActivity {
    /**
     * Holds the splash ad view once loaded; it is emptied again in onDestroy.
     */
    @BindView(R.id.splash_container)
    FrameLayout mSplashContainer;

    private TTAdNative mTTAdNative;
    /**
     * Splash request timeout in milliseconds; when it passes, the SDK calls onTimeout, which moves
     * on to the main screen.
     */
    private static final int AD_TIME_OUT = 3000;
    /**
     * When true, the requested splash height is cut to four fifths of the screen.
     */
    private boolean mIsHalfSize = false;//是否是半屏广告


    @Override
    protected int getContentViewId() {
        return R.layout.activity_launcher;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //窗口全屏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // These calls come before super.onCreate because a window feature must be requested before
        // any content view is set.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void init() {
        // A launch that only brings an existing task to the front closes this screen at once, so
        // the user returns to the running app without a second splash and config fetch.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }

        // 重置广告观看状态
        AdActivity.lastWatchVideo = 0;
        // Static ad-watch state lives for the whole process, so it is reset on each launch.
        AdActivity.onlyOneVideo = true;

        // With app id "1" or no splash code yet, the request is keyed by the package name and
        // fills in the ad ids; otherwise the stored app id is used as the key.
        if ("1".equals(AdConfig.getAdAppId()) || TextUtils.isEmpty(AdConfig.getSplashCodeId())) {
            queryAdMethod();
        } else {
            initAdConfig();
        }
    }

    /**
     * Called only on the ads-enabled path of showMain, so Umeng analytics starts only when ads are
     * on.
     */
    private void initUmeng() {
        UMConfigure.init(this, AdConfig.UmengId, getString(R.string.channel), UMConfigure.DEVICE_TYPE_PHONE, "");
        // 统计首页和其它页面
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
    }

    /**
     * Counts attempts of whichever config request is running: the first failure raises it from 1
     * to 2 and retries, the second raises it to 3 and retries, the third sees 3 > 2 and moves on,
     * so there are three requests at most.
     */
    private int loadCount=1;

    /**
     * Clears the exit animation; the early exit in init and goToMainActivity both pass through
     * here.
     */
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    private void showMain() {
        // Without a splash code no splash ad can be requested, so ads are turned off whatever the
        // server said.
        if (TextUtils.isEmpty(AdConfig.getSplashCodeId())) {
            AdConfig.adDisable = true;
        }

        // The flag is read only when the 500 ms delay ends; this runs on the main thread because
        // showMain is called from main-thread callbacks.
        new Handler().postDelayed(() -> {
            if (!AdConfig.adDisable) {
                initUmeng();
                Log.i("广告TAG", "开始初始化");
                //检测显示开机广告
                //SDK初始化
                if (TTAdSdk.isInitSuccess()) {
                    Log.i("广告TAG", "初始化成功1");
                    loadSplashAd();
                } else {
                    TTAdManagerHolder.init(new TTAdSdk.InitCallback() {
                        @Override
                        public void success() {
                            loadSplashAd();
                        }

                        @Override
                        public void fail(int code, String msg) {
                            goToMainActivity();
                        }
                    });
                }
            } else {
                goToMainActivity();
            }
        }, 500);
    }

    private void queryAdMethod() {
        // Keyed by the package name; a 200 response stores every ad slot id and then decides
        // whether ads stay on.
        RxHttp.postForm(ApiConfig.queryConfigByKey)
                .add("key", BuildConfig.APPLICATION_ID)
                .asClass(AdConfigModel.class)
                .to(RxLife.toMain(this))//感知生命周期，并在主线程回调
                .subscribe(new ResourceObserver<AdConfigModel>() {
                    @Override
                    public void onNext(@NonNull AdConfigModel model) {
                        // Only a 200 code with a map goes through the full settings; every other
                        // case depends on closeAd alone.
                        if (model.getCode() == 200) {
                            Map<String, String> models = model.getObj();

                            if (models != null) {
                                // Each slot id is read from a fixed key in the returned map, and a
                                // missing key stores null.
                                AdConfig.setAdAppId(models.get("appName"));
                                AdConfig.setSplashCodeId(models.get("huawei"));
                                AdConfig.setVideoCodeId(models.get("vivo"));
                                AdConfig.setDialogCodeId(models.get("xiaomi"));
                                AdConfig.setBannerCodeId(models.get("oppo"));
                                AdConfig.setBannerCodeId_600x150(models.get("three"));
                                String channel = getString(R.string.channel);
                                // With closeAd -1, ads turn off when the value under this build's
                                // channel key equals its version name, ignoring case. For example,
                                // "1.1" disables ads in version 1.1, while "1.0" or a missing key
                                // leaves them on. Only huawei and vivo builds obey closeAd 1/0 directly.
                                if (model.getCloseAd() == -1) {
                                    //根据渠道对应的版本号判断是否关闭广告
                                    AdConfig.adDisable = BuildConfig.VERSION_NAME.equalsIgnoreCase(models.get(getString(R.string.channel)));
                                }else if ("huawei".equals(channel)||"vivo".equals(channel)) {
                                    // For these two channels closeAd 1 turns ads off and 0 leaves
                                    // them on.
                                    AdConfig.adDisable = model.getCloseAd() == 1;
                                    //"getCloseAd": 是否要关闭广告,-1按版本，0开 ,1关
                                }else {
                                    //根据渠道对应的版本号判断是否关闭广告
                                    AdConfig.adDisable = BuildConfig.VERSION_NAME.equalsIgnoreCase(models.get(getString(R.string.channel)));
                                }
                                // Precedence for vacation: the server value first, then status "0"
                                // forces 0, then meizu "1" or "2" overrides both. For example,
                                // vacation 1 with status "0" and meizu "2" ends as 2.
                                AdConfig.vacation = model.getVacation();//是否是要放假
                                //根据config去判断是否显示广告
                                String status = models.get("status");
                                if ("0".equals(status)) {
                                    AdConfig.vacation = 0;
                                }
                                String meizu = models.get("meizu");
                                if ("1".equals(meizu)) {
                                    AdConfig.vacation = 1;
                                } else if ("2".equals(meizu)) {
                                    AdConfig.vacation = 2;
                                }

                                String baidu = models.get("baidu");
                                if (!TextUtils.isEmpty(baidu)) {
                                    try {
                                        // Minutes are turned into milliseconds: "5" gives 300000.
                                        // A value that is not a number keeps the previous delay.
                                        AdActivity.WatchVideoDelay = Integer.parseInt(baidu) * 60 * 1000;
                                    } catch (NumberFormatException e) {
                                        e.printStackTrace();
                                    }
                                }
                            } else {
                                // With no map, only closeAd 1 turns ads off, so -1 and 0 both
                                // leave them on.
                                AdConfig.adDisable = model.getCloseAd() == 1;
                                //"getCloseAd": 是否要关闭广告,-1按版本，0开 ,1关
                            }
                        } else {
                            AdConfig.adDisable = model.getCloseAd() == 1;
                            //"getCloseAd": 是否要关闭广告,-1按版本，0开 ,1关
                        }
                        // Reached on every onNext path, so a reply in any form moves the launch
                        // forward.
                        showMain();
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // See loadCount: after the third failure the launch goes ahead with
                        // whatever AdConfig already holds.
                        if (loadCount>2){
                            showMain();
                        }else {
                            loadCount++;
                            queryAdMethod();
                        }
                    }
                });
    }

    private void initAdConfig() {
        // Keyed by the stored app id; unlike queryAdMethod, this path keeps the stored slot ids
        // and only updates the on/off flag, vacation and watch delay.
        RxHttp.postForm(ApiConfig.queryConfigByKey)
                .add("key", AdConfig.getAdAppId())
                .asClass(AdConfigModel.class)
                .to(RxLife.toMain(this))//感知生命周期，并在主线程回调
                .subscribe(new ResourceObserver<AdConfigModel>() {
                    @Override
                    public void onNext(@NonNull AdConfigModel model) {
                        if (model.getCode() == 200) {
                            Map<String, String> models = model.getObj();

                            if (models != null) {
                                //根据config去判断是否显示广告
                                String status = models.get("status");
                                // Here status "0" together with a channel value equal to the version
                                // name disables ads before closeAd is consulted.
                                if ("0".equals(status) && BuildConfig.VERSION_NAME.equalsIgnoreCase(models.get(getString(R.string.channel)))) {
                                    AdConfig.adDisable = true;
                                } else {
                                    // Same channel rules as in queryAdMethod, used when the status
                                    // shortcut above does not apply.
                                    String channel = getString(R.string.channel);
                                    if (model.getCloseAd() == -1) {
                                        //根据渠道对应的版本号判断是否关闭广告
                                        AdConfig.adDisable = BuildConfig.VERSION_NAME.equalsIgnoreCase(models.get(getString(R.string.channel)));
                                    }else if ("huawei".equals(channel)||"vivo".equals(channel)) {
                                        AdConfig.adDisable = model.getCloseAd() == 1;
                                        //"getCloseAd": 是否要关闭广告,-1按版本，0开 ,1关
                                    }else {
                                        //根据渠道对应的版本号判断是否关闭广告
                                        AdConfig.adDisable = BuildConfig.VERSION_NAME.equalsIgnoreCase(models.get(getString(R.string.channel)));
                                    }
                                }
                                // Same vacation precedence as in queryAdMethod: server value, then
                                // status "0", then meizu last.
                                AdConfig.vacation = model.getVacation();//是否是要放假
                                if ("0".equals(status)) {
                                    AdConfig.vacation = 0;
                                }
                                String meizu = models.get("meizu");
                                if ("1".equals(meizu)) {
                                    AdConfig.vacation = 1;
                                } else if ("2".equals(meizu)) {
                                    AdConfig.vacation = 2;
                                }

                                String baidu = models.get("baidu");
                                if (!TextUtils.isEmpty(baidu)) {
                                    try {
                                        // Same conversion from minutes to milliseconds as in
                                        // queryAdMethod; invalid text leaves the delay unchanged.
                                        AdActivity.WatchVideoDelay = Integer.parseInt(baidu) * 60 * 1000;
                                    } catch (NumberFormatException e) {
                                        e.printStackTrace();
                                    }
                                }
                            } else {
                                // A reply with no map or a code other than 200 falls back to
                                // closeAd alone: only 1 turns ads off.
                                AdConfig.adDisable = model.getCloseAd() == 1;
                                //"getCloseAd": 是否要关闭广告,-1按版本，0开 ,1关
                            }
                        } else {
                            AdConfig.adDisable = model.getCloseAd() == 1;
                            //"getCloseAd": 是否要关闭广告,-1按版本，0开 ,1关
                        }

                        showMain();
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // Shares loadCount with queryAdMethod; only one of the two runs per
                        // launch, so again at most three requests are made.
                        if (loadCount>2){
                            showMain();
                        }else {
                            loadCount++;
                            initAdConfig();
                        }
                    }
                });
    }

    /**
     * 加载开屏广告
     */
    final void loadSplashAd() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getRealMetrics(dm);

        // The template size is in dp and the image size in pixels, so the same screen height is
        // given once as pixels and once converted to dp.
        float expressViewWidth = UIUtils.getScreenWidthDp(this);
        int width = UIUtils.getScreenWidthInPx(this);
        int height = UIUtils.getScreenHeight(this);
        float expressViewHeight = UIUtils.px2dip(this, height);
        if (mIsHalfSize) {
            expressViewHeight = expressViewHeight * 4 / 5.f;
            height = (int) (height * 4 / 5f);
        }

        //step2:创建TTAdNative对象
        mTTAdNative = TTAdManagerHolder.get().createAdNative(this);
        //step3:创建开屏广告请求参数AdSlot
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(AdConfig.getSplashCodeId())
                .setExpressViewAcceptedSize(expressViewWidth, expressViewHeight)
                .setImageAcceptedSize(width, height)
                .build();

        //step4:请求广告，调用开屏广告异步请求接口，对请求回调的广告作渲染处理
        mTTAdNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.d("广告TAG", String.valueOf(message));
                goToMainActivity();
            }

            @Override
            public void onTimeout() {
                goToMainActivity();
            }


            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                Log.d("广告TAG", "开屏广告请求成功");
                if (ad == null) {
                    return;
                }
                //获取SplashView
                View view = ad.getSplashView();
                // The view is attached only while the activity is still alive and the container is
                // bound; otherwise the app goes straight to the main screen.
                if (view != null && mSplashContainer != null && !LauncherActivity.this.isFinishing()) {
                    // Clears any earlier view so the container holds one splash view at most.
                    mSplashContainer.removeAllViews();
                    //把SplashView 添加到ViewGroup中
                    mSplashContainer.addView(view);
                    mSplashContainer.setVisibility(View.VISIBLE);

                    if (AdConfig.adDisable){
                        // When ads are flagged off, the container and the splash view stop taking
                        // taps.
                        mSplashContainer.setClickable(false);
                        mSplashContainer.setEnabled(false);
                        view.setClickable(false);
                        view.setEnabled(false);
                    }
                } else {
                    goToMainActivity();
                }

                //设置SplashView的交互监听器
                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        Log.d("广告TAG", "onAdClicked");
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        Log.d("广告TAG", "onAdShow");
                    }

                    @Override
                    public void onAdSkip() {
                        Log.d("广告TAG", "onAdSkip");
                        goToMainActivity();
                    }

                    @Override
                    public void onAdTimeOver() {
                        Log.d("广告TAG", "onAdTimeOver");
                        goToMainActivity();
                    }
                });
                // A download listener is attached only to ads whose action is an app download.
                if (ad.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
                    ad.setDownloadListener(new TTAppDownloadListener() {
                        boolean hasShow = false;

                        @Override
                        public void onIdle() {

                        }

                        @Override
                        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                            if(!hasShow){
                                hasShow = true;
                            }
                        }

                        @Override
                        public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                        }

                        @Override
                        public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                        }

                        @Override
                        public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                        }

                        @Override
                        public void onInstalled(String fileName, String appName) {
                        }
                    });
                }
            }
        }, AD_TIME_OUT);
    }

    /**
     * 跳转到主页面
     */
    final void  goToMainActivity() {
        // mContext comes from the base class; calling finish after starting MainActivity keeps the
        // splash off the back stack.
        Intent intent = new Intent(mContext, MainActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Removes the splash view before teardown so the container stops holding it.
        if (mSplashContainer != null) {
            mSplashContainer.removeAllViews();
        }
        super.onDestroy();
    }
}
