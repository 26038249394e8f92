// Stand-in for the Domob SDK's download manager: no network, so every download fails at once with
// NETWORK_ERROR, reported to its observer.
package cn.domob.android.download;

import android.content.Context;

public class DownloadManager {
    private static final DownloadManager instance = new DownloadManager();

    public static DownloadManager getInstance() {
        return instance;
    }

    public void download(Context context, String url, DownloadObserver observer) {
        observer.onError(new DownloadError(DownloadError.Type.NETWORK_ERROR, null));
    }
}
