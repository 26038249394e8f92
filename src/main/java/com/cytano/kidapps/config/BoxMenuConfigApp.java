package com.cytano.kidapps.config;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;

import com.cytano.kidapps.global.kidsgamecore.mainmenu.MainScreenActivity;
import com.cytano.kidapps.global.kidsgamecore.mainmenu.SceneSettings;
import com.cytano.kidapps.global.utils.configuration.ConfigurationAPP;
import com.cytano.kidapps.global.utils.configuration.ConfigurationBoxMenuObject;
import com.cytano.kidapps.global.utils.manager.BitmapHelper;
import com.cytano.kidapps.global.utils.manager.SettingsHelper;

/**
 * The main menu's boxes, as left and bottom margins in pixels at the size the menu draws them.
 * Cell (0,0) is the main scene's settings box in the bottom-left corner. The settings scene piles
 * its boxes from the same corner: settings, plus, heart and rating on the ground (row 1), hand,
 * sharing and, with the recorder, microphone on top of them (row 2), each icon centred in its box.
 */
public class BoxMenuConfigApp {

    private Context mContext;

    public BoxMenuConfigApp(Context context) {
        mContext = context;
        // Every size in this class uses this ratio: the menu's box ratio times the extra factor
        // for settings buttons.
        float ratio = SceneSettings.getBoxPositionRatio((Activity) context) * MainScreenActivity.additionalRatioForSettingsButtons;
        Point box = getSize("settings_box_small", ratio);
        // The margin is a fifth of the box height. A box 200 px high gives 40 px from the left and
        // bottom edges.
        int margin = box.y / 5;

        ConfigurationBoxMenuObject.clearPosButtonsCollection();
        setButton("settings", 0, 0, new Point(margin, margin), ratio);

        String[] ground = {"settings", "plus", "heart", "rating"};
        for (int col = 0; col < ground.length; col++) {
            // Ground boxes touch side by side. With box 200 wide and margin 40, the lefts are 40,
            // 240, 440 and 640.
            setButton(ground[col], 1, col, new Point(margin + col * box.x, margin), ratio);
        }
        String[] top = ConfigurationAPP.IS_HAVE_RECORDER() ? new String[]{"hand", "sharing", "microphone"}
                : new String[]{"hand", "sharing"};
        for (int col = 0; col < top.length; col++) {
            // The top row is shifted half a box right and raised one box, so each box rests over
            // the join of two ground boxes. With box 200x200 and margin 40: hand (140, 240),
            // sharing (340, 240).
            setButton(top[col], 2, col, new Point(margin + box.x / 2 + col * box.x, margin + box.y), ratio);
        }
    }

    private void setButton(String name, int row, int col, Point boxPosition, float ratio) {
        Point box = getSize("settings_box_small", ratio);
        Point icon = getSize(name, ratio);
        ConfigurationBoxMenuObject.setPos(row, col, boxPosition);
        ConfigurationBoxMenuObject.setPosInside(row, col,
                new Point(boxPosition.x + (box.x - icon.x) / 2, boxPosition.y + (box.y - icon.y) / 2));
        ConfigurationBoxMenuObject.setPosButton(name, row, col);
    }

    private Point getSize(String name, float ratio) {
        return BitmapHelper.getImageNewSize(mContext, SettingsHelper.getId("R.drawable." + name, mContext), ratio);
    }

    public void save() {
        ConfigurationBoxMenuObject.save(mContext);
    }
}
