/*
 * Drives the app from its launcher entry through every screen it opens by itself, under
 * Robolectric with native graphics. It then renders the last screen to a PNG file. The stub server
 * is started first so network calls get answers.
 */
package xiaoming.picter.edit;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (not part of the test run; README: mvn -q test -Dtest=AppStart): taps the app's icon with
 * Robolectric as host, against the stub server, prints each screen it reaches and writes the last one
 * to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws Exception {
        Host.startServer();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(BuildConfig.APPLICATION_ID);
        // Resolves the launcher activity the way the system would, taking the first MAIN and
        // LAUNCHER match in this package.
        ActivityInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(intent, 0).get(0).activityInfo;
        intent.setClassName(launcher.packageName, launcher.name);
        Activity screen = Robolectric.buildActivity(Class.forName(launcher.name).asSubclass(Activity.class), intent).setup().get();
        // Each pass runs the looper for 4000 ms of its clock, then Host.next opens whatever the
        // current screen started. The loop ends when nothing new was started.
        for (Activity next = screen; next != null; next = Host.next()) {
            screen = next;
            System.out.println("screen: " + screen.getClass().getSimpleName());
            Host.run(4000);
        }
        View view = screen.getWindow().getDecorView();
        // The decor view must already be laid out, because its width and height size the bitmap.
        Bitmap shot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shot));
        // The path is relative, so the file is written under the working directory's target
        // folder; FileOutputStream throws if that folder is missing.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("last screen written to target/screen.png");
    }
}
