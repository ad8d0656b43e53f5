// Stand-in for the AdMob SDK (not served here; no ad server): the error every load ends in here.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }

    public static LoadAdError noAdServer() {
        return new LoadAdError(AdRequest.ERROR_CODE_NETWORK_ERROR, "No ad server", "com.google.android.gms.ads");
    }
}
