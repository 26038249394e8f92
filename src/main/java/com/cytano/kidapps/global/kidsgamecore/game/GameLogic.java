package com.cytano.kidapps.global.kidsgamecore.game;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.cytano.kidapps.global.utils.configuration.ConfigurationAPP;
import com.cytano.kidapps.global.utils.manager.BitmapHelper;
import com.cytano.kidapps.global.utils.manager.CacheUtil;
import com.cytano.kidapps.global.utils.manager.SettingsHelper;
import com.cytano.kidapps.global.utils.manager.SoundsManager;
import com.cytano.kidapps.global.utils.statistics.FlurryHelper;

import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;

/**
 * One level of the game: the board of the level, its pieces laid out from settings.json, the sound
 * icon of type 2 and the end of the level.
 */
public class GameLogic
{
    /**
     * Piece and board name parts, index type - 1: pieces "l{level}ap{id}", boards "level{level}a".
     */
    public static final String[] PREFIX_PIECE = new String[]{"ap", "bp"};
    /**
     * The index is type - 1, so only types 1 and 2 work; any other type throws
     * ArrayIndexOutOfBoundsException. Level 3 of type 2 uses board "level3b" and piece id 5
     * "l3bp5".
     */
    public static final String[] PREFIX_BOARD = new String[]{"a", "b"};

    public class LevelSettings
    {
        public int Level;
        public int Type;
    }

    /**
     * Levels finished while this game screen is open; GameActivity.onPause reads it with
     * LVLS_TO_SHOW.
     */
    public int passedLvls = 0;
    public int LVLS_TO_SHOW = 3;

    private GameActivity mActivity;
    private LevelSettings mLevelSettings;
    private int mBackButtonHeight;
    private SoundsManager mSoundManager;
    private ArrayList<GameObject> mGameObjects = new ArrayList<GameObject>();
    private SoundIcon mSoundIcon;
    private Point mBorderPosition;
    private Rect mBorderRect;
    /**
     * Set on a level's first finish, so repeated calls count and reward it only once. It is
     * cleared when the next level is drawn.
     */
    private Boolean isFinished = false;

    public GameLogic(GameActivity activity_, int type_, int level_, int backButtonHeight_)
    {
        mActivity = activity_;
        mLevelSettings = new LevelSettings();
        mLevelSettings.Type = type_;
        mLevelSettings.Level = level_;
        mBackButtonHeight = backButtonHeight_;
        mSoundManager = new SoundsManager(activity_);
    }

    /**
     * Board first (its tag -1 marks the scene corner for DebugGame), then one object per item whose
     * art exists; the sound icon shuffles the objects, so it comes after them.
     */
    public void setSceneElements()
    {
        setBoard();
        GameSettingsHelper.Level level = GameSettingsHelper.getInstance().getLevelSetting(mLevelSettings.Level, mLevelSettings.Type);
        for (int i = 0; i < level.items.size(); i++)
        {
            GameObject gameObject = new GameObject(level.items.get(i), this);
            // Items with no art are skipped entirely. They never enter mGameObjects, so they never
            // hold back isLevelFinished.
            if (gameObject.isExistImg())
            {
                gameObject.loadResources();
                gameObject.display();
                mGameObjects.add(gameObject);
            }
        }
        if (mLevelSettings.Type == 2)
        {
            mSoundIcon = new SoundIcon(this);
            mSoundIcon.display();
        }
        if (isDebugMode())
        {
            new DebugGame(this).debugSetButton();
        }
    }

    /**
     * Centres the board in the space below the back and next buttons.
     */
    private void setBoard()
    {
        int boardId = BitmapHelper.getIdByString("level" + mLevelSettings.Level + PREFIX_BOARD[mLevelSettings.Type - 1], mActivity);
        Point size = BitmapHelper.getImageNewSize(mActivity, boardId, getRatio());
        Point screenSize = BitmapHelper.getScreenSize(mActivity);
        // The board is centred horizontally and in the height left below the buttons. Screen
        // 1280x800, buttons 100 high, board 1000x600: (140, 150).
        mBorderPosition = new Point((screenSize.x - size.x) / 2, mBackButtonHeight + (screenSize.y - mBackButtonHeight - size.y) / 2);
        mBorderRect = new Rect(mBorderPosition.x, mBorderPosition.y, mBorderPosition.x + size.x, mBorderPosition.y + size.y);
        List<Integer> rules = new ArrayList<Integer>();
        rules.add(RelativeLayout.ALIGN_PARENT_TOP);
        rules.add(RelativeLayout.ALIGN_PARENT_LEFT);
        ImageView board = BitmapHelper.addImageViewToLayout(mActivity, getRelativeLayout(), boardId, size, null, rules, size.x, size.y,
                mBorderPosition.x, mBorderPosition.y, 0, 0);
        // An Integer tag, so OnClear removes the board. RandomImages also finds the board by this
        // -1.
        board.setTag(-1);
    }

    public boolean isLevelFinished()
    {
        // With no objects this returns true, so a level whose pieces all lack art counts as
        // finished at once.
        for (int i = 0; i < mGameObjects.size(); i++)
        {
            if (!mGameObjects.get(i).isPassed())
            {
                return false;
            }
        }
        return true;
    }

