/*
 * Sets up Android text-to-speech: initTTS suspends until the engine reports its init status, then
 * yields the instance or null, after which getLanguages and getVoices filter what that instance
 * offers. Languages are drawn from a fixed code list, so any code outside it is never reported.
 */
package app.utils

import android.content.Context
import android.speech.tts.TextToSpeech
import android.speech.tts.Voice
import app.R
import java.util.Locale
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

object TTSUtils {

    const val ENGINE_GOOGLE = "com.google.android.tts"

    // Display-name resources, index-aligned with TTSLocales
    var TTSLocalesNames: Array<Int> = arrayOf(
        R.string.language_name_en, R.string.language_name_de,
        R.string.language_name_es, R.string.language_name_fr, R.string.language_name_ja, R.string.language_name_ko,
        R.string.language_name_pt, R.string.language_name_ru, R.string.language_name_ar, R.string.language_name_bn,
        R.string.language_name_fa, R.string.language_name_hi, R.string.language_name_ms, R.string.language_name_pa,
        R.string.language_name_tr, R.string.language_name_ur, R.string.language_name_vi, R.string.language_name_zh
    )

    /**
     * Must keep the same order and length as TTSLocalesNames; getLanguages keeps a code only when
     * isLanguageAvailable returns exactly LANG_AVAILABLE, so country or variant level results are
     * dropped.
     */
    var TTSLocales: Array<String> = arrayOf(
        "en", "de", "es", "fr", "ja", "ko", "pt", "ru", "ar", "bn", "fa", "hi", "ms",
        "pa", "tr", "ur", "vi", "zh"
    )

    fun TextToSpeech.getLanguages(): List<String> = TTSLocales.mapNotNull {
        it.takeIf { isLanguageAvailable(Locale(it)) == TextToSpeech.LANG_AVAILABLE }
    }

    fun TextToSpeech.getVoices(language: String): List<Voice> = voices.mapNotNull {
        // Compares only the language part, so a voice for any region of that language matches.
        it.takeIf { it.locale.language == Locale(language).language }
    }

    suspend fun initTTS(context: Context, engine: String? = null) =
        suspendCoroutine<TextToSpeech?> {
            var tempTTS: TextToSpeech? = null

            val collector = TextToSpeech.OnInitListener { status ->
                if (status == TextToSpeech.SUCCESS) {
                    it.resume(tempTTS)
                } else {
                    it.resume(null)
                }
            }

            // A null or blank engine falls back to the system default engine.
            tempTTS = if (engine.isNullOrBlank()) {
                TextToSpeech(context, collector)
            } else {
                TextToSpeech(context, collector, engine)
            }
        }

}
