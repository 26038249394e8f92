/*
 * Draws a picture on a new full-screen layer added to the activity's content and centres it over
 * the board view, which is found in the game container by its -1 tag. The picture's name comes
 * from the resource id stored on that board, so GameLogic must already have placed the board.
 * After 2.5 s the whole layer fades out and is removed.
 */
package com.cytano.kidapps.global.kidsgamecore.game;

import android.app.Activity;
import android.graphics.Point;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cytano.kidapps.global.utils.manager.BitmapHelper;
import com.cytano.kidapps.global.utils.manager.SettingsHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The picture shown when the last item of a type-2 level is found: "level{L}bi" over the board
 * "level{L}b".
 */
public class RandomImages
{
    /**
     * The picture sits on its own layer above the game container, so the next level, drawn 50 ms
     * later, stays under it while it pops up, stays 2.5 s and fades out.
     */
    public static void showPicture(Activity activity)
    {
        RelativeLayout rl = (RelativeLayout) activity.findViewById(SettingsHelper.getId("R.id.secondMenuContainer", activity));
        // The loop keeps the last child tagged -1. A board must be present, or the tag read below
        // has nothing to read from.
        View board = null;
        for (int i = 0; i < rl.getChildCount(); i++)
        {
            if (Integer.valueOf(-1).equals(rl.getChildAt(i).getTag()))
            {
                board = rl.getChildAt(i);
            }
        }
        // The board's drawable id is stored on its view under the R.id.TAG_RESOURCE_ID key, and it
        // is unboxed here.
        int boardId = (Integer) board.getTag(SettingsHelper.getId("R.id.TAG_RESOURCE_ID", activity));
        // The picture's name is the board's resource name with "i" appended, so board "level3b"
        // gives picture "level3bi".
        int pictureId = BitmapHelper.getIdByString(activity.getResources().getResourceEntryName(boardId) + "i", activity);
        Point size = BitmapHelper.getImageNewSize(activity, pictureId, GameActivity.getRatio(activity));
        RelativeLayout.LayoutParams boardParams = (RelativeLayout.LayoutParams) board.getLayoutParams();

        final RelativeLayout layer = new RelativeLayout(activity);
        activity.addContentView(layer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        List<Integer> rules = new ArrayList<Integer>();
        rules.add(RelativeLayout.ALIGN_PARENT_TOP);
        rules.add(RelativeLayout.ALIGN_PARENT_LEFT);
        // The picture is centred on the board's margins, for example left 100, width 600 and
        // picture 400 give 100 + (600 - 400) / 2 = 200.
        ImageView picture = BitmapHelper.addImageViewToLayout(activity, layer, pictureId, SettingsHelper.getId("R.id.RANDOM_PICTURE", activity), size, null,
                rules, size.x, size.y, boardParams.leftMargin + (boardParams.width - size.x) / 2, boardParams.topMargin + (boardParams.height - size.y) / 2, 0, 0);
        AnimationHelper.scaleAnimation(picture);
        new Handler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                // The fade takes alpha from 1 to 0 on the whole layer, not on the picture alone.
                AnimationHelper.alfaAnimation(layer, new Animation.AnimationListener()
                {
                    @Override
                    public void onAnimationStart(Animation animation)
                    {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation)
                    {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation)
                    {
                        // Removing a view inside its own animation callback is deferred to the
                        // next pass of the main loop.
                        new Handler().post(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                layer.setVisibility(View.GONE);
                                // The parent check means a layer that is already detached is not
                                // removed a second time.
                                if (layer.getParent() != null)
                                {
                                    ((ViewGroup) layer.getParent()).removeView(layer);
                                }
                            }
                        });
                    }
                }, 1f, 0f);
            }
        }, 2500);
    }
}
