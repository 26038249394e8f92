/*
 * Keeps the app's settings in static fields that other code reads through same-named static
 * getters. Constructing the class with a settings object copies its fields into the statics.
 * saveObject stamps the context's package name onto an object and persists it through
 * SettingsHelper under the SETTINGS key. A getter whose field is still null (COLORS also when
 * empty) reads that stored object back, which reruns the constructor and so overwrites every
 * copied static. mContext must be set by saveObject or setCurrentContext before any such read, and
 * dialog settings are cached and stored separately under their own key.
 */
package com.cytano.kidapps.global.utils.configuration;

import android.content.Context;
import android.graphics.Point;

import com.cytano.kidapps.global.utils.manager.SettingsHelper;

import java.util.ArrayList;

public class ConfigurationAPP {

    /**
     * Fields given a non-null default here are never loaded lazily. Their getters return the
     * default, such as false from IS_DEBUG() or 0 from INTERNAL_VERSION(), until the constructor
     * runs, either directly or through a lazy load triggered by another getter.
     */
    private static Boolean IS_FREE_RECORDER = false;
    private static Boolean NEED_CLEAR_CACHE = false;
    private static Boolean IS_DEBUG = false;
    private static Integer INTERNAL_VERSION = 0;
    /**
     * Fields that start null, such as this one and the string keys, are filled from storage on the
     * first getter call; if the stored value is also null, every later call reads storage again.
     */
    private static Boolean IS_FREE_APP = null;
    private static Boolean CHINA_MODE = null;
    private static Boolean IS_G_ANALYTICS = null;
    public static String CHINA_APPS = null;
    public static String CHINA_REF_TO_APP = null;
    private static String LICENCE_KEY = null;
    private static String TAPJOY_KEY = null;
    private static String TAPJOY_APP_ID;
    private static String TAPJOY_CURRENCY_ID;
    private static String AD_MOB_KEY = null;
    private static String AD_MOB_INTERSECTION_KEY = null;
    private static String GA_KEY = null;
    private static String MOB_FOX_ID = null;
    private static String AD_AMAZON_KEY = null;
    private static String FLURY_KEY = null;

    private static Integer TYPE_GAME = null;

    /**
     * Storage key for the app settings object, shared by saveObject and getObject.
     */
    private static String SETTING_NAME = "SETTINGS";

    /**
     * Storage key for the dialog settings, shared by setDialogSettings and getDialogObject.
     */
    private static String SETTING_DIALOG_NAME = "SETTINGS_DIALOG";

    /**
     * No initializer, so this starts null and IS_SHOW_FREE_ICON() loads it from storage on first
     * use.
     */
    private static Boolean IS_SHOW_FREE_ICON;

    private static Boolean IS_MIRROR_ON_RANDOM_IMAGE = true;

    private static Boolean IS_HAVE_RECORDER = false;

    private static String MAIN_TEXT = null;

    private static Boolean IS_DROPPED_BOX = null;

    private static Boolean IS_AMAZON = false;

    private static String PACKAGE_NAME = "";

    private static Boolean IS_HIDE_TITLE = false;

    private static Integer LOT_OF_BOARDS = 20;

    private static Boolean IS_TAPJOY = false;

    private static Boolean SUB_SPLASH = false;

    /**
     * Built-in board lists and positions, used until the constructor replaces them with the
     * object's arrays.
     */
    private static int[] SOUND_BOARDS_TYPE_1 = {16, 17, 18, 19, 20};

    private static int[] SOUND_BOARDS_TYPE_2 = {9, 10, 17, 18};

    private static Point[] LEFT_POSITIONS = {new Point(250, 40), new Point(250, 400), new Point(250, 700)};

    private static Point[] RIGHT_POSITIONS = {new Point(1150, 50), new Point(1150, 400), new Point(1150, 750),
            new Point(800, 200), new Point(800, 700)};

    private static Point SINGLE_POSITION = new Point(250, 400);

