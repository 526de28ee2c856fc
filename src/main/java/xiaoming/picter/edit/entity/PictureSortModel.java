/*
 * Immutable, serializable pairing of a picture path with a long time value. It has getters for
 * both and no other behavior.
 */
package xiaoming.picter.edit.entity;

import java.io.Serializable;

public class PictureSortModel implements Serializable {
    private final String path;
    private final long time;

    public PictureSortModel(String path, long time) {
        this.path = path;
        this.time = time;
    }

    public String getPath() {
        return path;
    }

    public long getTime() {
        return time;
    }
}
