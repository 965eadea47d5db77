/*
 * Stand-in for the mobile ads SDK, which is not served here. It does no network.
 */
package com.google.android.gms.ads.initialization;

/**
 * What MobileAds.initialize hands its listener; it carries nothing.
 */
public interface InitializationStatus {
}
