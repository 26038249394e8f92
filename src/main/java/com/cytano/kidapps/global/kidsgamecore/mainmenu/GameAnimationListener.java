package com.cytano.kidapps.global.kidsgamecore.mainmenu;

import android.view.animation.Animation;

/**
 * Listener type of the main menu box animations; each animation supplies the three callbacks.
 */
public abstract class GameAnimationListener implements Animation.AnimationListener {
}