    /**
     * Cached dialog settings; null until setDialogSettings or the first getDialogSettings call
     * fills it.
     */
    private static ConfigurationDialogsObject DIALOG_SETTINGS;

    private static String PREFIX = "";

    private static ArrayList<String> COLORS = new ArrayList<String>();

    /**
     * Context used by every storage read and by setDialogSettings; it is null until saveObject or
     * setCurrentContext sets it.
     */
    private static Context mContext;

    /**
     * Copies each setting field of the object into the matching static, replacing whatever was
     * cached before; the dialog settings and mContext are not touched, and the instance itself
     * holds no state.
     */
    public ConfigurationAPP(ConfigurationAppObject object) {
        IS_TAPJOY = object.IS_TAPJOY;
        TAPJOY_KEY = object.TAPJOY_KEY;
        TAPJOY_APP_ID = object.TAPJOY_APP_ID;
        TAPJOY_CURRENCY_ID = object.TAPJOY_CURRENCY_ID;
        NEED_CLEAR_CACHE = object.NEED_CLEAR_CACHE;
        IS_DEBUG = object.IS_DEBUG;
        INTERNAL_VERSION = object.INTERNAL_VERSION;
        IS_FREE_APP = object.IS_FREE_APP;
        CHINA_MODE = object.CHINA_MODE;
        IS_G_ANALYTICS = object.IS_G_ANALYTICS;
        CHINA_APPS = object.CHINA_APPS;
        CHINA_REF_TO_APP = object.CHINA_REF_TO_APP;
        IS_FREE_RECORDER = object.IS_FREE_RECORDER;
        LICENCE_KEY = object.LICENCE_KEY;
        AD_MOB_KEY = object.AD_MOB_KEY;
        AD_MOB_INTERSECTION_KEY = object.AD_MOB_INTERSECTION_KEY;
        MOB_FOX_ID = object.MOB_FOX_ID;
        AD_AMAZON_KEY = object.AD_AMAZON_KEY;
        FLURY_KEY = object.FLURY_KEY;
        TYPE_GAME = object.TYPE_GAME;
        IS_SHOW_FREE_ICON = object.IS_SHOW_FREE_ICON;
        IS_MIRROR_ON_RANDOM_IMAGE = object.IS_MIRROR_ON_RANDOM_IMAGE;
        IS_HAVE_RECORDER = object.IS_HAVE_RECORDER;
        MAIN_TEXT = object.MAIN_TEXT;
        IS_DROPPED_BOX = object.IS_DROPPED_BOX;
        IS_AMAZON = object.IS_AMAZON;
        PACKAGE_NAME = object.PACKAGE_NAME;
        IS_HIDE_TITLE = object.IS_HIDE_TITLE;
        // The object stores a primitive int, which is boxed here, so after any constructor call
        // the static is non-null and LOT_OF_BOARDS() no longer reads storage.
        LOT_OF_BOARDS = object.LOT_OF_BOARDS;
        SUB_SPLASH = object.SUB_SPLASH;
        PREFIX = object.PREFIX;
        // Lists and arrays are assigned by reference, so the statics and the object share them and
        // later changes to either show through the getters.
        COLORS = object.COLORS;
        LEFT_POSITIONS = object.LEFT_POSITIONS;
        RIGHT_POSITIONS = object.RIGHT_POSITIONS;
        SOUND_BOARDS_TYPE_1 = object.SOUND_BOARDS_TYPE_1;
        SOUND_BOARDS_TYPE_2 = object.SOUND_BOARDS_TYPE_2;
        SINGLE_POSITION = object.SINGLE_POSITION;
        GA_KEY = object.GA_KEY;

    }


    /**
     * Caches the object and persists it under SETTING_DIALOG_NAME using mContext, so a context
     * must have been set first; the cache means the next getDialogSettings skips storage.
     */
    public static void setDialogSettings(ConfigurationDialogsObject object) {
        DIALOG_SETTINGS = object;
        SettingsHelper.saveObject(SETTING_DIALOG_NAME, object, mContext, false);
    }

