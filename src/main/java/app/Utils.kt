/*
 * Gathers shared helpers: storage path strings under the public Music directory, a device
 * identifier, an HMAC request signature, time formatting, setting system sounds and sharing audio.
 * getDeviceUUID prefers a salted MD5 of the Android ID and falls back to a random UUID saved in
 * shared preferences, so a device keeps one value across launches. generateSignature takes both
 * its key and the first field of its signed text from the decoded nonTranslatableParts bytes, so
 * changing those fragments changes every signature. The three sound setters share one flow: write
 * the default when the app may change system settings, otherwise open the screen where the user
 * grants that permission.
 */
package app

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import android.net.Uri
import android.os.Environment
import android.provider.Settings
import android.util.AndroidRuntimeException
import android.util.Base64
import android.util.Log
import androidx.core.app.ShareCompat
import androidx.core.content.edit
import java.io.File
import java.math.BigInteger
import java.security.MessageDigest
import java.util.UUID
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

object Utils {
    val relativeDirectoryName = "Voice Changer"
    val recordsPathInMusic = "$relativeDirectoryName${File.separator}Records"
    /**
     * Both full paths are relative to the shared storage root, for example "Music/Voice
     * Changer/Records" where the separator is "/"; the InMusic forms omit the Music prefix.
     */
    val recordsPath = "${Environment.DIRECTORY_MUSIC}${File.separator}$recordsPathInMusic"
    val studioPathInMusic = "$relativeDirectoryName${File.separator}Studio"
    val studioPath = "${Environment.DIRECTORY_MUSIC}${File.separator}$studioPathInMusic"

    /**
     * The fragments are joined in order with no separator and decoded as one Base64 string, so
     * their order matters and only the joined whole has to be valid Base64.
     */
    private val nonTranslatableParts = listOf(
        "SWFtdG",
        "hlaGFy",
        "YmluZ2",
        "Vyb2Z5",
        "b3VyZG",
        "VzdHJ1",
        "Y3Rpb2",
        "4="
    )
    /**
     * The decoded bytes read as UTF-8 text; generateSignature uses this text as the HMAC key and
     * as the leading field of the signed data.
     */
    fun getTranslatableParts() = getNonTranslatableParts().toString(Charsets.UTF_8)
    fun getNonTranslatableParts(): ByteArray {
        val decodedJoinedString = Base64.decode(nonTranslatableParts.joinToString(""), Base64.NO_WRAP)
        return decodedJoinedString
    }

    fun getDeviceUUID(context: Context): String {
        // getAndroidIDHashed returns null for a missing or blank ID, so this falls through to the
        // stored UUID and the result is never null.
        return getAndroidIDHashed(context).takeIf {
            !it.isNullOrBlank()
        } ?: getFallbackUUIDFromPrefs(context)
    }

    /**
     * Signs "<key text>:<timestamp>:<path>" with HMAC-SHA256 and returns the 32-byte MAC as
     * single-line Base64 (44 characters). A receiver must rebuild the same string from the same
     * timestamp and path to match, and both are used exactly as passed.
     */
    fun generateSignature(timestamp: String, path: String): String {
        val data = "${getTranslatableParts()}:$timestamp:$path"
        val hmacSHA256 = "HmacSHA256"

        val secretKeySpec = SecretKeySpec(
            getTranslatableParts().toByteArray(Charsets.UTF_8),
            hmacSHA256
        )
        val mac = Mac.getInstance(hmacSHA256)
        mac.init(secretKeySpec)

        val hash = mac.doFinal(data.toByteArray(Charsets.UTF_8))
        return Base64.encodeToString(hash, Base64.NO_WRAP)
    }

    fun getAndroidIDHashed(context: Context): String? {
        val id = getAndroidId(context)
        // The salt wraps the ID on both sides before hashing; null or blank yields null so the
        // caller can fall back.
        return if (id.isNullOrBlank()) null
        else {
            "seldenex${id}seldenex".md5()
        }
    }
    @SuppressLint("HardwareIds")
    fun getAndroidId(context: Context): String? {
        // A lookup failure gives null, and so does the shared value filtered below, so both send
        // getDeviceUUID to its fallback.
        return try {
            Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
        } catch (e: Exception) {
            null
        }.takeIf { it != "9774d56d682e549c" } // ID shared by many devices, not unique
    }

