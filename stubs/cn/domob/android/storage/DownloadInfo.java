// Stand-in for the Domob SDK's stored download record: where a finished download's file is.
package cn.domob.android.storage;

public class DownloadInfo {
    private final String filePath;

    public DownloadInfo(String filePath) {
        this.filePath = filePath;
    }

    public String getFilePath() {
        return filePath;
    }
}
