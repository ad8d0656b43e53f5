/*
 * Lists the billing periods a paywall product can have.
 */
package shared.paywalls.data

enum class ProductPeriod {
    forever,
    year,
    month,
    week
}
