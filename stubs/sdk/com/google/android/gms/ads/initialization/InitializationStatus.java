// Stand-in for the AdMob SDK (not served here; no ad server): mediation adapters' states after initialisation.
package com.google.android.gms.ads.initialization;

import java.util.Map;

public interface InitializationStatus {
    Map<String, AdapterStatus> getAdapterStatusMap();
}
