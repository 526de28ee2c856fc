/*
 * Immutable title-and-URL pair for a painting lesson. It also has a factory that builds the fixed
 * lesson list, pointing each entry at a numbered video in the bucket's lessons folder.
 */
package xiaoming.picter.edit.entity;

import java.util.ArrayList;
import java.util.List;

import xiaoming.picter.edit.util.oss.OssRequest;

public class LessonModel {
    private final String title;
    private final String url;

    public LessonModel(String title, String url) {
        this.title = title;
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    /**
     * 桶中 lessons 目录下的绘画课程
     */
    public static List<LessonModel> getLessons2() {
        String[] titles = {"第1课 线条与形状", "第2课 明暗与光影", "第3课 色彩搭配"};
        List<LessonModel> list = new ArrayList<>();
        for (int i = 0; i < titles.length; i++) {
            // Videos are numbered from 1, so index 0 maps to lessons/1.mp4. The URL is built from
            // the OssRequest bucket base at the moment of the call.
            list.add(new LessonModel(titles[i], OssRequest.getInstance().getFileUrl("lessons/" + (i + 1) + ".mp4")));
        }
        return list;
    }
}
