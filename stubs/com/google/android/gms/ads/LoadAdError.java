/* Stand-in for the Google Mobile Ads service, which is not rebuilt here: it serves no ads. */
package com.google.android.gms.ads;

public class LoadAdError {
    private final String message;

    public LoadAdError(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return message;
    }
}
