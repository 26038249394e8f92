package com.cytano.kidapps.global.kidsgamecore.mainmenu;

import android.content.Context;
import android.graphics.Point;

import com.cytano.kidapps.global.utils.configuration.ConfigurationBoxMenuObject;
import com.cytano.kidapps.global.utils.manager.BitmapHelper;

/**
 * Static lookups of a menu box's position and image for a given type and level.
 */
public class BoxMenuPosition {

	public static Point getPositionBox(int type, int level, Context context) {
		return ConfigurationBoxMenuObject.getPos(type, level, context);

	}

	public static Point getPositionBoxInside(int type, int level, Context context) {
		return ConfigurationBoxMenuObject.getPosInside(type, level, context);

	}

	public static Point getPositionBoxWithAngle(int type, int level, Context context) {
		return ConfigurationBoxMenuObject.getPosWithAngle(type, level, context);
	}

	/**
	 * Maps the resource name configured for this type and level to its drawable id.
	 */
	public static int getBoxImg(int type, int level, Context context) {
		String nameRes = ConfigurationBoxMenuObject.getNameContainer(type, level, context);
		int id = BitmapHelper.getIdByString(nameRes, context);
		return id;
	}
}
