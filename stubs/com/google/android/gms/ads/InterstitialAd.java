// Stand-in for the ads SDK's InterstitialAd. The ads SDK is not served here: no ad is ever loaded,
// so none is ever reported loaded or shown.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
    }

    /** Whether an ad is loaded: never, here. */
    public boolean isLoaded() {
        return false;
    }

    /** Shows the loaded ad; there is none here. */
    public void show() {
    }
}
