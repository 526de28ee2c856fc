/*
 * Drives the home screen, where a tap on a tile does not open anything at once. The tap stores an
 * action code in type and asks for a video ad, and fragmentAdClose later turns that code into
 * either a screen launch or a storage permission check followed by a media-picker launch. The
 * picker's request code comes back with the result, and the callback registered in init uses it to
 * send the chosen picture paths to the doodle, filter, graffiti, crop or GIF screens. The
 * background image follows the current theme: it is set in init and set again whenever a
 * ChangeThemeEvent arrives. The launcher must be registered in init before any tile can use it.
 */
package xiaoming.picter.edit.fragment;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;

import butterknife.BindView;
import butterknife.OnClick;

import cn.hzw.doodle.DoodleParams;

import com.qmuiteam.qmui.widget.QMUIRadiusImageView2;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.QMUIWindowInsetLayout2;
import com.quexin.pickmedialib.MediaModel;
import com.quexin.pickmedialib.PickerMediaContract;
import com.quexin.pickmedialib.PickerMediaParameter;
import com.quexin.pickmedialib.PickerMediaResutl;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import xiaoming.picter.edit.R;
import xiaoming.picter.edit.activty.CompressActivity;
import xiaoming.picter.edit.activty.DoodleActivity;
import xiaoming.picter.edit.activty.GifActivity;
import xiaoming.picter.edit.activty.JigsawModelActivity;
import xiaoming.picter.edit.activty.PsCropActivity;
import xiaoming.picter.edit.activty.PsFilterActivity;
import xiaoming.picter.edit.activty.PsGraffitiActivity;
import xiaoming.picter.edit.activty.ThemeActivity;
import xiaoming.picter.edit.ad.AdFragment;
import xiaoming.picter.edit.entity.ChangeThemeEvent;
import xiaoming.picter.edit.entity.PictureSortModel;
import xiaoming.picter.edit.util.MyPermissionsUtils;
import xiaoming.picter.edit.util.ThemeUtil;

public class HomeFragment extends AdFragment implements View.OnClickListener {
    /**
     * Created once in init; every picker launch in fragmentAdClose reuses it, and each result
     * returns to the init callback with the request code that launch set.
     */
    private ActivityResultLauncher<PickerMediaParameter> pickerMeida;

    @BindView(R.id.bg)
    QMUIWindowInsetLayout2 bg;
    @BindView(R.id.topbar)
    QMUITopBarLayout topbar;
    @BindView(R.id.iv22)
    ImageView iv22;
    @BindView(R.id.iv)
    ImageView iv;
    @BindView(R.id.qiv1)
    QMUIRadiusImageView2 qiv1;

    @BindView(R.id.qiv2)
    QMUIRadiusImageView2 qiv2;
    @BindView(R.id.qiv3)
    QMUIRadiusImageView2 qiv3;

