/*
 * Stand-in for the mobile ads SDK, which is not served here. It does no network.
 */
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {

    void onInitializationComplete(InitializationStatus initializationStatus);
}
