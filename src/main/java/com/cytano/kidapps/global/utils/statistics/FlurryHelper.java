/*
 * Routes the app's analytics calls, with each logging method choosing a target from
 * ConfigurationAPP. When IS_G_ANALYTICS() is true the event name goes to sendGoogleAnalyticsMsg;
 * otherwise it goes to FlurryAgent, unless IS_DEBUG() is true, in which case only the LogUtils
 * line is written. getEventString joins the screen, event and object constants into one name that
 * both addLog and endEvent use, so a timed event is closed only by rebuilding the same string.
 * onStart and onStop must be paired, and each start* call expects its end* call.
 */
package com.cytano.kidapps.global.utils.statistics;

import android.app.Activity;
import android.content.Context;

import com.cytano.kidapps.global.utils.LogUtils;
import com.cytano.kidapps.global.utils.configuration.ConfigurationAPP;
import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.NameValuePair;

public class FlurryHelper {
	// screens
	public static final String SCREEN_SPLASH = "Splash";
	public static final String SCREEN_GAME_TYPES = "Game Types";
	public static final String SCREEN_SLIDER_BOARDERS = "Slider Boarders";
	public static final String SCREEN_SMALL_BOARDERS = "Small Boarders";
	public static final String SCREEN_MAIN = "Main";
	public static final String SCREEN_VOICE_RECORDING_POPUP = "Voice Recording PopUp";
	public static final String SCREEN_INTERSTITIAL = "Interstitial";
	public static final String SCREEN_PURCHASES = "InApp Purchases";
	public static final String SCREEN_SETTINGS_POPUP = "Settings PopUp";	
	public static final String SCREEN_GAME = "Game";

	public static final String EVENT_SHOW = "Showed";
	public static final String EVENT_CLICK = "Clicked";
	public static final String EVENT_CLOSED = "Closed";
	public static final String EVENT_PURCHASE = "Purchased";
	

	public static final String OBJECT_CLICK_BUTTON = "Button";
	public static final String OBJECT_CLICK_BOARD = "Board";

	public static final String GAME_TERMINATED = "Terminated Level";
	public static final String LEVEL_PLAYED = "Played Level";
	
	public static final String BUTTON_BACK = "Back";
	public static final String BUTTON_SETTINGS = "Settings";
	public static final String BUTTON_VOICE_RECORDER = "Voice Recorder";
	public static final String BUTTON_VOICE_RECORDER_OFF = "Voice Recorder ON/OFF";
	public static final String BUTTON_SOUNDS_OFF = "Sounds ON/OFF";
	public static final String BUTTON_MUSICS_OFF = "Music ON/OFF";
	public static final String BUTTON_SCREEN_SETTINGS = "Go to Screen Settings";	
	public static final String BUTTON_PLAY_VOICE = "Play Voice";
	public static final String BUTTON_RECORD_VOICE = "Record Voice";
	public static final String BUTTON_CLEAR_VOICES = "Clear Voices";
	public static final String BUTTON_SWITCH_VOICE_SOUNDS = "Switch Voices-Sounds";

	public static final String BUTTON_PURCHASE_REMOVE_ADS = "Remove Ads";
	public static final String BUTTON_PURCHASE_40_BOARDS = "40 Boards";
	public static final String BUTTON_PURCHASE_40_BOARDS_VOICE_RECORDER = "40 Boards+Recorder";
	public static final String BUTTON_PURCHASE_FACEBOOK = "Facebook";

	public static final String BUTTON_FACEBOOK = "Facebook Like";
	public static final String BUTTON_RATING = "Rate Me";
	public static final String BUTTON_ALL_APPS = "All Apps";
	public static final String BUTTON_SHARING = "Sharing";
	public static final String BUTTON_SHARING_EMAIL = "Sharing Email";
	public static final String BUTTON_EMAIL_SHARING = "Email Sharing";

	public static final String PURCHASE_REMOVE_ADS = "Remove Ads";
	public static final String PURCHASE_FACEBOOK = "Facebook";
	public static final String PURCHASE_40_BOARDS = "40 Boards";
	public static final String PURCHASE_40_BOARDS_VOICE_RECORDER = "40 Boards+Recorder";

