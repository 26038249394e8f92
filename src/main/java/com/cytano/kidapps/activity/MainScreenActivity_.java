/*
 * Main menu that sets a base leading to the second menu, logs screen ratios and native heap size,
 * then prepares an interstitial ad and shows it half a second after creation. The delayed show
 * runs through the handler field. onDestroy removes that handler's pending callbacks, then closes
 * the ad and resets a stored counter. Resume and pause are reported to Umeng.
 */
package com.cytano.kidapps.activity;

import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Debug;
import android.os.Handler;
import android.util.Log;

import com.cytano.kidapps.base.BaseActivity;
import com.cytano.kidapps.global.kidsgamecore.mainmenu.MainScreenActivity;
import com.cytano.kidapps.global.utils.AdsMogoHelper;
import com.cytano.kidapps.global.utils.interfaces.IBaseActivity;
import com.cytano.kidapps.global.utils.manager.BitmapHelper;
import com.cytano.kidapps.global.utils.manager.SettingsHelper;
import com.cytano.kidappgames.pets.cartoon.sounds.free.R;
import com.umeng.analytics.MobclickAgent;

public class MainScreenActivity_ extends MainScreenActivity {
    private IBaseActivity base;
    /**
     * Created with the activity on the main thread, so posted runnables run there.
     */
    Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        base = new BaseActivity(MainScreenActivity_.this, SecondMenuScreenActivity_.class);
        setBase(base);
        super.onCreate(savedInstanceState);
        Log.d("super ratio", " " + MainScreenActivity.getRatio(MainScreenActivity_.this));
        Log.d("ratio", " " + getBoxesRatio());
        Log.d("game", "heap " + Debug.getNativeHeapSize());

        // Initialised before the delayed show is posted, so init always comes first.
        initMogoAds();

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                AdsMogoHelper.getInstance().showMogoInteritialAds(MainScreenActivity_.this);
            }
        },500);
    }

    private void initMogoAds(){
        AdsMogoHelper.getInstance().initMogoInteritialAds(MainScreenActivity_.this);

    }

    /**
     * Scale that makes the boxes image 1/2.2 of the screen height, using the outHeight from the
     * options for R.drawable.boxes. For a screen 1100 px high and an outHeight of 250, 1100 / 2.2
     * = 500 and 500 / 250 = 2.0.
     */
    public float getBoxesRatio()
    {
        BitmapFactory.Options realSize = BitmapHelper.getBitmapOptions(this.getResources(), R.drawable.boxes);
        Point size = BitmapHelper.getScreenSize(MainScreenActivity_.this);
        float partOfBoxes = (float) (size.y / 2.2);
        return partOfBoxes / realSize.outHeight;

    }

    @Override
    protected void onDestroy() {
        // The interstitial not yet shown is dropped with the menu.
        handler.removeCallbacksAndMessages(null);
        AdsMogoHelper.getInstance().closeMogoInteritialAds(MainScreenActivity_.this);
        // The stored "_count_" is reset to 0 whenever this menu is destroyed.
        SettingsHelper.saveLong("_count_", 0l, getApplicationContext());

        super.onDestroy();
    }

    @Override
    protected void onResume() {

        if(base == null){
            base = new BaseActivity(MainScreenActivity_.this, SecondMenuScreenActivity_.class);
            setBase(base);
        }

        super.onResume();
        MobclickAgent.onResume(this);  // umeng lib
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this); // umeng lib
    }
}
