// Stand-in for the ads SDK's MobileAds. The ads SDK is not served here and no ad service is
// reached: starting it does nothing.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    /** Starts the ads SDK for the given app id; there is no ad service here. */
    public static void initialize(Context context, String applicationId) {
    }
}
