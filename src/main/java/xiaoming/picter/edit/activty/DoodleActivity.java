/*
 * Opens a doodle canvas over an image described by a DoodleParams extra. When the user confirms,
 * it saves the drawing as a PNG and returns its path as the result. Confirming goes through the
 * video ad first, and the save runs from the ad's close callback.
 */
package xiaoming.picter.edit.activty;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.WindowManager;
import android.widget.FrameLayout;

import butterknife.BindView;

import cn.hzw.doodle.DoodleParams;
import cn.hzw.doodle.DoodleView;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.quexin.pickmedialib.ImageUtils;

import xiaoming.picter.edit.App;
import xiaoming.picter.edit.R;
import xiaoming.picter.edit.ad.AdActivity;

public class DoodleActivity extends AdActivity {
    public static final String KEY_PARAMS = "key_doodle_params";
    public static final String KEY_IMAGE_PATH = "key_image_path";

    @BindView(R.id.topBar)
    QMUITopBarLayout topBar;
    @BindView(R.id.fl_picture)
    FrameLayout flPicture;
    @BindView(R.id.bannerView)
    FrameLayout bannerView;
    @BindView(R.id.bannerView2)
    FrameLayout bannerView2;

    private DoodleView doodleView;

    /**
     * Callers read the saved path from the result Intent under KEY_IMAGE_PATH in onActivityResult
     * for the given requestCode.
     */
    public static void startActivityForResult(Activity activity, DoodleParams params, int requestCode) {
        activity.startActivityForResult(new Intent(activity, DoodleActivity.class).putExtra(KEY_PARAMS, params), requestCode);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_ps;
    }

    @Override
    protected void init() {
        // The extra must be present, so the activity has to be opened through
        // startActivityForResult above.
        DoodleParams params = (DoodleParams) getIntent().getSerializableExtra(KEY_PARAMS);
        if (params.mIsFullScreen) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        topBar.setTitle("绘画");
        topBar.addLeftImageButton(R.mipmap.ic_ps_cancel, R.id.top_bar_left_image).setOnClickListener(v -> finish());
        Bitmap bitmap = BitmapFactory.decodeFile(params.mImagePath);
        // An undecodable file stops here, before the confirm button and the DoodleView exist, so
        // adCloseCallBack can never run with a null doodleView.
        if (bitmap == null) {
            showNormalTip(topBar, "图片错误");
            return;
        }
        topBar.addRightImageButton(R.mipmap.ic_ps_sure, R.id.top_bar_right_image).setOnClickListener(v -> showVideoAd());
        doodleView = new DoodleView(this, bitmap);
        doodleView.setColor(params.mPaintColor);
        doodleView.setSize(params.mPaintUnitSize);
        flPicture.addView(doodleView);
        showSecondPageAd_TwoBanner(bannerView, bannerView2);
    }

    @Override
    protected void adCloseCallBack() {
        // Saves into App's image folder and passes the returned path straight to the caller.
        String path = ImageUtils.saveBitmapPNG(this, doodleView.getBitmap(), App.getContext().imgPath);
        setResult(RESULT_OK, new Intent().putExtra(KEY_IMAGE_PATH, path));
        finish();
    }
}
