/*
 * Exercises the compress screen end to end: opening it from the home screen, picking pictures,
 * removing one, and saving under each of three modes and a chosen output format. Each save clears
 * the saved folder first, so the files checked always come from that one save.
 */
package xiaoming.picter.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Random;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.RuntimeEnvironment;

import xiaoming.picter.edit.activty.CompressActivity;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CompressTest {
    /**
     * Assigned before noisy is called, because noisy writes into this screen's cache directory.
     */
    private CompressActivity screen;

    private File noisy() throws Exception {
        File file = File.createTempFile("noisy", ".png", screen.getCacheDir());
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Seed 7 makes the noise identical on every run, and noise compresses poorly, so a
            // lower quality yields a clearly smaller file. The 9600 ints fill exactly 120 x 80
            // pixels.
            Bitmap.createBitmap(new Random(7).ints(9600).toArray(), 120, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private File[] save(int mode) {
        // Deletes earlier output so the returned files belong only to this save.
        for (File file : Host.saved()) file.delete();
        ((RadioButton) screen.findViewById(mode)).setChecked(true);
        screen.findViewById(R.id.tv_save).performClick();
        // Waits for the latest dialog to close, which is taken as the save being finished.
        Host.await(() -> !ShadowDialog.getLatestDialog().isShowing());
        return Host.saved();
    }

    @Test
    public void compressesThePickedPictures() throws Exception {
        Host.tap(R.id.qiv5);
        screen = (CompressActivity) Host.next();
        screen.findViewById(R.id.ll_picker).performClick();
        // Three noisy pictures make the count read 3; removing the first list item leaves 2.
        Host.pick(screen, noisy(), noisy(), noisy());
        TextView size = screen.findViewById(R.id.tv_picker_size);
        assertEquals("已选择3张图片", size.getText().toString());
        ((RecyclerView) screen.findViewById(R.id.recycler_picture)).getChildAt(0).findViewById(R.id.iv_item2).performClick();
        Host.run(100);
        assertEquals("已选择2张图片", size.getText().toString());

        // The first save under rb_type1 at the default quality sets the size baseline.
        long best = save(R.id.rb_type1)[0].length();
        ((SeekBar) screen.findViewById(R.id.sb_quality)).setProgress(40);
        File[] half = save(R.id.rb_type1);
        assertEquals(2, half.length);
        // At quality 40 the first file must be a JPEG that is smaller than the baseline.
        assertTrue(half[0].getName().endsWith(".jpg") && half[0].length() < best);

        ((SeekBar) screen.findViewById(R.id.sb_proportion)).setProgress(40);
        // With proportion set to 40, each 120 x 80 picture is expected at 60 x 40 under rb_type2,
        // half of each side.
        for (File file : save(R.id.rb_type2)) {
            Bitmap scaled = BitmapFactory.decodeFile(file.getPath());
            assertEquals(60, scaled.getWidth());
            assertEquals(40, scaled.getHeight());
        }
        File[] fixed = save(R.id.rb_type3);
        assertEquals(2, fixed.length);
        // Under rb_type3 the second file is expected at a fixed height of 200.
        assertEquals(200, BitmapFactory.decodeFile(fixed[1].getPath()).getHeight());

        screen.findViewById(R.id.ll_format).performClick();
        ListView formats = list(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView());
        // Picks position 2 in the format popup's list; the next save must then write a decodable
        // WebP file.
        formats.performItemClick(null, 2, 2);
        File[] webp = save(R.id.rb_type1);
        assertTrue(webp[0].getName().endsWith(".webp") && BitmapFactory.decodeFile(webp[0].getPath()) != null);
    }

    /**
     * Depth-first search for the first ListView in a view tree. Returns null when the tree
     * contains none.
     */
    private static ListView list(View view) {
        if (view instanceof ListView) return (ListView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView found = list(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }
}
