/*
 * Checks a set of runtime permissions. It either sends the user to grant what is missing or, when
 * all are already held, calls the listener at once.
 */
package xiaoming.picter.edit.util;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class MyPermissionsUtils {

    public interface HavePermissionListener {
        void havePermission();
    }

    // MANAGE_EXTERNAL_STORAGE: its settings page on Android 11+, WRITE_EXTERNAL_STORAGE below.
    public static void requestPermissionsTurn(Activity activity, HavePermissionListener listener, String... permissions) {
        boolean manage = false;
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (Manifest.permission.MANAGE_EXTERNAL_STORAGE.equals(permission)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    // On Android 11 and above this entry is checked through
                    // isExternalStorageManager instead of checkSelfPermission. The flag is ORed,
                    // so any such entry that is not granted keeps it set.
                    manage |= !Environment.isExternalStorageManager();
                    continue;
                }
                // Below Android 11 the entry is replaced by WRITE_EXTERNAL_STORAGE and then
                // checked like any other permission.
                permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
            }
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        // The settings page takes priority: when it opens, missing runtime permissions are not
        // also requested in this call. The listener runs only when nothing is missing; after the
        // settings page or the request dialog, nothing here calls it.
        if (manage) {
            activity.startActivity(new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION,
                    Uri.parse("package:" + activity.getPackageName())));
        } else if (!missing.isEmpty()) {
            // Request code 1 is the same for every call.
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), 1);
        } else {
            listener.havePermission();
        }
    }
}