    /**
     * Returns the cached dialog settings, reading the stored object on first use; if storage holds
     * none, the result stays null and each call reads storage again.
     */
    public static ConfigurationDialogsObject getDialogSettings() {
        if (DIALOG_SETTINGS == null) {
            DIALOG_SETTINGS = getDialogObject();
        }
        return DIALOG_SETTINGS;
    }


    /**
     * Persists the app settings and remembers the context for later lazy loads. The package name
     * always comes from the context, overriding any value the caller put on the object and
     * updating the static, so PACKAGE_NAME() gives the running app's name at once; other statics
     * change only when the constructor runs.
     */
    public static void saveObject(Context context, ConfigurationAppObject object) {
        PACKAGE_NAME = context.getPackageName();
        object.PACKAGE_NAME = PACKAGE_NAME;
        mContext = context;

        SettingsHelper.saveObject(SETTING_NAME, object, context, false);
    }

    /**
     * Supplies the context for lazy loads and dialog saves without saving any settings, for when
     * the settings object is already in storage.
     */
    public static void setCurrentContext(Context context) {
        mContext = context;
    }


    // Loads the stored configuration and refreshes all static fields from it
    private static ConfigurationAppObject getObject() {
        ConfigurationAppObject object = SettingsHelper.getObject(SETTING_NAME, ConfigurationAppObject.class, mContext, false);
        if (object == null) {
            RuntimeException exception = new RuntimeException();
        }

        // The instance is discarded and used only for its constructor's side effect, so a miss on
        // one getter also overwrites values other getters had already cached.
        new ConfigurationAPP(object);

        return object;
    }

    /**
     * Reads the stored dialog settings without caching them; getDialogSettings does the caching.
     */
    private static ConfigurationDialogsObject getDialogObject() {
        ConfigurationDialogsObject object = SettingsHelper.getObject(SETTING_DIALOG_NAME, ConfigurationDialogsObject.class, mContext, false);
        if (object == null) {
            RuntimeException exception = new RuntimeException();
        }

        return object;
    }

    /**
     * Like each getter below, returns the cached field and, only when it is null, takes it from
     * the stored object via getObject. Example: a first call with LICENCE_KEY null reads storage,
     * resets all statics, then returns the stored key; later calls return it directly.
     */
    public static String LICENCE_KEY() {
        if (LICENCE_KEY == null) {
            LICENCE_KEY = getObject().LICENCE_KEY;
        }
        return LICENCE_KEY;
    }

    public static String CHINA_APPS() {
        if (CHINA_APPS == null) {
            CHINA_APPS = getObject().CHINA_APPS;
        }
        return CHINA_APPS;
    }

    public static String CHINA_REF_TO_APP() {
        if (CHINA_REF_TO_APP == null) {
            CHINA_REF_TO_APP = getObject().CHINA_REF_TO_APP;
        }
        return CHINA_REF_TO_APP;
    }

    public static String AD_MOB_KEY() {
        if (AD_MOB_KEY == null) {
            AD_MOB_KEY = getObject().AD_MOB_KEY;
        }
        return AD_MOB_KEY;
    }

    public static String GA_KEY() {
        if (GA_KEY == null) {
            GA_KEY = getObject().GA_KEY;
        }
        return GA_KEY;
    }

    public static String AD_AMAZON_KEY() {
        if (AD_AMAZON_KEY == null) {
            AD_AMAZON_KEY = getObject().AD_AMAZON_KEY;
        }
        return AD_AMAZON_KEY;
    }

    public static String AD_MOB_INTERSECTION_KEY() {
        if (AD_MOB_INTERSECTION_KEY == null) {
            AD_MOB_INTERSECTION_KEY = getObject().AD_MOB_INTERSECTION_KEY;
        }
        return AD_MOB_INTERSECTION_KEY;
    }

