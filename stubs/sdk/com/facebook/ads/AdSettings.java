// Stand-in for the Facebook Audience Network SDK (not served here): keeps the data processing options it is given.
package com.facebook.ads;

public final class AdSettings {
    private static volatile String[] dataProcessingOptions = new String[0];

    private AdSettings() {
    }

    public static void setDataProcessingOptions(String[] options) {
        dataProcessingOptions = options.clone();
    }
}
