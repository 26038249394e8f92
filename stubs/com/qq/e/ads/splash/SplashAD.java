// Stand-in for the GDT (Tencent) SDK's splash ad: no ad is ever requested or shown. Its nested
// ADListenerAdapter is the project's own piece of this class, kept as it was given.
package com.qq.e.ads.splash;

public class SplashAD {

    /**
     * Holds the owning SplashAD so listener events can be routed back to it.
     */
    static class ADListenerAdapter {
        private SplashAD splashAD;

        private ADListenerAdapter(SplashAD splashAD) {
            this.splashAD = splashAD;
        }

        // Package-visible entry point; the marker parameter only tells it apart from the private constructor.
        ADListenerAdapter(SplashAD splashAD, byte marker) {
            // Delegates so both constructors store the same SplashAD reference.
            this(splashAD);
        }
    }
}
