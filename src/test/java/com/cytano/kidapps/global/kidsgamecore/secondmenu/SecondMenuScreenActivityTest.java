/*
 * Checks the menu that picks a game type: each type button starts SmallSliderMenuActivity_ with
 * that type as its type extra, and the back button finishes the menu.
 */
package com.cytano.kidapps.global.kidsgamecore.secondmenu;

import android.app.Activity;
import android.content.Intent;

import com.cytano.kidapps.AppFlow;
import com.cytano.kidapps.activity.SecondMenuScreenActivity_;
import com.cytano.kidapps.activity.SmallSliderMenuActivity_;
import com.cytano.kidapps.global.utils.manager.SettingsHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SecondMenuScreenActivityTest {

    /**
     * Clicks the view with that resource name and returns the intent the menu started next, as
     * AppFlow.next reads it.
     */
    private static Intent click(Activity menu, String id) throws InterruptedException {
        menu.findViewById(SettingsHelper.getId(id, menu)).performClick();
        return AppFlow.next(menu, 1);
    }

    @Test
    public void eachGameTypeOpensTheSmallSliderWithItsType_backCloses() throws Exception {
        AppFlow.splash();
        // The menu is opened after the splash, straight from an intent with no extras.
        Activity menu = AppFlow.open(SecondMenuScreenActivity_.class, new Intent(RuntimeEnvironment.getApplication(), SecondMenuScreenActivity_.class));

        Intent first = click(menu, "R.id.first_type_game");
        assertEquals(SmallSliderMenuActivity_.class.getName(), first.getComponent().getClassName());
        assertEquals(1, first.getIntExtra("type", 0));
        // The second button's intent is checked only for its type, which must be 2.
        assertEquals(2, click(menu, "R.id.second_type_game").getIntExtra("type", 0));

        menu.findViewById(SettingsHelper.getId("R.id.back_button", menu)).performClick();
        assertTrue(menu.isFinishing());
    }
}
