package com.qq.e.ads.splash;

/**
 * Holds the owning SplashAD so listener events can be routed back to it.
 */
class SplashAD$ADListenerAdapter {
	private SplashAD splashAD;

	private SplashAD$ADListenerAdapter(SplashAD splashAD) {
		this.splashAD = splashAD;
	}

	// Package-visible entry point; the marker parameter only tells it apart from the private constructor.
	SplashAD$ADListenerAdapter(SplashAD splashAD, byte marker) {
		// Delegates so both constructors store the same SplashAD reference.
		this(splashAD);
	}
}
