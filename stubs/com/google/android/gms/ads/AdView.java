// Stand-in for the ads SDK's AdView: an empty view that takes a unit id and a size and loads nothing
// (no fill), so it stays empty (not the vendor's code).
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
    }

    /** Like the callers expect, a null size is rejected. */
    public void setAdSize(AdSize adSize) {
        if (adSize == null) {
            throw new IllegalArgumentException("The ad size must not be null.");
        }
    }

    /** No ad service: nothing is loaded and the view stays empty. */
    public void loadAd(AdRequest adRequest) {
    }

    /** Nothing was loaded, so there is nothing to release. */
    public void destroy() {
    }
}
