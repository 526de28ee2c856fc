// Stand-in for TxVideoPlayerController (not served): the overlay of NiceVideoPlayer, showing the video's title.
package com.xiao.nicevideoplayer;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

/**
 * A title TextView, unlike the library's FrameLayout controls.
 */
public class TxVideoPlayerController extends TextView {

    public TxVideoPlayerController(Context context) {
        super(context);
        setTextColor(Color.WHITE);
        setPadding(32, 24, 32, 24);
    }

    public void setTitle(String title) {
        setText(title);
    }
}
