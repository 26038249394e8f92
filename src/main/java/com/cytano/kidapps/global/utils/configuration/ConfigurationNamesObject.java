/*
 * Maps type keys to name strings, with built-in defaults for the four types declared below.
 * setSoundTemplateName writes to an in-memory map created on first use, save stores it through
 * SettingsHelper, and both getters load it from settings only while the field is null. A stored
 * name wins; otherwise the default for the type is returned, or null for an unknown type.
 */
package com.cytano.kidapps.global.utils.configuration;

import android.content.Context;

import com.cytano.kidapps.global.utils.manager.SettingsHelper;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class ConfigurationNamesObject
{
	public static String SOUND_TEMPLATE_TYPE_1 = "SOUND_TEMPLATE_TYPE_1";
	public static String SOUND_TEMPLATE_TYPE_2 = "SOUND_TEMPLATE_TYPE_2";
	
	public static String SOUND_CHAR_VOICE = "SOUND_CHAR_VOICE";
	public static String PICTURE_CHAR_VOICE = "PICTURE_CHAR_VOICE";
	
	private static Map<String, String> SOUNDS_NAMES;
	
	public static void save(Context context)
	{
		// Saved under the key "ConfigurationSoundsObject", which both getters read back.
		SettingsHelper.saveObject("ConfigurationSoundsObject", SOUNDS_NAMES, context, false);
	}
	
	public static void setSoundTemplateName(String type, String name)
	{
		if(SOUNDS_NAMES == null)
		{
			SOUNDS_NAMES = new HashMap<String, String>();
		}
		SOUNDS_NAMES.put(type, name);
	}
	
	/**
	 * Calls equals on type, so type must not be null; an unknown type gives null.
	 */
	private static String getByDefault(String type)
	{
		if(type.equals(SOUND_TEMPLATE_TYPE_1))
		{
			return "b%sas";
		}
		else if(type.equals(SOUND_TEMPLATE_TYPE_2))
		{
			return "b%sbs";
		}
		else if(type.equals(SOUND_CHAR_VOICE))
		{
			return "s";
		}
		else if(type.equals(PICTURE_CHAR_VOICE))
		{
			return "o";
		}
		
		return null;
	}
	
	/**
	 * A stored entry takes precedence over the default for the same type.
	 */
	public static String getName(String type, Context context)
	{
		if(SOUNDS_NAMES == null)
		{
			Type t = new TypeToken<Map<String, String>>(){}.getType();
			SOUNDS_NAMES = SettingsHelper.getObject("ConfigurationSoundsObject", t, context, false);
		}
		
		if(SOUNDS_NAMES == null)
		{
			//set default
			return getByDefault(type);
		}
		
		if(!SOUNDS_NAMES.containsKey(type))
		{
			//set default
			return getByDefault(type);
		}
		else
		{
			return SOUNDS_NAMES.get(type);
		}
	}

	/**
	 * Uses the same lookup and fallback as getName, so both return the same result for a given
	 * type.
	 */
	public static String getSoundTemplateName(String type, Context context)
	{
		if(SOUNDS_NAMES == null)
		{
			Type t = new TypeToken<Map<String, String>>(){}.getType();
			SOUNDS_NAMES = SettingsHelper.getObject("ConfigurationSoundsObject", t, context, false);
		}
		
		if(SOUNDS_NAMES == null)
		{
			//set default
			return getByDefault(type);
		}
		
		if(!SOUNDS_NAMES.containsKey(type))
		{
			//set default
			return getByDefault(type);
		}
		else
		{
			return SOUNDS_NAMES.get(type);
		}
	}
}
