// Stand-in for the ads SDK's AdSize: an opaque banner size; the stand-in AdView never shows a banner
// (not the vendor's code).
package com.google.android.gms.ads;

import android.content.Context;

public final class AdSize {
    private AdSize() {
    }

    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize();
    }
}
