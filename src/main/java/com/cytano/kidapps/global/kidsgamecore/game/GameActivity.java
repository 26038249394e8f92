/*
 * Hosts one game level. onCreate reads the level type and number from the intent extras, then lays
 * a full-screen background, a top-right next button (hidden at first) and a top-left back button
 * onto the container. It hands the rest to a GameLogic built with the back button's height. The
 * logic calls back through nextLevel, showNextButton and hideNextButton, and the buttons reach
 * nextLevel or finish through ButtonsOnClickListener. Images are sized by a static ratio, computed
 * once from the screen height and the background image height.
 */
package com.cytano.kidapps.global.kidsgamecore.game;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cytano.kidapps.global.kidsgamecore.R;
import com.cytano.kidapps.global.kidsgamecore.main.BaseActivity;
import com.cytano.kidapps.global.kidsgamecore.main.SplashActivity;
import com.cytano.kidapps.global.kidsgamecore.mainmenu.ButtonHighlighterOnTouchListener;
import com.cytano.kidapps.global.kidsgamecore.secondmenu.SecondMenuScreenActivity;
import com.cytano.kidapps.global.kidsgamecore.slidermenu.SliderMenuActivity;
import com.cytano.kidapps.global.utils.configuration.ConfigurationAPP;
import com.cytano.kidapps.global.utils.manager.BitmapHelper;
import com.cytano.kidapps.global.utils.manager.SettingsHelper;
import com.cytano.kidapps.global.utils.statistics.FlurryHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Main game activity.
 */
public class GameActivity extends BaseActivity
{
    private static String TAG = GameActivity.class.getName();

    /**
     * Level type identifier.
     */
    private int mType;
    /**
     * Level identifier.
     */
    private int mLevel;
    /**
     * Static ratio for setting sizes.
     */
    public static float ratio = 0;
    /**
     * Reference to main game logic class
     */
    private GameLogic mGameLogic;

    /**
     * Next button click logic.
     */
    public void nextLevel()
    {
        // Passes true to the level-finish handler, the same flag the type-2 completion in
        // GameObject uses; the type-1 path passes false.
        mGameLogic.OnFinishLevel(true);
    }


    @Override
    protected void onDestroy()
    {
        // The base class is asked to destroy the container's images and the logic is cleared
        // before the base teardown. The termination statistic is logged last, with the stored type
        // and level.
        super.destroyAllImages(R.id.secondMenuContainer, false);
        mGameLogic.OnClear();
        super.onDestroy();
        mGameLogic.statisticLevel("Terminated Level",mType, mLevel);
    }

    @Override
    protected void onPause()
    {
        // addNevigation is true once at least one level has passed and the count's remainder by
        // LVLS_TO_SHOW is not 2. For example, with LVLS_TO_SHOW 3, a passedLvls of 5 gives
        // remainder 2, so it is false. When it is false, in China mode and not on the first
        // opening, SliderMenuActivity.needToShow is set.
        boolean addNevigation = mGameLogic.passedLvls != 0 && mGameLogic.passedLvls % mGameLogic.LVLS_TO_SHOW != 2;
        if(ConfigurationAPP.IS_CHINA_MODE() && !SplashActivity.isFirstOpening && !addNevigation)
            SliderMenuActivity.needToShow = true;
        super.onPause();
    }

