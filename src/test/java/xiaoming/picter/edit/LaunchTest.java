/*
 * Tests the launch path from LauncherActivity to MainActivity against the stub server. It covers
 * splash ads, analytics init, remote config rules for ads and vacation, fallback when the server
 * is down, and the home screen's saved theme and tabs. Each launch waits for the launcher to
 * finish, then reports how many views its splash container holds.
 */
package xiaoming.picter.edit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;
import androidx.viewpager.widget.ViewPager;

import com.qmuiteam.qmui.widget.tab.QMUITabSegment;
import com.umeng.commonsdk.UMConfigure;

import java.net.ServerSocket;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;
import xiaoming.picter.edit.activty.LauncherActivity;
import xiaoming.picter.edit.ad.AdActivity;
import xiaoming.picter.edit.ad.AdConfig;
import xiaoming.picter.edit.util.ThemeUtil;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    /**
     * A fresh server per test instance; its configs map is keyed by app id and edited before each
     * launch.
     */
    private final StubServer server = Host.startServer();

    private int launch(String obj, int closeAd, int vacation) {
        // With obj null the server's existing config is kept. Otherwise this package's config is
        // replaced with the given closeAd, vacation and obj fields.
        if (obj != null) server.configs.put(BuildConfig.APPLICATION_ID, "{code:200,closeAd:" + closeAd + ",vacation:" + vacation + ",obj:{" + obj + "}}");
        Activity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        // Allows up to 1000 steps of 50 ms of looper clock before the launcher must have finished.
        for (int i = 0; i < 1000 && !launcher.isFinishing(); i++) Host.run(50);
        assertTrue(launcher.isFinishing());
        return ((ViewGroup) launcher.findViewById(R.id.splash_container)).getChildCount();
    }

    private static MainActivity main() throws Exception {
        MainActivity main = (MainActivity) Host.next();
        QMUITabSegment tabs = main.findViewById(R.id.tabs);
        // The three tab titles are joined and compared as one string.
        assertEquals("绘画绘画教学我的", "" + tabs.getTab(0).getText() + tabs.getTab(1).getText() + tabs.getTab(2).getText());
        return main;
    }

    @Test
    public void launchWithAdsShowsSplashThenMain() throws Exception {
        assertEquals(LauncherActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(BuildConfig.APPLICATION_ID).getComponent().getClassName());
        // Resetting the flag first proves that this launch is what set it.
        UMConfigure.inited = false;
        assertEquals(1, launch(null, 0, 0));
        assertTrue(UMConfigure.inited);
        main();
    }

    @Test
    public void mainScreenShowsSavedThemeTabsAndBanner() throws Exception {
        ThemeUtil.setCurTheme(3);
        launch(null, 0, 0);
        MainActivity main = main();
        assertEquals(ThemeUtil.getCurThemeImg(3), shadowOf(main.findViewById(R.id.bg).getBackground()).getCreatedFromResId());
        assertEquals(1, ((ViewGroup) main.findViewById(R.id.bannerView)).getChildCount());
        ((QMUITabSegment) main.findViewById(R.id.tabs)).selectTab(2);
        Host.run(100);
        assertEquals(2, ((ViewPager) main.findViewById(R.id.pager)).getCurrentItem());
    }

    @Test
    public void adsOffOrServerDownGoStraightToMain() throws Exception {
        UMConfigure.inited = false;
        // With closeAd -1 and this obj, ads must turn off, analytics must be skipped, and the
        // splash container must stay empty.
        assertEquals(0, launch("huawei:'1.1'", -1, 0));
        assertTrue(AdConfig.adDisable && !UMConfigure.inited);
        main();
        server.stop();
        AtomicInteger tries = new AtomicInteger();
        // Binds the freed port so every connection is accepted and closed at once. Each request
        // fails while the attempts are counted.
        try (ServerSocket down = new ServerSocket(server.port())) {
            new Thread(() -> {
                try {
                    for (;;) {
                        // The loop ends when try-with-resources closes the socket, which makes
                        // accept throw.
                        down.accept().close();
                        tries.incrementAndGet();
                    }
                } catch (Exception e) {
                }
            }).start();
            launch(null, 0, 0);
        }
        // Exactly three attempts are expected, after which the launcher must still reach the main
        // screen.
        assertEquals(3, tries.get());
        main();
    }

    @Test
    public void configRulesAndSecondLaunchByAppId() {
        // Each launch replaces the config and checks the flag that the rules derive from it; the
        // values are used exactly as they stand.
        launch("huawei:'1.0'", -1, 0);
        assertFalse(AdConfig.adDisable);
        launch("huawei:'887001'", 1, 0);
        assertTrue(AdConfig.adDisable);
        launch("huawei:'1.1'", 0, 0);
        assertFalse(AdConfig.adDisable);
        launch("status:'0'", 1, 1);
        assertEquals(0, AdConfig.vacation);
        launch("status:'0',meizu:'1'", 0, 0);
        assertEquals(1, AdConfig.vacation);
        launch("meizu:'2',baidu:'5'", 0, 1);
        assertEquals(2, AdConfig.vacation);
        assertEquals(300000, AdActivity.WatchVideoDelay);
        // This config names a second app id. The next launch, with no new config, is expected to
        // adopt that id and read the config stored under it.
        launch("appName:'5001234',huawei:'887001'", 0, 0);
        server.configs.put("5001234", "{code:200,closeAd:0,obj:{status:'0',huawei:'1.1',meizu:'2'}}");
        launch(null, 0, 0);
        assertEquals("5001234", AdConfig.getAdAppId());
        // Ads are expected off and vacation at 2, both taken from the second app id's config.
        assertTrue(AdConfig.adDisable && AdConfig.vacation == 2);
    }
}
