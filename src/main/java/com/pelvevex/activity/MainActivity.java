/*
 * Declares an abstract base class whose native methods bind to the audio library loaded in the
 * static block; they cover voice changing, saving, playback, seeking and buffer retrieval.
 * getCurDuration passes its start and end pair to the subclass hook getCurDurationImpl.
 */
package com.pelvevex.activity;

public abstract class MainActivity {
    // Load the native audio library; exit the process if loading fails
    static {
        try {
            System.loadLibrary("SuperpoweredExample");
        } catch (Throwable e) {
            e.printStackTrace();
            // Exiting here means no native method below can run without the library loaded.
            System.exit(0);
        }
    }

    public void getCurDuration(int s, int e) {
        // Passes both values on unchanged, so each subclass decides what the pair means.
        getCurDurationImpl(s, e);
    }

    public abstract void getCurDurationImpl(int s, int e);

    public native void SuperpoweredVoiceChanger(int s1, int s2, String sPath, float f1, float f2,
                                                float f3, float f4, float f5, float f6, float f7,
                                                float f8, float f9, String dPath);

    public native void SaveRecord(String sPath, String dPath);

    public native void ChangeState(float f1, float f2, float f3, float f4, float f5, float f6,
                                       float f7, float f8, float f9, String sPath);

    public native void StopDomain();

    public native void onPlayPause(boolean play);

    public native void onSeed(int seekPosition);

    public native short[] GetBuffer();

    public native void updateSeed();

    public native void release();

    private native void FrequencyDomain(int s1, int s2, int s3, float f1, float f2, float f3, float f4,
                                   float f5, float f6, String sPath, String dPath);
}
