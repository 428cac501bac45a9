// Stand-in for the Google Mobile Ads SDK, which is not rebuilt here: it only lets the app run.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdFailedToLoad(int errorCode) {
    }
}
