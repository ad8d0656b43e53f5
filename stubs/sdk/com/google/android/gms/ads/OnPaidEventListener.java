// Stand-in for the AdMob SDK (not served here; no ad server): paid event of a shown ad.
package com.google.android.gms.ads;

public interface OnPaidEventListener {
    void onPaidEvent(AdValue value);
}
