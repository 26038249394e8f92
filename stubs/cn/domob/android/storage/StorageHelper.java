// Stand-in for the Domob SDK's download store: no download ever finishes here (no network), so no
// record is ever stored and a lookup finds none.
package cn.domob.android.storage;

import android.content.Context;

public class StorageHelper {
    public static DownloadInfo find(Class<?> table, Context context, String groupId, String id) {
        return null;
    }
}
