// Stand-in for the Domob SDK's install watcher: remembers the download tasks whose packages it
// watches and forgets each one once the system reports the package added.
package cn.domob.android.action;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

import cn.domob.android.core.StatSender;
import cn.domob.android.net.HttpClient2;

public class PackageReceiver extends BroadcastReceiver {
    private final Logger logger = new Logger(PackageReceiver.class.getSimpleName());
    private final Map<String, DownloadTask> watched = new HashMap<String, DownloadTask>();

    public PackageReceiver(StatSender statSender, HttpClient2 httpClient) {
    }

    public synchronized void watch(DownloadTask task) {
        watched.put(task.getPackageName(), task);
    }

    public synchronized void unwatch(String packageName) {
        watched.remove(packageName);
    }

    public synchronized void release() {
        watched.clear();
    }

    @Override
    public synchronized void onReceive(Context context, Intent intent) {
        String packageName = intent.getData() == null ? null : intent.getData().getSchemeSpecificPart();
        if (watched.remove(packageName) != null) {
            logger.info("installed: " + packageName);
        }
    }
}
