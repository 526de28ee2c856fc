/*
 * Covers the remaining home features: theme picking, the lessons list, the video albums read from
 * the bucket, the policy pages, and the file helpers. Most tests build the home screen through
 * Host.tap, switch tabs directly, and follow rows into the screens they start. They then compare
 * titles, URLs or backgrounds.
 */
package xiaoming.picter.edit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.*;
import android.webkit.WebView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;
import com.xiao.nicevideoplayer.NiceVideoPlayer;
import java.io.File;
import java.nio.file.Files;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;
import xiaoming.picter.edit.activty.OssVideosActivity;
import xiaoming.picter.edit.entity.LessonModel;
import xiaoming.picter.edit.util.*;

@RunWith(RobolectricTestRunner.class)
public class OtherFeaturesTest {
    static MainActivity tab(int n) {
        // Tapping the tab bar only serves to build the home screen with storage held; the tab is
        // then selected directly.
        MainActivity main = Host.tap(R.id.tabs);
        ((QMUITabSegment) main.findViewById(R.id.tabs)).selectTab(n);
        Host.run(100);
        return main;
    }

    static Activity open() throws Exception {
        Activity a = Host.next();
        // Waits for the new screen's loading dialog to close.
        Host.await(() -> !ShadowDialog.getLatestDialog().isShowing());
        return a;
    }

    static String text(View v) {
        // A TextView gives its own text and a top bar gives its title view's text. The trailing
        // space lets several results be joined and compared as one string.
        return (v instanceof TextView ? ((TextView) v).getText() : ((QMUITopBarLayout) v).getTitleView().getText()) + " ";
    }

    static NiceVideoPlayer player(Activity a) {
        return a.findViewById(R.id.video_player);
    }

    static void assertTheme(int pos, View v) {
        // Sharing the same constant state shows the background came from that theme's drawable
        // resource.
        assertSame(v.getContext().getDrawable(ThemeUtil.getCurThemeImg(pos)).getConstantState(), v.getBackground().getConstantState());
    }

