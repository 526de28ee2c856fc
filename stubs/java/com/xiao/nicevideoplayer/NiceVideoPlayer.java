// Stand-in for NiceVideoPlayer (not served): a FrameLayout playing one url with android.media.MediaPlayer on a TextureView; a tap pauses or resumes.
package com.xiao.nicevideoplayer;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.widget.FrameLayout;

import java.util.Map;

public class NiceVideoPlayer extends FrameLayout implements TextureView.SurfaceTextureListener {
    private static final int IDLE = 0, PREPARING = 1, PLAYING = 2, PAUSED = 3, ERROR = 4;
    private MediaPlayer mediaPlayer;
    private Surface surface;
    private String url;
    private Map<String, String> headers;
    private TxVideoPlayerController controller;
    private int state = IDLE;

    public NiceVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        TextureView textureView = new TextureView(context);
        textureView.setSurfaceTextureListener(this);
        addView(textureView);
        setOnClickListener(v -> {
            if (isPlaying()) pause();
            else if (isPaused()) restart();
        });
    }

    /** Only MediaPlayer is here, so every type plays the same way. */
    public void setPlayerType(int playerType) {
    }

    public void setUp(String url, Map<String, String> headers) {
        this.url = url;
        this.headers = headers;
    }

    public String getUrl() {
        return url;
    }

    public void setController(TxVideoPlayerController controller) {
        removeView(this.controller);
        this.controller = controller;
        addView(controller);
    }

    /**
     * The controller is never told of state changes here, unlike NiceVideoPlayer, which reports
     * each play state to its controller.
     */
    public void start() {
        NiceVideoPlayerManager.instance().setCurrentNiceVideoPlayer(this);
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(mp -> {
            mp.start();
            state = PLAYING;
        });
        mediaPlayer.setOnCompletionListener(mp -> state = IDLE);
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            state = ERROR;
            return true;
        });
        if (surface != null) mediaPlayer.setSurface(surface);
        try {
            mediaPlayer.setDataSource(getContext(), Uri.parse(url), headers);
            mediaPlayer.prepareAsync();
            state = PREPARING;
        } catch (Exception e) {
            state = ERROR;
        }
    }

    public void pause() {
        mediaPlayer.pause();
        state = PAUSED;
    }

    public void restart() {
        mediaPlayer.start();
        state = PLAYING;
    }

    public void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        state = IDLE;
    }

    public boolean isPlaying() {
        return state == PLAYING;
    }

    public boolean isPaused() {
        return state == PAUSED;
    }

    /** This stand-in never leaves its place in the layout for full screen. */
    public boolean isFullScreen() {
        return false;
    }

    public void exitFullScreen() {
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        surface = new Surface(texture);
        if (mediaPlayer != null) mediaPlayer.setSurface(surface);
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        surface = null;
        return true;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }
}
