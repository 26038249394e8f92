/*
 * Reads and writes values in the app's private SharedPreferences file, named after the package,
 * and commits each write synchronously. Objects are stored as Gson JSON, optionally passed through
 * SimpleCrypto with SEED as the key. It also turns resource names such as "R.id.music_on" into ids
 * and maps toggle view ids to setting keys. Another part picks a font size at which a fixed sample
 * text fits given bounds. initConfig wires up notifications and the configuration's current
 * context.
 */
package com.cytano.kidapps.global.utils.manager;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Rect;
import android.text.TextPaint;

import com.cytano.kidapps.global.utils.NotificationsUtils;
import com.cytano.kidapps.global.utils.SimpleCrypto;
import com.cytano.kidapps.global.utils.configuration.ConfigurationAPP;
import com.google.gson.Gson;

import java.lang.reflect.Type;

public class SettingsHelper {
    
    public final static String CACHE_DISK_SIZE = "CACHE_DISK_SIZE";
    public final static String SCREEN_SIZE = "SCREEN_SIZE";
    public final static String INVENTORY_LIST = "INVENTORY_LIST";
    public final static String PURCHASE_40_BOARD = "PURCHASE_40_BOARD";
    public final static String PURCHASE_40_BOARD_PLUS = "PURCHASE_40_BOARD_PLUS";
    public final static String PURCHASE_FACEBOOK = "PURCHASE_FACEBOOK";
    
    public final static String PURCHASE_AD_MOB_REMOVE = "PURCHASE_AD_MOB_REMOVE";
    
    
    public final static String INTERNAL_VERSION = "INTERNAL_VERSION";
    
    public final static String IS_VOICE_RECORDED = "IS_VOICE_RECORDED";
    
    public final static String MIC_SETTING = "mic_setting";
    public final static String SOUND_SETTING = "sound_setting";
    public final static String MUSIC_SETTING = "music_setting";
    
    public final static String ORDER_SOUND_SETTING = "order_switch_sound";
    
    public final static String ORDER_VOICE_SETTING = "order_switch_voice";
    
    public final static String ORDER_SETTING = "order_switch";
    
    /**
     * Key given to SimpleCrypto in saveObject and getObject; values encrypted under one key cannot
     * be read back under another.
     */
    public final static String SEED = "gYtBkf7uLRVM9G4PpugsjgNk";
    
    public final static String ID_LAYOUT = "layout";
    public final static String ID_ID = "id";
    public final static String ID_DRAWABLE = "drawable";
    public final static String ID_STRING = "string";
    public final static String ID_STYLE = "style";
    
    /**
     * getIdentifier returns 0 for an unknown name, and here that 0 becomes a RuntimeException
     * instead of being returned.
     */
    public static int getId(String id, String type, Context context) {
        String package_name = context.getPackageName();
        Resources r = context.getResources();
        int idValue = r.getIdentifier(id,type,package_name);
        if (idValue == 0)
            throw new RuntimeException("The resourse (" + id + ") in type (" + type + ") doens't exists");
        else
            return idValue;
    }
    
    /***
     * 
     * @param id  =   "R.layout.activity_main" 
     * @param context
     * @return whether the resource exists
     */
    public static Boolean isExistId(String id, Context context) {
    	// Parses "R.layout.activity_main" into the name "activity_main" (after the last dot) and
    	// the type "layout" (before the first dot once "R." is removed). A missing resource gives
    	// false rather than an exception, but a string without "R." still throws.
    	if (id.indexOf("R.") == -1)
            throw new RuntimeException("The resourse (" + id + ") wrong");
    	String recId= id.substring(id.lastIndexOf(".")+1,id.length());
    	String recType = id.replace("R.", "");
    	recType=recType.substring(0,recType.indexOf("."));
    	
    	String package_name = context.getPackageName();
        Resources r = context.getResources();
        int idValue = r.getIdentifier(recId,recType,package_name);
        if (idValue == 0)
        	return false;
        else
        	return true;
    	
    	
    }
    
    
    /**
     * Same parsing as isExistId, but a missing resource throws through getId.
     */
    public static int getId(String id, Context context) {
        if (id.indexOf("R.") == -1)
            throw new RuntimeException("The resourse (" + id + ") wrong");
    	String recId= id.substring(id.lastIndexOf(".")+1,id.length());
    	String recType = id.replace("R.", "");
    	recType=recType.substring(0,recType.indexOf("."));
    	return getId(recId,recType,context);
    }
    
