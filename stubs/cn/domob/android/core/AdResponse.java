// Stand-in for the Domob SDK's ad response: the creative an ad server answered with. No server
// answers here, so one exists only where code builds it.
package cn.domob.android.core;

import cn.domob.android.model.ad.AdCreativeInfo;

public class AdResponse {
    public AdCreativeInfo creativeInfo;
}
