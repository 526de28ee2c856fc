/*
 * Wraps an object key and derives its file name from the part after the last slash.
 */
package xiaoming.picter.edit.util.oss;

public class OssFile {
    private final String fileId;
    private final String fileName;

    public OssFile(String fileId) {
        this.fileId = fileId;
        // With no slash, lastIndexOf returns -1, and -1 + 1 gives 0, so the whole key becomes the
        // name.
        fileName = fileId.substring(fileId.lastIndexOf('/') + 1);
    }

    public String getFileId() {
        return fileId;
    }

    public String getFileName() {
        return fileName;
    }
}
