/* Stand-in for Google Mobile Ads, an ad service that is not rebuilt here: no ads are served. Only the
 * members the app calls. */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context, String appId) {
    }
}
