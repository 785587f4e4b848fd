// Stand-in for the ads SDK's RewardItem: the reward of a rewarded ad; no ad is ever shown, so none is
// given (not the vendor's code).
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
}
