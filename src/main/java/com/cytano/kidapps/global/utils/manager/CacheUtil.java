/*
 * Keeps one shared ImageCache behind a lazily built singleton and routes bitmap reads and writes
 * for memory and disk through it. init opens the disk cache and shows a blocking exit dialog when
 * it is missing. When the stored internal version differs from the configured one, or a clear is
 * forced, init also wipes the cache and a fixed set of per-screen preference flags. Most
 * delegating methods use the cache without a null check, so init or reInit has to run first. After
 * clear(), the next getInstance starts again with no cache. A running image count feeds a progress
 * bar.
 */
package com.cytano.kidapps.global.utils.manager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.util.Log;
import android.widget.ProgressBar;

import com.cytano.kidapps.global.utils.ImageCache;
import com.cytano.kidapps.global.utils.configuration.ConfigurationAPP;

public class CacheUtil {


	/**
	 * Null until init, reInit or clearCacheAll builds it; clear() sets it back to null.
	 */
	private ImageCache mImageCache;

	/**
	 * Only grows here; it goes back to zero only when clear() drops the instance and a new one is
	 * made.
	 */
	private int mCountOfImagesInCache = 0;
	
	/**
	 * Private, so the only instance is the one handed out by getInstance.
	 */
	private CacheUtil() {}
	public void addImageCount() {
		mCountOfImagesInCache++;
	}
	
	public int getImageCount() {
		return mCountOfImagesInCache;
	}
	
	/**
	 * Sets the bar to the running total, not a step: after the third call the bar shows 3 whatever
	 * it showed before. With a null bar the count still goes up.
	 */
	public void increaseProgressBar(ProgressBar progressBar) {
		addImageCount();
		if(progressBar!=null) {
			progressBar.setProgress(mCountOfImagesInCache);
		}
	}
	
	/**
	 * Returns false only when the disk cache could not be opened, after posting the exit dialog;
	 * otherwise it returns true whether or not anything was cleared.
	 */
	public boolean init(Activity context) {
		
		startTime = System.currentTimeMillis();

		mImageCache = new ImageCache(context);
		mImageCache.initDiskCache();
		
		if(!mImageCache.isExistsDiskCache()) {
			terminalAlertMsg(context);
			return false;
		}else {
		
			long sizeDiskCache = mImageCache.sizeDiskCache();
			sizeDiskCache = SettingsHelper.getLong(SettingsHelper.CACHE_DISK_SIZE, (long)0, context);
			
			// The default 0 stands for "never stored", so on a first run the comparison below sees
			// a change and clears, unless the configured version is itself 0.
			long currentIternalVersion = SettingsHelper.getLong(SettingsHelper.INTERNAL_VERSION, (long)0, context);
			
			// a changed internal version invalidates the disk cache
			boolean isNeedToClear = currentIternalVersion!=ConfigurationAPP.INTERNAL_VERSION().intValue();
			
			// The configured version is saved at once, so the clear runs once per version change
			// and not on every start.
			if(currentIternalVersion!=ConfigurationAPP.INTERNAL_VERSION().intValue()) {
				SettingsHelper.saveLong(SettingsHelper.INTERNAL_VERSION, (long) ConfigurationAPP.INTERNAL_VERSION().intValue(), context);
			}
			
			Log.d("game", "ConfigurationAPP.NEED_CLEAR_CACHE() " + ConfigurationAPP.NEED_CLEAR_CACHE());
			Log.d("game", "isNeedToClear " + isNeedToClear);
			
			long sizeTemp;
			
			// Milliseconds since startTime was set at entry; the value is only logged, and
			// startTime is then reset to time the next step.
			sizeTemp = Math.abs(startTime - System.currentTimeMillis());
			Log.d("COLOR", "cache before clear "+ sizeTemp);
			
			startTime = System.currentTimeMillis();
			
			// Either a forced clear or a version change leads here; the disk cache and the screen
			// flags are reset together.
			if(ConfigurationAPP.NEED_CLEAR_CACHE() || isNeedToClear) {

				Log.d("COLOR", "clearCache "+ sizeTemp);
				
				mImageCache.clearCache();
				
				clearSharedPref(context);
			}
			
			sizeTemp = Math.abs(startTime - System.currentTimeMillis());
			Log.d("COLOR", "cache afte clear "+ sizeTemp);
			startTime = System.currentTimeMillis();
			
			return true;
		}
		
	}
	
	/**
	 * Writes false for fixed keys made of a screen class name plus a suffix, for example the
	 * slider menu prefix with "1" and "2"; the first key has no suffix.
	 */
	public void clearSharedPref(Activity context) {
		String keyPref = "com.cytano.kidapps.activity.SecondMenuScreenActivity_";
		SettingsHelper.saveBoolean(keyPref, false, context);
		keyPref = "com.cytano.kidapps.activity.SmallSliderMenuActivity_";
		SettingsHelper.saveBoolean(keyPref+"1", false, context);
		SettingsHelper.saveBoolean(keyPref+"2", false, context);
		keyPref = "com.cytano.kidapps.activity.SliderMenuActivity_";
		SettingsHelper.saveBoolean(keyPref+"1", false, context);
		SettingsHelper.saveBoolean(keyPref+"2", false, context);
		keyPref = "com.cytano.kidapps.activity.GameActivity_";
		SettingsHelper.saveBoolean(keyPref+"13", false, context);
		SettingsHelper.saveBoolean(keyPref+"23", false, context);
		SettingsHelper.saveBoolean(keyPref+"12", false, context);
		SettingsHelper.saveBoolean(keyPref+"22", false, context);
	}
	
