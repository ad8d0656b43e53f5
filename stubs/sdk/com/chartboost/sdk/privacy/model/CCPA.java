// Stand-in for the Chartboost SDK (not served here): a CCPA consent.
package com.chartboost.sdk.privacy.model;

public class CCPA extends DataUseConsent {
    public CCPA(CCPA_CONSENT consent) {
        super("us_privacy", consent.getValue());
    }

    public enum CCPA_CONSENT {
        OPT_OUT_SALE("1NY-"), OPT_IN_SALE("1NN-");

        private final String value;

        CCPA_CONSENT(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }
}
