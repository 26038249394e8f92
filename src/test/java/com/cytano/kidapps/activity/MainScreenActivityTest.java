/*
 * Plays the splash through AppFlow.splash and opens the main menu with the intent the splash
 * produced. It then checks the menu's box layout: the configured title on the TextCurveView, the
 * background and settings icon images, margins taken from ConfigurationBoxMenuObject, and that
 * tapping "forward" starts the second menu. A second test empties the static position caches by
 * reflection and expects every box lookup to give null or an empty result. Views are found by tag
 * through BitmapHelper.findViewByTag, not by id.
 */
package com.cytano.kidapps.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cytano.kidapps.AppFlow;
import com.cytano.kidapps.global.kidsgamecore.mainmenu.TextCurveView;
import com.cytano.kidapps.global.utils.configuration.ConfigurationAPP;
import com.cytano.kidapps.global.utils.configuration.ConfigurationAppObject;
import com.cytano.kidapps.global.utils.configuration.ConfigurationBoxMenuObject;
import com.cytano.kidapps.global.utils.manager.BitmapHelper;
import com.cytano.kidapps.global.utils.manager.SettingsHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import android.graphics.Point;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainScreenActivityTest {

    @Test
    public void mainMenuShowsItsBoxWhereConfiguredAndGoesForward() throws Exception {
        Intent next = AppFlow.splash();
        assertEquals(MainScreenActivity_.class.getName(), next.getComponent().getClassName());
        // The SETTINGS object is read, its MAIN_TEXT is changed, and it is wrapped in a new
        // ConfigurationAPP before the menu opens; the title check below relies on that
        // construction making the new text current.
        ConfigurationAppObject config = SettingsHelper.getObject("SETTINGS", ConfigurationAppObject.class, RuntimeEnvironment.getApplication(), false);
        config.MAIN_TEXT = "Pets on a curve";
        new ConfigurationAPP(config);
        MainScreenActivity_ menu = AppFlow.open(MainScreenActivity_.class, next);
        // Gives the menu one second of looper time, in 50 ms steps, before its views are read.
        AppFlow.idle(1000);
        RelativeLayout container = menu.findViewById(menu.getId("R.id.containerButtons"));

        // The configured main text is the title on the curve.
        Field text = TextCurveView.class.getDeclaredField("mText");
        text.setAccessible(true);
        View title = null;
        // If several TextCurveViews are present, the last one wins. If there are none, title stays
        // null and text.get throws a NullPointerException.
        for (int i = 0; i < container.getChildCount(); i++) {
            if (container.getChildAt(i) instanceof TextCurveView) {
                title = container.getChildAt(i);
            }
        }
        assertEquals("Pets on a curve", text.get(title));

        assertNotNull(((ImageView) BitmapHelper.findViewByTag("_background", container)).getDrawable());
        ImageView box = (ImageView) BitmapHelper.findViewByTag("_box_settings_open", container);
        ImageView icon = (ImageView) BitmapHelper.findViewByTag("settings_open", container);
        assertEquals(View.VISIBLE, icon.getVisibility());
        assertNotNull(icon.getDrawable());
        // Box 0,0 and its icon are checked against the lookup results through assertMargins, that
        // is, by left and bottom margin.
        assertMargins(ConfigurationBoxMenuObject.getPos(0, 0, menu), box);
        assertMargins(ConfigurationBoxMenuObject.getPosInside(0, 0, menu), icon);

        BitmapHelper.findViewByTag("forward", container).performClick();
        // next() gets only one second of app time here, so the second menu must be started almost
        // at once after the click.
        assertEquals(SecondMenuScreenActivity_.class.getName(),
                AppFlow.next(menu, 1).getComponent().getClassName());
    }

    @Test
    public void boxLookupsFindNothingWhenNothingWasSaved() {
        // As after a fresh start: nothing in memory and nothing saved.
        for (String field : new String[]{"POSITIONS", "POSITIONS_WITH_ANGLE", "POSITIONS_INSIDE", "POSITION_BUTTONS"}) {
            // Nulling the four static caches imitates a fresh process. Since this test's
            // application has saved nothing, each lookup below is expected to yield null or an
            // empty collection.
            ReflectionHelpers.setStaticField(ConfigurationBoxMenuObject.class, field, null);
        }
        Context context = RuntimeEnvironment.getApplication();
        assertNull(ConfigurationBoxMenuObject.getPos(0, 0, context));
        assertNull(ConfigurationBoxMenuObject.getPosInside(0, 0, context));
        assertNull(ConfigurationBoxMenuObject.getPosWithAngle(0, 0, context));
        assertNull(ConfigurationBoxMenuObject.getNameContainer(0, 0, context));
        assertTrue(ConfigurationBoxMenuObject.getContainers(context).isEmpty());
    }

    /**
     * Point equality compares x and y, so x is checked against leftMargin and y against
     * bottomMargin. A view whose params are not RelativeLayout.LayoutParams fails here with a
     * ClassCastException.
     */
    static void assertMargins(Point expected, View view) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
        assertEquals(expected, new Point(params.leftMargin, params.bottomMargin));
    }
}
