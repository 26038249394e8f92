// Stand-in for the GDT (Tencent) SDK's splash ad: only the type the project's
// SplashAD$ADListenerAdapter holds; no ad is ever requested or shown.
package com.qq.e.ads.splash;

public class SplashAD {
}
