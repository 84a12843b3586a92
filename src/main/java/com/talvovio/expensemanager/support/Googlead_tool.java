package com.talvovio.expensemanager.support;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Full-screen ads around screen changes. The ad is requested at start; a screen change starts
 * its intent unchanged, after the ad when one has arrived.
 */
public class Googlead_tool {
    static InterstitialAd interstitialAd;

    public static void showGoogleFull(Activity activity) {
        interstitialAd = new InterstitialAd(activity);
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Shows the loaded ad, if any, when a screen opened through startMyActivity starts.
     */
    public static void showFull(Intent intent) {
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    public static void startMyActivity(Context context, Intent intent) {
        context.startActivity(intent);
    }
}
