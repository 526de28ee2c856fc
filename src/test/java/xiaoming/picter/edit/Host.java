package xiaoming.picter.edit;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.io.File;
import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** What the phone does for the app under Robolectric: the stub server, the main looper, the next screen. */
public final class Host {
    public static StubServer startServer() {
        StubServer server = StubServer.start(0, new File("stubs/data"));
        System.setProperty("api.baseUrl", "http://127.0.0.1:" + server.port() + "/m/");
        System.setProperty("oss.bucketUrl", "http://127.0.0.1:" + server.port() + "/oss/");
        return server;
    }

    /** Runs the main looper through ms of its clock, giving network threads time to answer. */
    public static void run(long ms) {
        for (long t = 0; t < ms; t += 50) {
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** Opens the screen that the app started last, or returns null when it started none. */
    public static Activity next() throws ClassNotFoundException {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null || intent.getComponent() == null) return null;
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }
}
