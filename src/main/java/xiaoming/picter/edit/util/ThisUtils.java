/*
 * Holds one public static Bitmap slot that any code can set or read.
 */
package xiaoming.picter.edit.util;

import android.graphics.Bitmap;

public class ThisUtils {
    public static Bitmap pictureBitmap;
}
