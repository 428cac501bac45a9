/*
 * Keeps ad state in static fields, so later screens read and change the same values for as long as
 * the process lives, and each launch resets them to ads on, the "facebook" network, counter 3 and
 * increment 1. The chosen interstitial loads in the background. This activity starts MainActivity
 * and finishes at once, and only a load failure reported later changes the state, by clearing ads.
 */
package com.weltera.camera;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

// The launcher: sets the ad settings that the other screens share, loads the interstitial of the
// network that adtype names and opens MainActivity.
public class Splash_screen extends AppCompatActivity {
    public static boolean ads;
    public static String adtype;
    public static int counter, increment;
    public static InterstitialAd interstitialAd;
    public static com.google.android.gms.ads.InterstitialAd admobInterstitialAd;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ads = true;
        adtype = "facebook";
        counter = 3;
        increment = 1;
        // Only "facebook" and "admob" load an ad; any other adtype leaves both interstitial fields
        // as they were.
        if (adtype.equals("facebook")) {
            interstitialAd = new InterstitialAd(this, "YOUR_PLACEMENT_ID");
            // A failed load turns ads off, so the screens waiting for this ad go on without it.
            interstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    ads = false;
                }

                @Override
                public void onAdLoaded(Ad ad) {
                }

                @Override
                public void onAdClicked(Ad ad) {
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                }
            });
            interstitialAd.loadAd();
        } else if (adtype.equals("admob")) {
            // This ad takes its unit id through a setter and loads with a built AdRequest, and
            // only its failure callback is overridden.
            admobInterstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
            admobInterstitialAd.setAdUnitId("YOUR_AD_UNIT_ID");
            admobInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    ads = false;
                }
            });
            admobInterstitialAd.loadAd(new AdRequest.Builder().build());
        }
        // Runs before either load has finished.
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
