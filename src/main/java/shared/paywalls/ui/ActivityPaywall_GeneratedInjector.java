/*
 * Declares a single method that takes an ActivityPaywall instance to inject.
 */
package shared.paywalls.ui;

public interface ActivityPaywall_GeneratedInjector {
  void injectActivityPaywall(ActivityPaywall unsafeCastedInstance);
}
