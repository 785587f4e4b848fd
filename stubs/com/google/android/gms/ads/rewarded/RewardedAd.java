// Stand-in for the ads SDK's RewardedAd: every load answers "no fill" through the callback's
// onAdFailedToLoad on the main thread, so no instance is ever handed out (not the vendor's code).
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

public final class RewardedAd {
    private RewardedAd() {
    }

    public static void load(Context context, String adUnitId, AdRequest adRequest,
                            final RewardedAdLoadCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onAdFailedToLoad(new LoadAdError("No fill."));
            }
        });
    }

    /** Never reached: no ad is ever loaded. */
    public void show(Activity activity, OnUserEarnedRewardListener listener) {
    }
}
