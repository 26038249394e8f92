// Stand-in for the Domob SDK's action callback: how a helper hands a follow-up URL back to the
// ActionManager.
package cn.domob.android.action;

import cn.domob.android.core.AdResponse;

public interface ActionCallback {
    boolean onAction(String url, AdResponse adResponse, boolean reportable);
}
