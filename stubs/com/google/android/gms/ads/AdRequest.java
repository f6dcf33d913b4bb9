// Stand-in for the ads SDK's AdRequest, under the shortened names the app calls. The ads SDK is not
// served here; the request carries nothing, since no ad service is reached.
package com.google.android.gms.ads;

public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {

        /** Adds a test device id. */
        public Builder b(String testDeviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
