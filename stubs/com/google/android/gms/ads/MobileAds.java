// Stand-in for the ads SDK's MobileAds: no ad service here, so initializing does nothing (not the vendor's code).
package com.google.android.gms.ads;

import android.content.Context;

public final class MobileAds {
    private MobileAds() {
    }

    public static void initialize(Context context) {
    }
}
