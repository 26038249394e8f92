/*
 * Shows a splash video while a background thread preloads images, settings and sounds into caches,
 * then starts the next activity. onCreate sets up the window, starts IntentLauncher and prepares
 * the video surface. The video then runs through its own callbacks: surfaceCreated,
 * playSplashVideo, onPrepared, onVideoSizeChanged, startVideoPlayback, and finally onCompletion or
 * finishVideo. Four CountDownLatch fields carry signals between threads: video size known, video
 * finished, purchase setup done, and interstitial-ad gating. setBase must supply the purchase, ad
 * and next-activity collaborators before onCreate, and when an interstitial latch exists the
 * callbacks in loadInterstitial, not the loader, start the next activity.
 */
package com.cytano.kidapps.global.kidsgamecore.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.AssetFileDescriptor;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;

import com.cytano.kidapps.global.kidsgamecore.dialog.AlertMessageDialog;
import com.cytano.kidapps.global.kidsgamecore.dialog.SettingsDialog;
import com.cytano.kidapps.global.kidsgamecore.dialog.VoiceRecorderDialog;
import com.cytano.kidapps.global.kidsgamecore.game.GameLogic;
import com.cytano.kidapps.global.kidsgamecore.game.GameSettingsHelper;
import com.cytano.kidapps.global.kidsgamecore.mainmenu.MainScreenActivity;
import com.cytano.kidapps.global.kidsgamecore.secondmenu.SecondMenuScreenActivity;
import com.cytano.kidapps.global.kidsgamecore.slidermenu.SliderMenuActivity;
import com.cytano.kidapps.global.kidsgamecore.smallslider.SmallSliderMenuActivity;
import com.cytano.kidapps.global.utils.AdvHelper;
import com.cytano.kidapps.global.utils.LogUtils;
import com.cytano.kidapps.global.utils.NotificationsUtils;
import com.cytano.kidapps.global.utils.configuration.ConfigurationAPP;
import com.cytano.kidapps.global.utils.interfaces.IAdvHelper;
import com.cytano.kidapps.global.utils.interfaces.IBaseActivity;
import com.cytano.kidapps.global.utils.interfaces.IPurchaseDialog;
import com.cytano.kidapps.global.utils.interfaces.IPurchaseHelper;
import com.cytano.kidapps.global.utils.manager.BitmapHelper;
import com.cytano.kidapps.global.utils.manager.CacheUtil;
import com.cytano.kidapps.global.utils.manager.SettingsHelper;
import com.cytano.kidapps.global.utils.manager.SoundsGameHelper;
import com.cytano.kidapps.global.utils.manager.SoundsManager;
import com.cytano.kidapps.global.utils.purchases.activity.PurchaseActivity;
import com.cytano.kidapps.global.utils.statistics.FlurryHelper;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class SplashActivity extends Activity implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnVideoSizeChangedListener, SurfaceHolder.Callback, MediaPlayer.OnInfoListener, MediaPlayer.OnErrorListener {
	/**
	 * Static so the loader's catch block can reach the activity; it is set in onCreate.
	 */
	private static Context context;
	private SurfaceView mPreview;
	private SurfaceHolder mHolder;
	private MediaPlayer mMediaPlayer;
	private ProgressBar mProgressBar;
	private int mVideoWidth;
	private int mVideoHeight;
	/**
	 * Set true by the loader just before it waits on mSplashVideo, which is once loading is done;
	 * the video callbacks show the progress bar only while it is still false.
	 */
	private Boolean hasFinished = false;
    /**
     * Tracks whether the SurfaceView's surface exists; the player is created and started only
     * while it is true.
     */
    private Boolean mIsReadySurface = false;
	/**
	 * Released by onVideoSizeChanged once non-zero dimensions are known; the thread started in
	 * onPrepared waits on it before starting playback.
	 */
	private CountDownLatch mMediaReady = new CountDownLatch(1);
	/**
	 * Released when the video completes or fails; the loader waits on it for up to 15 seconds
	 * before moving on.
	 */
	private CountDownLatch mSplashVideo;
	private IAdvHelper mAdMobHelper;
	private IPurchaseDialog mPurchaseDialog;
	private IBaseActivity baseActivity;
    /**
     * Set when cache initialisation or saving the cache size fails; the loader then stops without
     * starting the next activity.
     */
    private Boolean isBlock = false;
    private Class<?> mNextActivity;
	private IPurchaseHelper mPurchaseHelper;
	/**
	 * Counted down by a purchase helper callback, and the loader waits on it for up to 5 seconds.
	 * It stays null when no purchase setup was started.
	 */
	private CountDownLatch mLatch;
	/**
	 * Non-null only when an interstitial is in play (China mode, or an Amazon free build after
	 * onResume); it decides whether the loader or the ad callbacks start the next activity.
	 */
	private CountDownLatch mInterstitialAd;
	private Boolean isLoadedInterstitial = false;
	private Boolean isSetupedInterstitial = false;
	/**
	 * Set by the loader after all loading and waits finish; the ad callbacks poll it once a second
	 * before navigating.
	 */
	private boolean isEnd;
	/**
	 * Public and static so other code can read whether this launch is the first one; firstOpen
	 * sets it.
	 */
	public static boolean isFirstOpening = false;
	private Boolean isStartedVideo = false;

	@Override
	protected void onStart() {
		super.onStart();
		FlurryHelper.onStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		FlurryHelper.onStop(this);
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * Copies the collaborators out of the base. onResume and onDestroy dereference mPurchaseHelper
	 * unconditionally, and the loader uses mNextActivity, so this must be called before those run.
	 */
	public void setBase(IBaseActivity base)
	{
		baseActivity = base;
		mPurchaseHelper = base.getPurchaseHelper();
		mPurchaseDialog = base.getPurchaseDialog();
		mAdMobHelper = base.getAdvHelper();
        mNextActivity = base.getNextActivity();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		FlurryHelper.onCreate(this);
		NotificationsUtils.getInstance(this);
		FlurryHelper.setMode();
		
		super.onCreate(savedInstanceState);
		context = this;
		// Empties the sound and image caches so the loader refills them from scratch.
		clearResources();
		// requestWindowFeature must come before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
	    		WindowManager.LayoutParams.FLAG_FULLSCREEN);
	    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		getWindow().getAttributes().format = PixelFormat.RGBA_8888;
		
		setContentView(SettingsHelper.getId("R.layout.activity_splash", this));

		mProgressBar = (ProgressBar) findViewById(SettingsHelper.getId("R.id.progressbar", this));
		mProgressBar.bringToFront();
		// The range depends on SUB_SPLASH: 353 with it, 553 without. The loader later sets 350 or
		// 550, which leaves the bar just short of full.
		mProgressBar.setMax(ConfigurationAPP.SUB_SPLASH() ? 353 : 553);
		// Loading runs on its own thread so the UI thread stays free to play the video.
		IntentLauncher launcher = new IntentLauncher();
		launcher.start();
		prepareVideoHolder();
		preparePurchase();
		getHashKey();

		FlurryHelper.startLoadingImages();
		FlurryHelper.addLog("Splash", "Showed");
		// Must run after setBase because the first-run branch calls mAdMobHelper.
		firstOpen();

		// In China mode the interstitial is loaded at once, and its latch makes the loader hand
		// navigation over to the ad callbacks.
		if (ConfigurationAPP.IS_CHINA_MODE()) {
			mInterstitialAd = new CountDownLatch(1);
			loadInterstitial(this);
		} else {
			mInterstitialAd = null;
		}
	}
	
	@Override
	protected void onDestroy()
	{
		// Frees the images under the splash screen view, then the player and the purchase helper,
		// and reports the exit to Flurry.
		PurchaseActivity purchaseActivity = new PurchaseActivity();
		purchaseActivity.destroyAllImages(SettingsHelper.getId("R.id.splashScreen", this), this);
		super.onDestroy();
		releaseMediaPlayer();
		mPurchaseHelper.OnDestroy();
		FlurryHelper.setUnnormalTerminatedSplashScreen();
	}
	
	@Override
	public void surfaceChanged(SurfaceHolder surfaceholder, int i, int j, int k) { }

	@Override
	public void surfaceCreated(SurfaceHolder surfaceholder) {
			mIsReadySurface = true;
			playSplashVideo();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder surfaceholder) { 
			mIsReadySurface = false;
			// Wakes any thread waiting on this activity's monitor once the surface goes away.
			synchronized (this) {
				notifyAll();
			}
	}

	@Override
	public void onVideoSizeChanged(MediaPlayer mediaplayer, int width, int height) {
		LogUtils.LOGD("MediaPlayer", "onVideoSizeChanged VIDEO SIZE: width:" + width + " height:" + height);
		// Zero sizes give no scale and are ignored, so the latch stays closed until a real size
		// arrives.
		if ((width != 0) && (height != 0)) {
			Point screenSize = BitmapHelper.getScreenSize(this);
			// Scales to fill the screen width while keeping the aspect ratio. For example, a
			// 1080-wide screen and a 540x360 video give k = 2.0 and a 1080x720 surface.
			float k = (float) screenSize.x / (float) width;
			mVideoWidth = (int)(width * k);
			mVideoHeight = (int)(height * k);
			mMediaReady.countDown();
		}
	}

	@Override
	public void onBufferingUpdate(MediaPlayer arg0, int percent) { }

	@Override
	public void onPrepared(MediaPlayer mediaplayer) {
		// The wait for the video size runs on a worker thread so the UI thread is not blocked;
		// playback itself is then started back on the UI thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				// If the surface is already gone at this point, playback is not started.
				if (mIsReadySurface) {
						try {
							mMediaReady.await();
						} catch (Exception e) {
							e.printStackTrace();
						}
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
								startVideoPlayback();
						}
					});
				}
			}
		}).start();
	}

	public void showProgressBar() {
		LogUtils.LOGD("TEST", "showProgressBar 3");
		mProgressBar.setVisibility(View.VISIBLE);
		mProgressBar.bringToFront();
	}
	
	@Override
	public void onCompletion(MediaPlayer arg0) { 
		// Holds the last frame for two seconds before releasing the loader's video wait.
		try {
			Thread.sleep(2000);
		} catch (InterruptedException e) {
			FlurryHelper.addError(SplashActivity.class.getName() + " ::onCompletion()", e.getMessage(), e);			
		}
		
		mSplashVideo.countDown();
		// Loading is still running, so the progress bar replaces the finished video.
		if (!hasFinished) {
			LogUtils.LOGD("Video", "onCompletion 3");
			showProgressBar();
		}
	}
	
	private void preparePurchase()
	{

		// Purchase setup runs only for free or China builds, and only when the helper reports that
		// an update is needed; otherwise mLatch stays null and the loader does not wait.
		if (ConfigurationAPP.IS_FREE_APP() || ConfigurationAPP.IS_CHINA_MODE()) {
			if (mPurchaseHelper.isNeedUpdate()) {
				mLatch = new CountDownLatch(1);
				mPurchaseHelper.onCreate(this, new Runnable() {
					@Override
					public void run() {
						mLatch.countDown();
					}
				}, true);
			}
		}
		
	}
	
	private void prepareVideoHolder()
	{
		mPreview = (SurfaceView)findViewById(SettingsHelper.getId("R.id.surface", this));
		mHolder = mPreview.getHolder();
		mHolder.addCallback(this);
		mHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		mSplashVideo = new CountDownLatch(1);
	}
	
	/**
	 * Fallback for a video that failed or could not play: it shows the static splash view,
	 * releases the player and releases the loader's video wait.
	 */
	private void finishVideo() {
		findViewById(SettingsHelper.getId("R.id.splashscreen", this)).setVisibility(View.VISIBLE);
		isStartedVideo = true;
		if (mMediaPlayer != null)
		{
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
		mSplashVideo.countDown();
		if (!hasFinished) 			showProgressBar();
	}
	
	private void playSplashVideo()
	{
		try
		{	
			// Without a surface nothing is created; surfaceCreated calls back here once the
			// surface exists.
			if (mIsReadySurface)
			{
				// Any previous player is discarded so each surface creation starts with a fresh
				// instance.
				if (mMediaPlayer != null)
				{
					mMediaPlayer.reset();
					mMediaPlayer.release();
					mMediaPlayer = null;
				}
				mMediaPlayer = new MediaPlayer();
				mMediaPlayer.setOnInfoListener(this);
				mMediaPlayer.setOnErrorListener(this);

				AssetFileDescriptor file = getAssets().openFd("splash.3gp");
				mMediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
				// The descriptor can be closed once setDataSource has received it.
				file.close();
				mMediaPlayer.setDisplay(mHolder);
				mMediaPlayer.setOnBufferingUpdateListener(this);
				mMediaPlayer.setOnCompletionListener(this);
				mMediaPlayer.setOnPreparedListener(this);
				mMediaPlayer.setOnVideoSizeChangedListener(this);
				mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
				// prepare is synchronous, and its onPrepared callback continues the chain. Any
				// exception in this block, such as a missing asset, falls back to finishVideo.
				mMediaPlayer.prepare();
			}
		}
		catch (Exception e)
		{
			finishVideo();
		}
	}
	
	/**
	 * Computes a SHA digest of each signing certificate and Base64-encodes it; lookup failures are
	 * reported to Flurry.
	 */
	private void getHashKey()
	{
		try {
			PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
			for (Signature signature : info.signatures) {
				MessageDigest md = MessageDigest.getInstance("SHA");
				md.update(signature.toByteArray());
				String sign = Base64.encodeToString(md.digest(), Base64.DEFAULT);
			}
		} catch (PackageManager.NameNotFoundException e) {
			FlurryHelper.addError(SplashActivity.class.getName() + " ::getHashKey()", e.getMessage(), e);
		} catch (NoSuchAlgorithmException e) {
			FlurryHelper.addError(SplashActivity.class.getName() + " ::getHashKey()", e.getMessage(), e);
		}		
	}

    private void clearResources()
	{
		SoundsGameHelper.getInstance().clearAll();
        CacheUtil.getInstance().clearMemCache();
        CacheUtil.clear();
    }
	
    private void releaseMediaPlayer() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

	/**
	 * Background loader: each step fills the image or sound cache and advances mProgressBar, and a
	 * successful cache initialisation must come first.
	 */
	private class IntentLauncher extends Thread {
        /**
         * @see Thread#run()
         */
        @Override
        public void run() {
            Activity a = SplashActivity.this;
        	try {
				hasFinished = false;
				// Without a working cache nothing else can load, so the thread ends with isBlock
				// set and no navigation.
				if (!CacheUtil.getInstance().init(a)) 	{
					isBlock = true;
					return;
				}
				GameSettingsHelper.loadSettings(a);

				MainScreenActivity.setImageToCache(a, mProgressBar);
				System.gc();
				Log.d("123", "cache1");
				SecondMenuScreenActivity.setImageToCache(a, mProgressBar);
				SecondMenuScreenActivity.setImageToMemory(mProgressBar, a);
				Log.d("123", "cache2");
				SmallSliderMenuActivity.setImageToCache(a, mProgressBar);
				Log.d("123", "cache3");
				if (ConfigurationAPP.IS_HAVE_RECORDER()) {
					VoiceRecorderDialog.setImageToCache(a, mProgressBar);
				}
				Log.d("123", "cache4");
				mPurchaseDialog.setImageToCache(a, mProgressBar);
				Log.d("123", "cache6");
				SettingsDialog.setImageToCache(a, mProgressBar);
				Log.d("123", "cache7");
				SliderMenuActivity.setImageToCache(a, mProgressBar);
				Log.d("123", "cache8");
		        // Passes 1, then 5 with SUB_SPLASH or 20 without, to GameLogic.setImageToCache.
		        GameLogic.setImageToCache(a, mProgressBar, 1, ConfigurationAPP.SUB_SPLASH() ? 5 : 20);
				Log.d("123", "cache9");
        		AlertMessageDialog.setImageToCache(a, mProgressBar);
				Log.d("123", "cache10");
    	    	SoundsManager soundManager = new SoundsManager(SplashActivity.this);
    	    	soundManager.loadMainSounds(mProgressBar);
				soundManager.loadAdditionalMainSounds();

				LogUtils.LOGD("Game", "Amount of elements:" + CacheUtil.getInstance().getImageCount());

 				// A failure to record the cache size also blocks the launch.
 				if (!CacheUtil.getInstance().saveCurrentCacheSize(a)) {
					isBlock = true;
					return;
				}
				System.gc();
            	FlurryHelper.endLoadingImages();
            	// Both waits are bounded, at up to 5 s for purchase setup and 15 s for the video,
            	// so a stuck helper or video cannot hold the splash indefinitely.
            	if (mLatch != null) mLatch.await(5, TimeUnit.SECONDS);
            	LogUtils.LOGD("TEST", "TEST MESSAGE 11");
            	if (mSplashVideo != null) {
            		// Marks loading as done before waiting, so the video callbacks stop showing
            		// the progress bar.
            		hasFinished = true;
                	mSplashVideo.await(15, TimeUnit.SECONDS);
            	}
            	// The player belongs to the UI thread, which may be starting or using it.
            	runOnUiThread(new Runnable() {
            		@Override
            		public void run() {
            			releaseMediaPlayer();
            		}
            	});
            	System.gc();
            	
        	} catch (Exception e) {
        		// On any loading error the whole cache is wiped, the error is reported and a
        		// terminal alert is shown; isEnd stays false.
        		CacheUtil.getInstance().clearCacheAll((Activity)context);
        		FlurryHelper.addError(SplashActivity.class.getName() + " ::IntentLauncher::run()", e.getMessage(), e);
        		CacheUtil.getInstance().terminalAlertMsg(a);
        		return;
    		}
    		isEnd = true;
    		FlurryHelper.setFinishSplashScreen();
			// With an interstitial latch and a returning user, the UI thread fills the bar and
			// opens the latch. The loadInterstitial callbacks then navigate once they see isEnd.
			if ((mInterstitialAd != null) && (!isFirstOpening))
			{
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						LogUtils.LOGD("Game", "POINT 2");
						showProgressBar();
						mProgressBar.setProgress(ConfigurationAPP.SUB_SPLASH() ? 350 : 550);
						mInterstitialAd.countDown();
					}
				});
			}
			else if (mInterstitialAd == null) {
				// Without an interstitial latch, the loader starts the next activity itself.
				Intent intent = new Intent(SplashActivity.this, mNextActivity);
				a.startActivity(intent);
		        a.finish();
		        System.gc();
				return;
			}
        	if (!isFirstOpening) {
				if (mInterstitialAd == null)
				{
					Intent intent = new Intent(SplashActivity.this, mNextActivity);
					a.startActivity(intent);
			        a.finish();
			        System.gc();
				}
        	}
			System.gc();
        }
    }
    
	@Override
	protected void onResume() {
		super.onResume();
		SettingsHelper.initConfig(this);
		NotificationsUtils.getInstance(this);
		mPurchaseHelper.setActivity(this);
		// Amazon free builds run purchase setup on every resume, replacing mLatch each time. The
		// interstitial is set up only once, guarded by isSetupedInterstitial.
		if (ConfigurationAPP.IS_FREE_APP() && ConfigurationAPP.IS_AMAZON()) {
			mLatch = new CountDownLatch(1);
			mPurchaseHelper.onResume(new Runnable() {
				@Override
				public void run() {
					mLatch.countDown();
				}
			}, true);
			
			if (!isSetupedInterstitial) {
				Runnable thread = new Runnable() {
					@Override
					public void run() {
						mInterstitialAd = new CountDownLatch(1);
						loadInterstitial(SplashActivity.this);
					}
				};
				new Thread(thread).start();
				isSetupedInterstitial = true;
			}
		}
	}
	

	
	private void startVideoPlayback() {
		isStartedVideo = true;
		// Applies the scaled size from onVideoSizeChanged before starting.
		mHolder.setFixedSize(mVideoWidth, mVideoHeight);
		LogUtils.LOGD("MediaPlayer", "VIDEO SIZE: mVideoWidth:" + mVideoWidth + " mVideoHeight:" + mVideoHeight);
		if (mMediaPlayer != null)
		{
			mMediaPlayer.start();
		}
		else
		{
			// The player was released meanwhile, so the whole setup starts again.
			playSplashVideo();
		}
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		// The error codes are turned into names only for the log; the outcome is always
		// finishVideo.
		String sWhat = "" + what;
		String sExtra = "" + extra;
		
		switch (what)
		{
		case MediaPlayer.MEDIA_ERROR_SERVER_DIED :
			sWhat = "MEDIA_ERROR_SERVER_DIED";
			break;
		case MediaPlayer.MEDIA_ERROR_UNKNOWN :
			sWhat = "MEDIA_ERROR_UNKNOWN";
			break;
		}
		
		switch (extra)
		{
		case MediaPlayer.MEDIA_ERROR_IO :
			sExtra = "MEDIA_ERROR_IO";
			break;
		case MediaPlayer.MEDIA_ERROR_MALFORMED :
			sExtra = "MEDIA_ERROR_MALFORMED";
			break;
		case MediaPlayer.MEDIA_ERROR_TIMED_OUT :
			sExtra = "MEDIA_ERROR_TIMED_OUT";
			break;
		case MediaPlayer.MEDIA_ERROR_UNSUPPORTED :
			sExtra = "MEDIA_ERROR_UNSUPPORTED";
			break;
		}
		finishVideo();
		LogUtils.LOGD("MediaPlayer", "onError, what:" + sWhat + " extra:" + sExtra);
		return false;
	}

	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		// Logs player info events by name and changes no state.
		String sWhat = "" + what;
		String sExtra = "" + extra;
		
		switch (what)
		{
		case MediaPlayer.MEDIA_INFO_BAD_INTERLEAVING :
			sWhat = "MEDIA_INFO_BAD_INTERLEAVING";
			break;
		case MediaPlayer.MEDIA_INFO_BUFFERING_END :
			sWhat = "MEDIA_INFO_BUFFERING_END";
			break;
		case MediaPlayer.MEDIA_INFO_BUFFERING_START :
			sWhat = "MEDIA_INFO_BUFFERING_START";
			break;
		case MediaPlayer.MEDIA_INFO_METADATA_UPDATE :
			sWhat = "MEDIA_INFO_METADATA_UPDATE";
			break;
		case MediaPlayer.MEDIA_INFO_NOT_SEEKABLE :
			sWhat = "MEDIA_INFO_NOT_SEEKABLE";
			break;
		case MediaPlayer.MEDIA_INFO_UNKNOWN :
			sWhat = "MEDIA_INFO_UNKNOWN";
			break;
		case MediaPlayer.MEDIA_INFO_VIDEO_TRACK_LAGGING :
			sWhat = "MEDIA_INFO_VIDEO_TRACK_LAGGING";
			break;
		case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START : 
			sWhat = "MEDIA_INFO_VIDEO_RENDERING_START";
			break;
		/* Subtitles track was not supported by the media framework. */
		case MediaPlayer.MEDIA_INFO_UNSUPPORTED_SUBTITLE :
			sWhat = "MEDIA_INFO_UNSUPPORTED_SUBTITLE";
			break;
		/* Reading the subtitle track takes too long. */
		case MediaPlayer.MEDIA_INFO_SUBTITLE_TIMED_OUT :
			sWhat = "MEDIA_INFO_SUBTITLE_TIMED_OUT";
			break;
		}
		
		LogUtils.LOGD("MediaPlayer", "onInfo, what:" + sWhat + " extra:" + sExtra);
		return false;
	}
	
	@Override
	public void onBackPressed() {}
	
	private void firstOpen() {
		SharedPreferences sharedPref = this.getSharedPreferences(this.getPackageName(), Context.MODE_PRIVATE);
		// A missing or empty "firstOpening2" entry marks the first launch. In that case ads are
		// hidden, the flag is shared with AdvHelper, and the entry is written with commit so it
		// persists synchronously.
		if (sharedPref.getString("firstOpening2", "").equals("")) {
			mAdMobHelper.hideAdView();
			isFirstOpening = true;
			AdvHelper.setFirst(isFirstOpening);
	       	SharedPreferences.Editor ed = sharedPref.edit();
	        ed.putString("firstOpening2", "not first");
	        ed.commit();
		}
		else {
			isFirstOpening = false;
			AdvHelper.setFirst(isFirstOpening);
		}
	}

	/**
	 * Registers two callbacks with the ad helper, for ad loaded and ad closed. Each starts a
	 * worker thread that waits for isEnd before starting mNextActivity, so navigation normally
	 * follows the loader.
	 */
	public void loadInterstitial(final Activity activity) {
		Runnable loadedCompleted = new Runnable() {

			@Override
			public void run() {
					new Thread(new Runnable() {

						@Override
						public void run() {
							// Replaces the latch and waits up to a second; the loader's countDown
							// can cut this short. Outside the first launch in China mode it then
							// tries to show the ad, and if the ad is shown, navigation is left to
							// closedTheAdvs.
							mInterstitialAd = new CountDownLatch(1);
							boolean isNext = true;
							try {
								mInterstitialAd.await(1, TimeUnit.SECONDS);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							if (!isFirstOpening && ConfigurationAPP.IS_CHINA_MODE())  {
								if (mAdMobHelper.showInterstitialAd()) {
									isNext = false;
								}
							}
							if (isNext) {
								if (isEnd) {
									Intent intent = new Intent(SplashActivity.this, mNextActivity);
									activity.startActivity(intent);
							        activity.finish();
							        System.gc();
								} else {
									try {
										// Polls isEnd once a second; the timed latch wait works as
										// a sleep that countDown can end early.
										while (!isEnd) {
											mInterstitialAd.await(1, TimeUnit.SECONDS);
										}
										Intent intent = new Intent(SplashActivity.this, mNextActivity);
										activity.startActivity(intent);
								        activity.finish();
								        System.gc();
									} catch (InterruptedException e) {
										e.printStackTrace();
									}
								}
							}
							
						}
						
					}).start();
			}
		};
		
		// Runs when the ad is closed: it waits for the loader to finish, then starts the next
		// activity.
		Runnable closedTheAdvs = new Runnable() {

			@Override
			public void run() {
				new Thread(new Runnable() {

					@Override
					public void run() {
						if (!isEnd) {
							try {
								while (!isEnd) {
									mInterstitialAd.await(1, TimeUnit.SECONDS);
								}
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
						Intent intent = new Intent(SplashActivity.this, mNextActivity);
						activity.startActivity(intent);
				        activity.finish();
				        System.gc();
					}
				}).start();

			}
		};
		
		mAdMobHelper.loadInterstitialAd(loadedCompleted, closedTheAdvs);

	}
    
}
