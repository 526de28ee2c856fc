/*
 * Lists the teaching videos and plays the one tapped after a video ad. A tap stores the lesson in
 * curVideo and calls showVideoAd; when the ad closes, the adCloseCallBack hook reads curVideo and
 * hands its title and URL to SimplePlayer. curVideo must be set before the ad is requested,
 * because the callback reads it later.
 */
package xiaoming.picter.edit.activty;

import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.QMUIWindowInsetLayout;

import xiaoming.picter.edit.R;
import xiaoming.picter.edit.ad.AdActivity;
import xiaoming.picter.edit.adapter.LessonAdapter;
import xiaoming.picter.edit.entity.LessonModel;
import xiaoming.picter.edit.util.ThemeUtil;

/**
 * 教学视频播放
 */
public class LessonActivity extends AdActivity {
    @BindView(R.id.topbar)
    QMUITopBarLayout topbar;
    @BindView(R.id.list)
    RecyclerView list;
    @BindView(R.id.bg)
    QMUIWindowInsetLayout bg;
    @BindView(R.id.bannerView)
    FrameLayout bannerView;

    private LessonAdapter lessonAdapter;
    private LessonModel curVideo;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_video_list;
    }

    @Override
    protected void init() {

        bg.setBackgroundResource(ThemeUtil.getCurThemeImg(ThemeUtil.getCurThemePos()));
        topbar.setTitle("教学");
        topbar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        list.setLayoutManager(new LinearLayoutManager(this));
        // The list is filled from the lessons LessonModel.getLessons2 returns; there is no paging
        // or refresh.
        lessonAdapter = new LessonAdapter(LessonModel.getLessons2());
        list.setAdapter(lessonAdapter);

        lessonAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // The tapped lesson is stored before the ad request because adCloseCallBack runs
                // later and reads only this field.
                curVideo = (LessonModel) adapter.getItem(position);
                showVideoAd();
            }
        });

        // 二级页面展示bannerView广告
        showSecondPage_SmallBanner(bannerView);
    }

    @Override
    protected void adCloseCallBack() {
        // The null check covers an ad close that comes before any lesson has been tapped.
        if (curVideo != null) {
            SimplePlayer.playVideo(this, curVideo.getTitle(), curVideo.getUrl());
        }
    }
}
