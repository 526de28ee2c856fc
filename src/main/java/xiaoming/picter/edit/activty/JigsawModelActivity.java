/*
 * Offers three collage layouts (2 by 1, 1 by 2 and 2 by 2) and asks the picker for exactly as many
 * pictures as the chosen layout has cells. It then draws them into one bitmap, shows it, saves it
 * as a PNG and reports the outcome. The four static arrays are parallel and indexed by the
 * layout's position in the list. That position also travels as the picker's request code, so the
 * result knows which layout it belongs to.
 */
package xiaoming.picter.edit.activty;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.quexin.pickmedialib.ImageUtils;
import com.quexin.pickmedialib.MediaModel;
import com.quexin.pickmedialib.PickerMediaContract;
import com.quexin.pickmedialib.PickerMediaParameter;

import java.util.Arrays;
import java.util.List;

import xiaoming.picter.edit.App;
import xiaoming.picter.edit.R;
import xiaoming.picter.edit.ad.AdActivity;
import xiaoming.picter.edit.util.MyPermissionsUtils;

public class JigsawModelActivity extends AdActivity {
    private static final String[] NAMES = {"左右", "上下", "四宫格"};
    private static final int[] IMAGES = {R.mipmap.jigsaw1, R.mipmap.jigsaw2, R.mipmap.jigsaw3};
    /**
     * Index 0 is 2 columns by 1 row, index 1 is 1 by 2 and index 2 is 2 by 2. These values drive
     * both the picker count and where each cell is placed.
     */
    private static final int[] COLS = {2, 1, 2};
    private static final int[] ROWS = {1, 2, 2};

    @BindView(R.id.topBar)
    QMUITopBarLayout topBar;
    @BindView(R.id.iv_picture)
    ImageView ivPicture;
    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.bannerView)
    FrameLayout bannerView;
    @BindView(R.id.bannerView2)
    FrameLayout bannerView2;

    private ActivityResultLauncher<PickerMediaParameter> picker;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_ps;
    }

    @Override
    protected void init() {
        topBar.setTitle("拼图");
        topBar.addLeftBackImageButton().setOnClickListener(v -> finish());
        // init runs from BaseActivity.onCreate, so the launcher is registered before the activity
        // starts, as registerForActivityResult requires.
        picker = registerForActivityResult(new PickerMediaContract(), result -> {
            if (result.isPicker()) {
                join(result.getRequestCode(), result.getResultData());
            }
        });
        BaseQuickAdapter<Integer, BaseViewHolder> adapter = new BaseQuickAdapter<Integer, BaseViewHolder>(R.layout.item_pic, Arrays.asList(0, 1, 2)) {
            @Override
            protected void convert(BaseViewHolder holder, Integer item) {
                holder.setImageResource(R.id.iv_item, IMAGES[item]).setText(R.id.tv_item, NAMES[item]);
            }
        };
        adapter.setOnItemClickListener((a, view, position) -> MyPermissionsUtils.requestPermissionsTurn(this, () -> {
            // Min and max are equal, so the picker returns exactly cols times rows pictures, for
            // example 4 for the 2 by 2 grid.
            int count = COLS[position] * ROWS[position];
            picker.launch(new PickerMediaParameter().picture().min(count).max(count).requestCode(position));
        }, Manifest.permission.MANAGE_EXTERNAL_STORAGE));
        recycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        recycler.setAdapter(adapter);
        showSecondPageAd_TwoBanner(bannerView, bannerView2);
    }

    /** Every cell has the first picture's size; the others are scaled into theirs. */
    private void join(int model, List<MediaModel> list) {
        int w = list.get(0).getWidth(), h = list.get(0).getHeight(), cols = COLS[model];
        // The output is cols*w by ROWS*h. For the 2 by 2 grid with a 1000x800 first picture, that
        // is 2000x1600.
        Bitmap out = Bitmap.createBitmap(w * cols, h * ROWS[model], Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        for (int i = 0; i < list.size(); i++) {
            // Cells are filled row by row. With cols 2, i = 3 gives x = w and y = h, the
            // bottom-right cell. With cols 1, i = 1 lands at (0, h).
            int x = i % cols * w, y = i / cols * h;
            // A null source rect draws the whole picture, stretched into the cell whatever its own
            // aspect ratio.
            canvas.drawBitmap(BitmapFactory.decodeFile(list.get(i).getPath()), null, new Rect(x, y, x + w, y + h), null);
        }
        ivPicture.setImageBitmap(out);
        String path = ImageUtils.saveBitmapPNG(this, out, App.getContext().imgPath);
        show1ActInterAd(path != null ? "保存成功" : "保存失败", this);
    }
}
