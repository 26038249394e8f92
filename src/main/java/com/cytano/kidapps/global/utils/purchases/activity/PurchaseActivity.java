/*
 * Serves as a base Activity that takes the purchase, advert and dialog helpers from an
 * IBaseActivity and ties them, plus a Facebook helper, into the Android lifecycle. It also
 * controls background music, traces heap use, recycles images and handles reward points. setBase
 * must run before onCreate, because onCreate and onResume call into the purchase helper it stores.
 * Most helper calls run only when ConfigurationAPP reports a free app, which is also the only case
 * where the Facebook helper is built. The static memory flags and the last traced heap figure are
 * shared by every instance in the process.
 */
package com.cytano.kidapps.global.utils.purchases.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cytano.kidapps.global.kidsgamecore.main.SplashActivity;
import com.cytano.kidapps.global.kidsgamecore.slidermenu.SliderMenuActivity;
import com.cytano.kidapps.global.kidsgamecore.smallslider.SmallSliderMenuActivity;
import com.cytano.kidapps.global.utils.AdvHelper;
import com.cytano.kidapps.global.utils.ILibraryOutsideFunctions;
import com.cytano.kidapps.global.utils.LogUtils;
import com.cytano.kidapps.global.utils.NotificationsUtils;
import com.cytano.kidapps.global.utils.configuration.ConfigurationAPP;
import com.cytano.kidapps.global.utils.facebook.FacebookHelper;
import com.cytano.kidapps.global.utils.interfaces.IAdvHelper;
import com.cytano.kidapps.global.utils.interfaces.IBaseActivity;
import com.cytano.kidapps.global.utils.interfaces.IPurchaseActivity;
import com.cytano.kidapps.global.utils.interfaces.IPurchaseDialog;
import com.cytano.kidapps.global.utils.interfaces.IPurchaseHelper;
import com.cytano.kidapps.global.utils.interfaces.PurchaseSKU;
import com.cytano.kidapps.global.utils.manager.CacheUtil;
import com.cytano.kidapps.global.utils.manager.SettingsHelper;
import com.cytano.kidapps.global.utils.manager.SoundsGameHelper;
import com.cytano.kidapps.global.utils.manager.SoundsManager;
import com.cytano.kidapps.global.utils.statistics.FlurryHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class PurchaseActivity extends Activity implements IPurchaseActivity {

    /**
     * Reward point threshold for openBoards: 10000 or 12000 points unlock the boards, while 9999
     * does not.
     */
    public static final int POINTS_TO_UNLOCK = 10000;

    /**
     * Used heap in MB as of the last traceMemory call. It is static, so the logged difference
     * spans all instances, and it starts at 0, so the first trace logs the whole used heap as
     * allocated.
     */
    private static long previsionStateOfMemory;
    /**
     * Reset to false in onResume and onPause and set true in onDestroy; the delayed threads
     * started in those callbacks check it before posting to the UI thread.
     */
    public Boolean isDestroyed = false;
    /**
     * Set by stopPlayingBackGround; while it is true, onStart stops background music and onResume
     * does not start it.
     */
    private Boolean isNotPlayBackGround = false;
    /**
     * Set by nonStopPlayingBackGround and cleared at every onStart, so it keeps music playing
     * through the next onPause only.
     */
    private Boolean nonStopBackGround = false;

    private IAdvHelper mAdMobHelper;
    private FacebookHelper mFacebookHelper;
    private IPurchaseHelper mPurchaseHelper;
    private IPurchaseDialog mPurchaseDialog;
    private Class<?> mNexActivity;
    /**
     * Raised in onCreate and lowered at the end of onResume, so isCreated() tells a fresh creation
     * from a later resume.
     */
    private Boolean isCreated = false;
    private Boolean isFinishig = false;
    /**
     * Set only when the one-time heap check in isLowMemoryDevice(Boolean) finds more than a third
     * of the heap in use; both isLowMemoryDevice overloads read it.
     */
    private static Boolean isNeedToClearTheMemory = false;
    /**
     * Marks that the one-time heap check has run in this process, so later calls only read the
     * stored flag.
     */
    private static Boolean isCheckedOnMemory = false;

    private Activity mActivity = null;
    private IBaseActivity mBase = null;
    public ILibraryOutsideFunctions mLibraryOutsideFunctions;

    /**
     * Reward points set by callers; openBoards compares them with POINTS_TO_UNLOCK and
     * updatePointsInSharedPrf stores them when positive.
     */
    public int points;

    public void setLibraryFunctions(ILibraryOutsideFunctions libraryOutsideFunctions) {
        mLibraryOutsideFunctions = libraryOutsideFunctions;
    }

    /**
     * Builds a one-line heap summary in whole MB, each figure truncated by integer division. For
     * example, max 64 MB, total 40 MB and free 10 MB give used 30 and available 34. Unlike
     * traceMemory, it leaves the static last-used figure untouched.
     */
    public static String getTraceMemory() {
        Runtime info = Runtime.getRuntime();
        long freeSize = info.freeMemory();
        long totalSize = info.totalMemory();
        long usedSize = totalSize - freeSize;
        long availableSize = info.maxMemory() / 1048576L - usedSize / 1048576L;
        long maxMemory = info.maxMemory() / 1048576;
        return " TRACE MEMORY: Available:" + availableSize + "(MB)" + " MAX:"
                + maxMemory + "(MB)" + " USED:" + usedSize / 1048576L + "(MB)";
    }

    public static void traceMemory(String place) {
        Runtime info = Runtime.getRuntime();
        long freeSize = info.freeMemory();
        long totalSize = info.totalMemory();
        long usedSize = (totalSize - freeSize);
        long availableSize = info.maxMemory() / 1048576L - usedSize
                / 1048576L;
        // Change from the previous trace in MB: a previous 20 and a current 30 log 10 as
        // Allocated, while 0 or less logs as Clear.
        long diffUse = usedSize / 1048576L - previsionStateOfMemory;
        LogUtils.LOGD("MEMORY", "DiffUse("
                + (diffUse > 0 ? "Allocated" : "Clear") + "):" + diffUse
                + " Available:" + availableSize + " MAX:"
                + info.maxMemory() / 1048576L + " USED:" + usedSize / 1048576L
                + " Place:" + place);
        // Stores the current figure so the next call reports the change since this one.
        previsionStateOfMemory = usedSize / 1048576L;
    }

    /**
     * The heap is checked once per process, on the first call with isSaving true; every other call
     * returns the stored flag. A heap limit of 20 MB or less returns true without setting that
     * flag, so later calls then report false. Example: a 64 MB limit with 25 MB used gives 75 >
     * 64, so the flag is set and true returned; with 20 MB used, 60 <= 64 gives false.
     */
    public Boolean isLowMemoryDevice(Boolean isSaving) {
        if (isSaving && !isCheckedOnMemory) {
            isCheckedOnMemory = true;
            long heapSize = Runtime.getRuntime().maxMemory() / 1024 / 1024;
            LogUtils.LOGD("Game", "Device memory(MB):" + heapSize);
            if (heapSize <= 20) {
                return true;
            }
            Runtime info = Runtime.getRuntime();
            long freeSize = info.freeMemory();
            long totalSize = info.totalMemory();
            long usedSize = (totalSize - freeSize);
            long maxMemory = info.maxMemory() / 1048576L;
            traceMemory("isLowMemoryDevice()");
            // Low memory when more than a third of the heap is already in use
            if (3L * (usedSize / 1048576L) > maxMemory) {
                isNeedToClearTheMemory = true;
                return true;
            }
        } else {
            if (isNeedToClearTheMemory) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reads the flag without running the check, so it stays false until isLowMemoryDevice(Boolean)
     * has been called with isSaving true.
     */
    public static Boolean isLowMemoryDevice() {
        return isNeedToClearTheMemory ? true : false;
    }

    /**
     * Sets the JVM default locale and updates the base context's resources with a configuration
     * carrying it.
     */
    protected void setLocale() {
        Locale locale = Locale.ITALIAN; // for Italian
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config,
                getBaseContext().getResources().getDisplayMetrics());
    }

    /**
     * Must be called before onCreate, since it supplies the next activity and the purchase helper
     * that onCreate and onResume use. A free app gets both the advert helper and the purchase
     * dialog, and China mode gets only the advert helper; otherwise both stay null.
     */
    @Override
    public void setBase(IBaseActivity base) {
        mBase = base;
        mNexActivity = base.getNextActivity();
        mPurchaseHelper = base.getPurchaseHelper();
        if (ConfigurationAPP.IS_FREE_APP()) {
            mAdMobHelper = base.getAdvHelper();
            mPurchaseDialog = base.getPurchaseDialog();
        } else if (ConfigurationAPP.IS_CHINA_MODE()) {
            mAdMobHelper = base.getAdvHelper();
        }
    }

    /**
     * Forwards to the base stored by setBase, so setBase has to have run first.
     */
    public void setAdditionalElements(float scale) {
        mBase.setAdditioanlElement(this, scale);
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
    }

    private void tapJoinOnResume() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The notification helper and the app configuration are pointed at this activity on every
        // creation, and again in onResume.
        NotificationsUtils.getInstance(this);
        ConfigurationAPP.setCurrentContext(this);
        isCreated = true;
        LogUtils.LOGD("GameLife", "onCreate: " + getClass().getName());
        super.onCreate(savedInstanceState);
        CacheUtil.getInstance().reInit(this);
        // The Facebook helper is created only here and only for a free app; every later use of it
        // sits behind the same check.
        if (ConfigurationAPP.IS_FREE_APP()) {
            mFacebookHelper = new FacebookHelper();
            mFacebookHelper.onCreate(savedInstanceState, this);
            mPurchaseHelper.onCreate(this, null, false);
        }
        // Runs in every mode, so in a paid app it receives a null dialog and a null advert helper
        // unless China mode supplied one.
        AdvHelper.prepareNewInterstitialAds(mPurchaseHelper, mAdMobHelper,
                mPurchaseDialog, this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (ConfigurationAPP.IS_FREE_APP()) {
            mFacebookHelper.onSaveInstanceState(outState);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The purchase helper's Boolean answer is discarded; both branches end in the platform
        // handler.
        if (ConfigurationAPP.IS_FREE_APP()) {
            mFacebookHelper.onActivityResult(requestCode, resultCode, data);
            mPurchaseHelper.onActivityResult(requestCode, resultCode, data).booleanValue();
            super.onActivityResult(requestCode, resultCode, data);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        LogUtils.LOGD("GameLife", "onDestroy: " + getClass().getName());
        if (ConfigurationAPP.IS_FREE_APP()) {
            mFacebookHelper.OnDestroy();
            mPurchaseHelper.OnDestroy();
            // Remove AdMob View
            mAdMobHelper.onDestroy();
            if (!SplashActivity.isFirstOpening) {
                mAdMobHelper.onDestroy();
            }
        }
        super.onDestroy();
        // Set after super.onDestroy so that a delayed thread from onResume or onPause that wakes
        // later posts nothing.
        isDestroyed = true;
        Log.d("123", "onDestroy");
        System.gc();
    }

    @Override
    protected void onStart() {
        nonStopBackGround = false;
        LogUtils.LOGD("GameLife", "onStart: " + getClass().getName());
        super.onStart();
        if (ConfigurationAPP.IS_FREE_APP()) {
            mFacebookHelper.onStart();
        }

        // A new SoundsManager is made per call; music starts unless stopPlayingBackGround was
        // called, in which case it is stopped explicitly.
        SoundsManager soundManager = new SoundsManager(this);
        if (!isNotPlayBackGround) {
            soundManager.playBackGround();
        } else {
            soundManager.stopPlayingBackGround();
        }
        FlurryHelper.onStart(this);

    }

    @Override
    protected void onResume() {
        NotificationsUtils.getInstance(this);
        ConfigurationAPP.setCurrentContext(this);
        LogUtils.LOGD("GameLife", "onResume: " + getClass().getName());
        SoundsManager soundManager = new SoundsManager(this);
        // Lifts the sound block that onPause sets before music restarts.
        SoundsGameHelper.getInstance().setUnBlock();
        if (!isNotPlayBackGround) {
            soundManager.playBackGround();
        }
        super.onResume();
        // Called in every mode, so the purchase helper from setBase must be non-null here.
        mPurchaseHelper.setActivity(this);
        isDestroyed = false;
        // Waits 200 ms off the UI thread. If the activity has not been destroyed meanwhile, it
        // then runs the Tapjoy resume step on the UI thread when Tapjoy is enabled.
        Thread t = new Thread() {

            @Override
            public void run() {
                Log.d("123", "run 200 onREsume");

                try {
                    sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (!isDestroyed) {
                    runOnUiThread(new Runnable() {
                        // runOnUiThread - allows us to update/alter UI
                        // elements
                        // from within the non-UI thread.
                        @Override
                        public void run() {
                            if (ConfigurationAPP.IS_TAPJOY()) {
                                tapJoinOnResume();
                            }
                        }
                    });

                }
            }
        };

        t.start();
        if (ConfigurationAPP.IS_FREE_APP()) {
            mPurchaseHelper.onResume(null, false);
            mAdMobHelper.onResume(this);
            mFacebookHelper.onResume();
        }
        isCreated = false;
    }

    public Boolean isCreated() {
        return isCreated;
    }

    @Override
    protected void onPause() {
        // Unless nonStopPlayingBackGround was called since the last onStart, game sounds are
        // blocked and background music stops while paused.
        if (!nonStopBackGround) {
            SoundsManager soundManager = new SoundsManager(this);
            SoundsGameHelper.getInstance().setBlock();
            soundManager.stopPlayingBackGround();
        }
        super.onPause();
        isDestroyed = false;
        Thread t = new Thread() {

            @Override
            public void run() {

                try {
                    sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (!isDestroyed) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });

                }
            }
        };

        t.start();
        System.gc();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (ConfigurationAPP.IS_FREE_APP()) {
            mFacebookHelper.onStop();
        }
        System.gc();
        FlurryHelper.onStop(this);
    }

    @Override
    public FacebookHelper getFacebookHelper() {
        return mFacebookHelper;
    }

    /**
     * Adds a banner only after the first splash opening, in a free app whose purchase helper does
     * not block banners; PurchaseInAppHelper blocks them in every case. setLibraryFunctions must
     * have been called first, since the library supplies the size ratio.
     */
    public void addAdMob(int idRelativeLayout) {
        if (!SplashActivity.isFirstOpening && ConfigurationAPP.IS_FREE_APP() && !mPurchaseHelper.isBlockBaner()) {
            RelativeLayout relativeLayout = (RelativeLayout) findViewById(idRelativeLayout);
            mAdMobHelper.add(relativeLayout, mLibraryOutsideFunctions.getRatio(this));
        }

    }

    public IAdvHelper getAdMobHelper() {
        return mAdMobHelper;
    }

    public void stopPlayingBackGround() {
        isNotPlayBackGround = true;
    }

    public void nonStopPlayingBackGround() {
        nonStopBackGround = true;
    }

    /**
     * Returns 0 when there is no advert helper or on the first splash opening; otherwise it asks
     * the helper for its height.
     */
    public int getBannerHeight() {
        return (mAdMobHelper != null && !SplashActivity.isFirstOpening) ? mAdMobHelper
                .getHeight() : 0;
    }

    /**
     * Accepts any view but acts only on an ImageView; other views are left unchanged.
     */
    @Override
    public void recyclingImageView(View view) {
        if (view instanceof ImageView) {
            recyclingImageView((ImageView) view);
        }
    }

    /**
     * Returns true when the bitmap was kept and false when it was recycled or there was none. In
     * both cases the view loses its image, its touch and click listeners and its plain tag.
     */
    public Boolean recyclingImageView(ImageView img) {
        // Recycling is forbidden when the view is tagged as non-recyclable and its bitmap is still cached
        Boolean forbit = (img.getTag(SettingsHelper.getId("R.id.TAG_RECYCLING",
                img.getContext())) != null)
                && (!(Boolean) img.getTag(SettingsHelper.getId(
                "R.id.TAG_RECYCLING", img.getContext())));
        // A view tagged non-recyclable is still recycled when its resource-name key is no longer
        // in the memory cache.
        if (forbit) {
            String key = (String) img.getTag(SettingsHelper.getId(
                    "R.id.TAG_RESOURCE_NAME_ID", img.getContext()));
            if (!CacheUtil.getInstance().isExistMemCache(key)) {
                forbit = false;
            }
        }
        if (!forbit) {
            Drawable drawable = img.getDrawable();
            Bitmap bitmap = null;
            if (drawable instanceof BitmapDrawable) {
                BitmapDrawable bitmapDrawable = ((BitmapDrawable) drawable);
                bitmap = bitmapDrawable.getBitmap();
                bitmapDrawable.clearColorFilter();
            }
            // For a layer drawable, only the first layer holding a BitmapDrawable has its bitmap
            // recycled; later layers are left alone.
            if (drawable instanceof LayerDrawable) {
                LayerDrawable laycer = (LayerDrawable) img.getDrawable();
                int num = laycer.getNumberOfLayers();
                for (int i = 0; i < num; i++) {
                    drawable = laycer.getDrawable(i);
                    if (drawable instanceof BitmapDrawable) {
                        bitmap = ((BitmapDrawable) drawable).getBitmap();
                        drawable.clearColorFilter();
                        break;
                    }
                }
            }
            if (bitmap != null)
                bitmap.recycle();

        }
        img.setImageResource(0);
        img.setImageDrawable(null);
        img.setOnTouchListener(null);
        img.setOnClickListener(null);
        img.setTag(null);
        return forbit;
    }

    /**
     * Image views are gathered first and removed after the loop, because removing children while
     * indexing them would shift later children and skip some. Nested groups are cleared by
     * recursion but are not removed themselves.
     */
    public void destroyAllImages(ViewGroup view) {
        int count = view.getChildCount();
        List<ImageView> views = new ArrayList<ImageView>();
        for (int index = 0; index < count; index++) {
            View child = view.getChildAt(index);
            if (child instanceof ImageView) {
                views.add((ImageView) child);
            } else if (child instanceof ViewGroup) {
                destroyAllImages((ViewGroup) child);
            }
        }
        for (int i = 0; i < views.size(); i++) {
            ImageView imgPortal = views.get(i);
            recyclingImageView(imgPortal);
            view.removeView(imgPortal);
        }
        views.clear();
    }

    /**
     * Runs at once when isAsync is false. Otherwise, unless isFinishig is set, the clean-up starts
     * after 500 ms through ClearImages, which hands the work back to the UI thread.
     */
    public void destroyAllImages(final int mainContainer, Boolean isAsync) {
        LogUtils.LOGD("MEMORY", "destroyAllImages");
        if (!isAsync) {
            destroyAllImages(mainContainer, this);
        } else {
            if (!isFinishig) {
                final Timer timer = new Timer();
                timer.schedule(new TimerTask() {

                    @Override
                    public void run() {
                        // The AsyncTask is created and executed from the timer's thread, not the
                        // UI thread; the timer then ends its thread.
                        new ClearImages().execute(mainContainer);
                        // The timer holds a single task, so cancelling it after that task ends its
                        // thread.
                        timer.cancel();
                    }
                }, 500);
            }
        }
    }

    /**
     * Wraps the clean-up so the timer thread can start it, while the view work itself is posted to
     * the UI thread.
     */
    private class ClearImages extends AsyncTask<Integer, Integer, Boolean> {

        @Override
        protected void onPostExecute(Boolean result) {
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
        }

        @Override
        protected Boolean doInBackground(final Integer... params) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Calls the Activity overload so the container is looked up in this activity,
                    // on the UI thread.
                    destroyAllImages(params[0], PurchaseActivity.this);
                }
            });

            // The result is not used; onPostExecute ignores it.
            return null;
        }
    }

    /**
     * Looks the container up in the given activity, which need not be this one. It logs heap use
     * before and after, so the effect of the clean-up shows in the MEMORY log.
     */
    public void destroyAllImages(int mainContainer, Activity activity) {
        traceMemory("Before destroyAllImages()");
        ViewGroup rl = ((ViewGroup) activity.findViewById(mainContainer));
        destroyAllImages(rl);
        System.gc();

        traceMemory("After destroyAllImages()");

    }

    public int getId(String name) {
        return SettingsHelper.getId(name, this);
    }

    @Override
    public void setActivity(Activity activity) {
        mActivity = activity;
    }

    /**
     * Falls back to this activity until setActivity supplies another.
     */
    @Override
    public Activity getActivity() {
        return (mActivity != null) ? mActivity : this;
    }

    @Override
    public ILibraryOutsideFunctions getLibrary() {
        return mLibraryOutsideFunctions;
    }

    @Override
    public IAdvHelper getAdHelper() {
        return mAdMobHelper;
    }

    @Override
    public IPurchaseHelper getPurchaseHelper() {
        return mPurchaseHelper;
    }

    public Class<?> getNextActivity() {
        return mNexActivity;
    }

    @Override
    public IPurchaseDialog getPurchaseDialog() {
        return mPurchaseDialog;
    }

    @Override
    public int getPointsToUnlock() {
        return POINTS_TO_UNLOCK;
    }

    /**
     * Does nothing when the 40-board SKU is already bought or points is below POINTS_TO_UNLOCK;
     * for example, 12000 points unlock and 9999 do not. Otherwise it records the SKU with the
     * purchase helper and posts openAllBoards for whichever slider menu subclass this is. The
     * Handler binds to the calling thread's looper, so the calling thread must have one.
     */
    public void openBoards() {
        if (!mPurchaseHelper.isBoughtSku(PurchaseSKU.getSku40Boards())) {
            if (points >= POINTS_TO_UNLOCK) {
                mPurchaseHelper.savePurchaseForTapjoy(PurchaseSKU.getSku40Boards());
                Log.d("Object", " openBoards() ");
                Log.d("Object", " points = " + points);
                if (this instanceof SmallSliderMenuActivity) {
                    Log.d("Object", " SmallSliderMenuActivity");
                    Handler handler = new Handler();
                    handler.post(new Runnable() {
                        public void run() {
                            ((SmallSliderMenuActivity) PurchaseActivity.this)
                                    .openAllBoards();
                        }
                    });
                }
                if (this instanceof SliderMenuActivity) {
                    Log.d("Object", "SliderMenuActivity");
                    Handler handler = new Handler();
                    handler.post(new Runnable() {
                        public void run() {
                            ((SliderMenuActivity) PurchaseActivity.this)
                                    .openAllBoards();
                        }
                    });
                }
            }
        }
    }

    /**
     * Positive points are written under tapjoyPoints to the preferences named after the package,
     * then returned. Zero or less returns the stored value, default 0, without changing points.
     * For example, points 500 stores and returns 500, while points 0 with 500 stored returns 500.
     */
    public int updatePointsInSharedPrf() {
        SharedPreferences sharedPref = getSharedPreferences(getPackageName(),
                MODE_PRIVATE);
        if (points > 0) {
            SharedPreferences.Editor ed = sharedPref.edit();
            ed.putInt("tapjoyPoints", points);
            ed.commit();
            return points;
        } else {
            return sharedPref.getInt("tapjoyPoints", 0);
        }
    }

    @Override
    public void showTapjoy() {
    }

}