    /**
     * May be called off the UI thread (type 2 ends on a new thread). The first call for a level
     * counts it, plays "success" and shows the next button; with isNext the next level is drawn in
     * place, or the game closes after the last level or before a locked one.
     */
    public void OnFinishLevel(final boolean isNext)
    {
        mActivity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                if (!isFinished)
                {
                    // Every call runs on the UI thread one after another. Setting the flag first
                    // makes any later call skip the count, sound and button.
                    isFinished = true;
                    passedLvls++;
                    statisticLevel(FlurryHelper.LEVEL_PLAYED, mLevelSettings.Type, mLevelSettings.Level);
                    mSoundManager.play(SoundsManager.SUCCESS_SOUND);
                    mActivity.showNextButton();
                }
                if (isNext)
                {
                    int next = mLevelSettings.Level + 1;
                    // Leaving here before OnClear keeps the finished level on screen while the
                    // activity closes.
                    if (next > ConfigurationAPP.LOT_OF_BOARDS() || !mActivity.getPurchaseHelper().isActiveLevel(next))
                    {
                        mActivity.finish();
                        return;
                    }
                    // The old level's views and sounds go before the new level adds its own.
                    OnClear();
                    mLevelSettings.Level = next;
                    // Reset so the new level can be counted when it ends.
                    isFinished = false;
                    mActivity.hideNextButton();
                    setSceneElements();
                }
            }
        });
    }

    /**
     * Releases the objects, the sound icon, the level sounds and the views this class added (board
     * and pieces tagged with an Integer, the sound icon, the debug button).
     */
    public void OnClear()
    {
        for (int i = 0; i < mGameObjects.size(); i++)
        {
            mGameObjects.get(i).clear();
        }
        mGameObjects.clear();
        if (mSoundIcon != null)
        {
            mSoundIcon.clear();
            mSoundIcon = null;
        }
        mSoundManager.unLoadLevelSound();
        RelativeLayout rl = getRelativeLayout();
        List<View> views = new ArrayList<View>();
        for (int i = 0; i < rl.getChildCount(); i++)
        {
            View v = rl.getChildAt(i);
            // Any Button in the container is removed, including the debug button.
            if (v.getTag() instanceof Integer || "sound_icon".equals(v.getTag()) || v instanceof Button)
            {
                views.add(v);
            }
        }
        for (int i = 0; i < views.size(); i++)
        {
            views.get(i).clearAnimation();
            // Bitmaps are recycled while the view is still attached, then the view is removed.
            mActivity.recyclingImageView(views.get(i));
            rl.removeView(views.get(i));
        }
    }

    public void statisticLevel(String event_, int type_, int level_)
    {
        FlurryHelper.addLog(FlurryHelper.SCREEN_GAME, event_, FlurryHelper.getParrams(new BasicNameValuePair("Type", Integer.toString(type_)),
                new BasicNameValuePair("Level", Integer.toString(level_))));
    }

    /**
     * Caches the board, the pieces and their masks of levels 1..lvls of the type at the game's
     * ratio (type 2 also its end picture and the sound icon), one progress step per image.
     */
    public static void setImageToCache(Activity activity, ProgressBar progressBar, int type, int lvls)
    {
        float ratio = GameActivity.getRatio(activity);
        for (int level = 1; level <= lvls; level++)
        {
            // Progress steps per level: 1 board, plus 2 per item, plus 1 end picture for type 2. A
            // type-2 level with 4 items takes 10 steps.
            addImageToCache(activity, progressBar, "level" + level + PREFIX_BOARD[type - 1], ratio);
            GameSettingsHelper.Level setting = GameSettingsHelper.getInstance().getLevelSetting(level, type);
            for (int i = 0; i < setting.items.size(); i++)
            {
                // Level 2, type 1, item id 7 gives "l2ap7", and its mask "l2ap7m".
                String name = "l" + level + PREFIX_PIECE[type - 1] + setting.items.get(i).id;
                addImageToCache(activity, progressBar, name, ratio);
                addImageToCache(activity, progressBar, name + "m", ratio);
            }
            if (type == 2)
            {
                addImageToCache(activity, progressBar, "level" + level + "bi", ratio);
            }
        }
        if (type == 2)
        {
            SoundIcon.setImageToChache(activity, progressBar, ratio);
        }
    }

    /**
     * PNG keeps the masks' transparent pixels, which GameObject.isTarget reads as misses.
     */
    private static void addImageToCache(Activity activity, ProgressBar progressBar, String name, float ratio)
    {
        int id = BitmapHelper.getIdByString(name, activity);
        Point size = BitmapHelper.getImageNewSize(activity, id, ratio);
        BitmapHelper.addImageToDiskCache(activity, id, size, Bitmap.CompressFormat.PNG, false);
        CacheUtil.getInstance().increaseProgressBar(progressBar);
    }

    public LevelSettings getLevelSettings()
    {
        return mLevelSettings;
    }

    public Activity getActivity()
    {
        return mActivity;
    }

    public RelativeLayout getRelativeLayout()
    {
        return (RelativeLayout) mActivity.findViewById(SettingsHelper.getId("R.id.secondMenuContainer", mActivity));
    }

    public float getRatio()
    {
        return GameActivity.getRatio(mActivity);
    }

    public Boolean isDebugMode()
    {
        return ConfigurationAPP.IS_DEBUG();
    }

    public SoundsManager getSoundManager()
    {
        return mSoundManager;
    }

    public Point getBorderPosition()
    {
        return mBorderPosition;
    }

    public Rect getBorderRect()
    {
        return mBorderRect;
    }

    public ArrayList<GameObject> getGameObjects()
    {
        return mGameObjects;
    }

    public SoundIcon getSoundIcon()
    {
        return mSoundIcon;
    }
}
