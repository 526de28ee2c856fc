/*
 * Shared test driver that plays the phone's part for the app. It starts the stub server and points
 * the API and bucket properties at it. It steps the main looper against real time so network
 * threads can answer, opens whatever screen the app started, and answers pickers with generated
 * PNG files. Tests combine these in a fixed order: tap or next to get a screen, pick to feed it,
 * run or await to let work finish, and saved to read the results.
 */
package xiaoming.picter.edit;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import stubserver.StubServer;
import xiaoming.picter.edit.ad.AdConfig;

/** What the phone does for the app under Robolectric: the stub server, the main looper, the next screen. */
public final class Host {
    public static StubServer startServer() {
        // Port 0 lets the server choose a free port, which is read back through port().
        StubServer server = StubServer.start(0, new File("stubs/data"));
        // The port is only known once the server is running, so both properties are written after
        // start.
        System.setProperty("api.baseUrl", "http://127.0.0.1:" + server.port() + "/m/");
        System.setProperty("oss.bucketUrl", "http://127.0.0.1:" + server.port() + "/oss/");
        return server;
    }

    /** Runs the main looper through ms of its clock, giving network threads time to answer. */
    public static void run(long ms) {
        // Each 50 ms step of looper clock costs 20 ms of real sleep. For example, run(100) is two
        // steps: 40 ms real time and 100 ms of looper time.
        for (long t = 0; t < ms; t += 50) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** Runs the main looper until done holds (30 s of its clock at most), then a little more. */
    public static void await(BooleanSupplier done) {
        // At most 300 rounds of 100 ms give the 30 s bound. The extra run afterwards lets any
        // follow-up posts settle.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) run(100);
        run(100);
    }

    /** Opens the screen that the app started last, or returns null when it started none. */
    public static Activity next() throws ClassNotFoundException {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // An intent with no component, such as an action-only settings intent, counts as no
        // screen.
        if (intent == null || intent.getComponent() == null) return null;
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Opens the main screen with ads off and storage held, and taps the home button with that id. */
    public static MainActivity tap(int button) {
        // Ads off, an external directory, and the all-files permission put the home buttons on
        // their normal path.
        AdConfig.adDisable = true;
        ShadowEnvironment.addExternalDir("sdcard");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        run(100);
        main.findViewById(button).performClick();
        run(100);
        return main;
    }

    /** Answers the picker that activity opened with these pictures. */
    public static void pick(Activity activity, File... pictures) {
        // The first file starts the clip, so at least one picture is required; the rest are added
        // in order.
        ClipData clip = ClipData.newRawUri("", Uri.fromFile(pictures[0]));
        for (int i = 1; i < pictures.length; i++) {
            clip.addItem(new ClipData.Item(Uri.fromFile(pictures[i])));
        }
        // Answers the latest startActivityForResult call, so the picker must already have been
        // launched.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        Intent result = new Intent();
        result.setClipData(clip);
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, result);
        run(100);
    }

    /** Writes a w x h PNG of one colour. */
    public static File picture(int w, int h, int color) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = File.createTempFile("pic", ".png", RuntimeEnvironment.getApplication().getCacheDir());
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** The pictures saved into the app's folder, emptied before each test. */
    public static File[] saved() {
        // listFiles returns null when the folder does not exist.
        return new File(App.getContext().imgPath).listFiles();
    }
}