    /**
     * music_on, mic_on and sound_on must exist or getId throws. order_switch is optional, so its
     * existence is checked before its id is looked up. An id that matches none of them gives null.
     */
    public static String getSettingNameById(int id,Context context) {
        
        if (id==getId("music_on", ID_ID,context)) {
            return MUSIC_SETTING;
        }else if (id==getId("mic_on", ID_ID,context)) {
            return MIC_SETTING;
        }else {
            if (id==getId("sound_on", ID_ID,context)) {
                return SOUND_SETTING;
            }else if (isExistId("R.id.order_switch", context) && id==getId("order_switch", ID_ID,context)) {
                return ORDER_SETTING;
            }else {
                return null;
            }
        }
    }
    
    
    /**
     * commit writes synchronously on the calling thread; every helper here uses the same
     * preferences file named after the package.
     */
    public static void saveBoolean(String name,Boolean value, Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean(name, value);
        editor.commit();
    }
    
    public static Boolean getBoolean(String name,Boolean defaultValue, Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences(
                context.getPackageName(), Context.MODE_PRIVATE);
        
        return sharedPref.getBoolean(name, defaultValue);
    }
    
    public static void saveLong(String name,Long value, Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putLong(name, value);
        editor.commit();
    }
    
    public static Long getLong(String name,Long defaultValue, Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences(
                context.getPackageName(), Context.MODE_PRIVATE);
        
        return sharedPref.getLong(name, defaultValue);
    }
    
    public static void saveString(String name,String value, Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString(name, value);
        editor.commit();
    }
    
    public static String getString(String name,String defaultValue, Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences(
                context.getPackageName(), Context.MODE_PRIVATE);
        
        return sharedPref.getString(name, defaultValue);
    }
    
    /**
     * A null object stores a null string, which removes the key, so getObject later returns null.
     * The encrypt flag must match the one passed to getObject.
     */
    public static void saveObject(String name,Object param, Context context,Boolean isNeedToEnCrypt) {
        SharedPreferences sharedPref = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();

        String json = null;
        if(param!=null) {
            Gson gson = new Gson();
            
            json = gson.toJson(param);
            if(isNeedToEnCrypt) {
                json = SimpleCrypto.encrypt(SEED, json);
            }
        }

        
        editor.putString(name, json);
        editor.commit();
    }
    
    /**
     * A missing or empty value gives null. Otherwise the JSON is decrypted when asked and parsed
     * into the given Type, which must match what saveObject stored.
     */
    public static <T> T getObject(String name,Type param, Context context,Boolean isNeedToDeCrypt) {
        SharedPreferences sharedPref = context.getSharedPreferences(
                context.getPackageName(), Context.MODE_PRIVATE);

        String json = sharedPref.getString(name, "");
        if (json.isEmpty()) {
            return null;
        }else {
            
            if(isNeedToDeCrypt) {
                json = SimpleCrypto.decrypt(SEED, json);
            }
            
            Gson gson = new Gson();
            return gson.fromJson(json, param);
        }
    }
    
    
  //get string and fix \n character
    public static String getString(Context context, int resId) {
        // Turns the two-character sequence backslash plus n into a real line break, so "a\nb"
        // written in resources becomes two lines.
        String returnStr = context.getResources().getString(resId);
        returnStr=returnStr.replace("\\n", System.getProperty("line.separator"));
        return returnStr;
    }
    
    /**
     * Counts lines with breakText at the given width, takes the height of "Yy" as one line, and
     * adds 25% spacing. With a 20px line and 3 lines: 60 + 15 = 75.
     */
    private static int getHeightOfMultiLineText(String text, int sizeText, int width) {
        TextPaint textPaintTemp = (new TextPaint());
        textPaintTemp.setTextSize(sizeText);
        int i = 0, lines = 0;
        while (i < text.length()){
            // A line narrower than one character still holds that character, as a layout wraps it.
            i += Math.max(1, textPaintTemp.breakText(text, i, text.length(), true, width, null));
            lines++;
        }
        
        Rect rectTemp = new Rect();
        textPaintTemp.getTextBounds("Yy", 0, 2, rectTemp);
        double spacing = Math.max(0, rectTemp.height() * lines * 0.25);
        
        return (int) Math.floor(rectTemp.height() * lines + spacing);
    }
    
    /**
     * Steps down from size 50 until the sample text, wrapped at the bounds' width, is no taller
     * than the bounds. The result is then divided by scaledDensity, so a fit at 40 with
     * scaledDensity 2.0 returns 20.
     */
    public static float getSizeFont(Rect boundsSelectText, Context context) {
        int sizeLabelFont = 50;
        String constantString = "The price for features don't aviable at this moment. Please check the internet connection a try again. ";
        int heightTemp = 0;
        while ((heightTemp = getHeightOfMultiLineText(constantString,sizeLabelFont, 
                boundsSelectText.width())) > boundsSelectText.height()) {
            sizeLabelFont--;
        }
        float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
      return sizeLabelFont/scaledDensity;
      
    }
    
    /**
     * Sets up the NotificationsUtils singleton for this activity and makes the activity
     * ConfigurationAPP's current context.
     */
    public static void initConfig(Activity activity) {
        
        NotificationsUtils.getInstance(activity);
        
        ConfigurationAPP.setCurrentContext(activity);
    }
}
