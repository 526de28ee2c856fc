/*
 * Builds bucket URLs and lists the objects under one folder of a bucket over HTTP. The bucket base
 * is read from the oss.bucketUrl system property on every call, so changing the property later
 * redirects both getFileUrl and getFileList. getFileList sends an asynchronous OkHttp request with
 * a prefix query and parses the XML reply with a pull parser. It then hands an OssFile list, or
 * null, to the callback.
 */
package xiaoming.picter.edit.util.oss;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 读取 OSS 桶中的视频，桶地址取系统属性 oss.bucketUrl
 */
public class OssRequest {
    /**
     * One shared instance, so every caller uses the same OkHttpClient.
     */
    private static final OssRequest instance = new OssRequest();
    private final OkHttpClient client = new OkHttpClient();

    public interface FileListCallback {
        /**
         * 列表为空或请求失败时 files 为 null，在网络线程回调
         */
        void onResult(List<OssFile> files);
    }

    public static OssRequest getInstance() {
        return instance;
    }

    private static String bucketUrl() {
        return System.getProperty("oss.bucketUrl", "http://203.0.113.10/oss/");
    }

    public String getFileUrl(String fileId) {
        return bucketUrl() + fileId;
    }

    public void getFileList(String tag, FileListCallback callback) {
        // The trailing slash makes prefix sumiao match keys under sumiao/ but not under sumiao2/.
        // enqueue returns at once and the reply is handled on OkHttp's thread.
        client.newCall(new Request.Builder().url(bucketUrl() + "?prefix=" + tag + "/").build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onResult(null);
            }

            @Override
            public void onResponse(Call call, Response response) {
                List<OssFile> files = new ArrayList<>();
                // try-with-resources closes the response on every path, including parse errors.
                try (Response r = response) {
                    if (r.isSuccessful()) {
                        XmlPullParser parser = Xml.newPullParser();
                        parser.setInput(r.body().charStream());
                        for (int e = parser.next(); e != XmlPullParser.END_DOCUMENT; e = parser.next()) {
                            // Only Key elements are read; nextText returns their text and moves
                            // the parser to the matching end tag.
                            if (e == XmlPullParser.START_TAG && "Key".equals(parser.getName())) {
                                String key = parser.nextText();
                                // Keys ending in a slash name folders rather than files, so they
                                // are skipped.
                                if (!key.endsWith("/")) {
                                    files.add(new OssFile(key));
                                }
                            }
                        }
                    }
                } catch (XmlPullParserException | IOException e) {
                    // A parse or read failure drops any keys already collected, so a partial list
                    // is never delivered.
                    files.clear();
                }
                // An unsuccessful status, an empty listing and a failure all reach the caller as
                // null, never as an empty list.
                callback.onResult(files.isEmpty() ? null : files);
            }
        });
    }
}
