package app;

public final class BuildConfig {
  public static final boolean DEBUG = false;

  public static final String APPLICATION_ID = "voice.changer.auto.tune.editor.recorder";

  public static final String BUILD_TYPE = "release";

  public static final int VERSION_CODE = 343;

  public static final String VERSION_NAME = "1.34.3";
}
