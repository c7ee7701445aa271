// Stand-in for AdMob's AdRequest (not served here; an ad service is not rebuilt): an empty request.
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
