/*
 * Stores the chosen theme position in a private preferences file named theme. It also maps a
 * 1-based position to its background drawable in IMGS.
 */
package xiaoming.picter.edit.util;

import android.content.Context;
import android.content.SharedPreferences;

import xiaoming.picter.edit.App;
import xiaoming.picter.edit.R;

public class ThemeUtil {
    private static final int[] IMGS = {R.mipmap.home_bg, R.mipmap.zhuti_thumb1, R.mipmap.zhuti_thumb2,
            R.mipmap.zhuti_thumb3, R.mipmap.zhuti_thumb4, R.mipmap.zhuti_thumb5, R.mipmap.zhuti_thumb6,
            R.mipmap.zhuti_thumb7, R.mipmap.zhuti_thumb8, R.mipmap.zhuti_thumb9, R.mipmap.zhuti_thumb10};

    private static SharedPreferences sp() {
        return App.getContext().getSharedPreferences("theme", Context.MODE_PRIVATE);
    }

    public static int getCurThemePos() {
        // Returns 1, the first entry, when nothing has been saved yet.
        return sp().getInt("pos", 1);
    }

    public static void setCurTheme(int pos) {
        sp().edit().putInt("pos", pos).apply();
    }

    /**
     * 主题背景图，pos 从 1 开始
     */
    public static int getCurThemeImg(int pos) {
        // Valid positions run from 1 to 11. For example, pos 4 reads IMGS[3], while 0 or 12 throws
        // an index exception.
        return IMGS[pos - 1];
    }
}
