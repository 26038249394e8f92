package com.cytano.kidappgames.pets.cartoon.sounds.free;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
