/*
 * Lets the user pick one of eleven background themes from a horizontal thumbnail strip and
 * previews the choice on previewImg. Theme numbers start at 1 while adapter positions start at 0,
 * so every crossing between them adds or subtracts one. The confirm button calls showVideoAd, and
 * only adCloseCallBack saves the chosen theme, posts a ChangeThemeEvent and closes the screen.
 * Leaving by the back button therefore discards the choice.
 */
package xiaoming.picter.edit.activty;

import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import xiaoming.picter.edit.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.QMUIWindowInsetLayout;

import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;

import xiaoming.picter.edit.ad.AdActivity;
import xiaoming.picter.edit.adapter.ThemeAdapter;
import xiaoming.picter.edit.entity.ChangeThemeEvent;
import xiaoming.picter.edit.util.ThemeUtil;

public class ThemeActivity extends AdActivity {

    @BindView(R.id.topbar)
    QMUITopBarLayout topbar;

    @BindView(R.id.list)
    RecyclerView list;

    @BindView(R.id.previewImg)
    QMUIWindowInsetLayout previewImg;

    @BindView(R.id.bannerView)
    FrameLayout bannerView;

    @BindView(R.id.bannerView2)
    FrameLayout bannerView2;

    private ThemeAdapter themeAdapter;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_theme_ui;
    }

    @Override
    protected void init() {
        // The preview starts on the currently saved theme before any thumbnail is tapped.
        previewImg.setBackgroundResource(ThemeUtil.getCurThemeImg(ThemeUtil.getCurThemePos()));

        topbar.setTitle("主题");
        topbar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Confirming does not save directly; saving happens later, in adCloseCallBack.
        topbar.addRightImageButton(R.mipmap.theme_sure, R.id.topbar_right_btn)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showVideoAd();
                    }
                });

        list.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        // The thumbnail order defines the theme numbering: index 0 (home_bg) is theme 1, and index
        // 10 is theme 11.
        themeAdapter = new ThemeAdapter(Arrays.asList(
                R.mipmap.home_bg,
                R.mipmap.zhuti_thumb1,
                R.mipmap.zhuti_thumb2,
                R.mipmap.zhuti_thumb3,
                R.mipmap.zhuti_thumb4,
                R.mipmap.zhuti_thumb5,
                R.mipmap.zhuti_thumb6,
                R.mipmap.zhuti_thumb7,
                R.mipmap.zhuti_thumb8,
                R.mipmap.zhuti_thumb9,
                R.mipmap.zhuti_thumb10));
        list.setAdapter(themeAdapter);

        // Converts the saved theme number to the adapter's index; for example, theme 3 selects
        // index 2.
        themeAdapter.setPos(ThemeUtil.getCurThemePos() - 1);
        themeAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // A tap only moves the adapter's selection and the preview, and nothing is saved
                // yet. For example, index 4 previews theme 5.
                themeAdapter.setPos(position);
                previewImg.setBackgroundResource(ThemeUtil.getCurThemeImg(position + 1));
            }
        });

        showSecondPageAd_TwoBanner(bannerView, bannerView2);
    }

    @Override
    protected void adCloseCallBack() {
        // Saves the selection as getPos() + 1 and notifies EventBus subscribers through
        // ChangeThemeEvent before closing.
        ThemeUtil.setCurTheme(themeAdapter.getPos() + 1);
        EventBus.getDefault().post(new ChangeThemeEvent());
        finish();
    }

}