    public static String MOB_FOX_ID() {
        if (MOB_FOX_ID == null) {
            MOB_FOX_ID = getObject().MOB_FOX_ID;
        }
        return MOB_FOX_ID;
    }

    public static String FLURY_KEY() {
        if (FLURY_KEY == null) {
            FLURY_KEY = getObject().FLURY_KEY;
        }
        return FLURY_KEY;
    }

    /**
     * Returns Integer, so a TYPE_GAME left null in storage reaches the caller as null and storage
     * is read on every call.
     */
    public static Integer TYPE_GAME() {
        if (TYPE_GAME == null) {
            TYPE_GAME = getObject().TYPE_GAME;
        }
        return TYPE_GAME;
    }

    public static Boolean IS_FREE_APP() {
        if (IS_FREE_APP == null) {
            IS_FREE_APP = getObject().IS_FREE_APP;
        }
        return IS_FREE_APP;
    }

    public static Boolean IS_CHINA_MODE() {
        if (CHINA_MODE == null) {
            CHINA_MODE = getObject().CHINA_MODE;
        }
        return CHINA_MODE;
    }

    public static Boolean IS_G_ANALYTICS() {
        if (IS_G_ANALYTICS == null) {
            IS_G_ANALYTICS = getObject().IS_G_ANALYTICS;
        }
        return IS_G_ANALYTICS;
    }

    public static Integer LOT_OF_BOARDS() {
        if (LOT_OF_BOARDS == null) {
            LOT_OF_BOARDS = getObject().LOT_OF_BOARDS;
        }
        return LOT_OF_BOARDS;
    }

    public static Boolean SUB_SPLASH() {
        if (SUB_SPLASH == null) {
            SUB_SPLASH = getObject().SUB_SPLASH;
        }
        return SUB_SPLASH;
    }

    public static Boolean IS_SHOW_FREE_ICON() {
        if (IS_SHOW_FREE_ICON == null) {
            IS_SHOW_FREE_ICON = getObject().IS_SHOW_FREE_ICON;
        }
        return IS_SHOW_FREE_ICON;
    }

    public static Boolean NEED_CLEAR_CACHE() {
        if (NEED_CLEAR_CACHE == null) {
            NEED_CLEAR_CACHE = getObject().NEED_CLEAR_CACHE;
        }
        return NEED_CLEAR_CACHE;
    }

    public static Integer INTERNAL_VERSION() {
        if (INTERNAL_VERSION == null) {
            INTERNAL_VERSION = getObject().INTERNAL_VERSION;
        }
        return INTERNAL_VERSION;
    }

    public static Boolean IS_DEBUG() {
        if (IS_DEBUG == null) {
            IS_DEBUG = getObject().IS_DEBUG;
        }
        return IS_DEBUG;
    }

    public static Boolean IS_MIRROR_ON_RANDOM_IMAGE() {
        if (IS_MIRROR_ON_RANDOM_IMAGE == null) {
            IS_MIRROR_ON_RANDOM_IMAGE = getObject().IS_MIRROR_ON_RANDOM_IMAGE;
        }
        return IS_MIRROR_ON_RANDOM_IMAGE;
    }

    public static Boolean IS_HAVE_RECORDER() {
        if (IS_HAVE_RECORDER == null) {
            IS_HAVE_RECORDER = getObject().IS_HAVE_RECORDER;
        }
        return IS_HAVE_RECORDER;
    }

    public static String MAIN_TEXT() {
        if (MAIN_TEXT == null) {
            MAIN_TEXT = getObject().MAIN_TEXT;
        }
        return MAIN_TEXT;
    }

    public static Boolean IS_DROPPED_BOX() {
        if (IS_DROPPED_BOX == null) {
            IS_DROPPED_BOX = getObject().IS_DROPPED_BOX;
        }
        return IS_DROPPED_BOX;
    }

    public static Boolean IS_AMAZON() {
        if (IS_AMAZON == null) {
            IS_AMAZON = getObject().IS_AMAZON;
        }
        return IS_AMAZON;
    }

