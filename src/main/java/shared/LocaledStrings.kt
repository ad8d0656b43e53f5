/*
 * Holds translated strings keyed first by language code, then by string key, built from a JSON
 * object of the same shape. Lookups reduce a Locale to its bare language code, so a device set to
 * en-US reads the "en" map. A missing language or key returns null rather than falling back to
 * another language.
 */
package shared

import org.json.JSONObject
import java.util.Locale

class LocaledStrings(val localesList: HashMap<String, HashMap<String, String>>) {

    //region PROPERTIES
    var returnNullIfEmptyOrBlank: Boolean = true
    companion object {
        /**
         * Only language entries whose value is a JSON object are kept. Any exception while parsing
         * discards everything and returns null, as does input that yields no language.
         */
        fun fromJson(json: String): LocaledStrings? {
            val localesList: HashMap<String, HashMap<String, String>> =
                HashMap<String, HashMap<String, String>>(36)
            try {
                JSONObject(json).apply {
                    keys().forEach { language: String? ->
                        if (
                            language.isNullOrBlank()
                        ) return@forEach
                        optJSONObject(language)?.apply {
                            localesList[language] =
                                HashMap<String, String>(36).apply {
                                    keys().forEach keyStrings@{ keyString ->
                                        if (keyString != null)
                                            getString(
                                                keyString
                                            ).also { put(keyString, it) }
                                    }
                                }
                        }
                    }
                }
                return if (localesList.size == 0) null
                else LocaledStrings(localesList)
            } catch (e: Exception) {
                return null
            }
        }
    }
    //endregion

    //region METHODS
    fun getString(key: String): String? =
        getString(key = key, locale = Locale.getDefault())

    fun getString(
        key: String,
        locale: String,
    ): String? {
        if (!localesList.containsKey(locale)) return null
        val map = localesList[locale] ?: return null
        if (!map.containsKey(key)) return null
        return map[key].let {
            // With the flag on, which is the default, a stored "" or "  " comes back as null.
            // Callers can then treat an untranslated string the same as an absent one.
            if ((it.isNullOrEmpty() || it.isBlank()) && returnNullIfEmptyOrBlank) null
            else it
        }
    }

    fun getString(
        key: String,
        locale: Locale? = null,
    ): String? = getString(key = key, locale = locale?.language ?: Locale.getDefault().language)
    //endregion

}
