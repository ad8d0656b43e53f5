/*
 * Describes one remote config row as strings, plus whether its test value was accepted.
 */
package shared.debugWidget

data class RemoteValueData(
    val key: String,
    val type: String,
    val default: String,
    val value: String,
    val valid: Boolean = true,
    val testValue: String? = null
)
