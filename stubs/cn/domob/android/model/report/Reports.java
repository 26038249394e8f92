// Stand-in for the Domob SDK's reports: click, event and impression reports; each keeps what its
// setters are given as the query parameters sent to its tracker URL.
package cn.domob.android.model.report;

import java.util.HashMap;

public class Reports {

    public class Report {
        private String url;
        private final HashMap<String, String> params = new HashMap<String, String>();

        public void setUrl(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }

        public HashMap<String, String> getParams() {
            return params;
        }

        public void setCreativeId(String creativeId) {
            params.put("cid", creativeId);
        }

        public void setAction(String action) {
            params.put("action", action);
        }

        public void setDetail(String detail) {
            params.put("detail", detail);
        }
    }

    public class ClickReport extends Report {
    }

    public class ImpressionReport extends Report {
    }

    public class EventReport extends Report {
        public void setType(int type) {
            getParams().put("type", String.valueOf(type));
        }

        public void setEventName(String eventName) {
            getParams().put("event", eventName);
        }

        public void setTargetUrl(String targetUrl) {
            getParams().put("target", targetUrl);
        }

        public void setPackageName(String packageName) {
            getParams().put("pkg", packageName);
        }

        public void setVersionName(String versionName) {
            getParams().put("vn", versionName);
        }
    }

    public ClickReport newClickReport() {
        return new ClickReport();
    }

    public EventReport newEventReport() {
        return new EventReport();
    }

    public ImpressionReport newImpressionReport() {
        return new ImpressionReport();
    }
}
