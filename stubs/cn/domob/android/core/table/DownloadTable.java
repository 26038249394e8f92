// Stand-in for the Domob SDK's download table: names the store of finished downloads.
package cn.domob.android.core.table;

public class DownloadTable {
}