	public static final String ACTION_ON = "ON";
	public static final String ACTION_OFF = "OFF";
	public static final String ACTION_SEND_SHARED_EMAIL = "Send Shared Email";

	// global events

	public static final String GLOBAL_EVENT_USING_APP = "Global Using APP Time";
	public static final String GLOBAL_EVENT_LOADING_IMAGES = "Loading Images Time";
	public static final String GLOBAL_TERMINATED_APP_ON_SPLASHSCREEN = "Terminated the APP on Splash Screen";

	// params

	public static final String PARRAM_ACTION = "Action";

	/**
	 * Marks the splash screen as finished normally; it must run before
	 * setUnnormalTerminatedSplashScreen, or that method still reports the termination event.
	 */
	public static void setFinishSplashScreen() {
		isNormalFinishedSplashScreen = true;
	}
	
	/**
	 * Starts false and is only ever set to true; nothing shown resets it, so after one normal
	 * finish no termination is reported while the class stays loaded.
	 */
	private static Boolean isNormalFinishedSplashScreen = false;

	/**
	 * Holds the context passed to onCreate, and only when IS_G_ANALYTICS() is true.
	 */
	private static Activity curActivity = null;

	/**
	 * Reports GLOBAL_TERMINATED_APP_ON_SPLASHSCREEN only if setFinishSplashScreen has not run yet;
	 * on the Flurry path it is logged as a timed event.
	 */
	public static void setUnnormalTerminatedSplashScreen() {
		if (!FlurryHelper.isNormalFinishedSplashScreen) {
			if (ConfigurationAPP.IS_G_ANALYTICS()) {
				FlurryHelper.sendGoogleAnalyticsMsg(GLOBAL_TERMINATED_APP_ON_SPLASHSCREEN);
			}
			else if (!ConfigurationAPP.IS_DEBUG())
				FlurryAgent.logEvent(GLOBAL_TERMINATED_APP_ON_SPLASHSCREEN, true);
		}
	}

	/**
	 * Opens a Flurry session with the key from FLURY_KEY(). It is skipped when IS_G_ANALYTICS() or
	 * IS_DEBUG() is true, the same conditions onStop checks, so sessions stay paired.
	 */
	public static void onStart(Context context){
    	if (!ConfigurationAPP.IS_G_ANALYTICS()){
    		if (!ConfigurationAPP.IS_DEBUG()){
    			String api_key = ConfigurationAPP.FLURY_KEY();
    			// app key
                FlurryAgent.onStartSession(context,api_key );
    		}
    	}
    }

	/**
	 * The context must be an Activity here or the cast throws ClassCastException; on the Flurry
	 * path nothing is stored.
	 */
	public static void onCreate(Context context){
    	if (ConfigurationAPP.IS_G_ANALYTICS())
    		FlurryHelper.curActivity = (Activity)context;
    }

	public static void onStop(Context context){
    	if (!ConfigurationAPP.IS_G_ANALYTICS()){
    		if (!ConfigurationAPP.IS_DEBUG())
    			FlurryAgent.onEndSession(context);
    	}
    }

	
	/**
	 * Begins a timed Flurry event; endUsingTheApp closes it by passing the same name to
	 * endTimedEvent, so the measured time spans the two calls.
	 */
	public static void startUsingTheApp() {
		LogUtils.LOGD("FlurryHelper", GLOBAL_EVENT_USING_APP + "--START");
		if (ConfigurationAPP.IS_G_ANALYTICS()) {
			FlurryHelper.sendGoogleAnalyticsMsg(GLOBAL_EVENT_USING_APP);
		}
		else if (!ConfigurationAPP.IS_DEBUG())
			FlurryAgent.logEvent(GLOBAL_EVENT_USING_APP, true);
	}

