// Stand-in for the ad SDK's listener: no ad service is reached from this build.
package com.google.android.gms.ads;

/**
 * Lacks onAdOpened and onAdClosed, which the public class has.
 */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
