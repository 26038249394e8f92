/*
 * Holds two integer ids as a plain pair with public fields.
 */
package com.cytano.kidapps.global.kidsgamecore.dialog;

class ImageInfo {
	public int imgId;
	public int recId;
}
