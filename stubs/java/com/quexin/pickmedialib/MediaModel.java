// Stand-in for pickmedialib's picked file (not served): its path and the picture's size read from the file.
package com.quexin.pickmedialib;

import android.graphics.BitmapFactory;

import java.io.Serializable;

public class MediaModel implements Serializable {
    private final String path;
    private final int width;
    private final int height;

    public MediaModel(String path) {
        this.path = path;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        width = options.outWidth;
        height = options.outHeight;
    }

    public String getPath() {
        return path;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
