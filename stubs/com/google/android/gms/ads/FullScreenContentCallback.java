// Stand-in for the ads SDK's FullScreenContentCallback: overridable no-op events of a full-screen ad
// (not the vendor's code). No ad is ever shown, so they are never called.
package com.google.android.gms.ads;

public class FullScreenContentCallback {
    public void onAdDismissedFullScreenContent() {
    }
}
