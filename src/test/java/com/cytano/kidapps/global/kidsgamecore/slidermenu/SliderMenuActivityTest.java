/*
 * Checks the slider of boards for one type, and offers tapBoard, which other tests use to get the
 * intent a board's play arrow starts. That intent leads to the sub-splash, with GameActivity_ held
 * as the activity to follow.
 */
package com.cytano.kidapps.global.kidsgamecore.slidermenu;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.cytano.kidapps.AppFlow;
import com.cytano.kidapps.activity.GameActivity_;
import com.cytano.kidapps.activity.SliderMenuActivity_;
import com.cytano.kidapps.global.kidsgamecore.main.SubSplashActivity;
import com.cytano.kidapps.global.utils.manager.SettingsHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SliderMenuActivityTest {

    /**
     * Opens the slider at a board, as the small slider does, and taps that board's play arrow.
     */
    public static Intent tapBoard(int type, int level) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SliderMenuActivity_.class);
        intent.putExtra("type", type);
        intent.putExtra("level", level);
        Activity slider = AppFlow.open(SliderMenuActivity_.class, intent);
        AppFlow.idle(500);
        ViewGroup container = (ViewGroup) slider.findViewById(SettingsHelper.getId("R.id.secondMenuContainer", slider));
        SliderMenuView boards = null;
        // The last SliderMenuView among the container's children is taken as the board strip.
        for (int i = 0; i < container.getChildCount(); i++) {
            if (container.getChildAt(i) instanceof SliderMenuView) {
                boards = (SliderMenuView) container.getChildAt(i);
            }
        }
        // The strip holds a spacer, then one frame per board: border, poster, play arrow.
        ViewGroup board = (ViewGroup) ((ViewGroup) boards.getChildAt(0)).getChildAt(level);
        board.getChildAt(2).performClick();
        return AppFlow.next(slider, 1);
    }

    @Test
    public void aBoardOpensTheGameThroughTheSubSplashFirst() throws Exception {
        AppFlow.splash();
        Intent next = tapBoard(2, 4);
        assertEquals(SubSplashActivity.class.getName(), next.getComponent().getClassName());
        // The sub-splash keeps the activity to follow in a static field, checked here as
        // GameActivity_, while the type and level pass through unchanged.
        assertEquals(GameActivity_.class, SubSplashActivity.mNextActivity);
        assertEquals(2, next.getIntExtra("type", 0));
        assertEquals(4, next.getIntExtra("level", 0));
    }
}
