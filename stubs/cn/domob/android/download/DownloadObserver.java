// Stand-in for the Domob SDK's download observer: what a download tells its caller.
package cn.domob.android.download;

import java.io.File;

public interface DownloadObserver {
    void onStart(String id, String title);

    void onProgress(long current, long total);

    void onFinish(String id, String url, String mimetype, File file);

    void onError(DownloadError error);
}
