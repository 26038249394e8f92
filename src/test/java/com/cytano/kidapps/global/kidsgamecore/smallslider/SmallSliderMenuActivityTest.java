/*
 * Checks the small slider for type 2: it shows one poster for each of twenty boards, each cached
 * at the width it is shown, and a play arrow on each that starts SliderMenuActivity_ at that
 * board's level. Views are found by the drawable resource id they carry under the TAG_RESOURCE_ID
 * tag.
 */
package com.cytano.kidapps.global.kidsgamecore.smallslider;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cytano.kidapps.AppFlow;
import com.cytano.kidapps.activity.SliderMenuActivity_;
import com.cytano.kidapps.activity.SmallSliderMenuActivity_;
import com.cytano.kidapps.global.utils.manager.BitmapHelper;
import com.cytano.kidapps.global.utils.manager.SettingsHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SmallSliderMenuActivityTest {

    /**
     * The menu's image views showing the given drawable, in the order they were laid out.
     */
    private static List<ImageView> showing(Activity menu, String drawable) {
        ViewGroup container = (ViewGroup) menu.findViewById(SettingsHelper.getId("R.id.secondMenuContainer", menu));
        // The drawable name becomes its resource id, which is matched against each child's
        // TAG_RESOURCE_ID tag with Integer.equals, so children without that tag are left out and
        // matches come back in child order.
        Integer id = BitmapHelper.getIdByString(drawable, menu);
        List<ImageView> views = new ArrayList<ImageView>();
        for (int i = 0; i < container.getChildCount(); i++) {
            View child = container.getChildAt(i);
            if (id.equals(child.getTag(SettingsHelper.getId("R.id.TAG_RESOURCE_ID", menu)))) {
                views.add((ImageView) child);
            }
        }
        return views;
    }

    @Test
    public void showsTheTypesTwentyPosters_aPosterOpensTheSliderAtIt() throws Exception {
        AppFlow.splash();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SmallSliderMenuActivity_.class);
        intent.putExtra("type", 2);
        // Only the type extra is passed; no level is given to the small slider.
        Activity menu = AppFlow.open(SmallSliderMenuActivity_.class, intent);
        AppFlow.idle(500);

        for (int level = 1; level <= 20; level++) {
            // Poster names follow the pattern level<n>bpi, and each must appear exactly once and
            // hold a drawable.
            List<ImageView> poster = showing(menu, "level" + level + "bpi");
            assertEquals(1, poster.size());
            assertNotNull(poster.get(0).getDrawable());
            // Cached at the size it is shown, so the poster is not stretched.
            assertEquals(poster.get(0).getLayoutParams().width, ((BitmapDrawable) poster.get(0).getDrawable()).getBitmap().getWidth());
        }
        // Every board is open (the purchase helper counts all as bought): a play arrow on each.
        List<ImageView> arrows = showing(menu, "arrow_2");
        assertEquals(20, arrows.size());

        // Arrows come in child order, so index 6 is the seventh board and the slider opens at
        // level 7 of type 2.
        arrows.get(6).performClick();
        Intent slider = AppFlow.next(menu, 1);
        assertEquals(SliderMenuActivity_.class.getName(), slider.getComponent().getClassName());
        assertEquals(2, slider.getIntExtra("type", 0));
        assertEquals(7, slider.getIntExtra("level", 0));
    }
}
