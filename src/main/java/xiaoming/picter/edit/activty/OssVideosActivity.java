/*
 * Lists the video files that OssRequest returns for the "tag" extra, sorts them by the number
 * before the first dot of each file name, and plays the selected one in an embedded
 * NiceVideoPlayer. currOssFile and mAdapter.currPosition together hold the selection. The click
 * handler sets them, then either plays the video at once or, for any row after the first, calls
 * showVideoAd and leaves playback to adCloseCallBack. getVideos seeds the selection from the
 * "position" extra once the list arrives, and the lifecycle overrides pause, restart and release
 * the player.
 */
package xiaoming.picter.edit.activty;

import android.content.Context;
import android.content.Intent;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import xiaoming.picter.edit.R;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.xiao.nicevideoplayer.NiceVideoPlayer;
import com.xiao.nicevideoplayer.NiceVideoPlayerManager;
import com.xiao.nicevideoplayer.TxVideoPlayerController;

import java.util.Collections;
import java.util.List;

import xiaoming.picter.edit.ad.AdActivity;
import xiaoming.picter.edit.adapter.OssVideoAdapter;
import xiaoming.picter.edit.util.oss.OssFile;
import xiaoming.picter.edit.util.oss.OssRequest;

public class OssVideosActivity extends AdActivity {

    @BindView(R.id.list)
    RecyclerView list;

    @BindView(R.id.topbar)
    QMUITopBarLayout topBar;

    @BindView(R.id.video_player)
    NiceVideoPlayer videoPlayer;

    @BindView(R.id.bannerView)
    FrameLayout bannerView;

    private OssVideoAdapter mAdapter;

    /**
     * These come from the launch extras. position is the starting index and falls back to 0 when
     * the extra is absent, which is always the case through start().
     */
    private String tag;
    private String albumName;
    private int position;

    private List<OssFile> videos;

    private OssFile currOssFile;

    @Override
    protected void init() {
        topBar.addLeftBackImageButton().setOnClickListener(v -> finish());
        tag = getIntent().getStringExtra("tag");
        albumName = getIntent().getStringExtra("albumName");
        position = getIntent().getIntExtra("position", 0);

        list.setLayoutManager(new GridLayoutManager(this, 1));
        mAdapter = new OssVideoAdapter();
        // Tapping the row that is already selected does nothing. Otherwise the selection is stored
        // before any ad, so adCloseCallBack knows which file to play.
        mAdapter.setOnItemClickListener((adapter, view, currPosition) -> {
            if (mAdapter.currPosition != currPosition) {
                mAdapter.currPosition = currPosition;
                currOssFile = (OssFile) adapter.getItem(currPosition);
                if (currPosition > 0) { // 除了第一个视频外，都需要看广告
                    showVideoAd();
                } else {
                    // Redraws every row so the adapter reflects the new currPosition before
                    // playback switches.
                    mAdapter.notifyDataSetChanged();
                    initVideoPlayer();
                }
            }
        });
        list.setAdapter(mAdapter);
        getVideos();

        showSecondPage_SmallBanner(bannerView);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_ossvideo_ui;
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (videoPlayer != null && videoPlayer.isPlaying()) {
            videoPlayer.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (videoPlayer != null && videoPlayer.isPaused()) {
            videoPlayer.restart();
        }
    }

    @Override
    protected void adCloseCallBack() {
        // Plays whatever currOssFile holds, whether it was set by the click handler or by
        // getVideos; nothing happens while it is still null.
        if (currOssFile != null) {
            mAdapter.notifyDataSetChanged();
            initVideoPlayer();
        }
    }

    private void getVideos() {
        showLoading("加载中，请稍后");
        // The callback is moved onto the main thread because it touches the adapter and the
        // player. A null result only hides the loading dialog; on success, initVideoPlayer hides
        // it.
        OssRequest.getInstance().getFileList(tag, result -> runOnUiThread(() -> {
            if (result != null) {
                videos = result;
                sortVideos(videos);
                currOssFile = videos.get(position);
                mAdapter.currPosition = position;
                mAdapter.setNewInstance(videos);
                initVideoPlayer();
            } else {
                hideLoading();
            }
        }));
    }

    /**
     * Sorts in place by the integer before the first dot, so "2.mp4" comes before "10.mp4", where
     * plain string order would put "10.mp4" first. A prefix that is not an integer makes
     * Integer.valueOf throw NumberFormatException.
     */
    private void sortVideos(List<OssFile> videos) {
        Collections.sort(videos, (o1, o2) -> {
            String name01 = o1.getFileName();
            String name02 = o2.getFileName();
            String[] namePre01 = name01.split("\\.");
            String[] namePre02 = name02.split("\\.");
            // 比较大小
            int num01 = Integer.valueOf(namePre01[0]);
            int num02 = Integer.valueOf(namePre02[0]);
            if (num01 > num02) {
                return 1;
            } else if (num01 < num02) {
                return -1;
            } else {
                return 0;
            }
        });
    }

    private void initVideoPlayer() {
        if (videoPlayer != null) {
            // Releasing first stops the previous video before the player is set up with the new
            // URL.
            videoPlayer.release();
        }

        topBar.setTitle(albumName);
        // The URL is built from the file id; the file name only serves as the controller title.
        String url = OssRequest.getInstance().getFileUrl(currOssFile.getFileId());
        videoPlayer.setPlayerType(222); // IjkPlayer or MediaPlayer
        videoPlayer.setUp(url, null);
        TxVideoPlayerController controller = new TxVideoPlayerController(this);
        controller.setTitle(currOssFile.getFileName());
        videoPlayer.setController(controller);

        videoPlayer.start();

        hideLoading();
    }

    @Override
    protected void onDestroy() {
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
        super.onDestroy();
    }

    @Override
    protected void doOnBackPressed() {
        // A back press first leaves full screen, and only a press outside full screen closes the
        // activity.
        if (videoPlayer != null && videoPlayer.isFullScreen()) {
            videoPlayer.exitFullScreen();
            return;
        }
        super.doOnBackPressed();
    }

    public static void start(Context context, String tag, String albumName) {
        Intent intent = new Intent(context, OssVideosActivity.class);
        intent.putExtra("tag", tag);
        intent.putExtra("albumName", albumName);
        context.startActivity(intent);
    }
}
