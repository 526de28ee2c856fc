/*
 * Shows the main screen: a tab bar over a swipeable pager of three fragments, on a themed
 * background, with a full-screen video ad and a small banner ad requested at startup. init builds
 * the tabs first and the pages second, and setupWithViewPager then ties them together, so tab i
 * selects page i and both lists must stay in the same order. The background is set again whenever
 * a ChangeThemeEvent reaches changeTheme. Ad work goes through the AdManager singleton, which
 * showDialogAd binds to this activity and onDestroy releases.
 */
package xiaoming.picter.edit;

import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.QMUIWindowInsetLayout;
import com.qmuiteam.qmui.widget.tab.QMUITab;
import com.qmuiteam.qmui.widget.tab.QMUITabBuilder;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import xiaoming.picter.edit.ad.AdActivity;
import xiaoming.picter.edit.ad.AdConfig;
import xiaoming.picter.edit.ad.AdManager;
import xiaoming.picter.edit.base.BaseFragment;
import xiaoming.picter.edit.entity.ChangeThemeEvent;
import xiaoming.picter.edit.fragment.HomeFragment;
import xiaoming.picter.edit.fragment.MineFragment;
import xiaoming.picter.edit.fragment.Tab2Frament;
import xiaoming.picter.edit.util.ThemeUtil;

public class MainActivity extends AdActivity {
    @BindView(R.id.pager)
    ViewPager viewPager;
    @BindView(R.id.tabs)
    QMUITabSegment tabSegment;
    @BindView(R.id.bg)
    QMUIWindowInsetLayout bg;
    @BindView(R.id.bannerView)
    FrameLayout bannerView;

    private ArrayList<BaseFragment> mPages;


    @Override
    protected int getContentViewId() {
        return R.layout.activity_main;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @BindView fields from the inflated content layout; until this runs, those
        // fields are null.
        ButterKnife.bind(this);
    }

    @Override
    protected void init() {

        // The saved theme position picks a background image, so the screen opens in the last
        // chosen theme.
        bg.setBackgroundResource(ThemeUtil.getCurThemeImg(ThemeUtil.getCurThemePos()));
        //提供淡入淡出效果
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

        initTabs();
        initPages();
        showDialogAd();
    }

    /**
     * Runs on the main thread because it changes a view; it repeats the background lookup from
     * init, so a theme change shows without recreating the activity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeTheme(ChangeThemeEvent event){
        bg.setBackgroundResource(ThemeUtil.getCurThemeImg(ThemeUtil.getCurThemePos()));
    }

    private void showDialogAd() {
        // AdConfig.adDisable is decided by LauncherActivity before this screen starts; when it is
        // set, neither ad is requested.
        if (AdConfig.adDisable) {
            return;
        }

        // The singleton is pointed at this activity before loading, which is why onDestroy must
        // release it.
        AdManager.getInstance().setActivity(this).loadFullVideoAd(false);

        // 二级页面展示小Banner广告
        showSecondPage_SmallBanner(bannerView);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with setActivity in showDialogAd so the singleton does not keep working against a
        // destroyed activity.
        AdManager.getInstance().destory();
    }

    private void initTabs() {
        // One builder is reused for all three tabs: settings made here carry into every build
        // call, while each tab sets its own drawables and text before building.
        QMUITabBuilder builder = tabSegment.tabBuilder();
        Typeface typeface=Typeface.DEFAULT_BOLD; //加粗
        builder.setTypeface(null,typeface);

        // Normal and selected text are both 13sp, converted to pixels, so a tab's text size does
        // not change when it is selected.
        builder.setSelectedIconScale(1f).setTextSize(QMUIDisplayHelper.sp2px(this, 13),QMUIDisplayHelper.sp2px(this, 13))
                .setDynamicChangeIconColor(false);
        QMUITab itemHome = builder.setNormalDrawable(ContextCompat.getDrawable(this, R.mipmap.tab1_nor)).setSelectedDrawable(ContextCompat.getDrawable(this, R.mipmap.tab1_sel)).setText("绘画").setDynamicChangeIconColor(false).skinChangeWithTintColor(false).build(this);
        QMUITab itemShequ = builder.setNormalDrawable(ContextCompat.getDrawable(this, R.mipmap.tab2_nor)).setSelectedDrawable(ContextCompat.getDrawable(this, R.mipmap.tab2_sel)).setText("绘画教学").setDynamicChangeIconColor(false).skinChangeWithTintColor(false).build(this);
        QMUITab itemMine = builder.setNormalDrawable(ContextCompat.getDrawable(this, R.mipmap.tab3_nor)).setSelectedDrawable(ContextCompat.getDrawable(this, R.mipmap.tab3_sel)).setText("我的").setDynamicChangeIconColor(false).skinChangeWithTintColor(false).build(this);

        // The order of addTab calls sets each tab's index, which must match the page order in
        // initPages.
        tabSegment.addTab(itemHome);
        tabSegment.addTab(itemShequ);
        tabSegment.addTab(itemMine);
        // Needed so the tab segment lays out the tabs it was just given.
        tabSegment.notifyDataChanged();
    }

    private void initPages() {
        // Index 0 is the home page, 1 the teaching page and 2 the personal page, matching the
        // three tabs.
        mPages = new ArrayList<>();

        //首页
        HomeFragment homeFragment = new HomeFragment();
        mPages.add(homeFragment);

        Tab2Frament tab2Frament = new Tab2Frament();
        mPages.add(tab2Frament);

        MineFragment mineFragment = new MineFragment();
        mPages.add(mineFragment);

        viewPager.setAdapter(new PageAdapter(getSupportFragmentManager(), mPages));
        // Links tab selection and page scrolling in both directions; this works only because the
        // tabs already exist.
        tabSegment.setupWithViewPager(viewPager, false);
    }

    /**
     * Hands the pager the prebuilt fragment instances instead of creating new ones, so getItem(1)
     * always returns the same Tab2Frament and getCount is 3.
     */
    private class PageAdapter extends FragmentPagerAdapter {
        private List<BaseFragment> list;

        public PageAdapter(@NonNull FragmentManager fm, List<BaseFragment> list) {
            super(fm);
            this.list = list;
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            return list.get(position);
        }

        @Override
        public int getCount() {
            return list.size();
        }
    }
}
