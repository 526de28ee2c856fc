/*
 * Checks the editing screens by their saved output. Each test opens a screen from a home button,
 * feeds it generated single-colour pictures, and acts on it. It then decodes the written file to
 * check its size and pixel colours. The helpers run in a fixed order: open, act, confirm, then
 * taken, which also empties the saved folder for the next check.
 */
package xiaoming.picter.edit;

import static android.graphics.Color.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.*;
import android.view.*;

import com.bumptech.glide.gifdecoder.StandardGifDecoder;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPoolAdapter;
import com.bumptech.glide.load.resource.gif.GifBitmapProvider;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditTest {
    /**
     * Taps the home button, answers its picker, and returns the screen that was started, or null
     * if none was.
     */
    static Activity open(int button, File... pictures) throws Exception {
        Host.pick(Host.tap(button), pictures);
        return Host.next();
    }

    /**
     * Waits until some view shows the word, then clicks that view's parent, so the word must sit
     * inside a clickable container.
     */
    static void tap(Activity screen, String word) {
        ArrayList<View> found = new ArrayList<>();
        Host.await(() -> {
            screen.getWindow().getDecorView().findViewsWithText(found, word, View.FIND_VIEWS_WITH_TEXT);
            return !found.isEmpty();
        });
        ((View) found.get(0).getParent()).performClick();
    }

    static Bitmap confirm(Activity screen) {
        screen.findViewById(R.id.top_bar_right_image).performClick();
        Host.run(500);
        assertTrue(screen.isFinishing());
        // Confirming must end the screen with RESULT_OK before the saved file is read.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        return taken();
    }

    static Bitmap taken() {
        File saved = Host.saved()[0];
        Bitmap picture = BitmapFactory.decodeFile(saved.getPath());
        // Deleting the file and then finding the folder empty proves exactly one picture was
        // saved.
        assertTrue(saved.delete() && Host.saved().length == 0);
        return picture;
    }

    static void check(Bitmap picture, int w, int h, int... spots) {
        assertEquals(w + "x" + h, picture.getWidth() + "x" + picture.getHeight());
        // spots holds triples of x, y and expected colour; for example, 10, 50, RED checks the
        // pixel at (10, 50).
        for (int i = 0; i < spots.length; i += 3) assertEquals(spots[i + 2], picture.getPixel(spots[i], spots[i + 1]));
    }

    static void drawRedStroke(int button) throws Exception {
        Activity screen = open(button, Host.picture(200, 100, BLUE));
        ViewGroup frame = screen.findViewById(R.id.fl_picture);
        // The drawing layer is the frame's second child and appears only after the picture has
        // loaded.
        Host.await(() -> frame.getChildCount() > 1);
        View doodle = frame.getChildAt(1);
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE}) {
            // ACTION_DOWN is 0 and ACTION_MOVE is 2, so x runs from 0 to the full width at half
            // height: a horizontal stroke across the middle.
            doodle.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, action * doodle.getWidth() / 2f, doodle.getHeight() / 2f, 0));
        }
        // Points on the middle row must be red, while points near the top and bottom edges must
        // keep the blue.
        check(confirm(screen), 200, 100, 10, 50, RED, 190, 50, RED, 100, 10, BLUE, 100, 90, BLUE);
    }

    @Test
    public void quickDraw() throws Exception {
        drawRedStroke(R.id.kshh);
    }

    @Test
    public void graffiti() throws Exception {
        drawRedStroke(R.id.qiv3);
    }

    @Test
    public void filter() throws Exception {
        Activity filter = open(R.id.qiv1, Host.picture(60, 40, rgb(200, 60, 20)));
        tap(filter, "黑白");
        Bitmap grey = confirm(filter);
        int p = grey.getPixel(30, 20);
        // A grey result has equal channels, so the centre pixel is compared with its own red value
        // repeated three times.
        check(grey, 60, 40, 30, 20, rgb(red(p), red(p), red(p)));
    }

    @Test
    public void jigsaw() throws Exception {
        Host.tap(R.id.qiv2);
        Activity jigsaw = Host.next();
        tap(jigsaw, "左右");
        Host.pick(jigsaw, Host.picture(100, 100, RED), Host.picture(100, 100, BLUE));
        // Side by side: two 100 x 100 pictures make a 200 x 100 result, red on the left and blue
        // on the right.
        check(taken(), 200, 100, 50, 50, RED, 150, 50, BLUE);
        tap(jigsaw, "四宫格");
        Host.pick(jigsaw, Host.picture(50, 50, RED), Host.picture(50, 50, GREEN), Host.picture(80, 80, BLUE), Host.picture(50, 50, YELLOW));
        // Four-grid: each 50 x 50 quadrant holds one picture in pick order, and the 80 x 80
        // picture must still fill its cell in blue.
        check(taken(), 100, 100, 25, 25, RED, 75, 25, GREEN, 25, 75, BLUE, 75, 75, YELLOW);
    }

    @Test
    public void gif() throws Exception {
        // A single picture must not open the GIF screen.
        assertNull(open(R.id.qiv6, Host.picture(40, 30, RED)));
        open(R.id.qiv6, Host.picture(40, 30, RED), Host.picture(80, 60, GREEN), Host.picture(20, 20, BLUE))
                .findViewById(R.id.top_bar_right_image).performClick();
        Host.await(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        File gif = Host.saved()[0];
        assertTrue(gif.getName().endsWith(".gif"));
        StandardGifDecoder decoder = new StandardGifDecoder(new GifBitmapProvider(new BitmapPoolAdapter()));
        decoder.read(Files.readAllBytes(gif.toPath()));
        // Three frames in pick order, each expected at the first picture's 40 x 30 size.
        assertEquals(3, decoder.getFrameCount());
        for (int color : new int[] {RED, GREEN, BLUE}) {
            decoder.advance();
            check(decoder.getNextFrame(), 40, 30, 20, 15, color);
        }
    }
}