    @BindView(R.id.qiv4)
    QMUIRadiusImageView2 qiv4;
    @BindView(R.id.qiv5)
    QMUIRadiusImageView2 qiv5;
    @BindView(R.id.qiv6)
    QMUIRadiusImageView2 qiv6;
    @BindView(R.id.kshh)
    QMUIRadiusImageView2 kshh;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_ui;
    }

    @Override
    protected void init() {
        topbar.setTitle("首页");
        // androidx refuses to register a result callback once a fragment is STARTED, so this is
        // done at setup rather than at click time.
        pickerMeida = registerForActivityResult(new PickerMediaContract(), new ActivityResultCallback<PickerMediaResutl>() {
            @Override
            public void onActivityResult(PickerMediaResutl result) {
                // A result without a pick is ignored; every branch below reads item 0, so a pick
                // is expected to hold at least one item.
                if (result.isPicker()) {
                    int curRequestCode = result.getRequestCode();
                    // Codes match those set in fragmentAdClose: tile type 0 sends 0, type 1 sends
                    // 2, and types 3, 4 and 6 send their own number. Types 2, 5 and 7 have no case
                    // because they open screens without the picker.
                    switch (curRequestCode) {
                        case 0://涂鸦
                            String path = result.getResultData().get(0).getPath();
                            // Doodle settings are a windowed rather than full-screen canvas, paint
                            // size 6, red paint and scalable items; 100 is the request code that
                            // DoodleActivity's result carries back to the hosting activity.
                            DoodleParams doodleParams = new DoodleParams();
                            doodleParams.mIsFullScreen = false;
                            // 图片路径
                            doodleParams.mImagePath = path;
                            // 初始画笔大小
                            doodleParams.mPaintUnitSize = 6;
                            // 画笔颜色
                            doodleParams.mPaintColor = Color.RED;
                            // 是否支持缩放item
                            doodleParams.mSupportScaleItem = true;
                            DoodleActivity.startActivityForResult(getActivity(), doodleParams, 100);

                            break;
                        case 2://图片滤镜
                            // Filter, graffiti and crop each take only the first picked path, so
                            // any picks beyond it are ignored.
                            PsFilterActivity.Companion.show(mActivity, result.getResultData().get(0).getPath());
                            break;
                        case 3://图片涂鸦
                            PsGraffitiActivity.Companion.show(mActivity, result.getResultData().get(0).getPath());
                            break;
                        case 4://图片裁切
                            PsCropActivity.Companion.show(mActivity, result.getResultData().get(0).getPath());
                            break;
                        case 6://图片合成Gif
                            // GIF frames keep the picker's order. Each frame is stamped with the
                            // current time, so frames built within the same millisecond share a
                            // stamp.
                            ArrayList<PictureSortModel> list = new ArrayList<>();
                            for (MediaModel mediaModel : result.getResultData()) {
                                list.add(new PictureSortModel(mediaModel.getPath(), System.currentTimeMillis()));
                            }
                            GifActivity.Companion.show(mActivity, list);
                            break;
                    }
                }
            }
        });
        // Applies the theme background at setup; changeTheme repeats the same lookup when the
        // theme changes later.
        bg.setBackgroundResource(ThemeUtil.getCurThemeImg(ThemeUtil.getCurThemePos()));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * MAIN delivery lets the handler touch the view directly, even when the event is posted from a
     * background thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeTheme(ChangeThemeEvent event) {
        bg.setBackgroundResource(ThemeUtil.getCurThemeImg(ThemeUtil.getCurThemePos()));
    }

    /**
     * Carries the tapped tile from onClick to fragmentAdClose. Before any tap the value is -1,
     * which matches no case, so an ad close at that point does nothing.
     */
    private int type = -1;

    @Override
    protected void fragmentAdClose() {
        // post defers the work to the main thread's queue, so the launch runs after the ad-close
        // callback has returned.
        topbar.post(new Runnable() {
            @Override
            public void run() {
                // Tiles that need a picked picture first pass the storage permission check and
                // launch the picker only from havePermission; tiles 2, 5 and 7 open their screens
                // directly with neither step.
                switch (type) {
                    case 0:
                        MyPermissionsUtils.requestPermissionsTurn(mActivity, new MyPermissionsUtils.HavePermissionListener() {
                            @Override
                            public void havePermission() {
                                pickerMeida.launch(new PickerMediaParameter().picture().requestCode(0));
                            }
                        }, Manifest.permission.MANAGE_EXTERNAL_STORAGE);
                        break;
                    case 1:
                        MyPermissionsUtils.requestPermissionsTurn(mActivity, new MyPermissionsUtils.HavePermissionListener() {
                            @Override
                            public void havePermission() {
                                pickerMeida.launch(new PickerMediaParameter().picture().requestCode(2));
                            }
                        }, Manifest.permission.MANAGE_EXTERNAL_STORAGE);
                        break;
                    case 2:
                        startActivity(new Intent(mActivity, JigsawModelActivity.class));

                        break;
                    case 3:
                        MyPermissionsUtils.requestPermissionsTurn(mActivity, new MyPermissionsUtils.HavePermissionListener() {
                            @Override
                            public void havePermission() {
                                pickerMeida.launch(new PickerMediaParameter().picture().requestCode(3));
                            }
                        }, Manifest.permission.MANAGE_EXTERNAL_STORAGE);

                        break;
                    case 4:
                        MyPermissionsUtils.requestPermissionsTurn(mActivity, new MyPermissionsUtils.HavePermissionListener() {
                            @Override
                            public void havePermission() {
                                pickerMeida.launch(new PickerMediaParameter().picture().requestCode(4));
                            }
                        }, Manifest.permission.MANAGE_EXTERNAL_STORAGE);
                        break;
                    case 5:
                        startActivity(new Intent(mActivity, CompressActivity.class));

                        break;
                    case 6:
                        MyPermissionsUtils.requestPermissionsTurn(mActivity, new MyPermissionsUtils.HavePermissionListener() {
                            @Override
                            public void havePermission() {
                                // A GIF needs several frames, so this picker asks for between 2
                                // and 50 pictures.
                                pickerMeida.launch(new PickerMediaParameter().picture().min(2).max(50).requestCode(6));
                            }
                        }, Manifest.permission.MANAGE_EXTERNAL_STORAGE);

                        break;
                    case 7:
                        startActivity(new Intent(getActivity(), ThemeActivity.class));
                        break;
                }
            }
        });
    }

    /**
     * Every tile only records its type and shows a video ad; nothing opens until fragmentAdClose
     * runs. A new action must therefore be added to both switches with the same number, and to the
     * picker callback if it uses a request code.
     */
    @OnClick({R.id.qiv1, R.id.qiv2, R.id.qiv3, R.id.qiv4, R.id.qiv5, R.id.qiv6, R.id.kshh, R.id.qibzt})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // kshh maps to type 0, the doodle flow; qiv1 to qiv6 map to 1 to 6, and qibzt maps to
            // 7.
            case R.id.kshh:
                type = 0;
                showVideoAd();
                break;
            case R.id.qiv1:
                type = 1;
                showVideoAd();
                break;
            case R.id.qiv2:
                type = 2;
                showVideoAd();
                break;
            case R.id.qiv3:
                type = 3;
                showVideoAd();
                break;
            case R.id.qiv4:
                type = 4;
                showVideoAd();
                break;
            case R.id.qiv5:
                type = 5;
                showVideoAd();
                break;
            case R.id.qiv6:
                type = 6;
                showVideoAd();
                break;
            case R.id.qibzt://拼图背景主题
                type = 7;
                showVideoAd();
                break;
        }
    }
}
