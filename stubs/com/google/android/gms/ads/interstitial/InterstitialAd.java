// Stand-in for the ads SDK's InterstitialAd: every load answers "no fill" through the callback's
// onAdFailedToLoad on the main thread, so no instance is ever handed out (not the vendor's code).
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

public final class InterstitialAd {
    private InterstitialAd() {
    }

    public static void load(Context context, String adUnitId, AdRequest adRequest,
                            final InterstitialAdLoadCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onAdFailedToLoad(new LoadAdError("No fill."));
            }
        });
    }

    /** Never reached: no ad is ever loaded. */
    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
    }

    /** Never reached: no ad is ever loaded. */
    public void show(Activity activity) {
    }
}
