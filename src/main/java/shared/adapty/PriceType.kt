/*
 * Labels a price as either the normal one or the old one.
 */
package shared.adapty

enum class PriceType {
    NORMAL,
    OLD
}
