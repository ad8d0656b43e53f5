/*
 * JSON body for text-to-speech; SerializedName maps fields to snake_case keys, with the default
 * model when none is given.
 */
package app.data.api

import com.google.gson.annotations.SerializedName

data class TTSRequest(@SerializedName("text")
                      val text: String,
                      @SerializedName("model_id")
                      val modelId: String = "eleven_multilingual_v2"
)
