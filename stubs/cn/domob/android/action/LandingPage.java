// Stand-in for the Domob SDK's in-app landing page: no network, so the page never loads; show()
// tells the listener the load failed.
package cn.domob.android.action;

import android.content.Context;
import android.webkit.WebView;

public class LandingPage {

    public interface Listener {
        void onPageFinished(String url, WebView webview);

        void onLoadSuccess();

        void onLoadFailed();

        void onReceivedError(String url, String msg);

        void onClose();

        void onLoadCancel();

        void onException();
    }

    private final String url;
    private final Listener listener;

    public LandingPage(Context context, String url, String actionUri, Listener listener) {
        this.url = url;
        this.listener = listener;
    }

    public void show() {
        listener.onReceivedError(url, "no network");
        listener.onLoadFailed();
    }
}
