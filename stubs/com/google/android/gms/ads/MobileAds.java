// Stand-in for Google Mobile Ads' MobileAds (com.google.android.gms.ads.MobileAds): initialize does nothing.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    public static void initialize(Context context, String applicationId) {
    }
}