    @Test
    public void theme() throws Exception {
        ThemeUtil.setCurTheme(2);
        MainActivity main = Host.tap(R.id.qibzt);
        Activity a = Host.next();
        RecyclerView list = a.findViewById(R.id.list);
        // Eleven items, one per IMGS entry; the saved position 2 shows its check mark on child 1.
        assertEquals(11, list.getAdapter().getItemCount());
        assertTrue(list.getChildAt(1).findViewById(R.id.check).isShown());
        // Tapping child 3 only previews position 4, so the saved theme and the home background
        // stay at 2 until confirmed.
        list.getChildAt(3).performClick();
        assertTheme(4, a.findViewById(R.id.previewImg));
        assertTheme(2, main.findViewById(R.id.bg));
        assertEquals(2, ThemeUtil.getCurThemePos());
        a.findViewById(R.id.topbar_right_btn).performClick();
        Host.run(100);
        // Confirming saves position 4 and closes the screen. The home background and the first
        // fragment's background must both follow.
        assertTrue(a.isFinishing() && ThemeUtil.getCurThemePos() == 4);
        assertTheme(4, main.findViewById(R.id.bg));
        assertTheme(4, main.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.bg));
    }

    @Test
    public void lessons() throws Exception {
        ((ViewGroup) tab(1).findViewById(R.id.rows)).getChildAt(1).performClick();
        RecyclerView list = Host.next().findViewById(R.id.list);
        // Tapping list item 1 must open the second lesson.
        LessonModel lesson = LessonModel.getLessons2().get(1);
        assertEquals(LessonModel.getLessons2().size(), list.getAdapter().getItemCount());
        list.getChildAt(1).performClick();
        Activity a = Host.next();
        assertEquals(lesson.getTitle() + " ", text(a.findViewById(R.id.topbar)));
        assertEquals(lesson.getUrl(), player(a).getUrl());
    }

    @Test
    public void album() throws Exception {
        Host.startServer();
        // Gives every media source a long duration, so the player can reach the playing state.
        ShadowMediaPlayer.setMediaInfoProvider(s -> new ShadowMediaPlayer.MediaInfo(1 << 30, 0));
        MainActivity main = tab(1);
        ViewGroup rows = main.findViewById(R.id.rows), list;
        Activity a = null;
        // Opens rows 4, 3 and 2 in turn, each of which must start playing, so the last screen open
        // is row 2's album.
        for (int i = 4; i > 1; i--) {
            rows.getChildAt(i).performClick();
            a = open();
            assertTrue(player(a).isPlaying());
        }
        list = a.findViewById(R.id.list);
        // The title must match the row, and the files must be listed as 1, 2, 10, which is not
        // plain string order.
        assertEquals(text(rows.getChildAt(2)) + "1.mp4 2.mp4 10.mp4 ", text(a.findViewById(R.id.topbar)) + text(list.getChildAt(0)) + text(list.getChildAt(1)) + text(list.getChildAt(2)));
        String url = System.getProperty("oss.bucketUrl") + "sumiao/";
        // The first file plays on open and comes from the sumiao folder of the bucket.
        assertEquals(url + "1.mp4", player(a).getUrl());
        list.getChildAt(2).performClick();
        Host.run(100);
        assertTrue(player(a).getUrl().equals(url + "10.mp4") && player(a).isPlaying());
        // A folder with no files makes OssRequest return null. The loading dialog must still close
        // and the list must stay empty.
        OssVideosActivity.start(main, "none", "none");
        list = open().findViewById(R.id.list);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, list.getChildCount());
    }

    @Test
    public void policyPages() throws Exception {
        String script = new String(RuntimeEnvironment.getApplication().getAssets().open("policy.js").readAllBytes());
        // The shared script must define both named functions.
        assertTrue(script.contains("function setCompany(") && script.contains("function textModify("));
        // The policy rows are found through the vip row's parent, with children 1 to 3 expected in
        // page order.
        ViewGroup rows = (ViewGroup) tab(2).findViewById(R.id.vip).getParent();
        for (int i = 0; i < 3; i++) {
            rows.getChildAt(i + 1).performClick();
            Activity a = Host.next();
            // Index i picks both the page name and a four-character slice of the joined titles.
            // For example, i = 1 gives user_agreement.html and characters 4 to 8.
            String page = "privacy_policy user_agreement vip".split(" ")[i] + ".html";
            assertEquals("隐私政策用户协议购买须知".substring(i * 4, i * 4 + 4) + " ", text(a.findViewById(R.id.topbar)));
            assertEquals("file:///android_asset/" + page, shadowOf((WebView) a.findViewById(R.id.webView)).getLastLoadedUrl());
            assertTrue(new String(a.getAssets().open(page).readAllBytes()).contains("<script src=\"policy.js\">"));
        }
    }

    @Test
    public void files() throws Exception {
        MainActivity main = tab(0);
        File f = new File(App.getContext().imgPath, "f.png");
        // 1536 zero bytes, so the size formats as 1.50KB.
        Files.write(f.toPath(), new byte[1536]);
        FileUtils.shareFile(main, f.getPath());
        Intent share = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // Sharing goes through a chooser whose wrapped intent carries a content URI from the app's
        // file provider.
        assertTrue(("" + share.getParcelableExtra(Intent.EXTRA_STREAM)).startsWith("content://xiaoming.picter.edit.fileprovider/"));
        assertEquals("1.50KB", FileUtils.FormetFileSize(FileUtils.getFileSize(f)));
        FileUtils.delFile(f.getPath());
        FileUtils.shareFile(main, f.getPath());
        assertEquals("分享文件不存在", ShadowToast.getTextOfLatestToast());
        // After deletion the size reads zero and formats as 0B, and sharing the missing file only
        // shows a toast.
        assertEquals("0B", FileUtils.FormetFileSize(FileUtils.getFileSize(f)));
        // The random name is expected as five digits not starting with 0, followed by today's date
        // as year, month and day digits.
        assertTrue(FileUtils.getRandomFileName().matches("[1-9]\\d{4}" + String.format("%tY%<tm%<td", System.currentTimeMillis())));
        f = new File(f.getParent(), "a");
        FileUtils.makeDirs(f.getPath());
        assertTrue(f.isDirectory());
    }
}
