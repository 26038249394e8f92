/*
 * Stores one float ratio per screen, keyed by the string constants below. setDiff writes to an
 * in-memory map created on first use, save hands that map to SettingsHelper, and getDiff loads it
 * from settings only while the field is null. A ratio of 1 is returned whenever nothing is stored
 * for a key.
 */
package com.cytano.kidapps.global.utils.configuration;

import android.content.Context;

import com.cytano.kidapps.global.utils.manager.SettingsHelper;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class ConfigurationDiffRatio
{
	public static String MAIN_SCREEN = "MAIN_SCREEN";
	public static String SECOND_MENU_SCREEN = "SECOND_MENU_SCREEN";
	public static String VOICE_RECORDER_ICONS_SCREEN = "VOICE_RECORDER_ICONS_SCREEN";
	public static String VOICE_RECORDER_BUTTONS_SCREEN = "VOICE_RECORDER_BUTTONS_SCREEN";
	public static String SLIDER_MENU_SCREEN = "SLIDER_MENU_SCREEN";
	/**
	 * The stored key is "SLIDER_SMALL_MENU", not the field name.
	 */
	public static String SLIDER_SMALL_MENU_SCREEN = "SLIDER_SMALL_MENU";
	
	private static Map<String, Float> mDiff = null;
	
	public static void setDiff(String key, float value)
	{
		if(mDiff == null)
		{
			mDiff = new HashMap<String, Float>();
		}
		mDiff.put(key, value);
	}
	
	public static void save(Context context)
	{
		SettingsHelper.saveObject("ConfigurationDiffRatio", mDiff, context, false);
	}
	
	/**
	 * With no saved map or no entry, e.g. getDiff(MAIN_SCREEN, ctx) on a fresh install, the result
	 * is 1; otherwise the stored value is unboxed and returned.
	 */
	public static float getDiff(String key, Context context)
	{
		if(mDiff == null)
		{
			Type type = new TypeToken<HashMap<String, Float>>(){}.getType();
			mDiff = SettingsHelper.getObject("ConfigurationDiffRatio", type, context, false);
		}
		
		if(mDiff == null)
		{
			return 1;
		}
		
		if(!mDiff.containsKey(key))
		{
			return 1;
		}
		else
		{
			return mDiff.get(key);
		}
	}
}
