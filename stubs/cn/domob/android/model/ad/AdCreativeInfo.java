// Stand-in for the Domob SDK's creative info: the ids and tracker URLs of one ad creative.
package cn.domob.android.model.ad;

public class AdCreativeInfo {
    public String creativeId;
    public String clickTrackerUrl;
    public String eventTrackerUrl;
    public String impTrackerUrl;
    public boolean useThirdPartyTracker;
    public boolean reportLandingPage;
}
