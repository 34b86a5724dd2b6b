// Stand-in for the StartApp ad SDK, which no registry serves: it shows no ad and reaches no
// network, and only logs each call that the app makes.
package com.startapp.android.publish.adsCommon;

import android.content.Context;
import android.util.Log;

public class StartAppAd {
    /**
     * Both methods ignore the context. The tests read these messages under this tag.
     */
    public static void showAd(Context context) {
        Log.i("StartAppAd", "showAd");
    }

    public static void onBackPressed(Context context) {
        Log.i("StartAppAd", "onBackPressed");
    }
}
