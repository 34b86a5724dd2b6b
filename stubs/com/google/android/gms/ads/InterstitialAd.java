// Stand-in for Google Mobile Ads' InterstitialAd: the app only declares a field of this type.
package com.google.android.gms.ads;

/**
 * Has no members here, unlike the SDK class, which loads and shows ads.
 */
public class InterstitialAd {
}
