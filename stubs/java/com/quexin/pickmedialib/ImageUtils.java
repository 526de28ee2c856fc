// Stand-in for pickmedialib's ImageUtils (not served): writes a bitmap as a new PNG file.
package com.quexin.pickmedialib;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtils {
    public static String saveBitmapPNG(Context context, Bitmap bitmap, String folder) {
        try {
            File dir = new File(folder);
            dir.mkdirs();
            File file = File.createTempFile("IMG_", ".png", dir);
            try (FileOutputStream out = new FileOutputStream(file)) {
                if (bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                    return file.getAbsolutePath();
                }
            }
            file.delete();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
}
