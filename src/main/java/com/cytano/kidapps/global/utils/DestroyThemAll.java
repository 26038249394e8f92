/*
 * Declares a single no-argument method with no result for implementers to provide.
 */
package com.cytano.kidapps.global.utils;

public interface DestroyThemAll {
void destroyThemAll();
}
