/*
 * Covers the crop screen. A picked 400 x 300 picture, cropped with the second crop option, must
 * save exactly one square image and close the screen. Without all-files access, the home button
 * must open the system settings page instead of a picker.
 */
package xiaoming.picter.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Process;
import android.provider.Settings;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import xiaoming.picter.edit.activty.PsCropActivity;
import xiaoming.picter.edit.ad.AdConfig;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropTest {
    @Test
    public void cropSavesASquare() throws Exception {
        MainActivity main = Host.tap(R.id.qiv4);
        Host.pick(main, Host.picture(400, 300, Color.RED));
        PsCropActivity crop = (PsCropActivity) Host.next();
        // Waits for the screen's loading dialog to close before tapping any option.
        Host.await(() -> !ShadowDialog.getLatestDialog().isShowing());
        crop.findViewById(R.id.rb_crop2).performClick();
        Host.run(100);
        crop.findViewById(R.id.top_bar_right_image).performClick();
        Host.run(500);
        File[] saved = Host.saved();
        assertEquals(1, saved.length);
        Bitmap square = BitmapFactory.decodeFile(saved[0].getPath());
        // Only squareness is checked, not a particular size.
        assertEquals(square.getWidth(), square.getHeight());
        assertTrue(crop.isFinishing());
    }

    @Test
    public void withoutStorageTheButtonAsksAndPicksNothing() {
        AdConfig.adDisable = true;
        ShadowEnvironment.addExternalDir("sdcard");
        AppOpsManager appOps = RuntimeEnvironment.getApplication().getSystemService(AppOpsManager.class);
        // Denies all-files access through its app op, unlike Host.tap, which grants the
        // permission.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, Process.myUid(), BuildConfig.APPLICATION_ID, AppOpsManager.MODE_ERRORED);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.qiv4).performClick();
        Host.run(100);
        // The first started activity must be the settings page, and the null check that follows
        // proves no picker was launched as well.
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, shadowOf(main).getNextStartedActivity().getAction());
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