    /**
     * Draw game content.
     */
    private void drawContent()
    {
        // Order matters. The background goes in first so later views draw above it. The back
        // button's height is needed to build GameLogic. Both buttons exist in the container before
        // the logic places its scene elements.
        setBackgroud();
        setAdditionalElements(GameActivity.getRatio(this));
        setNextButton();
        int backButtonHeight = setBackButton();
        mGameLogic = new GameLogic(this, mType, mLevel, backButtonHeight);
        mGameLogic.setSceneElements();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    @Override
    protected void onStart()
    {
        // Background music is stopped before the base onStart runs.
        super.stopPlayingBackGround();
        super.onStart();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The title must be removed before setContentView, since requestWindowFeature has to be
        // called before content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(super.getId("R.layout.activity_second_menu"));
        // The intent must carry extras; a missing key reads as 0.
        mType = getIntent().getExtras().getInt("type");
        mLevel = getIntent().getExtras().getInt("level");
        drawContent();
        // The ad view is added to the same container after all game content is drawn.
        super.addAdMob(super.getId("R.id.secondMenuContainer"));
        FlurryHelper.addLog("Game", "Showed");
    }

    /**
     * Return static ratio for setting images sizes.
     *
     * @param activity_ Main activity.
     */
    public static float getRatio(Activity activity_)
    {
        // Computed only while ratio is still 0 and then kept for all later calls. For example, a
        // 1080px-tall screen with a 720px-tall background gives 1.5.
        if (ratio == 0)
        {
            Point screenSize = BitmapHelper.getScreenSize(activity_);
            BitmapFactory.Options bitmapOptions = BitmapHelper.getBitmapOptions(activity_.getResources(), SettingsHelper.getId("R.drawable.backgroud_second_menu", activity_));
            ratio = (float) screenSize.y / bitmapOptions.outHeight;
        }
        return ratio;
    }

    /**
     * Add background image.
     */
    private void setBackgroud()
    {
        RelativeLayout rl = (RelativeLayout) findViewById(super.getId("R.id.secondMenuContainer"));
        Point bkScreenSize = BitmapHelper.getScreenSize(this);
        BitmapHelper.addImageViewToLayout(this, rl, super.getId("R.drawable.backgroud_second_menu"), bkScreenSize, null, null, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
    }

    /**
     * Add back button.
     */
    private int setBackButton()
    {
        RelativeLayout rl = (RelativeLayout) findViewById(R.id.secondMenuContainer);
        List<Integer> rules = new ArrayList<Integer>();
        rules.add(RelativeLayout.ALIGN_PARENT_TOP);
        rules.add(RelativeLayout.ALIGN_PARENT_LEFT);
        // Button sizes use SecondMenuScreenActivity's ratio, not this class's. The margin is half
        // the scaled height, so a 100px-tall button sits 50px from the top and the left edge.
        Point sizeLevelMenu = BitmapHelper.getImageNewSize(this, super.getId("R.drawable.back_button"), SecondMenuScreenActivity.getRatio(this));
        Point margin = new Point(sizeLevelMenu.y / 2, sizeLevelMenu.y / 2);
        ImageView backMenu = BitmapHelper.addImageViewToLayout(this, rl, super.getId("R.drawable.back_button"), sizeLevelMenu, null, rules, sizeLevelMenu.x, sizeLevelMenu.y, margin.x, margin.y, 0, 0);
        setButtonEvents(backMenu, super.getId("R.id.back_button"));
        // The returned height counts both vertical margins: a 100px button gives 100 + 50*2 = 200.
        return sizeLevelMenu.y + margin.y * 2;
    }

    /**
     * Add next button.
     */
    private int setNextButton()
    {
        RelativeLayout rl = (RelativeLayout) findViewById(R.id.secondMenuContainer);
        List<Integer> rules = new ArrayList<Integer>();
        rules.add(RelativeLayout.ALIGN_PARENT_TOP);
        rules.add(RelativeLayout.ALIGN_PARENT_RIGHT);
        Point sizeLevelMenu = BitmapHelper.getImageNewSize(this, super.getId("R.drawable.next_button"), SecondMenuScreenActivity.getRatio(this));
        Point margin = new Point(sizeLevelMenu.y / 2, sizeLevelMenu.y / 2);
        ImageView nextMenu = BitmapHelper.addImageViewToLayout(this, rl, super.getId("R.drawable.next_button"), sizeLevelMenu, null, rules, sizeLevelMenu.x, sizeLevelMenu.y, 0, margin.y, margin.x, 0);
        setButtonEvents(nextMenu, super.getId("R.id.next_button"));
        // The button starts hidden and showNextButton reveals it; drawContent ignores the height
        // this method returns.
        nextMenu.setVisibility(View.GONE);
        return sizeLevelMenu.y + margin.y * 2;
    }

    public void showNextButton()
    {
        // Looks the button up by the id given in setButtonEvents, so it relies on setNextButton
        // having run.
        ImageView next = (ImageView) findViewById(super.getId("R.id.next_button"));
        next.setVisibility(View.VISIBLE);
    }

    public void hideNextButton()
    {
        ImageView next = (ImageView) findViewById(super.getId("R.id.next_button"));
        next.setVisibility(View.GONE);
    }

    /**
     * Set buttons on click listeners.
     *
     * @param image_    Image view.
     * @param id_       Identifier of button.
     */
    private void setButtonEvents(ImageView image_, int id_)
    {
        // The id set here is what ButtonsOnClickListener compares against and what showNextButton
        // and hideNextButton look up.
        image_.setId(id_);
        image_.setOnTouchListener(new ButtonHighlighterOnTouchListener(image_));
        image_.setOnClickListener(new ButtonsOnClickListener(this));
    }
}
