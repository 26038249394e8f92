/*
 * Keeps process-wide static tables of box-menu layout: three maps of points keyed by a grid cell
 * "x,y" (plain, with angle, inside) and a list of button records. The set methods create a table
 * on first use and write into memory, save hands all four tables to SettingsHelper under fixed
 * keys, and each getter loads its table from SettingsHelper only while the field is still null.
 * Because loading depends on the field being null, calling a setter before the matching getter
 * means the stored copy of that table is never read. Getters return null when nothing was saved or
 * the cell has no entry.
 */
package com.cytano.kidapps.global.utils.configuration;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Point;

import com.cytano.kidapps.global.utils.manager.BitmapHelper;
import com.cytano.kidapps.global.utils.manager.SettingsHelper;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ConfigurationBoxMenuObject
{
	private static Map<String, Point> POSITIONS;
	private static Map<String, Point> POSITIONS_WITH_ANGLE;
	private static Map<String, Point> POSITIONS_INSIDE;
	private static ArrayList<Position> POSITION_BUTTONS;
	
	/**
	 * Builds the shared map key, e.g. (3, 5) gives "3,5"; setters and getters both use it, so a
	 * point stored for a cell is found again only with the same x and y.
	 */
	@SuppressLint("DefaultLocale")
	private static String getKey(int x, int y)
	{
		return String.format("%d,%d", x, y);
	}
	
	public static void setPos(int x, int y, Point pos)
	{
		String key = getKey(x, y);
		if (POSITIONS == null)
		{
			POSITIONS = new HashMap<String, Point>();
		}
		POSITIONS.put(key, pos);
	}
	
	public static void clearPosButtonsCollection()
	{
		if(POSITION_BUTTONS != null)
		{
			POSITION_BUTTONS.clear();
		}
	}
	
	/**
	 * Adds a button with angle and firstOffset left at 0 and the default container name.
	 */
	public static void setPosButton(String name, int x, int y)
	{
		if (POSITION_BUTTONS == null)
		{
			POSITION_BUTTONS = new ArrayList<ConfigurationBoxMenuObject.Position>();
		}
		// Position is a non-static inner class, so a throwaway outer instance is needed to create
		// one.
		Position item = (new ConfigurationBoxMenuObject()).new Position();
		item.name = name;
		item.position = new Point(x, y);
		// This default name is the one getContainers leaves out.
		item.nameBox = "settings_box_small";
		POSITION_BUTTONS.add(item);
	}
	
	/**
	 * The only overload that sets angle and firstOffset.
	 */
	public static void setPosButton(String name, int x, int y, int angleDegree, int firstOffset)
	{
		if (POSITION_BUTTONS == null)
		{
			POSITION_BUTTONS = new ArrayList<ConfigurationBoxMenuObject.Position>();
		}
		Position item = (new ConfigurationBoxMenuObject()).new Position();
		item.name = name;
		item.position = new Point(x, y);
		item.angle = angleDegree;
		item.firstOffset = firstOffset;
		item.nameBox = "settings_box_small";
		POSITION_BUTTONS.add(item);
	}
	
	/**
	 * Same as the two-coordinate overload but with a caller-chosen container name, which
	 * getNameContainer and getContainers later read.
	 */
	public static void setPosButton(String name, int x, int y, String nameContainer)
	{
		if (POSITION_BUTTONS == null)
		{
			POSITION_BUTTONS = new ArrayList<ConfigurationBoxMenuObject.Position>();
		}
		Position item = (new ConfigurationBoxMenuObject()).new Position();
		item.name = name;
		item.position = new Point(x, y);
		item.nameBox = nameContainer;
		POSITION_BUTTONS.add(item);
	}
	
	public static void setPosInside(int x, int y, Point pos)
	{
		String key = getKey(x, y);
		if (POSITIONS_INSIDE == null)
		{
			POSITIONS_INSIDE = new HashMap<String, Point>();
		}
		POSITIONS_INSIDE.put(key, pos);
	}
	
	public static void setPosWithAngle(int x, int y, Point pos)
	{
		String key = getKey(x, y);
		if (POSITIONS_WITH_ANGLE == null)
		{
			POSITIONS_WITH_ANGLE = new HashMap<String, Point>();
		}
		POSITIONS_WITH_ANGLE.put(key, pos);
	}
	
	public static void save(Context context)
	{
		// Each table is saved as it currently is, including null when its setter was never called.
		SettingsHelper.saveObject("ConfigurationBoxMenuObject", POSITIONS, context, false);
		SettingsHelper.saveObject("ConfigurationBoxMenuObjectWithAngle", POSITIONS_WITH_ANGLE, context, false);
		SettingsHelper.saveObject("ConfigurationBoxMenuObjectInside", POSITIONS_INSIDE, context, false);
		SettingsHelper.saveObject("ConfigurationBoxMenuObjectButtons", POSITION_BUTTONS, context, false);
	}
	
	public static Point getPos(int x, int y, Context context)
	{
		String key = getKey(x, y);
		if (POSITIONS == null)
		{
			Type type = new TypeToken<HashMap<String, Point>>(){}.getType();
			// If nothing was saved, POSITIONS stays null here and there is no position to return.
			POSITIONS = SettingsHelper.getObject("ConfigurationBoxMenuObject", type, context, false);
		}
		if(POSITIONS == null || POSITIONS.get(key) == null)
		{
			new RuntimeException("Settings BOX is null. Position is "+key);
		}
		return POSITIONS == null ? null : POSITIONS.get(key);
	}
	
	//Get buttons from saved settings
	public static ArrayList<ConfigurationBoxMenuObject.Position> getPosButtons(Context context)
	{
		// Loads only while the list is null; clearPosButtonsCollection empties the list but keeps
		// it non-null, so a cleared list is not reloaded.
		if (POSITION_BUTTONS == null)
		{
			Type type = new TypeToken<ArrayList<ConfigurationBoxMenuObject.Position>>(){}.getType();
			POSITION_BUTTONS = SettingsHelper.getObject("ConfigurationBoxMenuObjectButtons", type, context, false);
		}
		return POSITION_BUTTONS;
	}
	
	public static Point getPosInside(int x, int y, Context context)
	{
		String key = getKey(x, y);
		if (POSITIONS_INSIDE == null)
		{
			Type type = new TypeToken<HashMap<String, Point>>(){}.getType();
			POSITIONS_INSIDE = SettingsHelper.getObject("ConfigurationBoxMenuObjectInside", type, context, false);
		}
		if(POSITIONS_INSIDE == null || POSITIONS_INSIDE.get(key) == null)
		{
			new RuntimeException("Settings BOX INSIDE is null. Position is "+key);
		}
		// Returns null when the table is missing or the cell has no entry.
		return POSITIONS_INSIDE == null ? null : POSITIONS_INSIDE.get(key);
	}
	
	public static Point getPosWithAngle(int x, int y, Context context)
	{
		String key = getKey(x, y);
		if (POSITIONS_WITH_ANGLE == null)
		{
			Type type = new TypeToken<HashMap<String, Point>>(){}.getType();
			POSITIONS_WITH_ANGLE = SettingsHelper.getObject("ConfigurationBoxMenuObjectWithAngle", type, context, false);
		}
		if(POSITIONS_WITH_ANGLE == null || POSITIONS_WITH_ANGLE.get(key) == null)
		{
			new RuntimeException("Settings BOX With angle is null. Position is "+key);
		}
		return POSITIONS_WITH_ANGLE == null ? null : POSITIONS_WITH_ANGLE.get(key); 
	}
	
	/**
	 * Linear scan that returns the nameBox of the first button whose position equals (x, y), or
	 * null when no button matches or nothing is stored.
	 */
	public static String getNameContainer(int x, int y, Context context)
	{
		POSITION_BUTTONS = getPosButtons(context);
		for(int i = 0; POSITION_BUTTONS != null && i < POSITION_BUTTONS.size(); i++)
		{
			Position item = POSITION_BUTTONS.get(i);
			if(item.position.x == x && item.position.y == y)
			{
				return item.nameBox;
			}
		}
		new RuntimeException("Box name container doesn't exist");
		return null;
	}
	
	//Collects the distinct container ids used by the box buttons
	public static ArrayList<Integer> getContainers(Context context)
	{
		ArrayList<Integer> resul = new ArrayList<Integer>();
		POSITION_BUTTONS = getPosButtons(context);
		for(int i = 0; POSITION_BUTTONS != null && i < POSITION_BUTTONS.size(); i++)
		{
			Position item = POSITION_BUTTONS.get(i);
			// Buttons with a null, empty or default container name are skipped.
			if(!"".equals(item.nameBox) && (item.nameBox != null) && !"settings_box_small".equals(item.nameBox))
			{
				// Turns the container name into a resource id through BitmapHelper.
				int idContainer = BitmapHelper.getIdByString(item.nameBox, context);
				//Проверить, если такой уже есть
				Boolean isExist = false;
				for(int k = 0; k < resul.size(); k++)
				{
					// The Integer from the list is unboxed before comparing, so equal ids match;
					// e.g. buttons named "box_a", "box_a" and "settings_box_small" yield one id.
					if(resul.get(k) == idContainer)
					{
						isExist = true;
						break;
					}
				}
				
				if(!isExist)
				{
					resul.add(idContainer);
				}
			}
		}
		
		return resul;
	}
	
	//Box items menu
	public class Position
	{
		public Point position;
		public String name;
		public int firstOffset;
		public int angle;
		public String nameBox;
	}
}
