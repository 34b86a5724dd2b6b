// Stand-in for Google Mobile Ads' AdRequest: the app only declares a field of this type.
package com.google.android.gms.ads;

/**
 * Empty in this stub, unlike the real class, which is built through AdRequest.Builder.
 */
public class AdRequest {
}
