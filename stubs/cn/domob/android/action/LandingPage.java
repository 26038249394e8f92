// Stand-in for the Domob SDK's in-app landing page: show() lays a WebView over the activity and
// loads the URL in it, handing the page's finish and its errors to the listener.
package cn.domob.android.action;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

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

    private final Context context;
    private final String url;
    private final Listener listener;

    public LandingPage(Context context, String url, String actionUri, Listener listener) {
        this.context = context;
        this.url = url;
        this.listener = listener;
    }

    public void show() {
        WebView webview = new WebView(context);
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                listener.onPageFinished(url, view);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                listener.onReceivedError(failingUrl, description);
                listener.onLoadFailed();
            }
        });
        ((Activity) context).addContentView(webview, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        webview.loadUrl(url);
    }
}
