/*
 * One tappable piece of a level, built from an item setting and the GameLogic that owns it, from
 * which it copies the activity, layout, ratio, border position and sound manager. loadResources
 * loads its sounds and its hit-test mask. display places its image on the layout with a fade-in
 * and a ShakingAction. actionDown handles a tap: type-1 levels shake the piece, play its two
 * sounds and mark it passed; type-2 levels check it against the sound icon's current object, then
 * either advance or finish, or shake briefly and play a fail sound. clear recycles the mask and
 * drops references, and playSound and playSoundVoice check for that.
 */
package com.cytano.kidapps.global.kidsgamecore.game;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cytano.kidapps.global.utils.manager.BitmapHelper;
import com.cytano.kidapps.global.utils.manager.RecordingGameHelper;
import com.cytano.kidapps.global.utils.manager.SettingsHelper;
import com.cytano.kidapps.global.utils.manager.SoundsManager;

import java.util.ArrayList;
import java.util.List;

public class GameObject
{

    private final int FILTERED_GREY = Color.argb(155,185,185,185);

    /**
     * Starts false and is set only when a long shake started by actionDown completes.
     */
    private Boolean isPassed = false;
    private GameSettingsHelper.Level.Item mSetting;
    private Bitmap mMaskBitmap;
    private Boolean isDebugMode;
    private GameLogic.LevelSettings mLevelSetting;
    private SoundsManager mSoundManager;
    private Activity mActivity;
    private float mRatio;
    private RelativeLayout mRelativeLayout;
    private Point mBorderPosition;
    private ShakingAction mShakingAction;
    private GameLogic mLogicClass;
    private ImageView mImageView;

    public GameObject(GameSettingsHelper.Level.Item setting_, GameLogic logicClass_)
    {
        mSetting = setting_;
        isDebugMode = logicClass_.isDebugMode();
        mLevelSetting = logicClass_.getLevelSettings();
        mSoundManager = logicClass_.getSoundManager();
        mActivity = logicClass_.getActivity();
        mRatio = logicClass_.getRatio();
        mRelativeLayout = logicClass_.getRelativeLayout();
        mBorderPosition = logicClass_.getBorderPosition();
        mLogicClass = logicClass_;
    }

    public Boolean isPassed()
    {
        return isPassed;
    }

    private void setIsPassed()
    {
        isPassed = true;
    }

    public Boolean isExistImg()
    {
        // A resource id of 0 means no mask image with that name was found.
        return getMaskImg() != 0 ? true : false;
    }

    private int getMaskImg()
    {
        // The resource name is "l", the level number, the type's piece prefix, the item id, and
        // then "m" for the mask. Type is 1-based, so Type 1 uses PREFIX_PIECE[0].
        String fileName = "l" + mLevelSetting.Level + GameLogic.PREFIX_PIECE[mLevelSetting.Type - 1] + mSetting.id + "m";
        return BitmapHelper.getIdByString(fileName, mActivity);
    }

    private int getImg()
    {
        String fileName = "l" + mLevelSetting.Level + GameLogic.PREFIX_PIECE[mLevelSetting.Type - 1] + mSetting.id;
        return BitmapHelper.getIdByString(fileName, mActivity);
    }

    public Boolean isTarget(int x_, int y_)
    {
        // Any non-zero pixel counts as a hit, so fully transparent areas miss, and without a
        // loaded mask no point is a target. x and y must lie inside the bitmap, or getPixel
        // throws.
        return mMaskBitmap == null ? false : (mMaskBitmap.getPixel(x_,y_) != 0) ? true : false;
    }

    public void loadResources()
    {
        loadSounds();
        loadMaskBitmap();
    }

    private void loadSounds()
    {
        // In debug mode no sounds are loaded.
        if(!isDebugMode)
        {
            if (mSetting.sound != null && !TextUtils.isEmpty(mSetting.sound))
            {
                // The item sound loads with argument 1, and a non-zero record number loads with
                // argument 2, passed as its decimal string.
                mSoundManager.loadLevelSound(mSetting.sound, 1);
            }
            Log.d("MAGIC", "NO Pointer");
            if (mSetting.record != null && mSetting.record != 0)
            {
                mSoundManager.loadLevelSound(mSetting.record.toString(), 2);
            }
        }
    }

