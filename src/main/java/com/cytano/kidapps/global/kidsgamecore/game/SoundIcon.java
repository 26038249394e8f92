/*
 * Shows a sound button that asks for the game objects one at a time, in random order. The
 * constructor shuffles the logic's game objects in place and starts at the first one. display adds
 * the icon near the top-right corner of the border, fades it in and later starts it shaking. A
 * press (actionDown) greys the icon, plays a hit sound and the current object's question sound,
 * and stops the shaking, which makes isReady true. startNext moves to the next object and starts
 * the shaking again, and clear releases the view and the shaking helper.
 */
package com.cytano.kidapps.global.kidsgamecore.game;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.cytano.kidapps.global.utils.manager.BitmapHelper;
import com.cytano.kidapps.global.utils.manager.CacheUtil;
import com.cytano.kidapps.global.utils.manager.SettingsHelper;
import com.cytano.kidapps.global.utils.manager.SoundsManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class SoundIcon {


    private GameLogic mLogicClass;
    private ImageView mImageView;
    private ShakingAction mShakingAction;
    private int mCurrentObject;
    /**
     * A grey with alpha 155; with SRC_ATOP it tints only the icon's visible pixels.
     */
    public final static int FILTERED_GREY = Color.argb(155, 185, 185, 185);

    public SoundIcon(GameLogic logicClass) {
        mLogicClass = logicClass;
        setSoundsArray();
        mCurrentObject = 0;
    }

    public void display() {
        int resourseId = SettingsHelper.getId("R.drawable.sound_play_icon", mLogicClass.getActivity());
        // The drawable is looked up by name; an id of 0 means it was not found, and then nothing
        // is shown.
        if (resourseId != 0) {

            Point sizePicture = BitmapHelper.getImageNewSize(mLogicClass.getActivity(),
                    resourseId, mLogicClass.getRatio());

            List<Integer> listOfRules = new ArrayList<>();
            listOfRules.add(RelativeLayout.ALIGN_PARENT_TOP);
            listOfRules.add(RelativeLayout.ALIGN_PARENT_LEFT);

            Rect borderRect = mLogicClass.getBorderRect();

            // Centers the icon horizontally on the border's right edge and lets a quarter of its
            // height stick out above the top: a border with right 1000 and top 100 and an 80 by 80
            // icon give margins 960 and 80.
            int leftMargin = borderRect.right - sizePicture.x/2;
            int topMargin = borderRect.top - sizePicture.y/4;

            ImageView imageView = BitmapHelper.
                    addImageViewToLayout(mLogicClass.getActivity(),
                            mLogicClass.getRelativeLayout(),
                            resourseId,
                            sizePicture,
                            null,
                            listOfRules,
                            sizePicture.x,
                            sizePicture.y,
                            leftMargin,
                            topMargin,
                            0,
                            0
                    );
            // Touches go to SoundIconOnTouchListener, which is given this instance.
            imageView.setOnTouchListener(new SoundIconOnTouchListener(this));

            imageView.setTag("sound_icon");
            AnimationHelper.alfaAnimation(imageView, null, 0f, 1f);

            mImageView = imageView;
            mShakingAction = new ShakingAction(imageView);

            // Shaking starts 400 ms later so it does not overlap the fade-in, unless clear has
            // run meanwhile.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mShakingAction != null)
                        mShakingAction.startRepeatShaking();
                }
            }, 400 );

        }
    }

    public void actionDown() {
        new SoundsManager(mLogicClass.getActivity()).play("hit");
        mImageView.getDrawable().setColorFilter(FILTERED_GREY, PorterDuff.Mode.SRC_ATOP);
        playCurrentSound();
        // Stopping the shake here is what makes isReady return true.
        mShakingAction.stopRepeatShaking();
    }

    public void actionUp() {
        mImageView.getDrawable().setColorFilter(null);
    }

    public void clear() {
        if (mShakingAction != null) {
            mShakingAction.clear();
            mShakingAction = null;
        }
        mImageView = null;
    }

    /**
     * Prepares the icon before display: scales it by ratio, writes it to the disk cache as PNG,
     * advances the loading progress bar and registers the same id in the memory cache.
     */
    public static void setImageToChache(Activity mainActivty, ProgressBar progressBar, float ratio) {
        Point sizeBorder = BitmapHelper.getImageNewSize(mainActivty,
                SettingsHelper.getId("R.drawable.sound_play_icon", mainActivty), ratio );
        BitmapHelper.addImageToDiskCache(mainActivty, SettingsHelper.getId("R.drawable.sound_play_icon", mainActivty),
                sizeBorder, Bitmap.CompressFormat.PNG, false);
        CacheUtil.getInstance().increaseProgressBar(progressBar);

        CacheUtil.setImageToMemCache(SettingsHelper.getId("R.drawable.sound_play_icon", mainActivty));
    }

    private void setSoundsArray() {
        shuffleArray(mLogicClass.getGameObjects());
    }

    private void playCurrentSound() {
        getCurrentOpject().playQuestionSound();
    }

    private void shuffleArray(ArrayList<GameObject> array) {
        Random rnd = new Random();
        // Fisher–Yates shuffle: each position, from the end backwards, is swapped with a random
        // position at or before it. For three objects, i = 2 picks from 0 to 2, then i = 1 picks 0
        // or 1; lists with zero or one item are left unchanged.
        for (int i = array.size() - 1; i > 0; i--) {
            int index = rnd.nextInt(i + 1);
            GameObject a = array.get(index);
            array.set(index, array.get(i));
            array.set(i, a);
        }
    }

    public GameObject getCurrentOpject() {
        // Indexes the list that getGameObjects returns; once startNext has advanced past the last
        // object, this throws IndexOutOfBoundsException.
        return mLogicClass.getGameObjects().get(mCurrentObject);
    }

    public void startNext() {
        mCurrentObject++;
        // There is no bounds check here; restarting the shake makes isReady false until the next
        // press.
        mShakingAction.startRepeatShaking();
    }

    public void maskAll(int currentItemId) {
        for (int i = 0; i < mLogicClass.getGameObjects().size(); i++) {
            GameObject obj = mLogicClass.getGameObjects().get(i);
            // Masks every object except those whose id equals currentItemId.
            if (obj.getId() != currentItemId) obj.maskObject();
        }
    }

    public void unMaskAll(int currentItemId) {
        for (int i = 0; i < mLogicClass.getGameObjects().size(); i++) {
            GameObject obj = mLogicClass.getGameObjects().get(i);
            // Unmasks every object; currentItemId is not used.
            obj.unMaskObject();
        }
    }

    public boolean isReady() {
        // Requires display to have run first: before display, and after clear, mShakingAction is
        // null.
        return !mShakingAction.isShaking();
    }
}
