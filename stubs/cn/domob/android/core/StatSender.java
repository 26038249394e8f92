// Stand-in for the Domob SDK's report sender: turns a report into its tracker request and hands it
// to the HTTP client (which, with no network, sends nothing).
package cn.domob.android.core;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;

import cn.domob.android.model.report.Reports;
import cn.domob.android.net.HttpClient2;
import cn.domob.android.util.Utils;

public class StatSender {
    private static StatSender instance;

    public static synchronized StatSender getInstance(Context context, String slotId, String appKey) {
        if (instance == null) {
            instance = new StatSender();
        }
        return instance;
    }

    public void send(HttpClient2 httpClient, Reports.Report report) {
        send(httpClient, report, new HashMap<String, String>());
    }

    public void send(HttpClient2 httpClient, Reports.Report report, HashMap<String, String> params) {
        if (TextUtils.isEmpty(report.getUrl())) {
            return;
        }
        HashMap<String, String> all = new HashMap<String, String>(report.getParams());
        all.putAll(params);
        String query = Utils.buildQuery(all);
        httpClient.request(report.getUrl() + (report.getUrl().contains("?") ? "&" : "?") + query, null);
    }
}
