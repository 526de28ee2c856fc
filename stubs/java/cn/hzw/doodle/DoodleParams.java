// Stand-in for the Doodle library's DoodleParams (not served): the settings handed to the drawing screen.
package cn.hzw.doodle;

import java.io.Serializable;

public class DoodleParams implements Serializable {
    public boolean mIsFullScreen;
    public String mImagePath;
    public float mPaintUnitSize;
    public int mPaintColor;
    public boolean mSupportScaleItem;
}
