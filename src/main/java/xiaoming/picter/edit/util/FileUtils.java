/*
 * Static, stateless file helpers for the editing screens: they read and format sizes, share
 * through the system chooser, delete files, name and create output files, and save recompressed
 * pictures. The save_compression methods decode a picked image and can rescale it. They then hand
 * it to saveCompressed, which writes a randomly named file into the app's image folder and reports
 * success through SaveCallback. getRandomFileName supplies those names.
 */
package xiaoming.picter.edit.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.quexin.pickmedialib.MediaModel;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

import xiaoming.picter.edit.App;

public class FileUtils {


    /**
     * 获取文件大小，文件不存在时创建空文件
     */
    public static long getFileSize(File f) throws Exception {
        // A missing file is created empty and reported as size 0; its parent folder must exist, or
        // createNewFile throws.
        long size = 0;
        if (f.exists()) {
            try (FileInputStream fis = new FileInputStream(f)) {
                size = fis.available();
            }
        } else {
            f.createNewFile();
        }
        return size;
    }

    /**
     * 转换文件大小
     */
    public static String FormetFileSize(long fileS) {
        // Each unit divides by its power of 1024 and keeps two decimals. For example, 1536 becomes
        // 1.5, shown as 1.50KB, and 500 becomes 500.00B; 0 returns 0B at once.
        DecimalFormat df = new DecimalFormat("#.00");
        String fileSizeString = "";
        if (fileS == 0) {
            return "0B";
        }
        if (fileS < 1024) {
            fileSizeString = df.format(fileS) + "B";
        } else if (fileS < 1048576) {
            fileSizeString = df.format((double) fileS / 1024) + "KB";
        } else if (fileS < 1073741824) {
            fileSizeString = df.format((double) fileS / 1048576) + "MB";
        } else {
            fileSizeString = df.format((double) fileS / 1073741824) + "GB";
        }
        return fileSizeString;
    }


    /*
     * 分享文件工具类，可以自由选择第三方APP
     */
    public static void shareFile(Context context, String path) {
        File file = new File(path);
        if (file.exists()) {// 文件存在，
            Intent share = new Intent(Intent.ACTION_SEND);
            // Android 7 and later forbid passing file URIs to other apps, so a FileProvider
            // content URI is used; its authority must match the provider the app declares.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Uri contentUri = FileProvider.getUriForFile(context, "xiaoming.picter.edit.fileprovider", file);
                share.putExtra(Intent.EXTRA_STREAM, contentUri);
                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
            }
            share.setType("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
            // setFlags replaces all flags and drops the read grant added above, which is why the
            // next line adds the grant again; NEW_TASK lets a non-activity context start the
            // chooser.
            share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);// 临时授予读取权限
            context.startActivity(Intent.createChooser(share, "分享文件"));
        } else {
            Toast.makeText(context, "分享文件不存在", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 删除文件
     *
     * @param url 文件路径
     */
    public static void delFile(String url) {
        File file = new File(url);
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * 获取类型
     *
     * @param path 路径
     */
    private static String getMimeType(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        String type = "*/*";
        try {
            if (path != null) {
                retriever.setDataSource(path);
                type = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE);
            }
        } catch (RuntimeException e) {
        }
        return type;
    }

    /**
     * 生成随机文件名：5位随机数加日期
     */
    public static String getRandomFileName() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
        Date date = new Date();

        String str = simpleDateFormat.format(date);
        //获取5位随机数
        Random rd = new Random();
        // nextDouble lies in [0, 1), so intnum runs from 10000 to 99999 and always has five
        // digits; the name is those digits followed by the eight-digit date, 13 characters in all.
        int intnum = (int) (rd.nextDouble() * 90000) + 10000;
        return intnum + str;
    }

    /**
     * 创建目录
     */
    public static void makeDirs(String dirPath) {
        File file = new File(dirPath);
        if (!file.exists()) {
            // mkdirs also creates any missing parent folders; its result is not checked.
            file.mkdirs();
        }
    }

    // called before save_compression_* returns
    public interface SaveCallback {
        void onResult(boolean success);
    }

    public static void save_compression_hd(Context context, MediaModel model, int quality, Bitmap.CompressFormat format, SaveCallback callback) {
        // A file that cannot be decoded yields null, which saveCompressed reports as false. The
        // callback always runs before this method returns, on the caller's thread.
        callback.onResult(saveCompressed(BitmapFactory.decodeFile(model.getPath()), quality, format));
    }

    public static void save_compression_keepdu(Context context, MediaModel model, int width, int height, int quality, Bitmap.CompressFormat format, SaveCallback callback) {
        Bitmap bitmap = BitmapFactory.decodeFile(model.getPath());
        // A null decode short-circuits to false. Scaling uses exactly the given width and height
        // with filtering, and both must be positive or createScaledBitmap throws.
        callback.onResult(bitmap != null && saveCompressed(Bitmap.createScaledBitmap(bitmap, width, height, true), quality, format));
    }

    private static boolean saveCompressed(Bitmap bitmap, int quality, Bitmap.CompressFormat format) {
        if (bitmap == null) {
            return false;
        }
        // The name is the random name plus .webp for WEBP and .jpg for every other format, placed
        // in the app's imgPath folder.
        File file = new File(App.getContext().imgPath, getRandomFileName() + (format == Bitmap.CompressFormat.WEBP ? ".webp" : ".jpg"));
        boolean ok = false;
        // try-with-resources closes the stream before the cleanup below, and an IOException leaves
        // ok false.
        try (FileOutputStream out = new FileOutputStream(file)) {
            ok = bitmap.compress(format, quality, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // A failed compress or write can leave an empty or partial file, which is deleted before
        // false is returned.
        if (!ok) {
            file.delete();
        }
        return ok;
    }

}
