// Stand-in for the AdsMogo SDK's banner view: no network; an ad never arrives and the listener is
// told so. The view stays empty; clearThread drops whatever callbacks are still pending.
package com.adsmogo.adview;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.RelativeLayout;

import com.adsmogo.controller.listener.AdsMogoListener;

public class AdsMogoLayout extends RelativeLayout {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AdsMogoListener listener;

    public AdsMogoLayout(Activity activity, String appKey, int position, int adType, boolean manualRefresh) {
        super(activity);
        // Initialisation needs no server here; it finishes on the next turn of the main loop.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onInitFinish();
                }
            }
        });
    }

    public void setAdsMogoListener(AdsMogoListener listener) {
        this.listener = listener;
    }

    public void refreshAd() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onFailedReceiveAd();
                }
            }
        });
    }

    public void clearThread() {
        handler.removeCallbacksAndMessages(null);
        listener = null;
    }
}
