package com.p.alleria.push;

public final class R {
  private R() {}

  public static final class drawable {
    public static int ic_launcher_foreground = 2131231245;

    private drawable() {
    }
  }
}
