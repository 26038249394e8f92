/*
 * Holds dialog layout data: alert text rectangle, alert and settings point maps, and text size.
 */
package com.cytano.kidapps.global.utils.configuration;

import android.graphics.Point;
import android.graphics.Rect;

import java.util.Map;

public class ConfigurationDialogsObject
{
	public Rect ALERT_TEXT_POSITION;
	public Map<String, Point> ALERT_POSITIONS;
	public Map<String, Point> SETTINGS_POSITIONS;
	public float SIZE_TEXT;
}
