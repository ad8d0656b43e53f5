/*
 * Integer ids for bindable properties: _all is 0 and theme is 1.
 */
package app;

public class BR {
  public static final int _all = 0;

  public static final int theme = 1;
}
