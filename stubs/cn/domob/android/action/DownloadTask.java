// Stand-in for the Domob SDK's download task: the facts of one app download the ActionManager
// starts.
package cn.domob.android.action;

public class DownloadTask {
    private final int id;
    private final String appName;
    private final String creativeId;
    private final String packageName;
    private final String versionName;
    private final String trackerUrl;
    private final String reportUrl;
    private String url;

    public DownloadTask(int id, String appName, String creativeId, String packageName, int versionCode,
            String versionName, String trackerUrl, boolean autoRun, String appKey, String slotId,
            String reportUrl) {
        this.id = id;
        this.appName = appName;
        this.creativeId = creativeId;
        this.packageName = packageName;
        this.versionName = versionName;
        this.trackerUrl = trackerUrl;
        this.reportUrl = reportUrl;
    }

    public int getId() {
        return id;
    }

    public String getAppName() {
        return appName;
    }

    public String getCreativeId() {
        return creativeId;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getTrackerUrl() {
        return trackerUrl;
    }

    public String getReportUrl() {
        return reportUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
