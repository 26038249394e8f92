// Stand-in for the Domob SDK's action types: the host of a "domob://<host>/..." action URL names
// its type.
package cn.domob.android.action;

public enum ActionType {
    INAPP("inapp"),
    LAUNCH("launch"),
    DOWNLOAD("download"),
    REPORT("report"),
    FETCH("fetch"),
    VIBRATE("vibrate"),
    VISIT("visit"),
    FORM("form"),
    VIDEO("video");

    public final String host;

    ActionType(String host) {
        this.host = host;
    }

    /** Null for a host that names no action. */
    public static ActionType fromHost(String host) {
        for (ActionType type : values()) {
            if (type.host.equals(host)) {
                return type;
            }
        }
        return null;
    }
}
