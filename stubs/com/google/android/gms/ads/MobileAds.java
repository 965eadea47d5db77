/*
 * Stand-in for the mobile ads SDK, which is not served here. It does no network.
 */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {

    private MobileAds() {
    }

    /**
     * Calls the listener back at once; there is nothing to set up.
     */
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        // The real SDK calls back asynchronously, not inside this call.
        listener.onInitializationComplete(new InitializationStatus() {
        });
    }
}