    /**
     * PACKAGE_NAME starts as an empty string, not null, so this returns "" until saveObject or the
     * constructor sets it, without reading storage.
     */
    public static String PACKAGE_NAME() {
        if (PACKAGE_NAME == null) {
            PACKAGE_NAME = getObject().PACKAGE_NAME;
        }
        return PACKAGE_NAME;
    }

    public static String PREFIX() {
        if (PREFIX == null) {
            PREFIX = getObject().PREFIX;
        }
        return PREFIX;
    }

    /**
     * Unlike the other getters, an empty list also counts as unset: the default empty list
     * triggers a load on the first call, and if the stored list is empty too, each call reloads
     * storage.
     */
    public static ArrayList<String> COLORS() {
        if (COLORS == null || COLORS.size() == 0) {

            COLORS = getObject().COLORS;
        }
        return COLORS;
    }

    public static Boolean IS_HIDE_TITLE() {
        if (IS_HIDE_TITLE == null) {
            IS_HIDE_TITLE = getObject().IS_HIDE_TITLE;
        }
        return IS_HIDE_TITLE;
    }

    /**
     * The default arrays are non-null, so the position getters return the built-in points unless a
     * constructor call has replaced them.
     */
    public static Point[] LEFT_POSITIONS() {
        if (LEFT_POSITIONS == null) {
            LEFT_POSITIONS = getObject().LEFT_POSITIONS;
        }
        return LEFT_POSITIONS;
    }

    public static Point[] RIGHT_POSITIONS() {
        if (RIGHT_POSITIONS == null) {
            RIGHT_POSITIONS = getObject().RIGHT_POSITIONS;
        }
        return RIGHT_POSITIONS;
    }

    public static int[] SOUND_BOARDS_TYPE_1() {
        if (SOUND_BOARDS_TYPE_1 == null) {
            SOUND_BOARDS_TYPE_1 = getObject().SOUND_BOARDS_TYPE_1;
        }
        return SOUND_BOARDS_TYPE_1;
    }

    public static int[] SOUND_BOARDS_TYPE_2() {
        if (SOUND_BOARDS_TYPE_2 == null) {
            SOUND_BOARDS_TYPE_2 = getObject().SOUND_BOARDS_TYPE_2;
        }
        return SOUND_BOARDS_TYPE_2;
    }

    public static Point SINGLE_POSITION() {
        if (SINGLE_POSITION == null) {
            SINGLE_POSITION = getObject().SINGLE_POSITION;
        }
        return SINGLE_POSITION;
    }

    public static Boolean IS_FREE_RECORDER() {
        if (IS_FREE_RECORDER == null) {
            IS_FREE_RECORDER = getObject().IS_FREE_RECORDER;
        }
        return IS_FREE_RECORDER;
    }

    /**
     * IS_TAPJOY starts false, so storage is read only after a constructor call has copied a null
     * into it; otherwise this returns the last copied value.
     */
    public static Boolean IS_TAPJOY() {
        if (IS_TAPJOY == null) {
            IS_TAPJOY = getObject().IS_TAPJOY;
        }
        return IS_TAPJOY;
    }

    public static String TAPJOY_KEY() {
        if (TAPJOY_KEY == null) {
            TAPJOY_KEY = getObject().TAPJOY_KEY;
        }
        return TAPJOY_KEY;
    }

    public static String TAPJOY_APP_ID() {
        if (TAPJOY_APP_ID == null) {
            TAPJOY_APP_ID = getObject().TAPJOY_APP_ID;
        }
        return TAPJOY_APP_ID;
    }

    public static String TAPJOY_CURRENCY_ID() {
        if (TAPJOY_CURRENCY_ID == null) {
            TAPJOY_CURRENCY_ID = getObject().TAPJOY_CURRENCY_ID;
        }
        return TAPJOY_CURRENCY_ID;
    }
}