	public static void endUsingTheApp() {
		LogUtils.LOGD("FlurryHelper", GLOBAL_EVENT_USING_APP  + "--END");
		if (ConfigurationAPP.IS_G_ANALYTICS())
			FlurryHelper.sendGoogleAnalyticsMsg(GLOBAL_EVENT_USING_APP);
		else if (!ConfigurationAPP.IS_DEBUG())
			FlurryAgent.endTimedEvent(GLOBAL_EVENT_USING_APP);
	}
	
	/**
	 * Same pairing as startUsingTheApp, timed until endLoadingImages.
	 */
	public static void startLoadingImages() {
		LogUtils.LOGD("FlurryHelper", GLOBAL_EVENT_LOADING_IMAGES + "--START");
		if (ConfigurationAPP.IS_G_ANALYTICS())
			FlurryHelper.sendGoogleAnalyticsMsg(GLOBAL_EVENT_LOADING_IMAGES);
		else if (!ConfigurationAPP.IS_DEBUG())
			FlurryAgent.logEvent(GLOBAL_EVENT_LOADING_IMAGES, true);
	}

	public static void endLoadingImages() {
		LogUtils.LOGD("FlurryHelper", GLOBAL_EVENT_LOADING_IMAGES  + "--END");
		if (ConfigurationAPP.IS_G_ANALYTICS())
			FlurryHelper.sendGoogleAnalyticsMsg(GLOBAL_EVENT_LOADING_IMAGES);
		else if (!ConfigurationAPP.IS_DEBUG())
			FlurryAgent.endTimedEvent(GLOBAL_EVENT_LOADING_IMAGES);
	}

	/**
	 * Rebuilds the name with null details, so it closes only events whose starting addLog produced
	 * the same string. Details are dropped anyway for EVENT_SHOW and EVENT_CLOSED, but a click
	 * started with details "Back" was named "...Object:Back", while this builds "...Object:null".
	 */
	public static void endEvent(String place, String event) {
		String logEvent = FlurryHelper.getEventString(place, event, null);
		LogUtils.LOGD("FlurryHelper", logEvent  + "--END");
		if (ConfigurationAPP.IS_G_ANALYTICS())
			FlurryHelper.sendGoogleAnalyticsMsg(logEvent);
		else if (!ConfigurationAPP.IS_DEBUG())
			FlurryAgent.endTimedEvent(logEvent);
	}

	/**
	 * For EVENT_CLICK, details always appear as Object, and a null becomes "null". They are
	 * ignored for EVENT_SHOW and EVENT_CLOSED, and appear as Details only for other events when
	 * not null. For example, ("Main", "Clicked", "Back") gives "Screen:Main; Event:Clicked;
	 * Object:Back", and ("Game", "Purchased", "Remove Ads") gives "Screen:Game; Event:Purchased;
	 * Details: Remove Ads". A null event throws NullPointerException at the first equals.
	 */
	private static String getEventString(String place, String event,
			String details) {
		String log;

		if (event.equals(EVENT_CLICK))
			log = String.format("Screen:%s; Event:%s; Object:%s", place, event,
					details);
		else if (event.equals(EVENT_SHOW) || event.equals(EVENT_CLOSED))
			log = String.format("Screen:%s; Event:%s", place, event);
		else if (details == null)
			log = String.format("Screen:%s; Event:%s", place, event);
		else
			log = String.format("Screen:%s; Event:%s; Details: %s", place,
					event, details);

		return log;
	}

	/**
	 * Each addLog overload logs to Flurry as a timed event (last argument true), so an endEvent
	 * that rebuilds the same name can close it.
	 */
	public static void addLog(String place, String event, String details) {

		String logEvent = FlurryHelper.getEventString(place, event, details);

		LogUtils.LOGD("FlurryHelper", logEvent);
		
		if (ConfigurationAPP.IS_G_ANALYTICS())
			FlurryHelper.sendGoogleAnalyticsMsg(logEvent);
		else if (!ConfigurationAPP.IS_DEBUG())
			FlurryAgent.logEvent(logEvent, true);
	}

	public static void addLog(String place, String event) {

		String logEvent = FlurryHelper.getEventString(place, event, null);

		LogUtils.LOGD("FlurryHelper", logEvent);

		if (ConfigurationAPP.IS_G_ANALYTICS())
			FlurryHelper.sendGoogleAnalyticsMsg(logEvent);
		else if (!ConfigurationAPP.IS_DEBUG())
			FlurryAgent.logEvent(logEvent, true);
	}

