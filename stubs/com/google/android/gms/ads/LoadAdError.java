/*
 * Stand-in for the mobile ads SDK, which is not served here. It does no network.
 */
package com.google.android.gms.ads;

/**
 * Why an ad did not load.
 */
public class LoadAdError {

    /**
     * Never exposed, unlike the SDK's getCode and getMessage.
     */
    private final int code;

    private final String message;

    public LoadAdError(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
