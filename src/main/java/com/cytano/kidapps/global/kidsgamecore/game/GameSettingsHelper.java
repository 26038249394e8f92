/*
 * Keeps the game's level layout in one lazily created shared instance: a list of levels keyed by
 * level number and type, each holding items with an id, a source point, a record and a sound name.
 * The static loadSettings(Context) stores the context and fills the list from the app's private
 * settings file if that file exists, otherwise from the bundled asset of the same name.
 * saveSettings turns the current list back into JSON and overwrites that private file, so later
 * loads read the saved copy. Both loading and saving go through the stored context, so setContext
 * or loadSettings(Context) must run before either.
 */
package com.cytano.kidapps.global.kidsgamecore.game;

import android.content.Context;
import android.graphics.Point;

import com.cytano.kidapps.global.utils.statistics.FlurryHelper;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GameSettingsHelper {

	/**
	 * One name serves both the read-only asset and the writable private file; the existence check
	 * in loadSettings decides which one is read.
	 */
	final private String FILE_NAME="settings.json";
	private Context mContext;

	private static GameSettingsHelper _instance;
	/**
	 * Replaced wholesale by a successful load; stays empty if the settings cannot be read.
	 */
	public ArrayList<Level> mLevels;

	public class Level {
		public Integer level;
		public Integer type;
		public ArrayList<Item> items;

		public class Item implements Comparable<Item> {
			public Point source;
			public int id;
			/**
			 * Stays 0 for items built in code; a load overwrites it with the stored value.
			 */
			public Integer record=0;
			public String sound;
			@Override
			public int compareTo(Item item) {
				// Orders items by ascending id: ids 3 and 7 give -4, so the item with id 3 sorts
				// first.
				return this.id-item.id;
			}

		}
	}

	private GameSettingsHelper() {
		mLevels = new ArrayList<Level>();
	}

	/**
	 * Builds a JSON array of objects with keys level, type and items, each item holding id,
	 * sourceX, sourceY, record and sound, the same keys loadSettings reads. A level whose
	 * serialization throws is reported and left out, because it is appended to the array only
	 * after all its items have been put.
	 */
	public String getStringJson(){
		JSONArray jLevels = new JSONArray();

		for (int i = 0; i < mLevels.size(); i++) {
			Level l = mLevels.get(i);
			JSONObject jLevel = new JSONObject();
			try {
				jLevel.put("level", l.level);
				jLevel.put("type", l.type);

				JSONArray jItems = new JSONArray();

				for (int j = 0; j < l.items.size(); j++) {
					Level.Item it = l.items.get(j);
					JSONObject jItem = new JSONObject();
					jItem.put("id", it.id);
					jItem.put("sourceX", it.source.x);
					jItem.put("sourceY", it.source.y);
					jItem.put("record", it.record);
					jItem.put("sound", it.sound);

					jItems.put(jItem);
				}

				jLevel.put("items", jItems);
				jLevels.put(jLevel);
			} catch (JSONException e) {
				FlurryHelper.addError(GameSettingsHelper.class.getName() + "::getStringJson()", e.getMessage(), e);
			}
		}
		return jLevels.toString();
	}

	/**
	 * Reads the file written by saveSettings when there is one, else the bundled asset.
	 */
	private void loadSettings() {

		try {
			JSONArray jsonSettings = null;

			// The saved copy takes precedence over the asset; either reader returns null on an I/O
			// error, which leaves mLevels as it was.
			String settingsString = mContext.getFileStreamPath(FILE_NAME).exists() ? readFile() : readFileFromAsset();

			if (settingsString != null) {
				jsonSettings = new JSONArray(settingsString);
				// The new list is assigned before parsing, so a JSON error partway through leaves
				// mLevels holding only the levels parsed before the failure.
				mLevels = new ArrayList<Level>();

				for (int i = 0; i < jsonSettings.length(); i++) {
					Level level = new Level();

					JSONObject jLevel = jsonSettings.getJSONObject(i);
					// Every key is required: a missing level, type, items or item field throws
					// JSONException and ends the load at that point.
					level.level = jLevel.getInt("level");
					level.type = jLevel.getInt("type");

					level.items = new ArrayList<Level.Item>();

					JSONArray jItems = jLevel.getJSONArray("items");

					for (int j = 0; j < jItems.length(); j++) {
						Level.Item it = level.new Item();
						JSONObject jItem = jItems.getJSONObject(j);

						it.source = new Point();
						it.source.x = jItem.getInt("sourceX");
						it.source.y = jItem.getInt("sourceY");
						it.id = jItem.getInt("id");
						it.record = jItem.getInt("record");
						it.sound = jItem.getString("sound");
						level.items.add(it);
					}

					mLevels.add(level);
				}
			}
		} catch (JSONException e) {
			FlurryHelper.addError(GameSettingsHelper.class.getName() + "::loadSettings()", e.getMessage(), e);
		}
	}

	private String readFileFromAsset() {
		try {
			BufferedReader in =new BufferedReader( new InputStreamReader(
					mContext.getAssets().open(FILE_NAME), "UTF-8") );
			StringBuilder sb = new StringBuilder();
			String line;
			// Lines are joined without separators; the JSON still parses because line breaks
			// between tokens carry no meaning.
			while ((line = in.readLine()) != null) {
				sb.append(line);
			}

			in.close();
			return sb.toString();
		} catch (IOException e) {
			FlurryHelper.addError(GameSettingsHelper.class.getName() + "::readFileFromAsset()", e.getMessage(), e);
			return null;
		}
	}

	private String readFile(){
		try {
			StringBuilder sbLevelsArray = new StringBuilder();
			// Decodes with the platform default charset, the same one saveToFile uses when it
			// calls getBytes(); the asset reader uses UTF-8 explicitly.
			FileInputStream inputStream = mContext.openFileInput(FILE_NAME);
			InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
			BufferedReader streamReader = new BufferedReader(inputStreamReader);

			String line;

			while ((line = streamReader.readLine()) != null) {
				sbLevelsArray.append(line);
			}

			String strData = sbLevelsArray.toString();
			streamReader.close();

			return strData;
		} catch (IOException e) {
			FlurryHelper.addError(GameSettingsHelper.class.getName() + "::readFile()", e.getMessage(), e);
			return null;
		}
	}

	private void saveToFile(String data){
		try {

			// MODE_PRIVATE replaces any previous contents rather than appending to them.
			FileOutputStream fileout = mContext.openFileOutput(FILE_NAME, Context.MODE_PRIVATE);

			fileout.write(data.getBytes());

			fileout.close();
		} catch (Exception e) {
			FlurryHelper.addError(GameSettingsHelper.class.getName() + "::saveToFile()", e.getMessage(), e);
		}
	}

	public void saveSettings() {
		String stringJson = getStringJson();
		saveToFile(stringJson);
	}

	public static void setContext(Context context) {
		getInstance().mContext = context;
	}

	public static void loadSettings(Context context) {
		getInstance().mContext = context;
		getInstance().loadSettings();
	}

	/**
	 * Created on first use; every static helper goes through this method, so setContext and
	 * loadSettings(Context) act on the same instance whose mLevels callers read.
	 */
	public static GameSettingsHelper getInstance() {
		if (_instance == null) {
			_instance = new GameSettingsHelper();
		}
		return _instance;
	}

	/**
	 * Linear scan that returns the first level whose number and type both match, or null if none
	 * does, which includes any call made before a load.
	 */
	public Level getLevelSetting(int level, int type) {
		for (int i = 0; i < mLevels.size(); i++) {
			if ( mLevels.get(i).level.intValue() == level
					&& mLevels.get(i).type.intValue() == type ) {
				return mLevels.get(i);
			}
		}
		return null;
	}

}
