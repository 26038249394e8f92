package com.cytano.kidapps.global.kidsgamecore.mainmenu;

import android.content.Context;
import android.graphics.Point;

import com.cytano.kidapps.global.utils.configuration.ConfigurationBoxMenuObject;
import com.cytano.kidapps.global.utils.manager.BitmapHelper;

/**
 * Static lookups of a menu box's position and image for a given grid row and column.
 */
public class BoxMenuPosition {

	public static Point getPositionBox(int row, int col, Context context) {
		return ConfigurationBoxMenuObject.getPos(row, col, context);

	}

	public static Point getPositionBoxInside(int row, int col, Context context) {
		return ConfigurationBoxMenuObject.getPosInside(row, col, context);

	}

	public static Point getPositionBoxWithAngle(int row, int col, Context context) {
		return ConfigurationBoxMenuObject.getPosWithAngle(row, col, context);
	}

	/**
	 * Maps the resource name configured for this row and column to its drawable id.
	 */
	public static int getBoxImg(int row, int col, Context context) {
		String nameRes = ConfigurationBoxMenuObject.getNameContainer(row, col, context);
		return BitmapHelper.getIdByString(nameRes, context);
	}
}
