// Stand-in for the Domob SDK's HTTP callback type: the project only ever passes none.
package cn.domob.android.net;

public interface HttpCallback {
}