    private void loadMaskBitmap()
    {
        // The mask comes from the disk cache under the same id that isExistImg checks; if this
        // yields null, isTarget returns false for every point.
        mMaskBitmap = BitmapHelper.getImageFromDiskCache(getMaskImg());
    }

    public void playSound()
    {
        // mSetting is null once clear has run, e.g. when the game is left before a delayed sound.
        if(mSetting != null && mSetting.sound != null &&  !TextUtils.isEmpty(mSetting.sound))
        {
            mSoundManager.play(mSetting.sound);
        }
    }

    public void playSoundVoice()
    {
        // A null record, like a record of 0, means no recording, as in loadSounds.
        if(mSetting != null && mSetting.record != null && mSetting.record != 0)
        {
            String soundName = RecordingGameHelper.getRecordedFileName(mSetting.record);
            mSoundManager.play(soundName);
        }
    }

    public Point getItemPosition()
    {
        // An anonymous Point filled in an initializer block. A missing source gives (-1,-1) as a
        // no-position marker. Otherwise the source is scaled and truncated: source (40,25) at
        // ratio 1.5 gives (60,37).
        return new Point()
        {
            {
                if(mSetting.source == null)
                {
                    x = -1;
                    y = -1;
                }
                else
                {
                    x = (int) (mSetting.source.x * mRatio);
                    y = (int) (mSetting.source.y * mRatio);
                }
            }
        };
    }


    public void display()
    {
        int img = getImg();
        if(img != 0)
        {
            Point sizePicture = BitmapHelper.getImageNewSize(mActivity, img, mRatio);
            List<Integer> rulesPeace = new ArrayList<Integer>();
            rulesPeace.add(RelativeLayout.ALIGN_PARENT_TOP);
            rulesPeace.add(RelativeLayout.ALIGN_PARENT_LEFT);
            Point objectPostion = getItemPosition();
            ImageView imageView= null;
            // Pieces without a source sit at a fixed 100,100 margin, and the others are offset
            // from the border position. For example, border (10,20) plus (60,37) gives left 70,
            // top 57. In both cases the tag is the zero-based id that DebugGame reads back.
            if(objectPostion.x == -1 && objectPostion.y == -1)
            {
                imageView = BitmapHelper.addImageViewToLayout(mActivity, mRelativeLayout, img, sizePicture, null, rulesPeace, sizePicture.x, sizePicture.y, 100, 100, 0, 0);
                imageView.setOnTouchListener(new ItemOnTouchListener(this, mActivity, isDebugMode));
                imageView.setTag(mSetting.id - 1);
                AnimationHelper.alfaAnimation(imageView, null, 0.0f, 1.0f);
            }
            else
            {
                int left = mBorderPosition.x + objectPostion.x;
                int top = mBorderPosition.y + objectPostion.y;
                imageView = BitmapHelper.addImageViewToLayout(mActivity, mRelativeLayout, img, sizePicture, null, rulesPeace, sizePicture.x, sizePicture.y,
                        left, top,0, 0);
                imageView.setOnTouchListener(new ItemOnTouchListener(this, mActivity, isDebugMode));
                imageView.setTag(mSetting.id - 1);
                AnimationHelper.alfaAnimation(imageView, null, 0.0f, 1.0f);
            }
            // If no image resource exists, these stay null, so actionDown, maskObject,
            // unMaskObject and getRealPosition depend on display having found one.
            mImageView = imageView;
            mShakingAction = new ShakingAction(imageView);
        }
    }

    public void clear()
    {
        // Nulling the recycled mask makes later isTarget calls return false instead of reading its
        // pixels.
        if(mMaskBitmap != null)
        {
            mMaskBitmap.recycle();
            mMaskBitmap = null;
        }
        mSetting = null;
        mSoundManager = null;
        mLevelSetting = null;
        mActivity = null;
        if(mShakingAction!=null)
        {
            mShakingAction.clear();
            mShakingAction = null;
        }
        mImageView = null;
    }

