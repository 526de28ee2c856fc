/*
 * Teaching tab fragment that builds its list of rows at runtime. The first row opens
 * LessonActivity, then one row per ALBUMS entry opens OssVideosActivity with that album's bucket
 * folder and display name. Rows are inflated from item_text and appended to the bound rows
 * container in this order.
 */
package xiaoming.picter.edit.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import xiaoming.picter.edit.R;
import xiaoming.picter.edit.activty.LessonActivity;
import xiaoming.picter.edit.activty.OssVideosActivity;
import xiaoming.picter.edit.base.BaseFragment;

/**
 * 绘画教学：绘画课程和视频专辑
 */
public class Tab2Frament extends BaseFragment {
    /**
     * 专辑：桶中的目录名、专辑名
     */
    private static final String[][] ALBUMS = {{"sumiao", "素描入门"}, {"shuicai", "水彩技法"}, {"katong", "卡通人物"}};

    @BindView(R.id.topbar)
    QMUITopBarLayout topbar;
    @BindView(R.id.rows)
    LinearLayout rows;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tab2_ui;
    }

    @Override
    protected void init() {
        topbar.setTitle("绘画教学");
        addRow("绘画课程", v -> startActivity(new Intent(mActivity, LessonActivity.class)));
        // Each lambda captures its own album array, so every row keeps its own folder and title.
        for (String[] album : ALBUMS) {
            addRow(album[1], v -> OssVideosActivity.start(mActivity, album[0], album[1]));
        }
    }

    private void addRow(String text, View.OnClickListener listener) {
        // Inflating with attachToRoot false applies the parent's layout params without attaching
        // the row; addView then attaches it.
        TextView row = (TextView) getLayoutInflater().inflate(R.layout.item_text, rows, false);
        row.setText(text);
        row.setOnClickListener(listener);
        rows.addView(row);
    }
}
