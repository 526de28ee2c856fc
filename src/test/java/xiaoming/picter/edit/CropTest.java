package xiaoming.picter.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import xiaoming.picter.edit.activty.PsCropActivity;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropTest {
    @Test
    public void cropSavesASquare() throws Exception {
        MainActivity main = Host.tap(R.id.qiv4);
        Host.pick(main, Host.picture(400, 300, Color.RED));
        PsCropActivity crop = (PsCropActivity) Host.next();
        Host.run(1000);
        crop.findViewById(R.id.rb_crop2).performClick();
        Host.run(100);
        crop.findViewById(R.id.top_bar_right_image).performClick();
        Host.run(500);
        File[] saved = Host.saved();
        assertEquals(1, saved.length);
        Bitmap square = BitmapFactory.decodeFile(saved[0].getPath());
        assertEquals(square.getWidth(), square.getHeight());
        assertTrue(crop.isFinishing());
    }
}
