// Stand-in for the Domob SDK's app launcher: starts the installed app named by the URL's "pkg"
// parameter; when it is not installed it reports the failure and hands over the "failsafe" URL.
package cn.domob.android.action;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class Launcher {

    public interface Callback {
        void onFailsafe(String failUrl);

        void onSuccess();

        void onFailed();
    }

    private final Context context;
    private final Uri uri;
    private final Callback callback;

    public Launcher(Context context, Uri uri, Callback callback) {
        this.context = context;
        this.uri = uri;
        this.callback = callback;
    }

    public void launch() {
        String pkg = uri.getQueryParameter("pkg");
        Intent intent = pkg == null ? null : context.getPackageManager().getLaunchIntentForPackage(pkg);
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            callback.onSuccess();
        } else {
            callback.onFailed();
            callback.onFailsafe(uri.getQueryParameter("failsafe"));
        }
    }
}
