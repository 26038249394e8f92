/*
 * Adds a "Debug" button centred at the top of the game layout. Pressing it rebuilds a single level
 * description from the views now on screen and logs it as JSON. Each child view tagged with a
 * non-negative Integer becomes an item, and its source point is its offset from the scene-origin
 * view, divided back by the scale ratio.
 */
package com.cytano.kidapps.global.kidsgamecore.game;

import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.cytano.kidapps.global.utils.LogUtils;

import java.util.ArrayList;
import java.util.Collections;

public class DebugGame
{

    /**
     * Reference to game logic.
     */
    public GameLogic mGameLogic;

    public DebugGame(GameLogic gameLogic_)
    {
        mGameLogic = gameLogic_;
    }

    public void debugSetButton()
    {
        Button btn = new Button(mGameLogic.getActivity());
        btn.setText("Debug");
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        mGameLogic.getRelativeLayout().addView(btn, lp);


        btn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                debugPointCalculation();
            }
        });
    }


    public void debugPointCalculation()
    {
        // Walks the children in layout order. The view tagged -1 sets the scene origin, but only
        // items read after it are measured from it; items read earlier use (0,0).
        int count = mGameLogic.getRelativeLayout().getChildCount();
        GameSettingsHelper.Level level = GameSettingsHelper.getInstance().new Level();
        level.items = new ArrayList<GameSettingsHelper.Level.Item>();
        level.type = mGameLogic.getLevelSettings().Type;
        level.level = mGameLogic.getLevelSettings().Level;
        Point sceneLeftTop = new Point();
        for (int i = 0; i < count; i++)
        {
            final View v = mGameLogic.getRelativeLayout().getChildAt(i);
            if (v.getTag() != null && v.getTag() instanceof Integer)
            {
                Integer id = (Integer) v.getTag();
                if (id >= 0)
                {
                    // Tags hold zero-based ids, so they are turned back into one-based ids. For
                    // example, tag 2 becomes item 3, with sound "b4as3" in a type-1 level 4.
                    id++;
                    GameSettingsHelper.Level.Item item = GameSettingsHelper.getInstance().new Level().new Item();
                    // Dividing by the ratio undoes the screen scaling: at ratio 2, a view 300px
                    // right of the origin is stored as x=150.
                    item.source = new Point((int) ((v.getLeft() - sceneLeftTop.x) / mGameLogic.getRatio()), (int) ((v.getTop() - sceneLeftTop.y) / mGameLogic.getRatio()));
                    if (level.type == 1)
                    {
                        item.sound = "b" + level.level + "as" + id;
                    }
                    else
                    {
                        item.sound = "b" + level.level + "bs" + id;
                    }
                    item.id = id;
                    item.record = 0;
                    level.items.add(item);
                }
                else if (id == -1)
                {
                    sceneLeftTop.x = v.getLeft();
                    sceneLeftTop.y = v.getTop();
                }
            }
        }
        // The items are sorted by their own ordering, and then the shared settings' level list is
        // replaced by this one level, so the logged JSON holds only it.
        Collections.sort(level.items);
        GameSettingsHelper.getInstance().mLevels.clear();
        GameSettingsHelper.getInstance().mLevels.add(level);
        LogUtils.LOGD("GAME_LOGIC", GameSettingsHelper.getInstance().getStringJson());
    }


}
