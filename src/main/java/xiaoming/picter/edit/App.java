/*
 * Keeps the running application in a static field for code that has no Context, and on start
 * builds and creates the "picter" folder where edited images are saved.
 */
package xiaoming.picter.edit;

import android.app.Application;

import java.io.File;

import xiaoming.picter.edit.util.FileUtils;

public class App extends Application {
    private static App context;
    public String imgPath;

    public static App getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        File dir = getExternalFilesDir(null);
        // Falls back to internal storage when external storage is unavailable and the call returns
        // null.
        imgPath = (dir == null ? getFilesDir() : dir) + "/picter";
        FileUtils.makeDirs(imgPath);
    }
}
