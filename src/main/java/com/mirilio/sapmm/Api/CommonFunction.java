package com.mirilio.sapmm.Api;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class CommonFunction {
    /**
     * The interstitial that loadfullads loaded last, for the caller to read and show; null until
     * a load succeeds.
     */
    public static InterstitialAd loadedad;

    /**
     * Starts an asynchronous interstitial load with a default request and returns at once. A
     * loaded ad is stored in loadedad; the interstitialAd argument is not written, since Java
     * cannot set a caller's variable.
     */
    public static void loadfullads(Context context, String adsid,
                                   InterstitialAd interstitialAd){

        InterstitialAd.load(context,adsid,new AdRequest.Builder().build(),new InterstitialAdLoadCallback(){
            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
            }

            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                super.onAdLoaded(interstitialAd);
                loadedad = interstitialAd;
            }
        });

    }
}
