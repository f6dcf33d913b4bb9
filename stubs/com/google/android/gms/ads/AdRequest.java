// Stand-in for the ads SDK's AdRequest. The ads SDK is not served here; the request carries
// nothing, since no ad service is reached.
package com.google.android.gms.ads;

public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {

        public Builder addTestDevice(String testDeviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
