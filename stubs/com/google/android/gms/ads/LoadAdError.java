// Stand-in for the ads SDK's LoadAdError: the error handed to a load callback (not the vendor's code).
package com.google.android.gms.ads;

public final class LoadAdError {
    private final String message;

    public LoadAdError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
