// Stand-in for the AdMob SDK (not served here; no ad server): one mediation adapter's state.
package com.google.android.gms.ads.initialization;

public interface AdapterStatus {
    String getDescription();

    int getLatency();
}
