// Stand-in for the AdsMogo SDK's list of custom ad platforms: the stand-in SDK has none.
package com.adsmogo.adapters;

public enum AdsMogoCustomEventPlatformEnum {
}
