package com.cytano.kidapps.global.utils;

/**
 * Width and height of a text box, in pixels.
 */
public class Size {
    /**
     * Fields are public and unchecked, so callers can change them after construction.
     */
    public int width;
    public int height;

    public Size(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
