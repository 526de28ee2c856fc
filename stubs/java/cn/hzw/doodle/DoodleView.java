// Stand-in for the Doodle library's drawing surface (not served): the picture fitted in the view, finger strokes drawn onto a full-size copy.
package cn.hzw.doodle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * Only straight line strokes are drawn; the Doodle library's own view offers pens, shapes, zoom
 * and undo.
 */
public class DoodleView extends View {
    private final Bitmap mBitmap;
    private final Canvas mCanvas;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix mMatrix = new Matrix();
    private final Matrix mInverse = new Matrix();
    private final float[] mPoint = new float[2];
    private float mScale, mSize, mLastX, mLastY;

    public DoodleView(Context context, Bitmap bitmap) {
        super(context);
        mBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        mCanvas = new Canvas(mBitmap);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setColor(int color) {
        mPaint.setColor(color);
    }

    /** Stroke width in dp on screen. */
    public void setSize(float size) {
        mSize = size;
    }

    /** The picture with the strokes, at the picture's own size. */
    public Bitmap getBitmap() {
        return mBitmap;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        mScale = Math.min((float) w / mBitmap.getWidth(), (float) h / mBitmap.getHeight());
        mMatrix.setScale(mScale, mScale);
        mMatrix.postTranslate((w - mBitmap.getWidth() * mScale) / 2, (h - mBitmap.getHeight() * mScale) / 2);
        mMatrix.invert(mInverse);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawBitmap(mBitmap, mMatrix, null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mPoint[0] = event.getX();
        mPoint[1] = event.getY();
        mInverse.mapPoints(mPoint);
        if (event.getAction() != MotionEvent.ACTION_DOWN) {
            mPaint.setStrokeWidth(mSize * getResources().getDisplayMetrics().density / mScale);
            mCanvas.drawLine(mLastX, mLastY, mPoint[0], mPoint[1], mPaint);
            invalidate();
        }
        mLastX = mPoint[0];
        mLastY = mPoint[1];
        return true;
    }
}