    /**
     * Return true if the recorded voice plays before the item sound.
     */
    private Boolean isVoiceFirst()
    {
        return SettingsHelper.getBoolean("order_switch", false, mActivity);
    }

    /**
     * Return object identifier.
     */
    public int getId()
    {
        return mSetting.id;
    }

    public void actionDown()
    {
        // For type 1, the long shake's completion marks the piece passed and, once the logic
        // reports the level finished, calls OnFinishLevel with false.
        if(mLevelSetting.Type == 1)
        {
            mShakingAction.longShake(new Runnable()
            {
                @Override
                public void run()
                {
                    setIsPassed();
                    if(mLogicClass.isLevelFinished())
                    {
                        mLogicClass.OnFinishLevel(false);
                    }
                }
            });
            // The two sounds play 500 ms apart, in the order set by the "order_switch" preference.
            // The delayed one is posted to a Handler on the calling thread's looper.
            int delay = 500;
            if(isVoiceFirst())
            {
                playSoundVoice();
                new Handler().postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        playSound();
                    }
                },delay);
            }
            else
            {
                playSound();
                new Handler().postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        playSoundVoice();
                    }
                }, delay);
            }
        }
        // For type 2, taps count only while the sound icon is ready. On a match, all pieces are
        // masked during the long shake. Its completion posts a task that unmasks them, marks this
        // piece passed, and then either starts the next question or shows a picture and, 50 ms
        // later, calls OnFinishLevel with true on a new thread.
        if(mLevelSetting.Type == 2 && mLogicClass.getSoundIcon().isReady() )
        {
            if(mLogicClass.getSoundIcon().getCurrentOpject().getId() == getId())
            {
                mLogicClass.getSoundIcon().maskAll(getId());
                mShakingAction.longShake(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        new Handler().post(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                mLogicClass.getSoundIcon().unMaskAll(getId());
                                setIsPassed();
                                if(!mLogicClass.isLevelFinished())
                                {
                                    mLogicClass.getSoundIcon().startNext();
                                }
                                else
                                {
                                    RandomImages.showPicture(mActivity);
                                    Handler handler = new Handler();
                                    handler.postDelayed(new Runnable()
                                    {
                                        @Override
                                        public void run()
                                        {
                                            new Thread(new Runnable()
                                            {
                                                @Override
                                                public void run()
                                                {
                                                    mLogicClass.OnFinishLevel(true);
                                                }
                                            }).start();
                                        }
                                    }, 50L);
                                }
                            }
                        });
                    }
                });
                // The answer sound starts as the shake begins, in the opposite order to
                // playQuestionSound.
                playAnswerSound();
            }
            else
            {
                // A wrong piece gets a short shake and the fail sound, and its passed flag stays
                // unchanged.
                mShakingAction.shortShake();
                playFail();
            }
        }
    }

    public void playQuestionSound()
    {
        // Type 2 only: plays whichever sound the order setting puts first, and playAnswerSound
        // plays the other one.
        if(mLevelSetting.Type == 2)
        {
            if(isVoiceFirst())
            {
                playSoundVoice();
            }
            else
            {
                playSound();
            }
        }
    }

    public void playAnswerSound()
    {
        if(mLevelSetting.Type == 2)
        {
            if(isVoiceFirst())
            {
                playSound();
            }
            else
            {
                playSoundVoice();
            }
        }
    }
    public void playFail()
    {
        mSoundManager.play("fail");
    }

    public void maskObject()
    {
        // Dims through the drawable's alpha, 100 of 255; unMaskObject restores 255.
        mImageView.getDrawable().setAlpha(100);
    }

    public void unMaskObject()
    {
        mImageView.getDrawable().setAlpha(255);
    }

    public ShakingAction getShakingObject()
    {
        return mShakingAction;
    }

    public Point getRealPosition()
    {
        // The position as laid out by the parent, which includes the margins set in display.
        return new Point(mImageView.getLeft(),mImageView.getTop());
    }
}
