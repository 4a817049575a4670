// Stand-in for Google Mobile Ads' ad listener (not served by any registry here).
package com.google.android.gms.ads;

public class AdListener {

    public void onAdClosed() {
    }
}