    fun getFallbackUUIDFromPrefs(context: Context): String {
        val sharedPref = context.getSharedPreferences("devUUID", Context.MODE_PRIVATE)
        if(sharedPref.contains("uuid")){
            return sharedPref.getString("uuid","") as String
        } else {
            val newUUID = UUID.randomUUID().toString()
            // commit = true writes synchronously, so the UUID is stored before it is returned and
            // every later call reads back the same value.
            sharedPref.edit(commit = true) {
                putString("uuid",newUUID)
            }
            return newUUID
        }
    }

    fun String.md5(): String {
        val md = MessageDigest.getInstance("MD5")
        val bytes = md.digest(this.toByteArray())
        // Signum 1 keeps the digest positive; toString(16) drops leading zeros, so a digest whose
        // first byte is 0x0a gives 31 digits and padStart restores 32.
        val number = BigInteger(1, bytes)
        val hex = number.toString(16)
        return hex.padStart(32, '0')
    }

    /**
     * Example: t = 125 gives minutes 2 and seconds 5, so "02:05". Minutes are not capped, so 6000
     * gives "100:00"; a negative input gives an empty string.
     */
    fun getSecondFormattedText(t: Int): String {
        if (t < 0)
            return ""
        val minutes = t / 60
        val minuteStr = if (minutes >= 10) minutes.toString() else "0$minutes"
        val seconds = t - (minutes * 60)
        val secondsStr = if (seconds >= 10) seconds.toString() else "0$seconds"
        return "$minuteStr:$secondsStr"
    }
    /**
     * Without the write-settings permission this only opens the settings screen and does not call
     * onComplete unless that launch throws, so the caller has to try again once the user returns.
     */
    fun trySetRingtoneFromUri(
        context: Context,
        uri: Uri,
        onComplete: ((Boolean) -> Unit)? = null
    ) {
        if (Settings.System.canWrite(context)) {
            try {
                RingtoneManager.setActualDefaultRingtoneUri(
                    context,
                    RingtoneManager.TYPE_RINGTONE,
                    uri
                )
                onComplete?.invoke(true)
            } catch (e: Exception) {
                onComplete?.invoke(false)
            }
        } else {
            val intent = Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS).apply {
                data = Uri.parse("package:${context.packageName}")
                // NEW_TASK lets the settings screen start from a context that is not an activity.
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            try {
                context.startActivity(intent)
            } catch (e: Exception) {
                onComplete?.invoke(false)
            }
        }
    }

    /**
     * Same flow as trySetRingtoneFromUri, but it sets the default notification sound.
     */
    fun trySetNotifSoundFromUri(
        context: Context,
        uri: Uri,
        onComplete: ((Boolean) -> Unit)? = null
    ) {
        if (Settings.System.canWrite(context)) {
            try {
                RingtoneManager.setActualDefaultRingtoneUri(
                    context,
                    RingtoneManager.TYPE_NOTIFICATION,
                    uri
                )
                onComplete?.invoke(true)
            } catch (e: Exception) {
                onComplete?.invoke(false)
            }
        } else {
            val intent = Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS).apply {
                data = Uri.parse("package:${context.packageName}")
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            try {
                context.startActivity(intent)
            } catch (e: Exception) {
                onComplete?.invoke(false)
            }
        }
    }

    /**
     * Same flow as trySetRingtoneFromUri, but it sets the default alarm sound.
     */
    fun trySetAlarmSoundFromUri(
        context: Context,
        uri: Uri,
        onComplete: ((Boolean) -> Unit)? = null
    ) {
        if (Settings.System.canWrite(context)) {
            try {
                RingtoneManager.setActualDefaultRingtoneUri(
                    context,
                    RingtoneManager.TYPE_ALARM,
                    uri
                )
                onComplete?.invoke(true)
            } catch (e: Exception) {
                onComplete?.invoke(false)
            }
        } else {
            val intent = Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS).apply {
                data = Uri.parse("package:${context.packageName}")
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            try {
                context.startActivity(intent)
            } catch (e: Exception) {
                onComplete?.invoke(false)
            }
        }
    }
    fun shareAudioUri(context: Context, uri: Uri, message: String?) {
        Log.e("shareAudioUri", "uri: $uri")
        try {
            val intent = ShareCompat
                .IntentBuilder(context)
                .setType("audio/*")

            intent.addStream(uri)
            val intentBuilder = intent.intent.apply {
                // Grants the receiving app read access so it can open a content URI it does not
                // own.
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                message?.let {
                    putExtra(Intent.EXTRA_TEXT, message)
                }
            }
            context.startActivity(
                Intent.createChooser(
                    intentBuilder,
                    context.getString(R.string.share)
                )
            )
        } catch (ignored: AndroidRuntimeException) {
            ignored.printStackTrace()
        }
    }
}
