/*
 * One voice entry; property names match JSON keys, and the preview URL may be absent.
 */
package app.data.api

data class Voice(
    val voice_id: String,
    val name: String,
    val preview_url : String? = null
)