	/**
	 * Unlike init, it builds the cache when none exists but shows no dialog if the disk cache is
	 * missing; it just skips the clear.
	 */
	public void clearCacheAll(Activity context) {
	
		if(mImageCache==null) {
			mImageCache = new ImageCache(context);
			mImageCache.initDiskCache();
		}
		
		if(mImageCache.isExistsDiskCache()) {			
			mImageCache.clearCache();			
			clearSharedPref(context);
		}
		
	}
	
	/**
	 * runOnUiThread makes the dialog get built and shown on the UI thread whatever thread calls
	 * this. The dialog cannot be cancelled, so its EXIT button, which kills the process, is the
	 * only way out.
	 */
	public void terminalAlertMsg(Activity context) {
		context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
		String errorMsg = "Something went wrong. Please check the disk space or reboot the device and try again.";
		
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("INTERNAL ERROR");
		builder.setMessage(errorMsg);
		builder.setCancelable(false);
		builder.setPositiveButton("EXIT",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        });
		AlertDialog alert = builder.create();
		alert.show();
		
            }
        });
	}
	
	/**
	 * Builds the cache only when it is null, for example after clear(); it neither checks the
	 * version nor clears anything.
	 */
	public void reInit(Activity context) {
		if(mImageCache==null) {
			mImageCache = new ImageCache(context);
			mImageCache.initDiskCache();
			
			if(!mImageCache.isExistsDiskCache()) {
				terminalAlertMsg(context);
			}
		}
	}
	
	/**
	 * flush comes before the size read so that the stored CACHE_DISK_SIZE reflects pending writes.
	 * With no cache it kills the process instead.
	 */
	public Boolean saveCurrentCacheSize(Context context) {
		if(mImageCache!=null) {
			mImageCache.flush();
			SettingsHelper.saveLong(SettingsHelper.CACHE_DISK_SIZE, mImageCache.sizeDiskCache(), context);
			return true;
		}else {
			android.os.Process.killProcess(android.os.Process.myPid());
			return false;
		}
	}
	
	private static CacheUtil _instance;

	/**
	 * Creates the instance on first call; after clear() the next call creates a fresh one that has
	 * no cache yet.
	 */
	public static CacheUtil getInstance() {
		if (_instance == null) {
			_instance = new CacheUtil();
		}
		
		return _instance;
	}
	
	/**
	 * Needs an initialized cache; the Boolean comes straight from ImageCache.
	 */
	public Boolean addBitmapToMemCache(String key, Bitmap bitmap) {
		return mImageCache.addBitmapToMemCache(key, bitmap);
	}
	/**
	 * An empty postfix makes the key the bare number, e.g. 7 gives "7".
	 */
	public static void removeBitmapToMemCache(Integer key) {
		removeBitmapToMemCache(key,"");
	}
	
	/**
	 * Builds the key with getNameKey, so it removes exactly the entry setImageToMemCache stored
	 * for the same id and postfix.
	 */
	public static void removeBitmapToMemCache(Integer resId,String postfix) {
		getInstance().removeBitmapToMemCache(getNameKey(resId, postfix));
	}
	
	
	public void removeBitmapToMemCache(String key) {
		mImageCache.removeBitmapFromMemCache(key);
	}
	
	public Bitmap getBitmapFromMemCache(String key) {
		return mImageCache.getBitmapFromMemCache(key);
	}
	
	public void addBitmapToDiskCache(String key,Bitmap bitmap, Bitmap.CompressFormat compressFormat){
		mImageCache.addBitmapToCache(key, bitmap, compressFormat);
	}
	
	public Bitmap getBitmapFromDiskCache(String key){
		return mImageCache.getBitmapFromDiskCache(key);
	}
		
	public void clearMemCache() {
		if(mImageCache!=null) {			
			mImageCache.clearMemCache();
		}
	}
	
	public ImageCache getCacheInstance () {
		return mImageCache;
	}
	/**
	 * Kills the process when no cache exists rather than answering.
	 */
	public Boolean isExistDiskCache(String key) {
		
		if(mImageCache==null) {
			android.os.Process.killProcess(android.os.Process.myPid());
		}
		
		return mImageCache.isExistDiskCache(key);
	}
	
	public Boolean isExistMemCache(String key) {
		
		return mImageCache.isExistMemCache(key);
	}
	
	
	/**
	 * Shared by all instances; init resets it at entry and again after each timed step.
	 */
	public static long startTime;
	
	public static void setImageToMemCache(Integer resId) {
		setImageToMemCache(resId,"");
	}
	/**
	 * Key is the number followed by the postfix, e.g. 42 and "_s" give "42_s".
	 */
	public static String getNameKey(Integer resId,String postfix) {
		return resId.toString()+postfix;
	}
	
	/**
	 * Copies a bitmap from disk to memory under the key from getNameKey. Only when the memory
	 * cache accepts it is resId added to BitmapHelper's permanent list.
	 */
	public static void setImageToMemCache(Integer resId,String postfix) {
		String key;
		key = getNameKey(resId, postfix);
		
		Bitmap image = getInstance().getBitmapFromDiskCache(key);
		if(getInstance().addBitmapToMemCache(key, image)) {
			BitmapHelper.addToPermanentList(resId);
		}
	}
	
	/**
	 * Nulls the cache on the old instance as well as dropping the reference, so code still holding
	 * that instance also sees no cache.
	 */
	public static void clear() {
		getInstance().mImageCache=null;
		_instance=null;
	}
}