	/**
	 * The params map reaches Flurry only; the other path receives just the event name. A null map
	 * throws in dumpMap before anything is sent.
	 */
	public static void addLog(String place, String event, String details,
			Map<String, String> parrams) {
		
		String logEvent = FlurryHelper.getEventString(place, event, details);
		
		LogUtils.LOGD("FlurryHelper", logEvent  + "; Parrams:" + FlurryHelper.dumpMap(parrams));
		
		if (ConfigurationAPP.IS_G_ANALYTICS())
			FlurryHelper.sendGoogleAnalyticsMsg(logEvent);
		else if (!ConfigurationAPP.IS_DEBUG()) {
			FlurryAgent.logEvent(logEvent, parrams, true);
		}
	}

	/**
	 * Behaves like the four-argument overload with details set to null.
	 */
	public static void addLog(String place, String event,
			Map<String, String> parrams) {
		
		String logEvent = FlurryHelper.getEventString(place, event, null);
		LogUtils.LOGD("FlurryHelper", logEvent  + "; Parrams:" + FlurryHelper.dumpMap(parrams));
		if (ConfigurationAPP.IS_G_ANALYTICS())
			FlurryHelper.sendGoogleAnalyticsMsg(logEvent);
		else if (!ConfigurationAPP.IS_DEBUG()) {
			FlurryAgent.logEvent(logEvent, parrams, true);
		}
	}



	public static void sendGoogleAnalyticsMsg(String msg) {
	}
	


	/**
	 * A null id or message is replaced with placeholder text before logging; if anything here
	 * throws, the message is handed to sendGoogleAnalyticsMsg instead.
	 */
	public static void addError(String errorId, String message, Throwable exception) {
		try {
			if (errorId == null)
				errorId = "ERRORID_NULL";
			
			if ( message == null )
				message = "MESSAGE_NULL";
			
			if (exception != null){
				LogUtils.LOGE(errorId, message, exception);
				if (!ConfigurationAPP.IS_DEBUG()) {
				}	
			}else{
				LogUtils.LOGE(errorId, message, exception);
				if (!ConfigurationAPP.IS_DEBUG()) {
				}
			}
			
			
		} catch (Exception e) {
			FlurryHelper.sendGoogleAnalyticsMsg(message);
		}

	}

	/**
	 * Builds the params map for addLog from name/value pairs; a repeated name keeps its last
	 * value, and no arguments give an empty map.
	 */
	public static Map<String, String> getParrams(NameValuePair... parrams) {
		Map<String, String> returnValue = new HashMap<String, String>();
		for (int i = 0; i < parrams.length; i++) {
			
			NameValuePair value = parrams[i];
			
			returnValue.put(value.getName(), value.getValue());

		}
		return returnValue;

	}

	/**
	 * Joins entries as "key = value" with no separator, in HashMap order, so {a=1, b=2} may print
	 * as "a = 1b = 2"; the result feeds only the debug log line.
	 */
	private static String dumpMap(Map<String, String> map) {
		String out = "";
		Iterator<Map.Entry<String, String>> it = map.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<String, String> pairs = it
					.next();
			out += pairs.getKey() + " = " + pairs.getValue();
		}
		return out;
	}

	/**
	 * Calls Flurry regardless of IS_G_ANALYTICS() or IS_DEBUG(), unlike the logging methods.
	 */
	public static void setCountPage(){
		FlurryAgent.onPageView();
	}

	/**
	 * In debug builds this turns off Flurry's own log output and event logging; otherwise it only
	 * turns off Flurry's capture of uncaught exceptions.
	 */
	public static void setMode(){
		if (ConfigurationAPP.IS_DEBUG()){
			FlurryAgent.setLogEnabled(false);
			FlurryAgent.setLogEvents(false);
		}else
			FlurryAgent.setCaptureUncaughtExceptions(false);
	}	
	
}
