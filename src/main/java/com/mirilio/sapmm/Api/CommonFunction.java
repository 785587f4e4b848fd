package com.mirilio.sapmm.Api;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class CommonFunction {
    /**
     * Starts an asynchronous interstitial load with a default request and returns at once; the
     * outcome reaches only the callbacks below, which just call their super implementations.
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
            }
        });

    }
}
