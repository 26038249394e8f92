/*
 * String constants naming the states of an interstitial ad (started loading, loaded, failed,
 * closed, reset), for code that compares status values.
 */
package com.cytano.kidapps.global.utils.configuration;

public class ConfigurationAd {
    public static final String INTERSTITIAL_STATUS_CLOSED = "INTERSTITIAL_STATUS_CLOSE";
    public static final String INTERSTITIAL_STATUS_LOADED = "INTERSTITIAL_STATUS_LOADED";
    public static final String INTERSTITIAL_STATUS_STARTED_LOAD = "INTERSTITIAL_STATUS_STARTED_LOAD";
    public static final String INTERSTITIAL_STATUS_FAILED = "INTERSTITIAL_STATUS_FAILED";
    public static final String INTERSTITIAL_STATUS_RESETED = "INTERSTITIAL_STATUS_RESETED";

}
